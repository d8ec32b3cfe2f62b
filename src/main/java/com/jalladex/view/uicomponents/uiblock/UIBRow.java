/*
 * Renders the shared row layout from a RowParams. initView finds the image, title and description
 * views once, and applyParams writes the params into them each time params are set. Subclasses
 * only fill RowParams fields in their constructors and setters; the field-block constructor turns
 * on the faint label and hides the row when its value is empty. A non-null intentAction makes the
 * whole row start an Intent on a tap, and linkClickAnalytics makes web addresses in the
 * description log each tap before opening.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.utils.analytics.actions.params.links.LinkClickAnalytics;

/**
 * The row that the list and detail blocks share: an image, a title and a description, each
 * hidden without content. A field's block (label and value) is hidden without its value; one
 * with an action (dial, write) starts it on a tap. An image is framed by a thin line, unless
 * the params say otherwise, and may be cut round.
 */
abstract class UIBRow<P extends UIBRow.RowParams> extends AbstractUIB<P> {
	/**
	 * Cuts the image to an ellipse filling its bounds, which is a circle when the view is square.
	 * Used only when clipping to the outline is on.
	 */
	private static final ViewOutlineProvider CIRCLE = new ViewOutlineProvider() {
		@Override
		public void getOutline(View view, Outline outline) {
			outline.setOval(0, 0, view.getWidth(), view.getHeight());
		}
	};

	private ImageView imageView;
	private TextView titleView;
	private TextView descriptionView;

	UIBRow(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_row_item;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		imageView = rootView.findViewById(R.id.ui_block_row_item_image);
		titleView = rootView.findViewById(R.id.ui_block_row_item_title);
		descriptionView = rootView.findViewById(R.id.ui_block_row_item_description);
	}

