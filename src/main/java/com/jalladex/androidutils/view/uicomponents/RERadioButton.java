/*
 * Extends the platform RadioButton without adding behaviour; its constructor only passes the
 * context and attributes on.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The app's radio button.
 */
public class RERadioButton extends RadioButton {

	public RERadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
