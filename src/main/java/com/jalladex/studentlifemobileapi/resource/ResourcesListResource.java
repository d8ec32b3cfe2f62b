package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A list of resources as the web service returns it.
 */
public class ResourcesListResource<T> {
	@NonNull public final List<T> resourcesList;

	public ResourcesListResource(@NonNull List<T> resourcesList) {
		// Stores the given list, not a copy, so changes to either are shared.
		this.resourcesList = resourcesList;
	}

	/**
	 * The list's resources; null without a list.
	 */
	@Nullable
	public static <T> List<T> getList(@Nullable ResourcesListResource<T> resource) {
		// A null resource gives null, so callers must check.
		return resource == null ? null : resource.resourcesList;
	}
}
