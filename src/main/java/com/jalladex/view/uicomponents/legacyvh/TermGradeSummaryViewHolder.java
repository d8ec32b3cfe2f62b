/*
 * Gets a grade row from TermGradeItemViewHolder.getRow, new or recycled. It writes the formatted
 * averages into that row's title, hides the detail line and wraps the row's root view.
 */
package com.jalladex.view.uicomponents.legacyvh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * The row of a term's grade point averages, in the grade rows' layout.
 */
public class TermGradeSummaryViewHolder {
	@NonNull public final View rootView;

	private TermGradeSummaryViewHolder(@NonNull View rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public static TermGradeSummaryViewHolder getViewHolder(Context context, ViewGroup parent, @Nullable View recycledView, @NonNull TermGradeSummary summary) {
		TermGradeItemViewHolder row = TermGradeItemViewHolder.getRow(context, parent, recycledView);
		// The string resource gets the term average first and the cumulative average second as its
		// format arguments.
		row.titleText.setText(context.getString(R.string.term_gpa_summary, summary.gpa, summary.cgpa));
		// A summary has no course code or grading mode, so the detail line is hidden.
		row.detailText.setVisibility(View.GONE);
		// Only the root view is kept; the grade holder stays as the view's tag, so getRow can
		// recycle this row later.
		return new TermGradeSummaryViewHolder(row.rootView);
	}
}
