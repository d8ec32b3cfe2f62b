/*
 * Onboarding step that loads the user's favorites, keeps up to six app-internal links that have an
 * icon in linkIcons, shows them as toggleable rows, and posts the chosen ones back. refreshUIImpl
 * requests the favorites; on success the list is filtered on the UI thread, drawn by refreshList,
 * and the state is reset to INITIAL, while an empty filtered list goes straight to navigateAway.
 * Row clicks change selectedFavorites and move the state between INITIAL and FAVORITES_SELECTED,
 * which updateButtons turns into whether next is enabled. Next calls submitFavorites, which either
 * leaves the page or returns to FAVORITES_SELECTED so the user can try again.
 */
package com.jalladex.view.page.onboarding;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.model.page.PageType;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusLink.CampusLinkAppInternalURLS;
import com.jalladex.studentlifemobileapi.resource.CampusLink.CampusLinkType;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.collections.KeyValuePair;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.BlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBlockListItemWithSelectableButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnboardingFavoritesSubPage extends OnboardingSubPage {
	
	/**
	 * The order of this list sets both the display order in filterLinkFavorites and the icon
	 * lookup; an internal URL type not listed here is never shown.
	 */
	private static final List<KeyValuePair<CampusLinkAppInternalURLS, Integer>> linkIcons = Arrays.asList(
			new KeyValuePair<>(CampusLinkAppInternalURLS.COURSES, 		R.drawable.ic_ob_courses),
			new KeyValuePair<>(CampusLinkAppInternalURLS.TIMETABLE, 		R.drawable.ic_ob_calendar),
			new KeyValuePair<>(CampusLinkAppInternalURLS.CAMPUS_POI_LIST, 	R.drawable.ic_ob_maps),
			new KeyValuePair<>(CampusLinkAppInternalURLS.EVENTS, 			R.drawable.ic_ob_events),
			new KeyValuePair<>(CampusLinkAppInternalURLS.STORE_LIST, 		R.drawable.ic_ob_groups_clubs),
			new KeyValuePair<>(CampusLinkAppInternalURLS.FRIENDS, 			R.drawable.ic_ob_friends),
			new KeyValuePair<>(CampusLinkAppInternalURLS.INT_WEB_DIRECTORY, R.drawable.ic_ob_directory),
			new KeyValuePair<>(CampusLinkAppInternalURLS.ORIENTATION, 		R.drawable.ic_ob_orientation),
			new KeyValuePair<>(CampusLinkAppInternalURLS.CAMPUS_POI_LIST_DINING, R.drawable.ic_ob_dining),
			new KeyValuePair<>(CampusLinkAppInternalURLS.POSTS, 			R.drawable.ic_ob_posts),
			new KeyValuePair<>(CampusLinkAppInternalURLS.JOBS, 				R.drawable.ic_ob_careers),
			new KeyValuePair<>(CampusLinkAppInternalURLS.CAMPUS_SERVICE_LIST, R.drawable.ic_ob_services)
			);
	
	/**
	 * INITIAL means nothing is selected and next is disabled, FAVORITES_SELECTED means at least
	 * one row is selected, and FAVORITES_UPDATING means a submit is in flight and row clicks are
	 * ignored.
	 */
	private enum FavoritesState { INITIAL, FAVORITES_SELECTED, FAVORITES_UPDATING }

	/**
	 * Returns the drawable of the first matching entry; a null link, a non-internal link type or
	 * no match gives null, so such a row is built without an icon.
	 */
	@DrawableRes @Nullable
	private static Integer iconForLink(@Nullable CampusLink link) {
		if (link != null && CampusLinkType.TYPE_APP_INTERNAL.isType(link.link_type))
			for (KeyValuePair<CampusLinkAppInternalURLS, Integer> entry : linkIcons)
				if (entry.getKey().matches(link))
					return entry.getValue();
		return null;
	}
	
	private BlockListAdapter adapter;
	
	private View progressBar;
	private TextView nextButton;
	private View notNowButton;
	
	@NonNull
	private final List<UserFavorite> favorites = new ArrayList<>();
	@NonNull
	private final Set<UserFavorite> selectedFavorites = new HashSet<>();
	
	@NonNull
	private FavoritesState state = FavoritesState.INITIAL;

	/**
	 * Resolved once at construction, whereas the selected color is read from the theme on every
	 * refreshList.
	 */
	@ColorInt
	private final int unselectedBgColor = DialogUtils.getColor(controller.getMainActivity(), R.color.white);
	
	OnboardingFavoritesSubPage(@NonNull final MainView mainView) {
		super(mainView);
	}

	@Override
	@NonNull
	PageType getPageType() {
		return PageType.FAVORITES;
	}
	
	/**
	 * Walks linkIcons in order and takes, for each entry, the first favorite with a null id whose
	 * link matches it, so the output follows linkIcons and not the input order. Example: favorites
	 * matching JOBS, COURSES and EVENTS in that order come out as COURSES, EVENTS, JOBS.
	 */
	private List<UserFavorite> filterLinkFavorites(@NonNull final List<UserFavorite> userFavoritesList) {
		final List<UserFavorite> filteredList = new ArrayList<>();
		for (KeyValuePair<CampusLinkAppInternalURLS, Integer> entry : linkIcons) {
			for (UserFavorite fav : userFavoritesList)
				if (fav.id == null && entry.getKey().matches(fav.getObjAsCampusLink())) {
					filteredList.add(fav);
					break;
				}
			// Checked after each entry, so at most six favorites are returned.
			if (filteredList.size() >= 6) // only display the first 6 matches
				break;
		}
		return filteredList;
	}
	
	/**
	 * Lets click handlers and request callbacks change the state; the state field is written only
	 * inside updateButtons, so it changes only once this posted runnable runs.
	 */
	private void postState(@NonNull final FavoritesState newState) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateButtons(newState);
			}
		});
	}
	
	/**
	 * Does nothing when no user is logged in; otherwise resets the user state before opening the
	 * main view.
	 */
	private void navigateAway(final boolean showThankYou) {
		if (controller.getSessionManager().getCurrentUser() != null) {
			resetUserState();
			OnboardingSubPage.openMainView(mainView, this, showThankYou);
		} 
	}

	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ONBOARDING_USER_FAVORITES;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_onboarding_user_favorites;
	}

	@Override
	protected void initComponents(final View rootView) {
		final ListView listView = (ListView) rootView.findViewById(R.id.subpage_onboarding_user_favorites_listview);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// The rows themselves are not selectable; toggling is done by each item's own button
		// listener set in refreshList.
		adapter = new BlockListAdapter(controller.getMainActivity(), UIBlockListItemWithSelectableButton.Params.class) {
			@Override
			protected boolean isSelectable(final int position) {
				return false;
			}
		};
		listView.setAdapter(adapter);
		
		notNowButton = rootView.findViewById(R.id.subpage_onboarding_user_favorites_not_now_button);
		notNowButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ONBOARDING_MAYBE_LATER_BUTTON) {
			@Override
			public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
				navigateAway(false);
				clickHandle.complete();
			}
		});
		
		progressBar = rootView.findViewById(R.id.subpage_onboarding_user_favorites_button_progressbar);
		
		nextButton = (TextView) rootView.findViewById(R.id.subpage_onboarding_user_favorites_next_button);
		nextButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.WELCOME_SETUP_NEXT) {
			@Override
			public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
				submitFavorites();
				clickHandle.complete();
			}
		});
	}
	
	@UiThread
	private void updateButtons(@NonNull final FavoritesState newState) {
		state = newState;
		
		if (newState == FavoritesState.FAVORITES_SELECTED) {
			notNowButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.next);
			nextButton.setEnabled(true);
			progressBar.setVisibility(View.GONE);
		} else if (newState == FavoritesState.FAVORITES_UPDATING) {
			notNowButton.setVisibility(View.INVISIBLE);
			nextButton.setText(R.string.loading);
			nextButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			notNowButton.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.next);
			nextButton.setEnabled(false);
			progressBar.setVisibility(View.GONE);
		}
		setWaitViewVisible(false);
	}
	
	private void showError() {
		// Not cancelable, so the user must choose skip, which leaves the page, or retry, which
		// reloads the favorites.
		DialogUtils.showDialog((new DialogUtils.DialogBuilder(controller.getMainActivity()))
			.setCancelable(false)
			.setTitle(R.string.error_message_something_went_wrong)
			.setMessage(R.string.error_message_tap_retry_to_try_again)
			.setNegativeButtonText(R.string.skip)
			.setNegativeAction(new Runnable() {
				@Override
				public void run() {
					navigateAway(false);
				}
			})
			.setPositiveButtonText(R.string.retry)
			.setPositiveAction(new Runnable() {
				@Override
				public void run() {
					refreshUI();
				}
			}));
	}
	
	private void submitFavorites() {
		postState(FavoritesState.FAVORITES_UPDATING);
		// Iterates favorites rather than the set, so the request keeps the on-screen order.
		final List<UserFavorite> selectedFavs = new ArrayList<>();
		for (UserFavorite fav : favorites)
			if (selectedFavorites.contains(fav))
				selectedFavs.add(fav);
		
		controller.getWebserviceAPI().updateUserFavorites(selectedFavs, new PostRequestCallBack() {
			@Override
			protected void requestResult(@Nullable final Object result, final int resultCode, final String nonLocalizedRequestMessage) {
				handleSubmitResult((ResourcesListResource<UserFavorite>) result, resultCode, nonLocalizedRequestMessage);
			}
			
			protected void handleSubmitResult(@Nullable final ResourcesListResource<UserFavorite> userFavoritesListResource, final int resultCode, final String nonLocalizedRequestMessage) {
				// Only a null resource together with result code -1 counts as a failure and
				// re-enables next; anything else leaves the page with the thank-you flag.
				if (userFavoritesListResource != null || resultCode != -1)
					navigateAway(true);
				else
					postState(FavoritesState.FAVORITES_SELECTED);
			}
		});
	}

	@UiThread
	private void refreshList() {
		final int selectedBgColor = AppTheme.getMainColor(controller.getMainActivity());
		// Every call rebuilds all rows; each row captures its selected flag when built, so a click
		// must call refreshList again to show the new flag.
		adapter.clearItems();
		for (UserFavorite fav : favorites) {
			final CampusLink link = fav.getObjAsCampusLink();
			if (link == null) 
				continue;
			
			final boolean selected = selectedFavorites.contains(fav);
			adapter.addItem(new UIBlockListItemWithSelectableButton.Params(controller.getMainActivity())
				.setIconResId(iconForLink(link))
				.setSelectedTextColor(Color.WHITE)
				.setUnselectedTextColor(DialogUtils.getColor(controller.getMainActivity(), R.color.gray))
				.setSelectedBGColor(selectedBgColor)
				.setUnselectedBGColor(unselectedBgColor)
				.setSelected(selected)
				.setButtonText(link.name)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
						// Clicks during a submit are ignored so the selection cannot change while
						// the request is being sent.
						if (state == FavoritesState.FAVORITES_UPDATING) {
							clickHandle.complete();
							return;
						}
						if (selected) {
							selectedFavorites.remove(fav);
							// State changes only at the boundaries: removing the last selection
							// posts INITIAL and the first addition posts FAVORITES_SELECTED.
							// Example: adding a second row leaves the state at FAVORITES_SELECTED.
							if (selectedFavorites.isEmpty())
								postState(FavoritesState.INITIAL);
						} else {
							selectedFavorites.add(fav);
							if (selectedFavorites.size() == 1)
								postState(FavoritesState.FAVORITES_SELECTED);
						}
						clickHandle.complete();
						refreshList();
					}
				})
			);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		// Hidden again by updateButtons once a state is posted.
		setWaitViewVisible(true);
		controller.getWebserviceAPI().getUserFavorites(true, new GetRequestCallBack() {
			
			@Override
			protected void requestResult(@Nullable final Object result) {
				handleFavoritesResult((ResourcesListResource<UserFavorite>) result);
			}
			
			protected void handleFavoritesResult(@Nullable final ResourcesListResource<UserFavorite> userFavoritesListResource) {
				// On a failed fetch the caller is released first, and the error dialog appears
				// only while a user is still logged in.
				if (userFavoritesListResource == null) {
					onDone.run();
					if (controller.getSessionManager().getCurrentUser() != null) // only while a user is still logged in
						showError();
					return;
				}
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						{
							// Each successful reload discards the previous selection, including
							// after a retry.
							selectedFavorites.clear();
							favorites.clear();
							favorites.addAll(filterLinkFavorites(userFavoritesListResource.resourcesList));
							if (favorites.isEmpty()) {
								onDone.run();
								navigateAway(true); // no favourites for the user --> leave this page
								return;
							}
							
							refreshList();
							// Resets the buttons, so next starts disabled until a row is picked.
							postState(FavoritesState.INITIAL);
						}
						onDone.run();
					}
				});
			}
		});

	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

}
