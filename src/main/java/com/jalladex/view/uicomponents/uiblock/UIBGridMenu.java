/*
 * A grid menu block. Each apply empties the root LinearLayout and rebuilds rows of three from the
 * params' tile list, creating each tile block through UIBlocksContainer. Each tile gets weight 1
 * of a row's weight sum of three.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of menu tiles, three to a row, in the order given.
 */
public class UIBGridMenu extends AbstractUIB<UIBGridMenu.CardMenuParams> {
	private static final int COLUMNS = 3;

	public UIBGridMenu(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_grid_menu;
	}

	@Override
	protected void initView(@NonNull View rootView) {
	}

	@Override
	protected void applyParams(@NonNull CardMenuParams params) {
		super.applyParams(params);
		LinearLayout grid = (LinearLayout) getInflatedView();
		// Clearing first stops a second apply from adding rows beneath the old ones.
		grid.removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < params.menuContent.size(); i++) {
			// A new row starts at every index divisible by three. For seven tiles, rows start at
			// 0, 3 and 6, and the last row holds one tile a third of the width wide, since its
			// weight sum is still three.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setWeightSum(COLUMNS);
				grid.addView(row);
			}
			View tile = UIBlocksContainer.createUIBlock(context, params.menuContent.get(i)).getInflatedView();
			row.addView(tile, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public static class CardMenuParams extends AbstractUIBParams<UIBGridMenu> {
		@NonNull List<AbstractUIBGridMenuOption.Params> menuContent = new ArrayList<>();

		public CardMenuParams(@NonNull Context context) {
			super(context);
		}

		public void setMenuContent(@NonNull List<AbstractUIBGridMenuOption.Params> menuContent) {
			this.menuContent = menuContent;
		}
	}
}
