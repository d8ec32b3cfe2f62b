/*
 * A button block. Its params collect margins in dp, a string resource, a text colour and an
 * optional style. applyParams converts the margins to pixels and pushes all of these onto the
 * single button view that initView finds. Click listeners set on the block go to that inner
 * button, not to the block's root.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.RERippleTouchFeedbackView;

/**
 * A button across the block, with its margins, text, text colour and look; a tap on it goes to
 * the params' click listener.
 */
public class UIBButton extends AbstractUIB<UIBButton.Params> {
	private RERippleTouchFeedbackView button;

	public UIBButton(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_button;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		button = rootView.findViewById(R.id.ui_block_button_button);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Margins are stored in dp and scaled here by screen density; 16 dp at density 2.0 rounds
		// to 32 px.
		float density = context.getResources().getDisplayMetrics().density;
		// The cast requires the button's parent in the layout to be a FrameLayout. The same params
		// object is changed and then set back, so the new margins are applied.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
		layoutParams.setMargins(Math.round(params.marginHorizontalDip * density), Math.round(params.marginTopDip * density),
				Math.round(params.marginHorizontalDip * density), Math.round(params.marginBottomDip * density));
		button.setLayoutParams(layoutParams);
		button.setText(params.textResId);
		button.setTextColor(params.textColor);
		// With no style given, the button keeps the look it already had.
		if (params.reStyle != null) {
			button.setAttrs(params.reStyle);
		}
	}

	@Override
	public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
		button.setOnClickListener(onClickListener);
	}

	public static class Params extends AbstractUIBParams<UIBButton> {
		int marginHorizontalDip;
		int marginTopDip;
		int marginBottomDip;
		@StringRes int textResId;
		@ColorInt int textColor;
		@Nullable RERippleTouchFeedbackView.Attrs reStyle;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setButtonMarginDIPH(int marginDip) {
			marginHorizontalDip = marginDip;
			return this;
		}

		/**
		 * Sets top and bottom together; a later top or bottom setter overrides only its own side.
		 */
		public Params setButtonMarginDIPV(int marginDip) {
			marginTopDip = marginDip;
			marginBottomDip = marginDip;
			return this;
		}

		public Params setButtonMarginTopDIP(int marginDip) {
			marginTopDip = marginDip;
			return this;
		}

		public Params setButtonMarginBottomDIP(int marginDip) {
			marginBottomDip = marginDip;
			return this;
		}

		public Params setText(@StringRes int textResId) {
			this.textResId = textResId;
			return this;
		}

		public Params setTextColor(@ColorInt int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Params setREStyle(@Nullable RERippleTouchFeedbackView.Attrs reStyle) {
			this.reStyle = reStyle;
			return this;
		}
	}
}
