package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * A form the user can fill in, block by block, in the order of its blocks.
 */
public class Form extends Resource {
	/**
	 * The form types of the health and wellness forms.
	 */
	public static final int[] HAW_FORM_TYPES = {1};

	public int id;
	public String name;
	/**
	 * Never null: Resource gives an empty list when the JSON has no blocks.
	 */
	public List<FormBlock> form_blocks;

	public Form(@NonNull JSONObject json) {
		super(json);
	}
}
