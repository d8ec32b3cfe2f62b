package com.jalladex.utils;

import androidx.annotation.Nullable;

/**
 * String helpers.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(@Nullable String string) {
		return string == null || string.isEmpty();
	}

	public static boolean equalsNullSafe(@Nullable Object first, @Nullable Object second) {
		return first == null ? second == null : first.equals(second);
	}
}
