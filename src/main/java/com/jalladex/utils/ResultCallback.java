package com.jalladex.utils;

import androidx.annotation.Nullable;

/**
 * Receives the result of an asynchronous operation; null means it failed or found nothing.
 */
public interface ResultCallback<T> {
	void result(@Nullable T result);
}
