package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideSection;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.studentlifemobileapi.resource.subresource.FeatureInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A school's configuration of the app: its features, and for the chat whether it is on and the
 * longest message; the school's logo, its personalised campus guide, the most favorites a user
 * may have, whether the user's QR code is offered and the campus safety link.
 */
public class AppConfiguration extends Resource {
	/** Whether the home page is the signed-in root page. */
	public boolean is_home_default_tab;
	public FeatureInfo feature_info;
	public boolean chat_enabled;
	public int chat_char_limit;
	public String school_name_logo_url;
	public int max_num_user_favorites;
	public List<CampusGuideSection> personalized_guide;
	public boolean qr_code_enabled;
	/**
	 * Null when the JSON lacks security_link or holds null there.
	 */
	public CampusLink security_link;
	public boolean persona_change_restricted;

	public AppConfiguration(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * The guide's tiles that the home page features, in the guide's order.
	 */
	@NonNull
	public List<CampusGuideTile> getFeaturedTiles() {
		// A new list on each call, so changing it leaves the guide untouched.
		List<CampusGuideTile> featured = new ArrayList<>();
		// Resource always fills list fields, so personalized_guide is at worst empty, never null;
		// an empty guide gives an empty result.
		for (CampusGuideSection section : personalized_guide) {
			for (CampusGuideTile tile : section.tiles) {
				if (tile.is_featured) {
					featured.add(tile);
				}
			}
		}
		return featured;
	}
}
