package com.jalladex.androidutils.view.uicomponents.listview.rows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.ImageUtils;

/**
 * Rows with an icon, a title and a text under it, in the row layout of the UI blocks.
 */
public final class ListRows {

	/**
	 * Holds only RowBuilder; never instantiated.
	 */
	private ListRows() {
	}

	/**
	 * What a row shows. The rows are BIG_ROW ones, not checkable.
	 */
	public static class RowBuilder {
		@Nullable private Integer iconSizeDp;
		@Nullable private ImageUtils.IconResource icon;
		@Nullable private String title;
		@Nullable private String subtitle;

		public RowBuilder setStyle(@NonNull RowStyle style) {
			// The style is not stored; every row is built the same way.
			return this;
		}

		public RowBuilder setIconSizeDp(@Nullable Integer iconSizeDp) {
			this.iconSizeDp = iconSizeDp;
			return this;
		}

		public RowBuilder setCheckable(boolean checkable) {
			return this;
		}

		public RowBuilder setIcon(@Nullable ImageUtils.IconResource icon) {
			this.icon = icon;
			return this;
		}

		public RowBuilder setTitle(@Nullable String title) {
			this.title = title;
			return this;
		}

		public RowBuilder setSubtitle(@Nullable String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		/**
		 * Shows what the builder says in the row view (of the layout ui_block_row_item).
		 */
		@NonNull
		public ListRow build(@NonNull View rowView) {
			ImageView iconView = rowView.findViewById(R.id.ui_block_row_item_image);
			if (icon != null) {
				// Only shown, never hidden: with no icon the image view keeps the visibility the
				// layout or an earlier build gave it.
				iconView.setVisibility(View.VISIBLE);
				ImageUtils.setImage(rowView.getContext(), iconView, icon);
			}
			if (iconSizeDp != null) {
				// Width and height both; 40 dp at density 2 gives 80 pixels, truncated to a whole
				// number.
				iconView.getLayoutParams().width = iconView.getLayoutParams().height = (int) DialogUtils.dpToPixels(rowView.getContext(), iconSizeDp);
			}
			((TextView) rowView.findViewById(R.id.ui_block_row_item_title)).setText(title);
			// A null title or subtitle shows empty text.
			TextView detailText = rowView.findViewById(R.id.ui_block_row_item_description);
			detailText.setText(subtitle);
			return new ListRow(rowView, detailText);
		}
	}
}
