package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

import java.util.List;

/**
 * A section of the personalised campus guide: its tiles.
 */
public class CampusGuideSection extends Resource {
	/**
	 * A section holds only its tiles here; it has no title of its own.
	 */
	public List<CampusGuideTile> tiles;

	public CampusGuideSection(@NonNull JSONObject json) {
		super(json);
	}
}
