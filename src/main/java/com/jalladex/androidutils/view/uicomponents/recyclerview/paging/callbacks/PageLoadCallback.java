package com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;

/**
 * Receives one page of a paged list; null when it could not be loaded.
 */
public interface PageLoadCallback<T> {
	void onResourceLoaded(@Nullable ResourcesListResource<T> resource);
}
