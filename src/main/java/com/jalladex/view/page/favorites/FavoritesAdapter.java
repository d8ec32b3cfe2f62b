package com.jalladex.view.page.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.view.uicomponents.uiblock.UIBUserFavorite;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the favorites page, in a list whose favorites the user drags by their handles in
 * reorder mode: section heads (HeaderRow: a title, a count or a message, the mode's button) and
 * favorites and items (FavoriteRow: the name, for a favorite the section it comes from, and the
 * button that removes the favorite or adds the item). The subclass is told of those buttons'
 * taps; the drops come to the page through the list's listener.
 */
public abstract class FavoritesAdapter extends DragItemAdapter<Object, FavoritesAdapter.ViewHolder> {

	public void setItems(@NonNull List<Object> rows) {
		// The rows are copied, so later changes to the caller's list do not reach the adapter.
		setItemList(new ArrayList<>(rows));
	}

	/** The user has tapped the row's add or remove button. */
	protected abstract void onRowChanged(int objType, int objId);

	/** A row has moved from one position to the other. */
	protected abstract void onRowMoved(int fromPos, int toPos);

	@Override
	public long getUniqueItemId(int position) {
		Object row = mItemList.get(position);
		// These are stable ids. A favorite is keyed by type and id: type 2 with id 35 gives
		// 2000035. Headers get -2, -3, and so on by position, so they never clash with a favorite
		// whose type and id are non-negative and whose id is under 1000000.
		return row instanceof FavoriteRow ? ((FavoriteRow) row).favorite.obj_type * 1000000L + ((FavoriteRow) row).favorite.obj_id : -2 - position;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_favorite_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// The drag adapter binds its own part of the row, the handle, first.
		super.onBindViewHolder(holder, position);
		Object row = mItemList.get(position);
		if (row instanceof HeaderRow) {
			HeaderRow header = (HeaderRow) row;
			bind(holder, header.title, header.hint, false, header.modeText, true, header.modeAction);
			// Headers are gray and favorite rows dark. Both colors are set, since a holder may be
			// reused for the other kind of row.
			holder.titleView.setTextColor(holder.itemView.getContext().getColor(R.color.gray));
			return;
		}
		final FavoriteRow favoriteRow = (FavoriteRow) row;
		// obj_type 1 is labelled campus guide; any other type is labelled my profile.
		int section = favoriteRow.favorite.obj_type == 1 ? R.string.campus_guide : R.string.my_profile;
		bind(holder, UIBUserFavorite.getFavoriteTitleText(holder.itemView.getContext(), favoriteRow.favorite),
				favoriteRow.isFavorite ? holder.itemView.getContext().getString(section) : null, favoriteRow.reorderMode,
				favoriteRow.reorderMode ? null : holder.itemView.getContext().getString(favoriteRow.isFavorite ? R.string.remove : R.string.add),
				favoriteRow.isFavorite || favoriteRow.isReorderable,
				new AnalyticsClickListener(favoriteRow.isFavorite ? AnalyticsAction.REMOVE_FAVORITE : AnalyticsAction.ADD_FAVORITE) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						onRowChanged(favoriteRow.favorite.obj_type, favoriteRow.favorite.obj_id);
						clickHandle.complete();
					}
				});
		holder.titleView.setTextColor(holder.itemView.getContext().getColor(R.color.text_dark));
	}

	private static void bind(@NonNull ViewHolder holder, @Nullable String title, @Nullable String hint, boolean draggable,
			@Nullable String buttonText, boolean buttonEnabled, @Nullable AnalyticsClickListener buttonAction) {
		holder.titleView.setText(title);
		holder.hintView.setText(hint);
		holder.hintView.setVisibility(hint == null ? View.GONE : View.VISIBLE);
		holder.mGrabView.setVisibility(draggable ? View.VISIBLE : View.GONE);
		holder.button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
		holder.button.setText(buttonText);
		holder.button.setEnabled(buttonEnabled);
		// Every view is set on each bind, because a reused holder keeps the previous row's values.
		holder.button.setOnClickListener(buttonAction);
	}

	static class ViewHolder extends DragItemAdapter.ViewHolder {
		@NonNull final TextView titleView;
		@NonNull final TextView hintView;
		@NonNull final Button button;

		ViewHolder(@NonNull View itemView) {
			// The drag starts from the handle view. false means it starts on touch rather than on
			// a long press.
			super(itemView, R.id.component_favorite_row_handle, false);
			titleView = itemView.findViewById(R.id.component_favorite_row_title);
			hintView = itemView.findViewById(R.id.component_favorite_row_hint);
			button = itemView.findViewById(R.id.component_favorite_row_button);
		}
	}
}
