/*
 * Builds a vertical stack in code: a one-pixel separator, a grey padded title and a second
 * separator. The constructor adds them in that order and keeps a reference to each, so the setters
 * can change the text or hide either line.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A section's header in a list: its title between two separator lines, each of which can be
 * hidden.
 */
public class REListSectionHeader extends LinearLayout {
	private final View topSeparator;
	private final TextView textView;
	private final View bottomSeparator;

	public REListSectionHeader(Context context) {
		this(context, null);
	}

	public REListSectionHeader(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		topSeparator = addSeparator();
		textView = new TextView(context);
		textView.setTextColor(context.getColor(R.color.gray));
		// Twelve density-independent pixels converted to pixels: at density 2 this is 24, and the
		// bottom padding is half of that, 12.
		int padding = Math.round(12 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding / 2);
		addView(textView);
		bottomSeparator = addSeparator();
	}

	private View addSeparator() {
		View separator = new View(getContext());
		separator.setBackgroundResource(R.color.separator);
		// Full width and one raw pixel tall, not one dp.
		addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		return separator;
	}

	public void setText(@Nullable CharSequence text) {
		textView.setText(text);
	}

	public void setTextAllCaps(boolean allCaps) {
		textView.setAllCaps(allCaps);
	}

	public void setTopSeparatorVisible(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden line takes no space.
		topSeparator.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setBottomSeparatorVisible(boolean visible) {
		bottomSeparator.setVisibility(visible ? VISIBLE : GONE);
	}
}
