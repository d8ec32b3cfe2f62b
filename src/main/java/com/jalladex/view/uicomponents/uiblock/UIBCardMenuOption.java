/*
 * A grid menu tile that shows an icon above a label, both given as resource ids in its params.
 * initView finds the two views once, and applyParams fills them each time params are applied.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A grid menu's tile: an icon over its text.
 */
public class UIBCardMenuOption extends AbstractUIBGridMenuOption<UIBCardMenuOption.Params> {
	private ImageView iconView;
	private TextView textView;

	public UIBCardMenuOption(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_card_menu_option;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		iconView = rootView.findViewById(R.id.ui_block_card_menu_option_icon);
		textView = rootView.findViewById(R.id.ui_block_card_menu_option_text);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Both ids are 0 until their setters run. An icon id of 0 just leaves the image empty, but
		// setText(0) throws because 0 is never a valid string resource, so setTextResId must be
		// called before the params are applied.
		iconView.setImageResource(params.drawableResId);
		textView.setText(params.textResId);
	}

	public static class Params extends AbstractUIBGridMenuOption.Params<UIBCardMenuOption> {
		@DrawableRes int drawableResId;
		@StringRes int textResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setDrawableResId(@DrawableRes int drawableResId) {
			this.drawableResId = drawableResId;
			return this;
		}

		public Params setTextResId(@StringRes int textResId) {
			this.textResId = textResId;
			return this;
		}
	}
}
