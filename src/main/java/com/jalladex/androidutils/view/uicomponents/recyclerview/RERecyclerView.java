/*
 * A RecyclerView that sets a vertical LinearLayoutManager in its constructor, so an inflated one
 * lays out rows without further setup.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list of rows.
 */
public class RERecyclerView extends RecyclerView {

	public RERecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context));
	}
}
