package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tags or labels, as one text, under their title; hidden without them.
 */
public class UIBTags extends UIBRow<UIBTags.Params> {

	public UIBTags(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBTags, Params> {

		public Params(@NonNull Context context) {
			// No label is given. The title comes from setTitle, and the block hides without
			// content text.
			super(context, null);
		}

		public Params setContentText(@Nullable String contentText) {
			return setDescription(contentText);
		}
	}
}
