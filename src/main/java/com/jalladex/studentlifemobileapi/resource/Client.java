package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The organisation that runs a school's app.
 */
public class Client extends Resource {
	public int id;
	/** When the terms of use last changed, in epoch seconds; -1: the client has none. */
	public long tos_last_edit_epoch;
	public String tos_html;
	public String support_email;

	public Client(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * The raw HTML of the terms; null when the JSON holds none.
	 */
	public String getTosHTMLText() {
		return tos_html;
	}
}
