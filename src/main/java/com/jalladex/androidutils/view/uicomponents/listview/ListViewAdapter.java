package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

/**
 * The lists' adapter helpers: the view a list shows when it has nothing to show.
 */
public class ListViewAdapter {

	/**
	 * An optional icon, the title, and a button when its text is given.
	 */
	@NonNull
	public static View createEmptyStateView(@NonNull Context context, @Nullable @DrawableRes Integer iconResId, @NonNull String title,
			@Nullable String buttonText, @Nullable AnalyticsClickListener buttonClickListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.ui_block_empty_state, null, false);
		ImageView icon = view.findViewById(R.id.ui_block_empty_state_icon);
		if (iconResId == null) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setImageResource(iconResId);
		}
		((TextView) view.findViewById(R.id.ui_block_empty_state_title)).setText(title);
		Button button = view.findViewById(R.id.ui_block_empty_state_button);
		button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
		button.setText(buttonText);
		button.setOnClickListener(buttonClickListener);
		return view;
	}
}
