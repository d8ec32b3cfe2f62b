package com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.List;

/**
 * Receives one page of a paged list; null when it could not be loaded.
 */
public interface PageLoadCallback<T> {
	void onResourceLoaded(@Nullable ResourcesListResource<T> resource);

	/**
	 * Receives a page that needed no request.
	 */
	default void onItemsLoaded(@NonNull List<T> items) {
		// Wrapped as a resource, so both ways of loading a page end in onResourceLoaded.
		onResourceLoaded(new ResourcesListResource<>(items));
	}

	/**
	 * A request's callback that hands the page it receives on to this one.
	 */
	@NonNull
	default <L extends ResourcesListResource<T>> GetRequestCallBack<L> requestCallBack() {
		return new GetRequestCallBack<L>() {
			@Override
			protected void requestResult(@Nullable L result) {
				// A request with no result reaches onResourceLoaded as null, the same as a page
				// that failed to load.
				onResourceLoaded(result);
			}
		};
	}
}
