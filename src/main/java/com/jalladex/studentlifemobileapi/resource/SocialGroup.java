package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A group of users around something of the school (a calendar, a club): its type names what,
 * related_obj_id which one. is_member and member_count come with a single group.
 */
public class SocialGroup extends Resource {
	/**
	 * Case-insensitive, so "art" sorts before "Biology". A group with a null name throws when
	 * compared.
	 */
	public static final Comparator<SocialGroup> SOCIAL_GROUP_BY_NAME_COMPARATOR = Comparator.comparing((SocialGroup group) -> group.name, String.CASE_INSENSITIVE_ORDER);

	public int id;
	public String type;
	public int related_obj_id;
	public String name;
	public String image_url;
	public boolean is_member;
	public int member_count;
	public boolean is_membership_visible;

	public SocialGroup(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * What a group is around; apiValue is the web service's name for it.
	 */
	public enum SocialGroupType {
		TYPE_CALENDAR("calendar"),
		TYPE_STORE_CLUB("store_club");

		@NonNull private final String apiValue;

		SocialGroupType(@NonNull String apiValue) {
			this.apiValue = apiValue;
		}

		/**
		 * The group's type; null for a type the app does not know.
		 */
		@Nullable
		public static SocialGroupType getSocialGroupType(@NonNull SocialGroup group) {
			// Exact, case-sensitive match. A null or unknown group.type matches no constant, and
			// the loop ends in null.
			for (SocialGroupType type : values()) {
				if (type.apiValue.equals(group.type)) {
					return type;
				}
			}
			return null;
		}

		public static boolean isSocialGroupOfType(@NonNull SocialGroup group, @NonNull SocialGroupType... types) {
			// An unknown type gives null, which is never among the listed types, so the answer is
			// false.
			return Arrays.asList(types).contains(getSocialGroupType(group));
		}
	}
}
