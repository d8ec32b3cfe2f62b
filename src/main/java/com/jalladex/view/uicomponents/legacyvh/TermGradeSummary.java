package com.jalladex.view.uicomponents.legacyvh;

import androidx.annotation.Nullable;

/**
 * A term's grade point averages, the term's own and the cumulative one: the last row of a term.
 */
public class TermGradeSummary {
	@Nullable final String gpa;
	@Nullable final String cgpa;

	public TermGradeSummary(@Nullable String gpa, @Nullable String cgpa) {
		this.gpa = gpa;
		this.cgpa = cgpa;
	}
}
