/*
 * A home page course row. On top of the shared row layout, it keeps the row's image view. On each
 * apply it tints that view with the params' colour, or clears the tint when no colour is set.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A course of the home page: its icon in the course's colour, and its name.
 */
public class UIBHomeCourseItem extends UIBRow<UIBHomeCourseItem.Params> {
	private ImageView iconView;

	UIBHomeCourseItem(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void initView(@NonNull View rootView) {
		super.initView(rootView);
		iconView = rootView.findViewById(R.id.ui_block_row_item_image);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Clearing matters when params are applied again, since the image view would otherwise
		// keep the tint from the previous params.
		if (params.iconColor == null) {
			iconView.clearColorFilter();
		} else {
			iconView.setColorFilter(params.iconColor);
		}
	}

	public static class Params extends RowParams<UIBHomeCourseItem, Params> {
		@Nullable Integer iconColor;

		public Params(@NonNull Context context) {
			super(context);
			hasImageOutline = false;
		}

		public Params setIconResId(@Nullable @DrawableRes Integer iconResId) {
			// A null id becomes 0, because the field is a plain int.
			this.iconResId = iconResId == null ? 0 : iconResId;
			return this;
		}

		public Params setIconColor(@Nullable Integer iconColor) {
			this.iconColor = iconColor;
			return this;
		}

		public Params setTitleText(@Nullable String title) {
			return setTitle(title);
		}
	}
}
