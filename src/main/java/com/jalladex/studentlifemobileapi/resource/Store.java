package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.LinkMetadata;
import com.jalladex.utils.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A store, club or service of the campus: what it is, where, how to reach it, and its group
 * (group_id 0 for none). category_id 0 is a club, 16 a team; a store of store_type "deals"
 * features deals, any other its events.
 */
public class Store extends Resource {
	public int id;
	public int group_id;
	public String name;
	public String description;
	public String logo_url;
	public boolean isService;
	public int category_id;
	public String store_type;
	public boolean has_event_attendance_log;
	/**
	 * Boxed, so either may be null; check before unboxing or doing arithmetic.
	 */
	public Double latitude;
	public Double longitude;
	public String location_name;
	public String address;
	public String phone;
	public String email;
	public String website;
	public TwitterInfo twitter_info;
	public List<LinkMetadata> metadata;

	public Store(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * Exact, case-sensitive match. A null store_type is never a deals store, so its events are
	 * featured instead.
	 */
	public static boolean isDealsStore(@NonNull Store store) {
		return "deals".equals(store.store_type);
	}

	/**
	 * The place's name and address, those it has.
	 */
	@NonNull
	public static String getLocationString(@NonNull Store store) {
		List<String> parts = new ArrayList<>();
		for (String part : new String[] {store.location_name, store.address}) {
			// Null and empty parts are skipped, so no separator is left dangling. For example,
			// name "Hall A" and address "1 Main St" give "Hall A, 1 Main St"; name alone gives
			// "Hall A".
			if (!StringUtils.isNullOrEmpty(part)) {
				parts.add(part);
			}
		}
		return StringUtils.join(parts, ", ");
	}

	/**
	 * The store's Twitter account, held as its handle only.
	 */
	public static class TwitterInfo extends Resource {
		public String twitter_handle;

		public TwitterInfo(@NonNull JSONObject json) {
			super(json);
		}
	}
}
