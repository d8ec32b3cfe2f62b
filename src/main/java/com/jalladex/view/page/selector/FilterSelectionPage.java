/*
 * FilterBar sits in a host page, shows the chosen entry and opens the page from
 * createSelectionPage when tapped. FilterSelectionPage lists the bar's default entry first and
 * then its items as radio buttons, checking the one whose id equals selectedItemId. A choice
 * updates the bar through showSelection, then calls onItemSelected, then closes the page. The
 * bar's items are read when the selection page's view is added, so items set after that appear
 * only the next time the page opens.
 */
package com.jalladex.view.page.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.list.RecyclerListPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBSelectableButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The choice of a filter bar's entry: its default entry and its items, the current one marked.
 * Choosing one shows it in the bar (and as the host page's title, for an item), tells
 * onItemSelected and closes the page.
 */
public abstract class FilterSelectionPage extends RecyclerListPage {
	@NonNull private final FilterBar filterBar;
	/**
	 * Null stands for the default entry; Objects.equals lets that null match the default row's
	 * null id.
	 */
	@Nullable private final Integer selectedItemId;

	public FilterSelectionPage(@NonNull MainView mainView, @NonNull FilterBar filterBar, @Nullable Integer selectedItemId) {
		super(mainView);
		this.filterBar = filterBar;
		this.selectedItemId = selectedItemId;
	}

	/** Told of the chosen item's id; null for the default entry. */
	protected abstract void onItemSelected(@Nullable Integer selectedItemId);

	@NonNull
	@Override
	protected BaseRecyclerAdapter createAdapter() {
		return new ViewAdapter(controller.getMainActivity(), UIBSelectableButton.Params.class);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.FILTER_SELECTION;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.filter;
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// The default row gets a null id, so it is the checked row when selectedItemId is null,
		// and choosing it reports null.
		addRow(null, filterBar.defaultItemTitle);
		for (FilterItem item : filterBar.items) {
			addRow(item.id, item.name);
		}
		// A single notify after every row is added redraws the list once.
		adapter.notifyDataSetChanged();
	}

	private void addRow(@Nullable final Integer itemId, @NonNull final String name) {
		adapter.addItem(new UIBSelectableButton.Params(controller.getMainActivity())
				.setText(name)
				.setSelected(Objects.equals(itemId, selectedItemId))
				.setSelectableButtonStyle(UIBSelectableButton.UIBSelectableButtonStyle.RADIOBUTTON)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						// The bar is updated before the subclass is told and the page closes;
						// analytics gets the id, null for the default entry.
						filterBar.showSelection(itemId, name);
						onItemSelected(itemId);
						closeSubPage();
						clickHandle.completeWithItemId(itemId);
					}
				}));
	}

	public static class FilterItem {
		final int id;
		@NonNull final String name;

		public FilterItem(int id, @NonNull String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * A bar at the top of its host page (in its component_filter_bar_container) that shows the
	 * chosen entry, at first the default one; a tap opens the selection page. The items come
	 * from loadItems, which refresh() calls.
	 */
	public abstract static class FilterBar {
		@NonNull private final BasePage2 hostPage;
		@NonNull final String defaultItemTitle;
		/**
		 * setItems swaps in a fresh copy, and volatile makes the new reference visible to other
		 * threads, so a reader sees either the old list or the new one.
		 */
		@NonNull volatile List<FilterItem> items = new ArrayList<>();
		@NonNull private final TextView barView;

		public FilterBar(@NonNull MainView mainView, @NonNull BasePage2 hostPage, @NonNull String defaultItemTitle) {
			this.hostPage = hostPage;
			this.defaultItemTitle = defaultItemTitle;
			// The host page's view must already exist and hold this container, because the bar is
			// inflated and added to it here in the constructor.
			ViewGroup container = hostPage.getView().findViewById(R.id.component_filter_bar_container);
			// Inflated without attaching so the text, elevation and listener are set before
			// addView below puts it in the container.
			barView = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.component_filter_bar, container, false);
			barView.setText(defaultItemTitle);
			barView.setElevation(getElevation());
			barView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					FilterBar.this.hostPage.openPage(createSelectionPage());
					clickHandle.complete();
				}
			});
			container.addView(barView);
		}

		protected abstract FilterSelectionPage createSelectionPage();

		protected abstract void loadItems();

		protected float getElevation() {
			// Four density-independent pixels turned into pixels: a density of 2.0 gives 8.
			return 4 * barView.getResources().getDisplayMetrics().density;
		}

		/** From any thread. */
		public void setItems(@NonNull List<FilterItem> items) {
			this.items = new ArrayList<>(items);
		}

		public void refresh() {
			loadItems();
		}

		public void setVisible(boolean visible) {
			barView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		void showSelection(@Nullable Integer itemId, @NonNull String name) {
			barView.setText(name);
			if (itemId != null) {
				// Only a real item renames the host page; picking the default entry leaves its
				// title as it was.
				hostPage.setTitleComponentText(name);
			}
		}
	}
}
