package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * A link the school configures: its name, and the web address it opens, or the app's own page
 * its internal URL names ("app://JOBS").
 */
public class CampusLink extends Resource {
	public String name;
	public String url;
	/** 1: a link to the app's own page (CampusLinkType). */
	public int link_type;

	public CampusLink(@NonNull JSONObject json) {
		super(json);
	}

	public CampusLink(String name, String url) {
		// An empty source, so toJSONObject() gives only the fields; link_type stays 0, which
		// isType reads as TYPE_WEB.
		super(new JSONObject());
		this.name = name;
		this.url = url;
	}

	/**
	 * The app's pages a link may name.
	 */
	public enum CampusLinkAppInternalURLS {
		COURSES, TIMETABLE, STORE_LIST, FRIENDS, JOBS, CAMPUS_POI_LIST, EVENTS, INT_WEB_DIRECTORY, ORIENTATION, CAMPUS_POI_LIST_DINING, POSTS, CAMPUS_SERVICE_LIST;

		/** Whether the link names this page. */
		public boolean matches(@Nullable CampusLink link) {
			return link != null && ("app://" + name()).equalsIgnoreCase(link.url);
		}
	}

	public enum CampusLinkType {
		TYPE_WEB, TYPE_APP_INTERNAL;

		public boolean isType(int linkType) {
			// Compares with the ordinal, so the constants must stay in this order.
			return ordinal() == linkType;
		}
	}
}
