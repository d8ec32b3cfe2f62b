package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A row with its label and an on/off switch.
 */
public class OnOffOptionView extends Switch {

	/**
	 * Label and checked state come from the XML attributes Switch reads.
	 */
	public OnOffOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
