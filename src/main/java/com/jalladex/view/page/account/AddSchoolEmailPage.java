/*
 * Lets the user enter a school email address and submit it; only addresses ending in "@" plus one
 * of the constructor's domains are accepted. Each text change stores the text in currentText and
 * schedules updateUi on the UI thread. updateUi shows the save button only for a non-empty, valid,
 * allowed address, and redraws the domain rows so each row is told whether the text ends with its
 * domain. Saving shows the wait view and sends the address. The callback then refreshes and either
 * shows an error, closes the page, or leaves it open.
 */
package com.jalladex.view.page.account;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.SimpleTextWatcher;
import com.jalladex.androidutils.view.uicomponents.listview.EntryListAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.legacyvh.SchoolEmailViewHolder;

import java.net.HttpURLConnection;
import java.util.List;

public class AddSchoolEmailPage extends BasePage2 {

	private EntryListAdapter<String> emailAdapter;
	private EditText emailInput;
	private View saveButton;

	private final List<String> domains;
	/**
	 * Starts as "" so createView's endsWith check has a non-null string before anything is typed.
	 */
	private String currentText = "";

	public AddSchoolEmailPage(MainView mainView, List<String> domains) {
		super(mainView);
		this.domains = domains;
	}

	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ADD_SCHOOL_EMAIL;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_add_school_email;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.add_school_email;
	}

	@Override
	protected void initComponents(View parentView) {
		emailInput = (EditText) parentView.findViewById(R.id.subpage_add_school_email_text_input);
		ListView emailListView = (ListView) parentView.findViewById(R.id.subpage_add_school_email_listview);
		emailListView.setDividerHeight(0);
		saveButton = parentView.findViewById(R.id.subpage_add_school_email_save_button);
		emailInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Kept for the adapter rows, which read it when they are redrawn.
				currentText = emailInput.getText().toString();
				refreshOnUiThread();
			}
		});
		emailAdapter = new EntryListAdapter<String>(controller.getMainActivity(), android.R.layout.simple_list_item_1) {

			@NonNull
			@Override
			public View createView(int position, View convertView, ViewGroup parent) {
				String emailDomain = getItem(position);
				assert emailDomain != null;
				View view = SchoolEmailViewHolder.getViewHolderRootView(mainView, parent, convertView, emailDomain,
						currentText.endsWith(emailDomain));
				assert view != null;
				return view;
			}

			@Override
			protected boolean isItemClickable(int position) {
				// Domain rows only display information and never react to taps.
				return false;
			}
		};
		// Domains are shown with an "@" prefix, as isAllowedDomain matches them.
		for (String domain : domains) {
			emailAdapter.add("@" + domain);
		}
		emailListView.setAdapter(emailAdapter);
		saveButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SAVE_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull ClickHandle clickHandle) {
				submitEmail();
				clickHandle.complete();
			}
		});

		// The first refresh hides the save button while the field is empty and hides the wait
		// view.
		refreshOnUiThread();
	}

	private void refreshOnUiThread() {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUi();
			}
		});
	}

	/**
	 * This checks that the address ends in "@" and one of the domains. An empty domain list
	 * allows nothing.
	 */
	private boolean isAllowedDomain(@NonNull String text) {
		for (String domain : domains) {
			if (text.endsWith("@" + domain)) {
				return true;
			}
		}
		return false;
	}

	private void updateUi() {
		@NonNull
		String email = emailInput.getText().toString();
		if ((StringUtils.isNullOrEmpty(email)) || !StringUtils.isValidEmail(email) || !isAllowedDomain(email)) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
		// notifyDataSetChanged re-runs createView, so each row's endsWith flag follows the new
		// text.
		emailAdapter.notifyDataSetChanged();
		setWaitViewVisible(false);
	}

	private void submitEmail() {
		String email = emailInput.getText().toString();
		// The wait view stays up until the callback's refreshOnUiThread reaches updateUi, which
		// hides it.
		setWaitViewVisible(true);
		controller.getWebserviceAPI().addSchoolEmail(email,
				new PutRequestCallBack() {
					@Override
					protected void requestResult(@Nullable Object data, int status, String dataLabel) {
						handleResult((User) data, status, dataLabel);
					}

					protected void handleResult(@Nullable User user, int status, String dataLabel) {
						// If the page was killed while the request ran, the result is dropped
						// without touching the views.
						if (isKilled()) {
							return;
						}
						refreshOnUiThread();

						// A null user with a status other than -1 or HTTP 409 shows the error
						// dialog. A returned user closes the page. A null user with -1 or 409 only
						// refreshes, and the page stays open.
						if ((user == null) && (status != -1) && (status != HttpURLConnection.HTTP_CONFLICT)) {
							DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity())
									.setMessage(R.string.error_adding_email_address));
						} else if (user != null) {
							closeSubPage();
						}
					}
				});
	}
}
