/*
 * Shows a single CheckedTextView whose text, alignment, checked state and indicator come from
 * Params each time params are applied. The indicator is read from the current theme, so a radio
 * button or check box looks as that theme draws it.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A choice that shows whether it is selected, as a radio button or a check box.
 */
public class UIBSelectableButton extends AbstractUIB<UIBSelectableButton.Params> {
	private CheckedTextView button;

	public UIBSelectableButton(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_selectable_button;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		// The layout's root must itself be a CheckedTextView, or this cast throws.
		button = (CheckedTextView) rootView;
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		button.setText(params.text);
		button.setGravity(params.textGravity);
		button.setChecked(params.selected);
		// Reads the theme's single-choice indicator for RADIOBUTTON and the multiple-choice one
		// for CHECKBOX. The TypedArray is recycled once its drawable has been taken.
		TypedArray indicator = context.obtainStyledAttributes(new int[] {params.style == UIBSelectableButtonStyle.RADIOBUTTON
				? android.R.attr.listChoiceIndicatorSingle : android.R.attr.listChoiceIndicatorMultiple});
		button.setCheckMarkDrawable(indicator.getDrawable(0));
		indicator.recycle();
	}

	public enum UIBSelectableButtonStyle {
		RADIOBUTTON,
		CHECKBOX
	}

	public static class Params extends AbstractUIBParams<UIBSelectableButton> {
		@Nullable String text;
		boolean selected = false;
		/**
		 * Defaults are a check box, unselected, with the text at the start and centred vertically.
		 */
		@NonNull UIBSelectableButtonStyle style = UIBSelectableButtonStyle.CHECKBOX;
		int textGravity = Gravity.START | Gravity.CENTER_VERTICAL;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setText(@Nullable String text) {
			this.text = text;
			return this;
		}

		@NonNull
		public Params setSelected(boolean selected) {
			this.selected = selected;
			return this;
		}

		@NonNull
		public Params setSelectableButtonStyle(@NonNull UIBSelectableButtonStyle style) {
			this.style = style;
			return this;
		}

		@NonNull
		public Params setTextGravity(int textGravity) {
			this.textGravity = textGravity;
			return this;
		}
	}
}
