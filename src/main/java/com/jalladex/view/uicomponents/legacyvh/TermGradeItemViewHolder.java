package com.jalladex.view.uicomponents.legacyvh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * The row of a course's grade: its name, its code with the grading mode, and the final grade.
 * The grade rows share their layout, and a recycled row keeps its holder as its tag.
 */
public class TermGradeItemViewHolder {
	@NonNull public final View rootView;
	@NonNull final TextView titleText;
	@NonNull final TextView detailText;
	@NonNull final TextView valueText;

	private TermGradeItemViewHolder(@NonNull View rootView) {
		this.rootView = rootView;
		titleText = rootView.findViewById(R.id.component_term_grade_row_title);
		detailText = rootView.findViewById(R.id.component_term_grade_row_detail);
		valueText = rootView.findViewById(R.id.component_term_grade_row_value);
		rootView.setTag(this);
	}

	@NonNull
	static TermGradeItemViewHolder getRow(Context context, ViewGroup parent, @Nullable View recycledView) {
		return recycledView != null ? (TermGradeItemViewHolder) recycledView.getTag()
				: new TermGradeItemViewHolder(LayoutInflater.from(context).inflate(R.layout.component_term_grade_row, parent, false));
	}

	@NonNull
	public static TermGradeItemViewHolder getViewHolder(Context context, ViewGroup parent, @Nullable View recycledView, @NonNull TermGradeItem item) {
		TermGradeItemViewHolder holder = getRow(context, parent, recycledView);
		holder.titleText.setText(item.courseName);
		holder.detailText.setText(item.courseCode + " · " + item.gradingMode);
		holder.valueText.setText(item.finalGrade);
		return holder;
	}
}
