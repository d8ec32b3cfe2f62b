package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

/**
 * A button that acts only once it has been held down: a tap is not enough.
 */
public class LongPressableButton extends Button {

	public interface OnLongPressAchievedListener {
		void onLongPressAchieved();
	}

	public LongPressableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLongPressAchievedListener(@Nullable final OnLongPressAchievedListener listener) {
		// A null listener clears the long click; returning true consumes the press, so no ordinary
		// click follows.
		setOnLongClickListener(listener == null ? null : view -> {
			listener.onLongPressAchieved();
			return true;
		});
	}
}
