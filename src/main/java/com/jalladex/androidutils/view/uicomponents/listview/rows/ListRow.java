package com.jalladex.androidutils.view.uicomponents.listview.rows;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A row built by ListRows.RowBuilder: its view, and the text under its title.
 */
public class ListRow {
	@NonNull public final View rowView;
	@NonNull public final TextView detailText;

	public ListRow(@NonNull View rowView, @NonNull TextView detailText) {
		this.rowView = rowView;
		// detailText is kept so callers can change the text under the title after build.
		this.detailText = detailText;
	}
}
