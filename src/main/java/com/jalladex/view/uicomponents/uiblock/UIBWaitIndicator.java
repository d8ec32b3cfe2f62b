/*
 * Inflates the wait indicator layout. There is nothing to set, since the params carry only the
 * context.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A spinning wheel: something is loading.
 */
public class UIBWaitIndicator extends AbstractUIB<UIBWaitIndicator.Params> {

	public UIBWaitIndicator(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_wait_indicator;
	}

	/**
	 * Nothing to look up, because the layout's views need no values from params.
	 */
	@Override
	protected void initView(@NonNull View rootView) {
	}

	public static class Params extends AbstractUIBParams<UIBWaitIndicator> {

		public Params(@NonNull Context context) {
			super(context);
		}
	}
}
