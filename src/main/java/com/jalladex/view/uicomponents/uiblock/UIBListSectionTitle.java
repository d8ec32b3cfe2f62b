/*
 * A section title row whose params start as a faint title of size 14. It adds an optional action
 * button found in the row layout. applyParams shows the button only when a text resource is set.
 * It sets the button's content description and click listener on every apply, so values from
 * earlier params do not linger.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

/**
 * The title of a section of a list, in the style of a field's label, with an action button
 * ("View all") when the params give one.
 */
public class UIBListSectionTitle extends UIBRow<UIBListSectionTitle.Params> {
	private Button actionButton;

	public UIBListSectionTitle(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void initView(@NonNull View rootView) {
		super.initView(rootView);
		actionButton = rootView.findViewById(R.id.ui_block_row_item_action_button);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// An id of 0 stands for no button, since no string resource has that id. The text is set
		// only for a non-zero id, because setText(0) would throw.
		actionButton.setVisibility(params.actionButtonTextResId == 0 ? View.GONE : View.VISIBLE);
		if (params.actionButtonTextResId != 0) {
			actionButton.setText(params.actionButtonTextResId);
		}
		// An id of 0 clears the description instead of looking up a resource that does not exist.
		actionButton.setContentDescription(params.actionButtonContentDescriptionResId == 0 ? null : context.getString(params.actionButtonContentDescriptionResId));
		// A null action removes any listener left over from earlier params.
		actionButton.setOnClickListener(params.actionButtonAction);
	}

	public static class Params extends RowParams<UIBListSectionTitle, Params> {
		@StringRes int actionButtonTextResId;
		@StringRes int actionButtonContentDescriptionResId;
		@Nullable AnalyticsClickListener actionButtonAction;

		public Params(@NonNull Context context) {
			super(context);
			faintTitle = true;
			titleTextSize = 14;
		}

		public Params setTitleTextResId(@StringRes int titleResId) {
			// Passes through to the shared row setter so that callers keep this Params type.
			return setTitle(titleResId);
		}

		public Params setTitleText(@Nullable String title) {
			return setTitle(title);
		}

		public Params setActionButtonText(@StringRes int actionButtonTextResId) {
			this.actionButtonTextResId = actionButtonTextResId;
			return this;
		}

		/** What screen readers say of the action button. */
		public Params setActionButtonContentDescriptionTextResId(@StringRes int actionButtonContentDescriptionResId) {
			this.actionButtonContentDescriptionResId = actionButtonContentDescriptionResId;
			return this;
		}

		public Params setActionButtonAction(@Nullable AnalyticsClickListener actionButtonAction) {
			this.actionButtonAction = actionButtonAction;
			return this;
		}
	}
}
