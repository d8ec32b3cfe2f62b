/*
 * Builds a field row that shows a URL and opens it with ACTION_VIEW on a tap.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A web address, opened on a tap; hidden without one.
 */
public class UIBWebLink extends UIBRow<UIBWebLink.Params> {

	public UIBWebLink(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBWebLink, Params> {

		public Params(@NonNull Context context) {
			super(context, null);
		}

		/**
		 * With a null or empty URL the row stays hidden, so it cannot be tapped.
		 */
		public Params setLinkUrl(@Nullable String linkUrl) {
			intentAction = Intent.ACTION_VIEW;
			intentUri = linkUrl;
			return setDescription(linkUrl);
		}
	}
}
