/*
 * A row block with no settings of its own; all it shows comes from the shared row params and the
 * UIBRow base it extends.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A row with a title and a description.
 */
public class UIBBaseRowItem extends UIBRow<UIBBaseRowItem.Params> {

	public UIBBaseRowItem(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBBaseRowItem, Params> {

		public Params(@NonNull Context context) {
			super(context);
		}
	}
}
