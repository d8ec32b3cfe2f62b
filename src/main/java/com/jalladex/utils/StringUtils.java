package com.jalladex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(@Nullable String string) {
		return string == null || string.isEmpty();
	}

	public static boolean isValidEmail(@Nullable String string) {
		return string != null && android.util.Patterns.EMAIL_ADDRESS.matcher(string).matches();
	}

	public static boolean isNotEmpty(@Nullable String string) {
		return !isNullOrEmpty(string);
	}

	/** Whether the string is null or holds only white space. */
	public static boolean isBlank(@Nullable String string) {
		return string == null || string.trim().isEmpty();
	}


	/**
	 * The text as searches compare it: in lower case, without accents.
	 */
	@NonNull
	public static String normalizeForSearch(@NonNull String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	/**
	 * A time in epoch milliseconds, from one in milliseconds or, small enough to be one, in
	 * seconds (the web service's).
	 */
	public static long normalizeTimeMillis(long time) {
		return time < 100000000000L ? time * 1000L : time;
	}

	public static boolean equalsNullSafe(@Nullable Object first, @Nullable Object second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * The strings with the separator between them; no strings give "".
	 */
	@NonNull
	public static String join(@NonNull List<String> strings, @NonNull String separator) {
		return String.join(separator, strings);
	}
}
