/*
 * A separator block that reuses the empty-section layout. Once, in initView, it paints the layout
 * the separator colour and sets its minimum height to one dp in pixels. Its params add nothing.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A thin line between blocks.
 */
public class UIBHorizontalSeparator extends AbstractUIB<UIBHorizontalSeparator.Params> {

	public UIBHorizontalSeparator(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_empty_section;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		rootView.setBackgroundResource(R.color.separator);
		// One dp rounded to whole pixels; density 2.625 gives 3 px.
		rootView.setMinimumHeight(Math.round(context.getResources().getDisplayMetrics().density));
	}

	public static class Params extends AbstractUIBParams<UIBHorizontalSeparator> {

		public Params(@NonNull Context context) {
			super(context);
		}
	}
}
