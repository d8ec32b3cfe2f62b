/*
 * Stacks the section title block and one new row block per item in a vertical layout. The three
 * title setters change fields of the same title params object and apply it again, so values set
 * earlier stay. setItems keeps the title as the first child and replaces every row below it.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/**
 * A section of due dates: its title with a "see all" button, then a row for each item (its
 * title and date), faint for an item no longer to come.
 */
public class DueDatesSectionView extends LinearLayout {
	@NonNull private final UIBListSectionTitle title;
	/**
	 * Kept and changed in place, so each setter reapplies the fields the other setters gave.
	 */
	@NonNull private final UIBListSectionTitle.Params titleParams;

	public DueDatesSectionView(@NonNull Context context) {
		super(context);
		setOrientation(VERTICAL);
		titleParams = new UIBListSectionTitle.Params(context);
		title = UIBlocksContainer.createUIBlock(context, UIBListSectionTitle.class);
		// The title is child 0, which setItems counts on when it removes the rows.
		addView(title.getInflatedView());
	}

	public void setTitle(@StringRes int titleResId) {
		title.setParams(titleParams.setTitleTextResId(titleResId));
	}

	public void setSeeAllButtonText(@StringRes int textResId) {
		title.setParams(titleParams.setActionButtonText(textResId));
	}

	public void setSeeAllButtonOnClickListener(@Nullable AnalyticsClickListener listener) {
		title.setParams(titleParams.setActionButtonAction(listener));
	}

	public void setItems(@NonNull Context context, @NonNull List<? extends Item> items) {
		// Removes everything after the title: with the title and 3 rows, 3 views go; with only the
		// title, 0 go.
		removeViews(1, getChildCount() - 1);
		for (Item item : items) {
			UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(context).setTitle(item.title).setDescription(item.dateText);
			// The base Item is always upcoming; a subclass overrides isUpcoming to get the faint
			// title.
			if (!item.isUpcoming()) {
				row.applyFaintTitleStyle();
			}
			row.setOnClickListener(item.clickListener);
			// Each call builds fresh blocks, so no row view is reused between calls.
			addView(UIBlocksContainer.createUIBlock(context, row).getInflatedView());
		}
	}

	public static class Item {
		@Nullable final String title;
		@Nullable final String dateText;
		@Nullable final AnalyticsClickListener clickListener;

		public Item(@Nullable String title, @Nullable String dateText, @Nullable AnalyticsClickListener clickListener) {
			this.title = title;
			this.dateText = dateText;
			this.clickListener = clickListener;
		}

		protected boolean isUpcoming() {
			return true;
		}
	}
}
