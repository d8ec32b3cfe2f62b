package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows a picture, fitted in the view, with a square over it that the user drags to the area to
 * keep: the largest square the picture holds.
 */
public class ImageCroppingView extends View {
	/**
	 * lastX and lastY below hold the previous touch point in view pixels.
	 */
	private final Paint framePaint = new Paint();
	@Nullable private Bitmap bitmap;
	/** The square's top left corner, in the picture's pixels. */
	private float squareLeft;
	private float squareTop;
	private float lastX;
	private float lastY;

	public ImageCroppingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(4);
		framePaint.setColor(Color.WHITE);
	}

	public void setBitmap(@Nullable Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null) {
			// Centres the square: a 400 x 300 picture has side 300, so squareLeft is 50, squareTop
			// 0.
			squareLeft = (bitmap.getWidth() - side()) / 2f;
			squareTop = (bitmap.getHeight() - side()) / 2f;
		}
		invalidate();
	}

	/**
	 * The picture within the square; null without a picture.
	 */
	@Nullable
	public Bitmap getCroppedBitmap() {
		return bitmap == null ? null : Bitmap.createBitmap(bitmap, Math.round(squareLeft), Math.round(squareTop), side(), side());
	}

	private int side() {
		return bitmap == null ? 0 : Math.min(bitmap.getWidth(), bitmap.getHeight());
	}

	/** The picture's scale in the view. */
	private float scale() {
		// Fits the whole picture: 400 x 300 in a 200 x 200 view gives min(0.5, 0.67) = 0.5.
		return bitmap == null ? 1 : Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		float scale = scale();
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale), null);
		canvas.drawRect(squareLeft * scale, squareTop * scale, (squareLeft + side()) * scale, (squareTop + side()) * scale, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap != null && event.getAction() == MotionEvent.ACTION_MOVE) {
			// Dividing by the scale turns view pixels into picture pixels; clamping keeps the
			// square inside the picture.
			squareLeft = Math.max(0, Math.min(bitmap.getWidth() - side(), squareLeft + (event.getX() - lastX) / scale()));
			squareTop = Math.max(0, Math.min(bitmap.getHeight() - side(), squareTop + (event.getY() - lastY) / scale()));
			invalidate();
		}
		// Recorded on every event, ACTION_DOWN included, so a move measures from the previous
		// point.
		lastX = event.getX();
		lastY = event.getY();
		// Returning true keeps the gesture's later events coming here.
		return true;
	}
}
