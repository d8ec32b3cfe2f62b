package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.ClickHandle;

/**
 * Told of a tap on a list row; the handle is to be completed once the tap is handled.
 */
public interface OnItemClickListener<T> {
	/**
	 * The item can be null; the handle still has to be completed then.
	 */
	void onItemClick(@Nullable T item, @NonNull ClickHandle clickHandle);
}
