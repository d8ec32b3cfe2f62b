/*
 * Keeps the user's groups and answers lookups over them by a linear scan.
 */
package com.jalladex.model.social;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.ModelManager;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the signed-in user is a member of.
 */
public class SocialGroupsModel {
	@NonNull private final ModelManager model;
	@NonNull private volatile List<SocialGroup> mySocialGroups = new ArrayList<>();

	public SocialGroupsModel(@NonNull ModelManager model) {
		this.model = model;
	}

	public void setMySocialGroups(@NonNull List<SocialGroup> mySocialGroups) {
		// Copied, so later changes to the caller's list don't reach the model. The copy is
		// volatile, so readers on other threads see the new list.
		this.mySocialGroups = new ArrayList<>(mySocialGroups);
		model.notifySocialGroupsChanged();
	}

	@NonNull
	public List<SocialGroup> getMySocialGroups() {
		return mySocialGroups;
	}

	/**
	 * The user's group around the calendar, if the user is in one.
	 */
	@Nullable
	public SocialGroup getGroupForCalendar(int calendarId) {
		// The group must be of the calendar type and relate to this calendar id. The first such
		// group in list order is returned.
		for (SocialGroup group : mySocialGroups) {
			if (SocialGroup.SocialGroupType.getSocialGroupType(group) == SocialGroup.SocialGroupType.TYPE_CALENDAR && group.related_obj_id == calendarId) {
				return group;
			}
		}
		return null;
	}

	public boolean isGroupMember(int groupId) {
		for (SocialGroup group : mySocialGroups) {
			// Matches on the group's own id alone, whatever the group's type.
			if (group.id == groupId) {
				return true;
			}
		}
		return false;
	}
}
