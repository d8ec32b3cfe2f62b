package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One page of a list of resources.
 */
public class PaginatedResourcesListResource<T> extends ResourcesListResource<T> {

	/**
	 * The page's list is stored as given, not copied.
	 */
	public PaginatedResourcesListResource(@NonNull List<T> resourcesList) {
		super(resourcesList);
	}
}
