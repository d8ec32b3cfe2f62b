package com.jalladex.view.uicomponents;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.listview.rows.ListRow;
import com.jalladex.androidutils.view.uicomponents.listview.rows.ListRows;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.uicomponents.uiblock.UIBUserRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * The rows of the lists that are not made of UI blocks.
 */
public final class RowFactory {

	private RowFactory() {
	}

	/**
	 * A row of the builder's, in the row given back for reuse when it is one.
	 */
	@NonNull
	public static ListRow createRow(@NonNull AppController controller, @Nullable View convertView, @Nullable ViewGroup parent, @NonNull ListRows.RowBuilder builder) {
		return builder.build(convertView != null ? convertView : controller.getMainActivity().getLayoutInflater().inflate(R.layout.ui_block_row_item, parent, false));
	}

	/**
	 * A user's row, in the row given back for reuse when it is one.
	 */
	@NonNull
	public static View createUserRow(@NonNull AppController controller, @Nullable View convertView, @Nullable ViewGroup parent, @NonNull User user) {
		return UIBlocksContainer.getAsViewHolder(controller.getMainActivity(), new UIBUserRowItem.Params(controller.getMainActivity()).setUser(user), convertView).getInflatedView();
	}
}
