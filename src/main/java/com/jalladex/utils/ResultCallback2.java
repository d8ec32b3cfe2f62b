package com.jalladex.utils;

import androidx.annotation.NonNull;

/**
 * Receives the result of an asynchronous operation, which always gives one.
 */
public interface ResultCallback2<T> {
	void result(@NonNull T result);
}
