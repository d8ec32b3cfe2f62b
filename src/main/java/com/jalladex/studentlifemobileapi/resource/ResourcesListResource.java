package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A list of resources as the web service returns it.
 */
public class ResourcesListResource<T> {
	@NonNull public final List<T> resourcesList;

	public ResourcesListResource(@NonNull List<T> resourcesList) {
		this.resourcesList = resourcesList;
	}
}
