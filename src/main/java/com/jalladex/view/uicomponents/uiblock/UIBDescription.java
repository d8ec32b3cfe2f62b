package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A block of body text; hidden without text.
 */
public class UIBDescription extends UIBRow<UIBDescription.Params> {

	public UIBDescription(@NonNull Context context) {
		super(context);
	}

	public void setText(@Nullable String text) {
		setParams(new Params(context).setDescription(text));
	}

	static class Params extends RowParams<UIBDescription, Params> {

		Params(@NonNull Context context) {
			super(context);
			hiddenWithoutDescription = true;
			descriptionMaxLines = Integer.MAX_VALUE;
		}
	}
}
