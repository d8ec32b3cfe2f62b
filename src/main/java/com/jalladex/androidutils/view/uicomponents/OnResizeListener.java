package com.jalladex.androidutils.view.uicomponents;

/**
 * Told when a view's size changes.
 */
public interface OnResizeListener {
	/**
	 * Sizes in pixels; oldw and oldh are 0 on the first layout.
	 */
	void onResize(int w, int h, int oldw, int oldh);
}
