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
 * What an empty list shows: an icon and a title.
 */
public class UIBEmptyStateListFooter extends AbstractUIB<UIBEmptyStateListFooter.Params> {
	private ImageView iconView;
	private TextView titleView;

	public UIBEmptyStateListFooter(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_empty_state;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		iconView = rootView.findViewById(R.id.ui_block_empty_state_icon);
		titleView = rootView.findViewById(R.id.ui_block_empty_state_title);
		rootView.findViewById(R.id.ui_block_empty_state_button).setVisibility(View.GONE);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		iconView.setImageResource(params.iconResId);
		titleView.setText(params.hintTitleResId);
	}

	public static class Params extends AbstractUIBParams<UIBEmptyStateListFooter> {
		@DrawableRes int iconResId;
		@StringRes int hintTitleResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setIconImageResId(@DrawableRes int iconResId) {
			this.iconResId = iconResId;
			return this;
		}

		@NonNull
		public Params setHintTitleText(@StringRes int hintTitleResId) {
			this.hintTitleResId = hintTitleResId;
			return this;
		}
	}
}
