package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.collections.Pair;
import com.jalladex.utils.ResultCallback;

import java.text.DateFormat;
import java.util.Date;

/**
 * The school's connection to its own information system, with the credentials of the user
 * there, and the signed-in user's account in that system as the web service links it, with how
 * the service's syncs of the user's data from it went. Auth state: 0 without credentials, 3 while
 * the service checks credentials and syncs, 4 connected (the account linked, or credentials with
 * a password kept). Sync states of each kind of data: 0 none yet, 3 synced, 4 failed.
 */
public class IntegrationManager {
	@NonNull private final REService service;
	@Nullable private final IntegrationData integrationData;
	/**
	 * These three are volatile: web-service callbacks write them while the UI reads them.
	 */
	@Nullable private volatile IntegrationAccount account;
	@Nullable private volatile AcademicAccount academicAccount;
	private volatile boolean syncing = false;

	public IntegrationManager(@NonNull REService service, @Nullable IntegrationData integrationData) {
		this.service = service;
		this.integrationData = integrationData;
	}

	@Nullable
	public IntegrationData getIntegrationData() {
		return integrationData;
	}

	/**
	 * Whether the school signs its users in on its own web page.
	 */
	public boolean isEnabled() {
		return integrationData != null && integrationData.is_enabled;
	}

	@Nullable
	public IntegrationAccount getCurrentAccount() {
		return account;
	}

	public int getAuthState() {
		// Read once, so both password checks see the same account.
		IntegrationAccount current = account;
		// A running sync reports 3 whatever the account or link.
		if (syncing) {
			return 3;
		}
		// && binds tighter than ||: linked, or credentials with a non-empty password, give 4.
		return academicAccount != null || current != null && current.password != null && !current.password.isEmpty() ? 4 : 0;
	}

	/**
	 * The signed-in user's account in the school's system, once linked.
	 */
	@Nullable
	public AcademicAccount getAcademicAccount() {
		return academicAccount;
	}

	public int getUserDataSyncState() {
		AcademicAccount linked = academicAccount;
		// Each sync state is 0 until an account is linked.
		return linked == null ? 0 : linked.user_data_sync_state;
	}

	public int getUserEventsSyncState() {
		AcademicAccount linked = academicAccount;
		return linked == null ? 0 : linked.user_events_sync_state;
	}

	public int getCoursesSyncState() {
		AcademicAccount linked = academicAccount;
		return linked == null ? 0 : linked.courses_sync_state;
	}

	/** Whether the last sync's states are kept while they are not known. */
	public boolean isLastSyncInfoPreserved() {
		return academicAccount != null;
	}

	@NonNull
	public String getLastSyncTimeText() {
		AcademicAccount linked = academicAccount;
		// last_sync_time is in epoch seconds; the long 1000L keeps, say, 2,000,000,000 × 1000 from
		// overflowing int.
		return linked == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(linked.last_sync_time * 1000L));
	}

	public void setAccount(@Nullable IntegrationAccount account) {
		setAccount(account, null);
	}

	/**
	 * Keeps the credentials (null: forgets them); the callback hears of the new auth state. With a
	 * password and a signed-in user, the service syncs with them.
	 */
	public void setAccount(@Nullable IntegrationAccount account, @Nullable ResultCallback<Integer> onAuthStateChanged) {
		// Stored before the callback, so the state it hears already reflects the new account.
		this.account = account;
		if (onAuthStateChanged != null) {
			onAuthStateChanged.result(getAuthState());
		}
		if (account != null && account.password != null && !account.password.isEmpty() && service.getSessionManager().getSessionStatus() == 2) {
			// The result is dropped; the outcome shows through the auth state and the model
			// change.
			authenticate(account, error -> { });
		}
	}

	/**
	 * Has the service check the credentials, link the user's account in the school's system and
	 * sync the user's data from it. The callback hears null, or the status and the error type:
	 * 403 "username" for an unknown user, 403 for a wrong password, 504 when the system can't be
	 * reached.
	 */
	public void authenticate(@NonNull final IntegrationAccount account, @NonNull final ResultCallback<Pair<Integer, String>> callback) {
		// Set and announced before the request, so the UI shows state 3 at once.
		syncing = true;
		service.getModelManager().notifyModelChanged();
		service.getWebserviceAPI().syncIntegration(account.username, account.password, new PostRequestCallBack<AcademicAccount>() {
			@Override
			protected void requestResult(@Nullable AcademicAccount linked, int statusCode, @Nullable String errorMessage) {
				if (linked != null) {
					// Kept only once the service links it; a 504 or other failure leaves the
					// previous account in place.
					IntegrationManager.this.account = account;
				} else if (statusCode == 403) {
					// A refused account is not kept as connected.
					IntegrationManager.this.account = null;
				}
				// Cleared before load, whose model change then shows the final state.
				syncing = false;
				load(linked);
				callback.result(linked == null ? new Pair<>(statusCode, errorMessage) : null);
			}
		});
	}

	/**
	 * Loads the user's account in the school's system as the service links it, and the user's
	 * calendars, with the terms the syncs brought.
	 */
	public void refresh() {
		service.getWebserviceAPI().getIntegrationAccount(new GetRequestCallBack<AcademicAccount>() {
			@Override
			protected void requestResult(@Nullable AcademicAccount linked) {
				load(linked);
			}
		});
	}

	private void load(@Nullable AcademicAccount linked) {
		// A null reply keeps the last linked account and its sync states.
		if (linked != null) {
			academicAccount = linked;
		}
		service.getWebserviceAPI().getAllUserCalendars(new GetRequestCallBack<ResourcesListResource<UserCalendar>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<UserCalendar> calendars) {
				if (calendars != null) {
					service.getModelManager().getCalendarModel().setUserCalendars(calendars.resourcesList);
				}
				// Notified even when the calendars fail, so the end of a sync is always announced.
				service.getModelManager().notifyModelChanged();
			}
		});
	}
}
