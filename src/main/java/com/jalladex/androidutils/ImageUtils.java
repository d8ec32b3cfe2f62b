package com.jalladex.androidutils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Image helpers.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	public static void setImageResource(Context context, ImageView imageView, @DrawableRes int drawableResId) {
		imageView.setImageDrawable(context.getDrawable(drawableResId));
	}

	public static void loadImage(@NonNull Context context, @NonNull ImageView imageView, @Nullable String url) {
		loadUrl(imageView, url);
	}

	public static void setImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull IconResource image) {
		// A drawable resource wins over a bitmap, a bitmap over a URL.
		if (image.drawableResId != 0) {
			// Clearing the tag makes a pending URL load for this view drop its result.
			imageView.setTag(null);
			imageView.setImageResource(image.drawableResId);
		} else if (image.bitmap != null) {
			imageView.setTag(null);
			imageView.setImageBitmap(image.bitmap);
		} else {
			loadUrl(imageView, image.url);
		}
	}

	/**
	 * The URL of the app's drawable, for where an image URL is asked.
	 */
	@NonNull
	public static String getDrawableResourceUri(@DrawableRes int drawableResId) {
		return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + R.class.getPackage().getName() + "/" + drawableResId;
	}

	/**
	 * Loads the picture at the URL over HTTP, or the app's drawable of a resource URL, and shows
	 * it; the view stays empty without a URL or when the load fails, and a load that another
	 * image has replaced meanwhile is dropped.
	 */
	public static void loadUrl(@NonNull final ImageView imageView, @Nullable final String url) {
		// The tag marks the latest request; a load that ends later shows its bitmap only while the
		// tag still equals its URL.
		imageView.setTag(url);
		// Cleared first, so the view stays empty while loading and after a failure.
		imageView.setImageDrawable(null);
		if (url == null || url.isEmpty()) {return;}
		if (url.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
			imageView.setImageURI(Uri.parse(url));
			return;
		}
		// A new thread for each load keeps the network read off the main thread.
		new Thread(() -> {
			Bitmap loaded = null;
			try (InputStream in = new URL(url).openStream()) {
				// decodeStream gives null for data that is not an image, which also shows as no
				// image.
				loaded = BitmapFactory.decodeStream(in);
			} catch (IOException | RuntimeException e) {
				// Shown as no image.
			}
			final Bitmap bitmap = loaded;
			// The view is changed on its UI thread only, through post.
			imageView.post(() -> {
				if (url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			});
		}, "ImageUtils").start();
	}

	/**
	 * An image given by its URL, as a bitmap or as a drawable resource.
	 */
	public static final class IconResource {
		@Nullable final String url;
		@Nullable final Bitmap bitmap;
		@DrawableRes final int drawableResId;

		public IconResource(@Nullable String url) {
			this(url, null, 0);
		}

		public IconResource(@NonNull Bitmap bitmap) {
			this(null, bitmap, 0);
		}

		public IconResource(@DrawableRes int drawableResId) {
			this(null, null, drawableResId);
		}

		private IconResource(@Nullable String url, @Nullable Bitmap bitmap, @DrawableRes int drawableResId) {
			this.url = url;
			this.bitmap = bitmap;
			this.drawableResId = drawableResId;
		}

		public boolean isEmpty() {
			// An empty URL counts as no image, as in loadUrl.
			return drawableResId == 0 && bitmap == null && (url == null || url.isEmpty());
		}
	}
}
