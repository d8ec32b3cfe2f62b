/*
 * Reserves a one-pixel gap under each row that gets a divider and paints the divider into it.
 * getItemOffsets sets the gap and onDraw fills it, both through dividerUnder, so the two agree on
 * which rows get one. Subclasses choose the drawable per row by overriding getDividerDrawable.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.AdapterInfo;

/**
 * Draws the divider under each row of a list but the last: the one getDividerDrawable gives for
 * the row, by default a thin line; none where it gives null.
 */
public class DividerDrawableProvider extends RecyclerView.ItemDecoration {

	/**
	 * The divider under the child, whose row has the view type lastPosViewItemType.
	 */
	@Nullable
	protected Drawable getDividerDrawable(@NonNull RecyclerView parent, @NonNull AdapterInfo adapterInfo, @NonNull View child, @NonNull Drawable defaultDivider, int lastPosViewItemType) {
		// Returning null here removes both the gap and the drawing for that row.
		return defaultDivider;
	}

	@Nullable
	private Drawable dividerUnder(@NonNull View child, @NonNull RecyclerView parent) {
		RecyclerView.Adapter<?> adapter = parent.getAdapter();
		int position = parent.getChildAdapterPosition(child);
		// The last row, a child without a position and a list without an adapter get no divider;
		// with 5 items, positions 0 to 3 get one and position 4 does not.
		if (adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {return null;}
		// A new drawable in the separator colour is built on every call, once per child in each
		// offset and draw pass.
		Drawable defaultDivider = new ColorDrawable(parent.getContext().getColor(R.color.separator));
		return getDividerDrawable(parent, new AdapterInfo(position, adapter.getItemCount()), child, defaultDivider, adapter.getItemViewType(position));
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		outRect.set(0, 0, 0, dividerUnder(view, parent) == null ? 0 : 1);
	}

	@Override
	public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			Drawable divider = dividerUnder(child, parent);
			if (divider != null) {
				// The one-pixel height must match the bottom offset set in getItemOffsets, or the
				// divider overlaps the next row or leaves a gap.
				divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1);
				divider.draw(canvas);
			}
		}
	}
}
