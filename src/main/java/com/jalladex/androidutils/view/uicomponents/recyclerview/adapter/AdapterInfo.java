package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter;

/**
 * Where a row stands in its list: its position and the number of rows.
 */
public final class AdapterInfo {
	public final int position;
	public final int itemCount;

	/**
	 * Both values are fixed when made; a later list change leaves them.
	 */
	public AdapterInfo(int position, int itemCount) {
		this.position = position;
		this.itemCount = itemCount;
	}
}
