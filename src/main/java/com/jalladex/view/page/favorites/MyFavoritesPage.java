/*
 * Loads the user's favorites from the web service, shows them as rows in a drag list, and lets the
 * user add, remove and reorder favorites while a search field filters the rows. refreshUIImpl
 * fills allFavorites, favorites and favoriteIds, then refreshRows rebuilds rows through buildRows
 * and hands them to the adapter. Drags and row toggles change favorites and then call
 * syncFavorites. syncFavorites compares the list before and after the change and sends a single
 * add, delete or reorder request. While a request is running, further changes wait in
 * pendingSaves, and onSaveResult either starts the next one or rolls back. The saving flag and the
 * queue are guarded by the pendingSaves lock, and row state is changed on the UI thread.
 */
package com.jalladex.view.page.favorites;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.collections.KeyValuePair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.search.PageSearchManager;
import com.jalladex.view.uicomponents.READragListView;
import com.jalladex.view.uicomponents.uiblock.UIBUserFavorite;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyFavoritesPage extends BasePage2 {
	
	/**
	 * Built in initComponents; refreshRows gives it the rows list on every rebuild.
	 */
	private FavoritesAdapter adapter;
	
	private TextView closeButton;
	private View progressView;

	/**
	 * Holds 12 until refreshUIImpl replaces it with the school's configured limit; used by the
	 * count label and by the add-allowed flag in buildRows.
	 */
	private int maxFavorites = 12;
	
	/**
	 * null means search is closed, "" means search is open with no text, and any other value
	 * filters the rows; buildRows treats these three cases differently.
	 */
	@Nullable
	private String searchText = null;
	
	/**
	 * Every favorite returned by the server, including entries with no id; the campus guide and
	 * profile sections are built from this list.
	 */
	@NonNull
	private final List<UserFavorite> allFavorites = new ArrayList<>();
	/**
	 * Only the favorites that have a server id, in the user's order; favorite i is shown at
	 * adapter position i + 1 because position 0 is the section header.
	 */
	@NonNull
	private final List<UserFavorite> favorites = new ArrayList<>();
	
	@NonNull
	private final List<Object> rows = new ArrayList<>(); //either FavoriteRow or HeaderRow
	
	/**
	 * When true, the search button is hidden and buildRows stops after the favorites section.
	 */
	private boolean reorderMode = false;

	/**
	 * True while a request is running; written through setSaving and tested under the pendingSaves
	 * lock in syncFavorites.
	 */
	private boolean saving = false;
	/**
	 * FIFO queue of changes made while saving; each key is the list before a change and each value
	 * is the list after it.
	 */
	@NonNull
	private final List<KeyValuePair<List<UserFavorite>, List<UserFavorite>>> pendingSaves = new ArrayList<>();
	
	/**
	 * Maps a "type-id" key to the server's favorite id, which delete and reorder requests need.
	 */
	@NonNull
	private final Map<String, Integer> favoriteIds = new HashMap<>();
	
	public MyFavoritesPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override @NonNull public AnalyticsContext getAnalyticsCurrentContext()	{ return AnalyticsContext.EDIT_USER_FAVORITES; }
	
	@Override public Integer getAccTravFirstBodyViewId() { return R.id.drag_listview_internal_view; }
	
	@Override protected int getTitleStringResId() { return R.string.favorites; }
	
	@Override protected int getLayoutID() { return R.layout.subpage_my_favorites; }
	
	@Override protected int getSoftInputMode() { return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN; }
	
	/**
	 * Adds the close button after the base page's views in the accessibility traversal order.
	 */
	@Override protected void getAccTravOrderViewIds(@NonNull List<Integer> toFillOrderedViewIds) {
		super.getAccTravOrderViewIds(toFillOrderedViewIds);
		toFillOrderedViewIds.add(R.id.subpage_my_favorites_close_button);
	}

	@Override protected void initComponents(View parentView) {
		
		READragListView draglv = (READragListView) parentView.findViewById(R.id.subpage_my_favorites_draglistview);
		draglv.initialize();
		draglv.setDragListCallback(new DragListView.DragListCallback() {
			
			// Position 0 is the header, and positions 1 to favorites.size() hold the favorites.
			// With 3 favorites, only positions 1–3 can be dragged or dropped onto, so guide and
			// profile rows stay fixed.
			private boolean canDrag(int pPosition) {
				// Disallow moving the first item (header)
				// Disallow moving items other than favorites
				return pPosition != 0 && (pPosition - 1) < MyFavoritesPage.this.favorites.size();
			}

			@Override
			public boolean canDragItemAtPosition(int pPosition) {
				return canDrag(pPosition);
			}

			@Override
			public boolean canDropItemAtPosition(int pPosition) {
				return canDrag(pPosition);
			}
		});
		draglv.setDragListListener(new DragListView.DragListListenerAdapter() {
			
			@Override
			public void onItemDragEnded(int pOldPos, int pNewPos) {
				// The reported positions are adapter positions, and moveFavorite turns them into
				// list indexes by subtracting 1.
				moveFavorite(pOldPos, pNewPos);
			}
		});
		
		adapter = new FavoritesAdapter() {
			@Override
			protected void onRowChanged(int objType, int objId) {
				// The adapter identifies a row by object type and id; if that row is no longer in
				// rows, the change is ignored.
				final FavoriteRow row = findRow(objType, objId);
				if (row == null)
					return;
				
				// Runs on the UI thread because the toggle changes favorites and rebuilds rows.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						toggleFavorite(row, objType, objId);
					}
				});
			}
			
			@Override
			protected void onRowMoved(int pFrom, int pTo) {
				moveFavorite(pFrom, pTo);
			}
		};
		draglv.setAdapter(adapter);
		
		closeButton = (TextView) parentView.findViewById(R.id.subpage_my_favorites_close_button);
		progressView = parentView.findViewById(R.id.subpage_my_favorites_progressbar);
		closeButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.BACK_CLOSE_BUTTON) {
			
			@Override
			public void onClickImpl(View pView, @NonNull ClickHandle pClickHandle) {
				closeSubPage();
				pClickHandle.complete();
			}
		});

		// Search field: filters the rows by the entered text
		new PageSearchManager<Object>(controller.getMainActivity(), this, parentView, 0) {

			@Override
			protected void performSearch(String text, ResultCallback<List<Object>> cb) {
				controller.getMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						searchText = text;
						refreshRows();
					}
				});
				cb.result(null);
			}

			@Override
			protected void displayResults(List<Object> values) {
			}

			@Override
			protected void onSearchOpened() {
				super.onSearchOpened();
				controller.getMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// An empty string counts as searching, which hides the reorder control and
						// the close button, but it filters nothing.
						searchText = "";
						refreshRows();
					}
				});
			}

			@Override
			public void onSearchClosed() {
				super.onSearchClosed();
				controller.getMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Setting null restores the normal section titles and the close button.
						searchText = null;
						refreshRows();
					}
				});
			}

		};
	}
	
	/**
	 * Walks both lists by index and returns the first element of the long list whose type and id
	 * differ from the short list at that index. Example: long [A,B,C] and short [A,C] give B at
	 * index 1. If every index matches, as with long [A,B] and short [A], it returns the element
	 * just past the short list's end. It returns null only when the long list is not longer.
	 */
	@Nullable
	private UserFavorite findExtraFavorite(@NonNull List<UserFavorite> pLongList, @NonNull List<UserFavorite> pShortList) {
		if (pLongList.size() <= pShortList.size())
			return null;

		if (pShortList.isEmpty())
			return pLongList.get(0); // Return first

		for (int i = 0; i < pShortList.size(); i++) {
			UserFavorite longFav = pLongList.get(i);
			UserFavorite shortFav = pShortList.get(i);
			
			// Return first found "item" that isn't in short list
			if (longFav.obj_type != shortFav.obj_type || longFav.obj_id != shortFav.obj_id)
				return longFav;
		}
		return pLongList.get(pShortList.size());
	}
	
	@NonNull
	private String favoriteKey(@NonNull UserFavorite pFav) {
		// For example, type 1 and id 42 give "1-42".
		return pFav.obj_type + "-" + pFav.obj_id;
	}
	
	@Nullable
	@UiThread
	private UserFavorite findFavorite(int objType, int objId) {
		for (UserFavorite fav : favorites)
			if (fav.obj_type == objType && fav.obj_id == objId)
				return fav;
		
		return null;
	}
	
	
	@Nullable
	@UiThread
	private FavoriteRow findRow(int objType, int objId) {
		for (Object row : rows) {
			if (!(row instanceof FavoriteRow))
				continue;
			
			FavoriteRow favRow = (FavoriteRow) row;
			if (favRow.favorite.obj_type == objType && favRow.favorite.obj_id == objId)
				return favRow;
		}
		return null;
	}
	
	@Nullable
	private Integer getFavoriteId(@NonNull UserFavorite pFav) {
		return favoriteIds.get(favoriteKey(pFav));
	}
	
	/**
	 * A null id removes the entry, so a later lookup gives null.
	 */
	private void setFavoriteId(@NonNull UserFavorite pFav, @Nullable Integer pId) {
		String key = favoriteKey(pFav);
		if (pId == null)
			favoriteIds.remove(key);
		else
			favoriteIds.put(key, pId);
	}
	
	@NonNull
	@UiThread
	private List<UserFavorite> filterBySearch(@NonNull List<UserFavorite> pList) {
		// With no search text, the same list object is returned, not a copy.
		if (StringUtils.isNullOrEmpty(searchText))
			return pList;
		List<UserFavorite> filteredList = new ArrayList<>();
		for (UserFavorite fav : pList) {
			String title = UIBUserFavorite.getFavoriteTitleText(controller.getMainActivity(), fav);
			// Compares normalized title and query; a favorite with no title never matches.
			if (title != null && StringUtils.normalizeForSearch(title).contains(StringUtils.normalizeForSearch(searchText)))
				filteredList.add(fav);
		}
		return filteredList;
	}
	
	/**
	 * Example: with [A,B,C], a drag from position 1 to 3 removes index 0 (A) and inserts it at
	 * index 2, giving [B,C,A]. The sizes are equal, so syncFavorites sends a reorder. Rows are not
	 * rebuilt here because the drag list already shows the new order.
	 */
	private void moveFavorite(int fromPos, int toPos) {
		if (fromPos == toPos)
			return;
		
		// This snapshot is what onSaveResult restores if saving fails.
		List<UserFavorite> oldList = new ArrayList<>(favorites);
		UserFavorite fav = favorites.remove(fromPos - 1);
		favorites.add(toPos - 1, fav);
		
		syncFavorites(oldList, new ArrayList<>(favorites), false);
		
		AppController.logEvent(controller.getMainActivity(), null, AnalyticsAction.FAVORITE_REORDER_DROP, null);
	}
	
	// Adds the row's favorite to the favorites, or removes it if it is already one
	private void toggleFavorite(@NonNull FavoriteRow row, int objType, int objId) {
		List<UserFavorite> oldList = new ArrayList<>(favorites);
		// row.isFavorite comes from the section the row was built in; a favorite is removed by its
		// type and id, and a new one is appended at the end.
		if (row.isFavorite) {
			UserFavorite fav = findFavorite(objType, objId);
			if (fav == null)
				return;
			favorites.remove(fav);
		} else {
			favorites.add(row.favorite);
		}
		
		// Passes copies so that later edits to favorites cannot change lists already sitting in
		// the queue.
		syncFavorites(oldList, new ArrayList<>(favorites), false);
		refreshRows();
	}
	
	private void addFavorite(@NonNull final List<UserFavorite> originalFavorites, final @NonNull UserFavorite pNewFav) {
		controller.getWebserviceAPI().addUserFavorite(pNewFav, new PostRequestCallBack<UserFavorite>() {
			
			@Override
			protected void requestResult(@Nullable UserFavorite pResult, int pHttpCode, String pHttpCodeMsg) {
				// Storing the new server id lets a later delete or reorder of this favorite find
				// it.
				if (pResult != null)
					setFavoriteId(pNewFav, pResult.id);
				
				int code = pHttpCode;
				// 201 Created is mapped to 200 so that onSaveResult treats it as success.
				if (pHttpCode == 201)
					code = 200;
				
				onSaveResult(code, originalFavorites);
			}
		});
	}
	
	@Override
	public synchronized void kill() {
		super.kill();
		
		// Dropping queued changes stops onSaveResult from starting more requests after the page is
		// killed.
		synchronized (pendingSaves) {
			pendingSaves.clear();
		}
	}
	
	@UiThread
	private void addHeaderRows(@NonNull List<UserFavorite> pFavorites, @Nullable Integer pTitleRes, boolean pIsReorderable) {
		// Sections built this way hold non-favorite rows, with no count or reorder control.
		addSection(pFavorites, pTitleRes, false, pIsReorderable, null, null, null);
	}
	
	@UiThread
	private void addSection(@NonNull List<UserFavorite> pFavorites, @Nullable Integer pTitleRes, boolean pIsFavorite, boolean pIsReorderable, @Nullable String countText, @Nullable String modeText, @Nullable AnalyticsClickListener listener) {
		if (pTitleRes != null)
			rows.add(new HeaderRow(controller.getMainActivity().getString(pTitleRes), countText, modeText, listener));
		
		for (UserFavorite fav : pFavorites) {
			// Each row is given the current reorderMode when it is built, so changing the mode
			// needs a rebuild.
			FavoriteRow favRow = new FavoriteRow(fav, reorderMode, pIsFavorite, pIsReorderable);
			rows.add(favRow);
		}
	}
	
	@NonNull
	private String countLabel() {
		return "(" + favorites.size() + "/" + maxFavorites + ")";
	}
	
	private void syncFavorites(@NonNull final List<UserFavorite> originalFavorites, @NonNull final List<UserFavorite> newFavorites, boolean nextFromQueue) {
		// The first caller claims the lock by setting saving. Calls from the queue already hold
		// it, so they skip this step.
		if (!nextFromQueue) {
			synchronized (pendingSaves) {
				if (saving) {
					// Queue the change
					pendingSaves.add(new KeyValuePair<>(originalFavorites, newFavorites));
					return;
				}

				// Lock us
				setSaving(true);
			}
		}

		// The size change picks the request: fewer items means a delete, more means an add, and
		// equal means a reorder. Each call handles one changed item, which matches how
		// moveFavorite and toggleFavorite make one change at a time.
		if (originalFavorites.size() > newFavorites.size()) {
			// Something was deleted. Find it!
			UserFavorite deleted = findExtraFavorite(originalFavorites, newFavorites);

			if (deleted == null) {
				setSaving(false);
				refreshUI(); // Deleted favorite not found, reload
				return;
			}

			removeFavorite(originalFavorites, deleted);
		} else if (originalFavorites.size() < newFavorites.size()) {
			UserFavorite added = findExtraFavorite(newFavorites, originalFavorites);
			if (added == null) {
				setSaving(false);
				refreshUI(); // Added favorite not found, reload
				return;
			}

			addFavorite(originalFavorites, added);
		} else {
			reorderFavorites(originalFavorites, newFavorites);
		}
	}

	/**
	 * The flag is set at once on the calling thread, and the view changes are posted to the UI
	 * thread. While saving, the close button is disabled and shows the saving text.
	 */
	private void setSaving(boolean saving) {
		this.saving = saving;

		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (saving) {
					closeButton.setText(R.string.loading_text_saving);
					progressView.setVisibility(View.VISIBLE);
					closeButton.setEnabled(false);
				} else {
					closeButton.setText(R.string.close);
					progressView.setVisibility(View.GONE);
					closeButton.setEnabled(true);
				}

			}
		});
	}

	// Sends the order of pReorderedFavorites to the server
	private void reorderFavorites(@NonNull final List<UserFavorite> originalFavorites, @NonNull final List<UserFavorite> pReorderedFavorites) {
		// IDs in the new order
		final List<Integer> ids = new ArrayList<>();
		// Every favorite must have a known server id. If one is missing, a 404 is reported, which
		// rolls the list back to its state before the change.
		for (UserFavorite fav : pReorderedFavorites) {
			Integer favId = getFavoriteId(fav);
			if (favId == null) {
				// Not possible to determine ID.
				// Something went wrong, can't fix it now -- just reset
				onSaveResult(404, originalFavorites);
				return;
			}
			ids.add(favId);
		}

		controller.getWebserviceAPI().reorderUserFavorites(ids, new ResultCallback2<Integer>() {
			@Override
			public void result(@NonNull Integer result) {
				// The web service's result code is passed on as is; only 200 counts as success.
				onSaveResult(result, originalFavorites);
			}
		});
	}
	
	private void removeFavorite(@NonNull final List<UserFavorite> originalFavorites, final @NonNull UserFavorite pRemovedFav) {
		Integer favId = getFavoriteId(pRemovedFav);
		if (favId == null) {
			// Not possible to determine ID.
			// Something went wrong, can't fix it now -- just reset
			onSaveResult(404, originalFavorites);
			return;
		}
		controller.getWebserviceAPI().deleteUserFavorite(favId, new DeleteRequestCallBack<UserFavorite>() {
			
			@Override
			public void requestResult(UserFavorite resource, int pHttpCode, String pHttpCodeMsg) {
				int code = pHttpCode;
				// 204 No Content means the delete worked; only then is the stored id dropped and
				// the code mapped to 200.
				if (pHttpCode == 204) {
					code = 200;
					setFavoriteId(pRemovedFav, null);
				}
				
				onSaveResult(code, originalFavorites);
			}
		});
	}

	private void onSaveResult(int pHttpCode, @NonNull final List<UserFavorite> originalFavorites) {
		// On success, the next queued change is taken under the lock but started outside it; when
		// the queue is empty, the saving lock is released.
		if (pHttpCode == 200) {
			// Next in queue, if any
			KeyValuePair<List<UserFavorite>, List<UserFavorite>> next = null;
			synchronized (pendingSaves) {
				if (pendingSaves.isEmpty()) {
					setSaving(false);
				} else {
					next = pendingSaves.remove(0);
				}
			}

			if (next != null)
				syncFavorites(next.getKey(), next.getValue(), true);
		} else {
			// Couldn't save, reset UI
			if (pHttpCode != -1)
				DialogUtils.showToast(controller.getMainActivity(), R.string.favorites_save_error_message);

			// On failure, all queued changes are dropped, and favorites goes back to the list from
			// before the failed change, so later edits are lost as well.
			synchronized (pendingSaves) {
				pendingSaves.clear();
				setSaving(false);
			}

			controller.getMainActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					favorites.clear();
					favorites.addAll(originalFavorites);
					refreshRows();
				}
			});
		}
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable pOnCompleteRunnable) {
		setWaitViewVisible(true);
		// Queued changes are dropped because the lists are about to be replaced by the server's
		// copy.
		synchronized (pendingSaves) {
			pendingSaves.clear();
		}
		controller.getWebserviceAPI().getUserFavorites(true, new GetRequestCallBack<ResourcesListResource<UserFavorite>>() {
			
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<UserFavorite> pResult, int pHttpCode, String pHttpCodeMsg) {
				// A missing result or a missing app configuration closes the page instead of
				// showing stale rows.
				if (pResult == null) {
					closeSubPageWithHttpErrorCode(pHttpCode);
					return;
				}

				AppConfiguration config = controller.getModel().getSchoolInfo().getAppConfiguration();
				if (config == null) {
					closeSubPage();
					return;
				}
				maxFavorites = config.max_num_user_favorites;

				controller.getMainActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						allFavorites.clear();
						favorites.clear();
						favoriteIds.clear();

						// Every favorite gets an id entry, and one with a null id gets none. Only
						// favorites with an id join the reorderable list; the rest appear only in
						// the guide or profile sections.
						for (UserFavorite fav : pResult.resourcesList) {
							allFavorites.add(fav);
							setFavoriteId(fav, fav.id);

							if (fav.id != null)
								favorites.add(fav);
						}

						refreshRows();
						MyFavoritesPage.this.setWaitViewVisible(false);
						pOnCompleteRunnable.run();
					}
				});
			}
		});
	}

	@UiThread
	private void refreshRows() {
		setSearchButtonVisible(! reorderMode);
		// The close button is hidden whenever search is open, including when the text is empty.
		closeButton.setVisibility(searchText == null ? View.VISIBLE : View.GONE);

		buildRows();
		
		adapter.setItems(rows);
	}

	@UiThread
	private void buildRows() {
		rows.clear();

		boolean isSearching = searchText != null;
		boolean isNonEmptySearch = searchText != null && searchText.length() > 0;

		if (isNonEmptySearch) {
			// Add a header
			rows.add(new HeaderRow(controller.getMainActivity().getString(R.string.search_results)));
		}
		
		// Holds the favorites already shown, so that the guide and profile sections do not list
		// them again.
		Set<KeyValuePair<Integer, Integer>> used = new HashSet<>(); // (pair obj_type - obj_id)
		
		// Reorderable favorites
		List<UserFavorite> customFavorites = filterBySearch(favorites);
		if (!customFavorites.isEmpty()) {

			String countText = null;
			String modeText = null;
			AnalyticsClickListener listener = null;

			// Currently on search, or Just one, don't allow reordering
			if (isSearching || customFavorites.size() == 1) {
				// Do nothing
			}
			else {
				modeText = controller.getMainActivity().getString(reorderMode ? R.string.done: R.string.reorder);
				listener = new AnalyticsClickListener(reorderMode ? AnalyticsAction.STOP_FAVORITES_REORDER : AnalyticsAction.START_FAVORITES_REORDER) {
					@Override
					public void onClickImpl(View pView, @NonNull ClickHandle pClickHandle) {
						// Switching the mode rebuilds all rows; in reorder mode only the favorites
						// section remains.
						reorderMode = !reorderMode;
						refreshRows();
						pClickHandle.complete();
					}
				};
			}

			for (UserFavorite fav : customFavorites)
				used.add(new KeyValuePair<>(fav.obj_type, fav.obj_id));
			
			if (!isNonEmptySearch) {
				countText = countLabel();
			}
			// Don't show section title on search
			addSection(customFavorites, isNonEmptySearch ? null : R.string.my_favorites, true, true, countText, modeText, listener);
		}

		if (reorderMode)
			return; // if reorder mode, don't show anything else
		
		List<UserFavorite> guideFavorites = new ArrayList<>();
		List<UserFavorite> profileFavorites = new ArrayList<>();
		for (UserFavorite fav : allFavorites) {
			// Only show non-custom favorites
			if (used.contains(new KeyValuePair<>(fav.obj_type, fav.obj_id)))
				continue;
			
			// Favorites of any other type are not shown outside the favorites section.
			if (fav.obj_type == 1) // campus guide
				guideFavorites.add(fav);
			else if (fav.obj_type == 2) // profile
				profileFavorites.add(fav);
		}
		
		guideFavorites = filterBySearch(guideFavorites);
		profileFavorites = filterBySearch(profileFavorites);

		// Rows can be added only below the limit; with 12 of 12, guide and profile rows are built
		// as not reorderable. reorderMode is always false here because of the return above.
		boolean isReorderable = !reorderMode && favorites.size() < maxFavorites;
		// "Untitled" Section if there is a search
		if (!guideFavorites.isEmpty()) {
			addHeaderRows(guideFavorites, !isNonEmptySearch ? R.string.campus_guide : null, isReorderable);
		}

		// "My Profile" section, untitled if there is a search
		if (! profileFavorites.isEmpty()) {
			// Add a Profile favorites group
			addHeaderRows(profileFavorites, !isNonEmptySearch ? R.string.my_profile : null, isReorderable);
		}

		// This row appears only for a search with text where no section matched.
		if (isNonEmptySearch && customFavorites.isEmpty() && guideFavorites.isEmpty() && profileFavorites.isEmpty()) {
			// Add a header
			rows.add(new HeaderRow("", controller.getMainActivity().getString(R.string.no_results)));
		}
	}
	
	/**
	 * Refreshes once, as soon as no session change is in progress. If one is running now, the
	 * listener refreshes after the session opens. The shared one-element flag, checked again under
	 * its lock, lets only one of the two paths call refreshUI.
	 */
	public void refreshWhenSessionReady() {
		final boolean[] callBacked = {false};
		addSessionManagerListener(new SessionListener() {

			@Override
			public void onSessionStateChanged(boolean wasSessionClosed) {
				if (!wasSessionClosed) {
					if (!callBacked[0]) {
						if (controller.getSessionManager().isSessionChangeInProgress())
							return;
						
						synchronized (callBacked) {
							if (callBacked[0])
								return;
							if (controller.getSessionManager().isSessionChangeInProgress())
								return;
							callBacked[0] = true;
						}
						
						refreshUI();
						return;
					}
				}
			}
		});
		
		synchronized (callBacked) {
			if (callBacked[0])
				return;
			if (controller.getSessionManager().isSessionChangeInProgress())
				return;
			callBacked[0] = true;
		}
		
		refreshUI();
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();

		// The main view is prepared before the session-gated refresh starts loading favorites.
		com.jalladex.view.page.home.HomePageUtils.prepareMainView(mainView);
		refreshWhenSessionReady();
	}
}
