package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A block of body text; hidden without text.
 */
public class UIBDescription extends UIBRow<AbstractUIBParams> {

	public UIBDescription(@NonNull Context context) {
		super(context);
	}

	public void setText(@Nullable String text) {
		showTexts(null, text);
		descriptionView.setMaxLines(Integer.MAX_VALUE);
		hideWithout(text);
	}
}
