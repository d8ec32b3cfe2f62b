package com.jalladex.view.uicomponents.legacyvh;

import androidx.annotation.Nullable;

/**
 * One course's grade in a term: a row of the grades list.
 */
public class TermGradeItem {
	@Nullable final String courseCode;
	@Nullable final String courseName;
	@Nullable final String gradingMode;
	@Nullable final String finalGrade;

	public TermGradeItem(@Nullable String courseCode, @Nullable String courseName, @Nullable String gradingMode, @Nullable String finalGrade) {
		this.courseCode = courseCode;
		this.courseName = courseName;
		this.gradingMode = gradingMode;
		this.finalGrade = finalGrade;
	}
}
