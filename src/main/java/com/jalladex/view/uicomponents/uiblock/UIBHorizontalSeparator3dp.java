/*
 * A thicker separator that runs the parent's initView for the colour and the one-dp height, then
 * raises the minimum height to three dp.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A thick line between the sections of a list.
 */
public class UIBHorizontalSeparator3dp extends UIBHorizontalSeparator {

	UIBHorizontalSeparator3dp(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void initView(@NonNull View rootView) {
		super.initView(rootView);
		// Three times density, rounded; at density 1.5 this gives 4.5, which rounds to 5 px.
		rootView.setMinimumHeight(Math.round(3 * context.getResources().getDisplayMetrics().density));
	}

	public static class Params extends UIBHorizontalSeparator.Params {

		public Params(@NonNull Context context) {
			super(context);
		}
	}
}
