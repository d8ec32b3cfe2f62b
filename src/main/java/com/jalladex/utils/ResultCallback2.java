package com.jalladex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the result of an asynchronous operation, which always gives one.
 */
public interface ResultCallback2<T> {
	void result(@NonNull T result);

	/**
	 * Hands the value to the callback, if there is one.
	 */
	static <T> void result(@Nullable ResultCallback2<T> callback, @NonNull T value) {
		if (callback != null) {
			callback.result(value);
		}
	}
}
