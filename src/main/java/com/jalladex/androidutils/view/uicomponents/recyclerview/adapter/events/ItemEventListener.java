package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.events;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.OnItemClickListener;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

/**
 * Told of what the user does with a list's rows: the taps.
 */
public interface ItemEventListener extends OnItemClickListener<AbstractUIBParams> {
}
