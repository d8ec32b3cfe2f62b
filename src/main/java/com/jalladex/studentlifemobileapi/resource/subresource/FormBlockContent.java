package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * A choice or text of a form block.
 */
public class FormBlockContent extends Resource {
	/**
	 * The id of the choice; text is what the form shows for it.
	 */
	public int id;
	public String text;

	public FormBlockContent(@NonNull JSONObject json) {
		super(json);
	}
}
