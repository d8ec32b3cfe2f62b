/*
 * Shows an optional icon beside a text button. applyParams picks the button's text and background
 * colours from the selected or unselected pair, according to the selected flag. Clicks set on the
 * block go to the button, not to the row's root view.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A row with an icon and a button that shows whether it is selected by its colours; the button
 * takes the row's clicks.
 */
public class UIBlockListItemWithSelectableButton extends AbstractUIB<UIBlockListItemWithSelectableButton.Params> {
	private ImageView icon;
	private TextView button;

	public UIBlockListItemWithSelectableButton(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.component_list_item_with_selectable_button;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		icon = rootView.findViewById(R.id.component_list_item_with_selectable_button_icon);
		button = rootView.findViewById(R.id.component_list_item_with_selectable_button_button);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		// INVISIBLE rather than GONE keeps the icon's space in the layout when no icon is set.
		icon.setVisibility(params.iconResId == null ? View.INVISIBLE : View.VISIBLE);
		if (params.iconResId != null) {
			icon.setImageResource(params.iconResId);
		}
		button.setText(params.buttonText);
		// Also sets the view's selected state, which any state-based drawable on the button
		// follows.
		button.setSelected(params.selected);
		// A colour that is never set stays 0, which is fully transparent, so both colours of the
		// pair in use need setting.
		button.setTextColor(params.selected ? params.selectedTextColor : params.unselectedTextColor);
		button.setBackgroundColor(params.selected ? params.selectedBGColor : params.unselectedBGColor);
	}

	/**
	 * Uses the button found in initView, so this must be called after the view is set up, or
	 * button is still null.
	 */
	@Override
	public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
		button.setOnClickListener(onClickListener);
	}

	public static class Params extends AbstractUIBParams<UIBlockListItemWithSelectableButton> {
		/**
		 * Null hides the icon; any drawable resource id shows it.
		 */
		@Nullable @DrawableRes Integer iconResId;
		@ColorInt int selectedTextColor;
		@ColorInt int unselectedTextColor;
		@ColorInt int selectedBGColor;
		@ColorInt int unselectedBGColor;
		boolean selected;
		@Nullable String buttonText;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setIconResId(@Nullable @DrawableRes Integer iconResId) {
			this.iconResId = iconResId;
			return this;
		}

		@NonNull
		public Params setSelectedTextColor(@ColorInt int selectedTextColor) {
			this.selectedTextColor = selectedTextColor;
			return this;
		}

		@NonNull
		public Params setUnselectedTextColor(@ColorInt int unselectedTextColor) {
			this.unselectedTextColor = unselectedTextColor;
			return this;
		}

		@NonNull
		public Params setSelectedBGColor(@ColorInt int selectedBGColor) {
			this.selectedBGColor = selectedBGColor;
			return this;
		}

		@NonNull
		public Params setUnselectedBGColor(@ColorInt int unselectedBGColor) {
			this.unselectedBGColor = unselectedBGColor;
			return this;
		}

		@NonNull
		public Params setSelected(boolean selected) {
			this.selected = selected;
			return this;
		}

		@NonNull
		public Params setButtonText(@Nullable String buttonText) {
			this.buttonText = buttonText;
			return this;
		}
	}
}
