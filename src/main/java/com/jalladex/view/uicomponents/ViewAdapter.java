package com.jalladex.view.uicomponents;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

/**
 * A list of the UI blocks whose params are added to it.
 */
public class ViewAdapter extends BaseRecyclerAdapter {

	@SafeVarargs
	public ViewAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... viewTypes) {
		super(context, viewTypes);
	}
}
