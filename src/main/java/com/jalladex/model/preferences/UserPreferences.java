package com.jalladex.model.preferences;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the signed-in user has done in the app that the web service doesn't keep: the
 * announcements read. Forgotten at sign-out.
 */
public class UserPreferences {
	/**
	 * A concurrent set, so any thread may mark and query. Marking an id twice keeps one entry.
	 */
	private final Set<Integer> readAnnouncementIds = ConcurrentHashMap.newKeySet();

	public boolean isAnnouncementRead(int announcementId) {
		return readAnnouncementIds.contains(announcementId);
	}

	public void setAnnouncementRead(int announcementId) {
		readAnnouncementIds.add(announcementId);
	}

	public void clear() {
		readAnnouncementIds.clear();
	}
}
