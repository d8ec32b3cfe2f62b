package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * A piece of a course's work (an assignment, a quiz or a discussion), with its due date in epoch
 * seconds (-1 for none) and the user's grade, if graded.
 */
public class CourseworkItem extends Resource {
	public String title;
	/**
	 * -1 marks no due date only when sent; an absent key leaves 0.
	 */
	public long due_date;
	public String grade;

	public CourseworkItem(@NonNull JSONObject json) {
		super(json);
	}
}
