package com.jalladex.utils;

import androidx.annotation.Nullable;

/**
 * Receives the result of an operation, of a type its caller knows.
 */
public interface Callback {
	/**
	 * Callers cast result to the type they expect. It may be null.
	 */
	void result(@Nullable Object result);
}
