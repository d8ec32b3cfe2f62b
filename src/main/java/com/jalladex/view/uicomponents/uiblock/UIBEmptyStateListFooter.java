/*
 * An empty-state block. initView finds the icon, title and body views and hides the layout's
 * button. applyParams then shows each text only when it is set. The body can come from a string
 * resource or from a plain string. When a list view is given, the block's minimum height is set to
 * that list's current height.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * What an empty list shows: an icon, a title and a text, each when given. In a list view, it is
 * as high as the list, so that it stands in the middle.
 */
public class UIBEmptyStateListFooter extends AbstractUIB<UIBEmptyStateListFooter.Params> {
	private ImageView iconView;
	private TextView titleView;
	private TextView bodyView;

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
		bodyView = rootView.findViewById(R.id.ui_block_empty_state_body);
		// The empty-state layout has a button this block never uses, so it is hidden once here
		// rather than on every apply.
		rootView.findViewById(R.id.ui_block_empty_state_button).setVisibility(View.GONE);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		iconView.setImageResource(params.iconResId);
		setTextViewText(titleView, params.hintTitleResId, null);
		titleView.setVisibility(params.hintTitleResId == null ? View.GONE : View.VISIBLE);
		setTextViewText(bodyView, params.hintBodyResId, params.hintBodyText);
		// The body is hidden only when both sources are null; an empty string still counts as set
		// and shows an empty view.
		bodyView.setVisibility(params.hintBodyResId == null && params.hintBodyText == null ? View.GONE : View.VISIBLE);
		if (params.parentListView != null) {
			// getHeight gives the list's laid-out height, so it is 0 before the list is measured,
			// and the footer then keeps its natural height.
			getInflatedView().setMinimumHeight(params.parentListView.getHeight());
		}
	}

	public static class Params extends AbstractUIBParams<UIBEmptyStateListFooter> {
		@DrawableRes int iconResId;
		@Nullable @StringRes Integer hintTitleResId;
		@Nullable @StringRes Integer hintBodyResId;
		@Nullable String hintBodyText;
		@Nullable ListView parentListView;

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

		/**
		 * Overloads the String setter, so a bare null argument does not compile; cast it to
		 * Integer or String.
		 */
		@NonNull
		public Params setHintBodyText(@Nullable @StringRes Integer hintBodyResId) {
			this.hintBodyResId = hintBodyResId;
			return this;
		}

		@NonNull
		public Params setHintBodyText(@Nullable String hintBodyText) {
			this.hintBodyText = hintBodyText;
			return this;
		}

		@NonNull
		public Params setParentListView(@Nullable ListView parentListView) {
			this.parentListView = parentListView;
			return this;
		}
	}
}
