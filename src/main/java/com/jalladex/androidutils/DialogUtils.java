package com.jalladex.androidutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Static UI helpers: keyboard, counts and colours.
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	public static void showKeyboard(Context context, @Nullable View view) {
		if (view == null) {return;}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Context context, @Nullable View view) {
		if (view == null) {return;}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows a positive count, and hides the view for none.
	 */
	public static void setCountText(TextView textView, int count) {
		textView.setText(String.valueOf(count));
		textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The server's colour format, "#RRGGBB".
	 */
	public static String colorToString(@ColorInt int color) {
		return String.format("#%06X", color & 0xFFFFFF);
	}
}
