/*
 * Static helpers for the soft keyboard, screen sizes, colours, styled text, the clipboard,
 * web-view cookies and dialogs. Dialogs are built in two steps: DialogBuilder and ActionDialog
 * only collect settings, and showDialog or showActionDialog turn those settings into an
 * AlertDialog and show it. showToast and showDialog post to the main looper, so they may be called
 * from any thread. The other helpers act on the calling thread.
 */
package com.jalladex.androidutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Static UI helpers: keyboard, views, colours, texts, the clipboard and dialogs.
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	public static void showKeyboard(Context context, @Nullable View view) {
		// With no view there is nothing to focus, so the keyboard request is skipped.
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

	public static float dpToPixels(Context context, float dp) {
		// Converts using the display density; for example, 16 dp at density 2.0 gives 32.0 pixels.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	/**
	 * Shows the message for a while, on the UI thread; from any thread.
	 */
	public static void showToast(final Context context, @StringRes final int messageResId) {
		// A toast has to be shown on a looper thread, so the call is posted to the main looper
		// rather than run on the caller's thread.
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show());
	}

	/**
	 * Shows a positive count, and hides the view for none.
	 */
	public static void setCountText(TextView textView, int count) {
		textView.setText(String.valueOf(count));
		// The text is set even when the view is hidden, so a count of zero or below leaves "0" or
		// the negative number in the gone view.
		textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the number of unread items.
	 */
	public static void setUnreadBadge(Context context, TextView textView, int count) {
		textView.setText(String.valueOf(count));
		// Unlike setCountText, the badge stays visible for a count of zero or below.
		textView.setVisibility(View.VISIBLE);
	}

	public static void setFabColors(FloatingActionButton fab, @ColorInt int backgroundColor, @ColorInt int iconColor) {
		fab.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
		fab.setImageTintList(ColorStateList.valueOf(iconColor));
	}

	/**
	 * The value of the cookie of the name that the web views keep for the URL; null without one.
	 */
	@Nullable
	public static String getCookieValue(@NonNull String url, @NonNull String cookieName) {
		String cookies = CookieManager.getInstance().getCookie(url);
		// getCookie gives null when the URL has no cookies; that case is treated as an empty list,
		// and the method then returns null.
		for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
			// The limit of 2 keeps an "=" inside the value; for example, in "a=1; token=x=y" the
			// cookie token gives "x=y". Names are compared case-sensitively, and a cookie with no
			// "=" is skipped.
			String[] nameAndValue = cookie.trim().split("=", 2);
			if (nameAndValue[0].equals(cookieName) && nameAndValue.length == 2) {
				return nameAndValue[1];
			}
		}
		return null;
	}

	/**
	 * The text of an HTML fragment (the web service's message texts), styled.
	 */
	public static CharSequence fromHtml(@Nullable String html) {
		// A null fragment becomes empty text.
		return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text also serves as the clip's label.
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	/**
	 * The server's colour format, "#RRGGBB".
	 */
	public static String colorToString(@ColorInt int color) {
		// The mask drops the alpha byte and %06X pads to six digits; for example, 0x800000FF gives
		// "#0000FF".
		return String.format("#%06X", color & 0xFFFFFF);
	}

	/**
	 * The colour of a "#RRGGBB" or "#AARRGGBB" string, or the default one.
	 */
	@ColorInt
	public static int parseColor(@Nullable String colorString, @ColorInt int defaultColor) {
		try {
			// Color.parseColor throws IllegalArgumentException for an unknown format and
			// NullPointerException for null; both cases give the default colour.
			return Color.parseColor(colorString);
		} catch (IllegalArgumentException | NullPointerException e) {
			return defaultColor;
		}
	}

	/**
	 * The colour with the opacity (0 to 1).
	 */
	@ColorInt
	public static int withAlpha(@ColorInt int color, float alpha) {
		// Alpha must be between 0 and 1. For example, 0.5 rounds to 128 (0x80), so 0xFF112233
		// becomes 0x80112233.
		return (Math.round(alpha * 255) << 24) | (color & 0xFFFFFF);
	}

	@ColorInt
	public static int getColor(Context context, @ColorRes int colorResId) {
		return context.getColor(colorResId);
	}

	public static void setBackgroundDrawable(View view, @Nullable Drawable drawable) {
		view.setBackground(drawable);
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public static void setViewVisibility(View view, int visibility) {
		view.setVisibility(visibility);
	}

	/**
	 * The text with the characters from start to end in the colour.
	 */
	public static Spanned createColoredText(String text, @ColorInt int color, int start, int end) {
		SpannableString coloredText = new SpannableString(text);
		// The range runs from start, inclusive, to end, exclusive; a range outside the text makes
		// setSpan throw IndexOutOfBoundsException.
		coloredText.setSpan(new ForegroundColorSpan(color), start, end, 0);
		return coloredText;
	}

	/**
	 * A message dialog with a positive button (OK unless named) and its action, and a negative
	 * button that closes it when named, with its action; with an input text, the positive button
	 * hands the text entered to the input callback.
	 */
	public static final class DialogBuilder {
		/**
		 * Holds the title, message, input view and cancel settings directly. The button texts and
		 * actions stay in fields until showDialog turns them into buttons.
		 */
		private final AlertDialog.Builder builder;
		@Nullable private CharSequence positiveButtonText;
		@Nullable private Runnable positiveAction;
		@Nullable private CharSequence negativeButtonText;
		@Nullable private Runnable negativeAction;
		/**
		 * Created on first use by inputView; it stays null for dialogs without input.
		 */
		@Nullable private EditText input;
		@Nullable private ResultCallback<String> inputCallback;

		public DialogBuilder(Activity activity) {
			builder = new AlertDialog.Builder(activity);
		}

		public DialogBuilder setPositiveButtonText(@StringRes int textResId) {
			// The resource is resolved through the builder's context, which is the activity.
			return setPositiveButtonText(builder.getContext().getString(textResId));
		}

		public DialogBuilder setPositiveButtonText(@Nullable String text) {
			positiveButtonText = text;
			return this;
		}

		public DialogBuilder setNegativeButtonText(@StringRes int textResId) {
			return setNegativeButtonText(builder.getContext().getString(textResId));
		}

		public DialogBuilder setNegativeButtonText(@Nullable String text) {
			negativeButtonText = text;
			return this;
		}

		public DialogBuilder setNegativeAction(@Nullable Runnable negativeAction) {
			this.negativeAction = negativeAction;
			return this;
		}

		/** What a dismissal by the back key or a tap outside does. */
		public DialogBuilder setCancelAction(@NonNull Runnable cancelAction) {
			// Runs only on cancel, from the back key or a tap outside; it does not run when a
			// button is pressed.
			builder.setOnCancelListener(dialog -> cancelAction.run());
			return this;
		}

		public DialogBuilder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public DialogBuilder setInputText(@Nullable String text) {
			inputView().setText(text);
			return this;
		}

		public DialogBuilder setInputHint(@StringRes int hintResId) {
			inputView().setHint(hintResId);
			return this;
		}

		public DialogBuilder setInputCallback(@Nullable ResultCallback<String> inputCallback) {
			this.inputCallback = inputCallback;
			return this;
		}

		@NonNull
		private EditText inputView() {
			if (input == null) {
				input = new EditText(builder.getContext());
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				// Added to the dialog only once, because later calls find the field already set.
				builder.setView(input);
			}
			return input;
		}

		public DialogBuilder setPositiveAction(@Nullable Runnable positiveAction) {
			this.positiveAction = positiveAction;
			return this;
		}

		public DialogBuilder setTitle(@StringRes int titleResId) {
			builder.setTitle(titleResId);
			return this;
		}

		public DialogBuilder setMessage(@StringRes int messageResId) {
			builder.setMessage(messageResId);
			return this;
		}

		public DialogBuilder setMessage(@Nullable String message) {
			builder.setMessage(message);
			return this;
		}
	}

	/**
	 * Tells the user that the device is not on a network.
	 */
	public static void showNoConnectionDialog(Context context) {
		// The context must be an Activity, since DialogBuilder needs one and the cast fails
		// otherwise.
		showDialog(new DialogBuilder((Activity) context).setMessage(R.string.no_connection));
	}

	/**
	 * Shows the dialog, on the UI thread; from any thread.
	 */
	public static void showDialog(final DialogBuilder dialogBuilder) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Posts the same call to the main looper, so everything below runs on the UI thread.
			new Handler(Looper.getMainLooper()).post(() -> showDialog(dialogBuilder));
			return;
		}
		// When both an input field and an input callback are set, the positive button hands over
		// the entered text, and setPositiveAction is ignored.
		final Runnable positiveAction = dialogBuilder.input == null || dialogBuilder.inputCallback == null ? dialogBuilder.positiveAction
				: () -> dialogBuilder.inputCallback.result(dialogBuilder.input.getText().toString());
		final Runnable negativeAction = dialogBuilder.negativeAction;
		CharSequence positiveButtonText = dialogBuilder.positiveButtonText;
		if (dialogBuilder.negativeButtonText != null) {
			// The negative button exists only when it has text. Without an action its listener is
			// null, and the button still closes the dialog.
			dialogBuilder.builder.setNegativeButton(dialogBuilder.negativeButtonText, negativeAction == null ? null : (dialog, which) -> negativeAction.run());
		}
		// Without a text the positive button is labelled with the platform's "OK" string.
		dialogBuilder.builder.setPositiveButton(positiveButtonText != null ? positiveButtonText : dialogBuilder.builder.getContext().getString(android.R.string.ok),
				positiveAction == null ? null : (dialog, which) -> positiveAction.run()).show();
	}

	/**
	 * CENTERED sets no gravity, so the dialog keeps its default position.
	 */
	public enum DialogStyle {
		/** A list of options at the bottom of the screen. */
		MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM,
		/** A list of options at the top right, under the title bar's buttons. */
		MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT,
		/** A list of options in the middle of the screen. */
		MULTI_CHOICE_DIALOG_STYLE_CENTERED
	}

	public enum ButtonStyle {
		/** An option that removes something: red text. */
		LIGHT_RED_ROUNDED,
		/** A plain option. */
		LIGHT_NO_BORDERS
	}

	/**
	 * A dialog of options, each with its title and action, in the order of their positions.
	 */
	public static final class ActionDialog {
		private final Activity activity;
		private final DialogStyle style;
		/**
		 * Kept in the order they were added; showActionDialog sorts a copy by position.
		 */
		private final List<Option> options = new ArrayList<>();

		public ActionDialog(Activity activity, DialogStyle style) {
			this.activity = activity;
			this.style = style;
		}

		public Option addOption(AnalyticsAction analyticsAction) {
			Option option = new Option(analyticsAction);
			options.add(option);
			return option;
		}

		public static final class Option {
			private final AnalyticsAction analyticsAction;
			/**
			 * Options left at 0 keep their add order among themselves, because the sort is stable.
			 */
			private int position = 0;
			@StringRes private int titleResId;
			/**
			 * When set, this title takes precedence over titleResId.
			 */
			@Nullable private String title;
			@Nullable private ButtonStyle buttonStyle;
			@Nullable private Runnable action;

			Option(AnalyticsAction analyticsAction) {
				this.analyticsAction = analyticsAction;
			}

			public Option setPosition(int position) {
				this.position = position;
				return this;
			}

			public Option setTitleRes(@StringRes int titleResId) {
				this.titleResId = titleResId;
				return this;
			}

			public Option setTitle(@Nullable String title) {
				this.title = title;
				return this;
			}

			public Option setButtonStyle(@Nullable ButtonStyle buttonStyle) {
				this.buttonStyle = buttonStyle;
				return this;
			}

			public Option setAction(@Nullable Runnable action) {
				this.action = action;
				return this;
			}
		}
	}

	public static void showActionDialog(final ActionDialog actionDialog) {
		// Copying keeps the sort from reordering the dialog's own list. The click handler indexes
		// this sorted copy.
		final List<ActionDialog.Option> options = new ArrayList<>(actionDialog.options);
		// List.sort is stable; for example, A at 2, B at 0 and C at 0, added in that order, are
		// listed as B, C, A.
		options.sort(Comparator.comparingInt(option -> option.position));
		CharSequence[] titles = new CharSequence[options.size()];
		for (int i = 0; i < titles.length; i++) {
			// An option with neither title set passes resource id 0, and getString throws for that
			// id.
			SpannableString title = new SpannableString(options.get(i).title != null ? options.get(i).title : actionDialog.activity.getString(options.get(i).titleResId));
			if (options.get(i).buttonStyle == ButtonStyle.LIGHT_RED_ROUNDED) {
				// The red span covers the whole title.
				title.setSpan(new ForegroundColorSpan(getColor(actionDialog.activity, R.color.light_red)), 0, title.length(), 0);
			}
			titles[i] = title;
		}
		AlertDialog dialog = new AlertDialog.Builder(actionDialog.activity).setItems(titles, (dialogInterface, which) -> {
			ActionDialog.Option option = options.get(which);
			// The event is logged before the action runs, and it is logged even for an option with
			// no action.
			AppController.logEvent(actionDialog.activity, null, option.analyticsAction, null);
			if (option.action != null) {
				option.action.run();
			}
		}).create();
		// The gravity is set on the created dialog's window before show, so the dialog opens in
		// that position.
		if (actionDialog.style == DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		} else if (actionDialog.style == DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT) {
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
		}
		dialog.show();
	}
}
