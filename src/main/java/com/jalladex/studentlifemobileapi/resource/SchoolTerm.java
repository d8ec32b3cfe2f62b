package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

/**
 * A term of the user's studies, with the user's grade point averages.
 */
public class SchoolTerm extends Resource {
	public int id;
	public String name;
	/**
	 * Grade point averages are kept as the text the service sends, not parsed into numbers.
	 */
	public String gpa;
	public String cgpa;

	public SchoolTerm(@NonNull JSONObject json) {
		super(json);
	}
}
