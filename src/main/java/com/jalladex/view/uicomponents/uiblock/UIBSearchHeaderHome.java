/*
 * Gives the search field block the branding colour; its params carry only the context.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.app.AppTheme;

/**
 * The home page's search field, on the school's branding colour.
 */
public class UIBSearchHeaderHome extends AbstractUIBSearchField {

	UIBSearchHeaderHome(@NonNull Context context) {
		super(context);
	}

	/**
	 * Paints the root view each time the view is set up, using the colour AppTheme gives for the
	 * context.
	 */
	@Override
	protected void initView(@NonNull View rootView) {
		rootView.setBackgroundColor(AppTheme.getBrandingColor(context));
	}

	public static class Params extends AbstractUIBParams<UIBSearchHeaderHome> {

		public Params(@NonNull Context context) {
			super(context);
		}
	}
}
