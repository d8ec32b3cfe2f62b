/*
 * Lets a grid menu hold tiles of any type by tying each tile class to a params class. The
 * click-listener setter is overridden so that a chained call keeps the tile's own Params type.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

/**
 * A tile of a grid menu.
 */
public abstract class AbstractUIBGridMenuOption<P extends AbstractUIBGridMenuOption.Params> extends AbstractUIB<P> {

	protected AbstractUIBGridMenuOption(@NonNull Context context) {
		super(context);
	}

	public abstract static class Params<U extends AbstractUIBGridMenuOption> extends AbstractUIBParams<U> {

		protected Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		@Override
		public Params<U> setOnClickListener(@Nullable AnalyticsClickListener onClickListener) {
			super.setOnClickListener(onClickListener);
			return this;
		}
	}
}
