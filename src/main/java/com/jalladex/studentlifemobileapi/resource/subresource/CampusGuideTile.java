package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * A tile of the campus guide.
 */
public class CampusGuideTile extends Resource {

	public CampusGuideTile(@NonNull JSONObject json) {
		super(json);
	}
}
