/*
 * Fills one TextView row, inflating the layout only when no row is given for reuse. The label and
 * background are set on every call, so a reused row shows none of its earlier state.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.view.MainView;

/**
 * The row of a school e-mail domain, marked when the address typed ends with it.
 */
public final class SchoolEmailViewHolder {

	private SchoolEmailViewHolder() {
	}

	@NonNull
	public static View getViewHolderRootView(@NonNull MainView mainView, ViewGroup parent, @Nullable View convertView, @NonNull String label, boolean highlighted) {
		// The cast needs the layout's root, and any convertView, to be a TextView from this
		// layout.
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mainView.getContext()).inflate(R.layout.component_school_email_row, parent, false));
		row.setText(label);
		// Both cases set a colour, so a reused highlighted row goes back to white.
		row.setBackgroundResource(highlighted ? R.color.highlight : R.color.white);
		return row;
	}
}
