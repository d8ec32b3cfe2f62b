/*
 * Abstract page that shows the given bitmap in an ImageCroppingView. When the validate button is
 * pressed, it passes the crop view's result to the subclass's onCropped and then closes itself.
 * Subclasses decide what is done with the cropped image.
 */
package com.jalladex.view.page.cropping;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.ImageCroppingView;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

public abstract class ImageCroppingPage extends BasePage2 {
	
	@NonNull
	private final Bitmap bitmap;
	
	private ImageCroppingView cropView;
	
	public ImageCroppingPage(@NonNull MainView mainView, @NonNull Bitmap bitmap) {
		super(mainView);
		this.bitmap = bitmap;
	}
	
	/**
	 * May receive null, as the annotation allows, so implementations must handle a missing crop.
	 */
	protected abstract void onCropped(@Nullable Bitmap croppedBitmap);
	
	@Override
	protected void actionValidateButton(@NonNull final ClickHandle clickHandle) {
		// onCropped runs before closeSubPage, so the subclass gets the result while the page is
		// still open.
		onCropped(cropView.getCroppedBitmap());
		closeSubPage();
		clickHandle.complete();
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.IMAGE_CROPPING;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_image_cropping;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.select_image_area;
	}
	
	@Override
	protected void initComponents(View parentView) {
		cropView = (ImageCroppingView) parentView.findViewById(R.id.subpage_image_cropping_image_cropping_view);
		cropView.setBitmap(bitmap);
	}
	
}
