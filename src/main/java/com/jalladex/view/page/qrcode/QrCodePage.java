/*
 * Shows the signed-in user's name and a QR code drawn from the user's id. initComponents encodes
 * the id as a square bit matrix with ZXing and copies it into a bitmap for the image view.
 */
package com.jalladex.view.page.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * The signed-in user's QR code: the user's id, for the school's scanners, above the user's name.
 */
public class QrCodePage extends BasePage2 {
	/**
	 * Side in pixels of both the encoded matrix and the bitmap: 256 × 256 gives 65,536 pixels set
	 * one by one.
	 */
	private static final int SIZE = 256;

	public QrCodePage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_qr_code;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_qr_code;
	}

	@Override
	protected void initComponents(View pageView) {
		User user = controller.getSessionManager().getCurrentUser();
		// With no current user the page keeps its layout as inflated, with no name and no code.
		if (user == null) {return;}
		((TextView) pageView.findViewById(R.id.subpage_qr_code_name)).setText(user.firstname + " " + user.lastname);
		try {
			// The id is encoded as its decimal string; for example, id 4821 becomes the text
			// "4821".
			BitMatrix matrix = new QRCodeWriter().encode(String.valueOf(user.id), BarcodeFormat.QR_CODE, SIZE, SIZE);
			Bitmap code = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// A set module becomes a black pixel and a clear one a white pixel, so the
					// bitmap has no transparency.
					code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			((ImageView) pageView.findViewById(R.id.subpage_qr_code_image)).setImageBitmap(code);
		} catch (WriterException e) {
			// An encoding failure is rethrown unchecked, so it surfaces as a crash and not as an
			// empty image.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.QR_CODE;
	}
}
