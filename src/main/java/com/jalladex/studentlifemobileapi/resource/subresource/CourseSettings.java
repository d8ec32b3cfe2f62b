package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.ColorHelper;
import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * The user's settings of one of the user's courses: when it is active (epoch seconds, -1 for no
 * bound) and its colour.
 */
public class CourseSettings extends Resource implements ColorHelper.ColorSource {
	/**
	 * Epoch seconds. -1 on either bound leaves that side open.
	 */
	public long active_from;
	public long active_until;
	public String color;

	public CourseSettings(@NonNull JSONObject json) {
		super(json);
	}

	@Nullable
	@Override
	public String getColor() {
		// The raw colour string, which may be null.
		return color;
	}
}
