package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.analytics.actions.params.links.LinkClickAnalytics;

/**
 * A block of body text; hidden without text.
 */
public class UIBDescription extends UIBRow<UIBDescription.Params> {

	public UIBDescription(@NonNull Context context) {
		super(context);
	}

	public void setText(@Nullable String text) {
		// Builds fresh params, which drops link analytics set before. Call
		// setLinkClickAnalyticsActionParams after setText.
		setParams(new Params(context).setDescription(text));
	}

	/**
	 * Makes the web addresses of the text shown open on a tap, each tap logged as the analytics say.
	 */
	public void setLinkClickAnalyticsActionParams(@Nullable LinkClickAnalytics linkClickAnalytics) {
		// Does nothing until params exist.
		if (params != null) {
			setParams(params.setLinkClickAnalyticsActionParams(linkClickAnalytics));
		}
	}

	public static class Params extends RowParams<UIBDescription, Params> {

		public Params(@NonNull Context context) {
			super(context);
			// Hidden when there is no description; there is no line limit, so long text is shown
			// in full.
			hiddenWithoutDescription = true;
			descriptionMaxLines = Integer.MAX_VALUE;
		}

		/**
		 * Writes the description field directly; setText(String) on the block goes through
		 * setDescription instead.
		 */
		public Params setText(@Nullable CharSequence text) {
			description = text;
			return this;
		}

		public Params setTextGravity(int gravity) {
			descriptionGravity = gravity;
			return this;
		}

		/**
		 * Makes the text's web addresses open on a tap, each tap logged as the analytics say.
		 */
		public Params setLinkClickAnalyticsActionParams(@Nullable LinkClickAnalytics linkClickAnalytics) {
			this.linkClickAnalytics = linkClickAnalytics;
			return this;
		}
	}
}
