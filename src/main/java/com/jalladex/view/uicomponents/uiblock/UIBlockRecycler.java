package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the blocks of a row that is filled again and again: a block made before whose view has
 * been taken out of its row is given the new params instead of a new block being made.
 */
public class UIBlockRecycler {
	@NonNull private final List<AbstractUIB> blocks = new ArrayList<>();

	@NonNull
	@SuppressWarnings("unchecked")
	public <U extends AbstractUIB> U createUIBlock(@NonNull Context context, @NonNull AbstractUIBParams<U> params) {
		for (AbstractUIB block : blocks) {
			// A block is reused only when it is of the class the params are nested in and its view
			// has no parent; a view still in a row cannot join another.
			if (block.getClass() == params.getClass().getEnclosingClass() && block.getInflatedView().getParent() == null) {
				block.setParams(params);
				return (U) block;
			}
		}
		U block = UIBlocksContainer.createUIBlock(context, params);
		// Every block made is kept, so the list only grows and later calls can reuse it.
		blocks.add(block);
		return block;
	}
}
