/*
 * A spacer block that reuses the empty-section layout and, on each apply, sets its minimum height
 * from the params' height in dp.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * Blank space between blocks.
 */
public class UIBListEmptySection extends AbstractUIB<UIBListEmptySection.Params> {

	public UIBListEmptySection(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_empty_section;
	}

	@Override
	protected void initView(@NonNull View rootView) {
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Height in dp times density, rounded; 12 dp at density 3.0 gives 36 px. If the height was
		// never set it is 0, and the view keeps its layout's natural height.
		getInflatedView().setMinimumHeight(Math.round(params.heightDip * context.getResources().getDisplayMetrics().density));
	}

	public static class Params extends AbstractUIBParams<UIBListEmptySection> {
		int heightDip;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setSectionHeightDip(int heightDip) {
			this.heightDip = heightDip;
			return this;
		}
	}
}
