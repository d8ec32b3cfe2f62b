package com.jalladex.view.page.imageselector;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.mainactivity.listeners.ActivityListener;
import com.jalladex.controller.mainactivity.listeners.results.ActivityResult;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.utils.ResultCallback2;

/**
 * Lets a page's user pick a picture with the system's image picker.
 */
public class ImageSelector {
	@NonNull private final AppController controller;

	public ImageSelector(@NonNull AppController controller) {
		this.controller = controller;
	}

	/**
	 * Shows the dialog with an option to choose a picture added to its own; the picture chosen
	 * goes to the callback, and nothing when the user chooses none.
	 */
	public void selectImage(@NonNull DialogUtils.ActionDialog dialog, final int requestCode, final boolean crop, @NonNull final ResultCallback2<Bitmap> onImageSelected) {
		// The listener is added only when the option is picked, just before the picker starts, so
		// a dismissed dialog leaves no listener behind.
		dialog.addOption(AnalyticsAction.ADD_PICTURE).setTitleRes(R.string.choose_photo).setAction(() -> {
			final MainActivity activity = controller.getMainActivity();
			activity.addActivityListener(new ActivityListener() {
				@Override
				public void onActivityResult(@NonNull ActivityResult result) {
					// Results for other request codes are ignored, and the listener stays in place
					// for its own.
					if (result.requestCode != requestCode) {return;}
					// Removed on the first matching result, even one without an image, so the
					// callback runs at most once.
					activity.removeActivityListener(this);
					// When no picture is chosen, the callback is not called at all.
					if (result.image != null) {
						onImageSelected.result(result.image);
					}
				}
			});
			controller.startImageSelection(requestCode, crop);
		});
		DialogUtils.showActionDialog(dialog);
	}
}
