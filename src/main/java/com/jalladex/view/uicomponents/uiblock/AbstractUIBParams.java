/*
 * Holds the settings every block's params share: the context, an optional background colour, an
 * optional click listener and an object linked to the block. The chainable setters return the
 * params themselves.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

/**
 * What a UI block shows. A list row's params also carry the object the row stands for.
 */
public abstract class AbstractUIBParams<U extends AbstractUIB> {
	@NonNull protected final Context context;
	/**
	 * Boxed because the setter takes a plain int, so null can only mean that no colour was ever
	 * set.
	 */
	@Nullable @ColorInt Integer backgroundColor;
	@Nullable AnalyticsClickListener onClickListener;
	@Nullable private Object associatedObject;

	protected AbstractUIBParams(@NonNull Context context) {
		this.context = context;
	}

	@NonNull
	public AbstractUIBParams<U> setBackgroundColor(@ColorInt int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	@NonNull
	public AbstractUIBParams<U> setOnClickListener(@Nullable AnalyticsClickListener onClickListener) {
		this.onClickListener = onClickListener;
		return this;
	}

	public void setAssociatedObject(@Nullable Object associatedObject) {
		this.associatedObject = associatedObject;
	}

	@Nullable
	public static Object getAssociatedObject(@Nullable AbstractUIBParams params) {
		return params == null ? null : params.associatedObject;
	}
}
