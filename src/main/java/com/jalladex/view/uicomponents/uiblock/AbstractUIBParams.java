package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * What a UI block shows.
 */
public abstract class AbstractUIBParams<U extends AbstractUIB> {
	@NonNull protected final Context context;

	protected AbstractUIBParams(@NonNull Context context) {
		this.context = context;
	}
}
