package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The id of a form's next block, as the web service gives it after an answer; null after the last.
 */
public class FormBlockId extends Resource {
	/**
	 * Boxed so that a JSON null or an absent key stays null.
	 */
	public Integer id;

	public FormBlockId(@NonNull JSONObject json) {
		super(json);
	}
}
