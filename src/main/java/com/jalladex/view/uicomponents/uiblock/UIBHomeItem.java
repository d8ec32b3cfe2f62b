/*
 * A home page row that reuses the row layout's image view as a coloured dot and its action button
 * as a hint label that cannot be tapped. After the shared row setup, applyParams tints the dot,
 * shows the hint only when its text is set and colours the hint from a colour resource, which is
 * grey unless changed.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

/**
 * A row of the home page: a dot of the item's colour, its title and description, and at its end
 * a hint (when it is due), in the colour given.
 */
public class UIBHomeItem extends UIBRow<UIBHomeItem.Params> {
	private ImageView dotView;
	private TextView hintView;

	UIBHomeItem(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void initView(@NonNull View rootView) {
		super.initView(rootView);
		dotView = rootView.findViewById(R.id.ui_block_row_item_image);
		hintView = rootView.findViewById(R.id.ui_block_row_item_action_button);
		// Made non-clickable so the hint acts as a label rather than a button.
		hintView.setClickable(false);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		dotView.setColorFilter(params.circleColor == null ? Color.TRANSPARENT : params.circleColor);
		// Visibility and text are both set on every apply, so a later apply without a hint hides a
		// hint shown earlier.
		hintView.setVisibility(params.hintText == null ? View.GONE : View.VISIBLE);
		hintView.setText(params.hintText);
		// The field holds a colour resource id, resolved here on every apply; passing a colour int
		// instead would fail to resolve.
		hintView.setTextColor(context.getColor(params.hintTextColorResId));
	}

	public static class Params extends RowParams<UIBHomeItem, Params> {
		@Nullable Integer circleColor;
		@Nullable String hintText;
		@ColorRes int hintTextColorResId = R.color.gray;

		public Params(@NonNull Context context) {
			super(context);
			iconResId = R.drawable.ic_dot;
			hasImageOutline = false;
		}

		public Params setCircleColor(@Nullable Integer circleColor) {
			this.circleColor = circleColor;
			return this;
		}

		public Params setTitleText(@Nullable String title) {
			return setTitle(title);
		}

		public Params setDescriptionText(@Nullable String description) {
			return setDescription(description);
		}

		public Params setHintText(@Nullable String hintText) {
			this.hintText = hintText;
			return this;
		}

		public Params setHintTextColorRes(@ColorRes int hintTextColorResId) {
			this.hintTextColorResId = hintTextColorResId;
			return this;
		}

		/**
		 * Overridden only so that chained calls keep this Params type.
		 */
		@NonNull
		@Override
		public Params setOnClickListener(@Nullable AnalyticsClickListener onClickListener) {
			super.setOnClickListener(onClickListener);
			return this;
		}
	}
}
