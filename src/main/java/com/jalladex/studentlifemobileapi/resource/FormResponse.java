package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * The user's completed answers to one form; its block responses come with the single response.
 */
public class FormResponse extends Resource {
	public int id;
	public String form_name;
	public long response_completed_epoch;
	/**
	 * Empty, never null, when the JSON has none, as outside a single response.
	 */
	public List<FormBlockResponse> block_responses;

	public FormResponse(@NonNull JSONObject json) {
		super(json);
	}
}