	@Override
	protected void applyParams(@NonNull final P params) {
		super.applyParams(params);
		// A string resource id wins over a plain title; setTitle(String) clears the id so that a
		// later plain title takes effect.
		show(titleView, params.titleResId != null ? context.getString(params.titleResId) : params.title);
		show(descriptionView, params.description);
		// Colour, size and line limits are set on every call, so a block given new params does not
		// keep the previous row's styling.
		titleView.setTextColor(context.getColor(params.faintTitle ? R.color.gray : R.color.text_dark));
		titleView.setTextSize(params.titleTextSize);
		titleView.setMaxLines(params.titleMaxLines);
		descriptionView.setMaxLines(params.descriptionMaxLines);
		// Without a size from the params, the description keeps whatever size it already has,
		// which is the layout's own size on a new block.
		if (params.descriptionTextSize != null) {
			descriptionView.setTextSize(params.descriptionTextSize);
		}
		descriptionView.setGravity(params.descriptionGravity);
		boolean hasImage = params.image != null && !params.image.isEmpty();
		// The image view is hidden only when there is neither a drawable id nor a non-empty image;
		// a drawable id takes precedence over the image below.
		imageView.setVisibility(params.iconResId == 0 && !hasImage ? View.GONE : View.VISIBLE);
		if (params.iconUseBrandingColor) {
			imageView.setColorFilter(AppTheme.getBrandingColor(context));
		} else {
			imageView.clearColorFilter();
		}
		if (params.iconResId != 0) {
			imageView.setImageResource(params.iconResId);
		} else if (hasImage) {
			ImageUtils.setImage(context, imageView, params.image);
		}
		// A one-pixel padding over the separator-coloured background shows as a one-pixel frame
		// around the picture. With no outline, both are zero and the background is cleared.
		int outline = params.hasImageOutline ? 1 : 0;
		imageView.setPadding(outline, outline, outline, outline);
		imageView.setBackgroundResource(params.hasImageOutline ? R.color.separator : 0);
		// Clipping follows the outline only for circular images; otherwise the outline comes from
		// the background and nothing is clipped.
		imageView.setOutlineProvider(params.hasCircularImage ? CIRCLE : ViewOutlineProvider.BACKGROUND);
		imageView.setClipToOutline(params.hasCircularImage);
		// Field blocks hide the whole row, not just the description, when the value is null or
		// empty.
		if (params.hiddenWithoutDescription) {
			getInflatedView().setVisibility(TextUtils.isEmpty(params.description) ? View.GONE : View.VISIBLE);
		}
		if (params.linkClickAnalytics != null) {
			showLinks(descriptionView, params.linkClickAnalytics);
		}
		if (params.intentAction != null) {
			// Each tap logs a row selection and starts an activity for the action and URI, for
			// example ACTION_DIAL with a tel: URI opens the dialler. The URI string is parsed only
			// at tap time.
			getInflatedView().setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					context.startActivity(new Intent(params.intentAction, Uri.parse(params.intentUri)));
					clickHandle.complete();
				}
			});
		}
	}

	/**
	 * Makes the web addresses in the text open on a tap, each tap logged first.
	 */
	private static void showLinks(@NonNull TextView textView, @NonNull final LinkClickAnalytics analytics) {
		// Linkify returns false when it finds no web address and leaves the text as it was. When
		// it returns true, it has set a Spannable text, which the cast relies on.
		if (!Linkify.addLinks(textView, Linkify.WEB_URLS)) {return;}
		Spannable text = (Spannable) textView.getText();
		// Each URLSpan that Linkify added is swapped, at the same start and end, for one that logs
		// the link analytics before opening the URL as usual.
		for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(link);
			int end = text.getSpanEnd(link);
			text.removeSpan(link);
			text.setSpan(new URLSpan(link.getURL()) {
				@Override
				public void onClick(View widget) {
					analytics.log(widget.getContext());
					super.onClick(widget);
				}
			}, start, end, 0);
		}
	}

	/**
	 * Hides the view for null or empty text, so a row with no description shows only its title.
	 */
	private static void show(TextView textView, @Nullable CharSequence text) {
		textView.setText(text);
		textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Fluent settings for a row. Each setter returns the concrete Params type through the
	 * unchecked cast, which holds because each subclass passes itself as P.
	 */
	@SuppressWarnings("unchecked")
	public abstract static class RowParams<U extends UIBRow, P extends RowParams<U, P>> extends AbstractUIBParams<U> {
		@Nullable String title;
		@Nullable @StringRes Integer titleResId;
		@Nullable CharSequence description;
		int descriptionGravity = Gravity.START;
		@Nullable ImageUtils.IconResource image;
		/**
		 * Zero means no drawable, in which case image is used if it is set.
		 */
		@DrawableRes int iconResId;
		boolean iconUseBrandingColor;
		/**
		 * Title size in scaled pixels, as TextView.setTextSize(float) reads it.
		 */
		int titleTextSize = 16;
		int titleMaxLines = 2;
		int descriptionMaxLines = 3;
		/**
		 * Null keeps the description view's current size.
		 */
		@Nullable Float descriptionTextSize;
		boolean faintTitle = false;
		boolean hiddenWithoutDescription = false;
		boolean hasImageOutline = true;
		boolean hasCircularImage = false;
		/**
		 * When set, a tap on the whole row starts an Intent with this action and intentUri.
		 */
		@Nullable String intentAction;
		@Nullable String intentUri;
		@Nullable LinkClickAnalytics linkClickAnalytics;

		RowParams(@NonNull Context context) {
			super(context);
		}

		/**
		 * A field's block: its label (or title) faint, and hidden without a value.
		 */
		RowParams(@NonNull Context context, @Nullable @StringRes Integer labelResId) {
			// A null labelResId leaves the title to setTitle; UIBTags and UIBWebLink pass null and
			// are still hidden without a value.
			this(context);
			titleResId = labelResId;
			faintTitle = true;
			hiddenWithoutDescription = true;
		}

		public P setTitle(@Nullable String title) {
			this.title = title;
			this.titleResId = null;
			return (P) this;
		}

		/**
		 * Does not clear a plain title, but the id wins in applyParams anyway.
		 */
		public P setTitle(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return (P) this;
		}

		public P setDescription(@Nullable String description) {
			this.description = description;
			return (P) this;
		}

		/**
		 * Resolves the string now, through the params' context, and stores it as a plain
		 * description.
		 */
		public P setDescription(@StringRes int descriptionResId) {
			return setDescription(context.getString(descriptionResId));
		}

		public P setDescriptionTextSizeSP(float descriptionTextSize) {
			this.descriptionTextSize = descriptionTextSize;
			return (P) this;
		}

		/**
		 * The title in the style of a field's label.
		 */
		public P applyFaintTitleStyle() {
			faintTitle = true;
			return (P) this;
		}

		public P setTitleMaxLines(int titleMaxLines) {
			this.titleMaxLines = titleMaxLines;
			return (P) this;
		}

		public P setDescriptionMaxLines(int descriptionMaxLines) {
			this.descriptionMaxLines = descriptionMaxLines;
			return (P) this;
		}

		/**
		 * Used only while iconResId is 0.
		 */
		public P setImage(@Nullable ImageUtils.IconResource image) {
			this.image = image;
			return (P) this;
		}
	}
}
