/*
 * Full-screen page that holds the user until they accept the client's current terms of use, or log
 * out by declining. showIfNeeded decides whether to open it and, with the constructor private, is
 * the only place it is created here. The page first draws the terms from the client it was given,
 * then fetches a fresh client and redraws from that. Accepting sends the terms' edit epoch to the
 * server and, depending on the reply, either re-enables the buttons or closes the page and moves
 * on to onboarding.
 */
package com.jalladex.view.page.account;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.MainViewPagesContainer;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.campusguide.EmergencyNotificationPage;
import com.jalladex.view.page.onboarding.OnboardingSubPage;
import com.jalladex.view.page.signup.CreateProfilePage;
import com.jalladex.view.page.integrations.status.PageTypeMarker;

public class TermsOfUseAcceptancePage extends BasePage2 {

	/**
	 * Replaced by the freshly fetched client in refreshUIImpl; refreshUIRun and acceptTerms read
	 * whichever value is current.
	 */
	@NonNull private Client client;
	
	private TextView termsTextView;
	private REButton acceptButton;
	private REButton declineButton;
	private View progressView;
	
	private TermsOfUseAcceptancePage(@NonNull MainView mainView, @NonNull Client client) {
		super(mainView);
		
		this.client = client;
	}
	
	private void acceptTerms() {
		// Accept is disabled and decline hidden while the request is out, so the terms cannot be
		// accepted twice or declined mid-request.
		acceptButton.setEnabled(false);
		declineButton.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		
		// Sends the edit epoch of the client currently held, which is the one whose terms are on
		// screen.
		controller.getWebserviceAPI().acceptTos(client.tos_last_edit_epoch, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int httpResponseCode, String errorMessage) {
				// Only a null user together with response code -1 restores the buttons for another
				// try. Any other reply, including a null user with an HTTP error code, closes this
				// page and moves on to onboarding; on the UI thread.
				controller.getMainActivity().runOnUiThread(() -> {
					if (user == null && httpResponseCode == -1) {
						acceptButton.setEnabled(true);
						declineButton.setVisibility(View.VISIBLE);
						progressView.setVisibility(View.INVISIBLE);
					} else {
						closeSubPage();
						OnboardingSubPage.showIfNeeded(mainView, true);
					}
				});
			}	
		});
	}
	
	private void declineTerms() {
		// Only the positive button logs out; the back button just closes the dialog and leaves
		// this page open.
		DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity())
			.setTitle(R.string.are_you_sure_question)
			.setMessage(R.string.tou_prompt_decline_option_prompt_message)
			.setNegativeButtonText(R.string.back)
			.setPositiveButtonText(R.string.logout)
			.setPositiveAction(new Runnable() {
				@Override
				public void run() {
					controller.getMainActivity().logout();
				}
			})
		);
	}
	
	@Override
	protected int getAccFirstViewId() {
		return R.id.subpage_terms_of_use_acceptance_prompt_title;
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.TERMS_OF_USE_ACCEPTANCE_PROMPT;
	}

	@Override
	public int getInAnimation() {
		return 4;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_terms_of_use_acceptance_prompt;
	}

	@Override
	public int getOutAnimation() {
		return 4;
	}

	@Override
	protected void initComponents(View pageView) {
		
		termsTextView = (TextView) pageView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_textview);
		// Automatic link detection is off, so only links in the terms HTML become clickable
		// through LinkMovementMethod.
		termsTextView.setAutoLinkMask(0);
		termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		acceptButton = (REButton) pageView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button);
		progressView = pageView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button_progressbar);
		acceptButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ACCEPT) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle handle) {
				acceptTerms();
				handle.complete();
			}
		});
		
		declineButton = (REButton) pageView.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_decline_button);
		declineButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DECLINE) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle handle) {
				declineTerms();
				handle.complete();
			}
		});
		
		// Draws the terms from the constructor's client at once, before viewAdded starts the
		// refresh that fetches a newer copy.
		refreshUIRun();
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onCompleteRunnable) {
		
		setWaitViewVisible(true);
		controller.getWebserviceAPI().getClient(client.id, new GetRequestCallBack<Client>() {
			@Override
			protected void requestResult(@Nullable Client newClient) {
				// The completion runnable runs before the null check, so a failed fetch still ends
				// the refresh cycle, and takes the wait view away.
				onCompleteRunnable.run();
				if (newClient == null) { setWaitViewVisible(false); return; }
				
				//we try to use an updated version of the client, but we still have access to it
				//even without it.
				client = newClient;
				
				// The redraw and hiding the wait view are posted to the UI thread because they
				// touch views from the request callback.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshUIRun();
						setWaitViewVisible(false);
					}
				});
			}
		});
	}
	
	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		
		// Replaces the whole text on each call, converting the client's terms HTML into styled
		// text.
		termsTextView.setText(DialogUtils.fromHtml(client.getTosHTMLText()));
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}
	
	
	public static void showIfNeeded(@NonNull MainView mainView) {
		
		if (EmergencyNotificationPage.hasEmergencyNotification(mainView)) {
			return;//we show the emergency notification first before everything else
		}
		
		AppController controller = mainView.getController();
		
		User user = controller.getSessionManager().getCurrentUser();
		// No page for a missing user or one who has already accepted the latest terms.
		if (user == null || user.has_accepted_latest_tos) {
			return;
		}
		
		Client client = controller.getModel().getClientModel().getClient();
		if (client == null || (client.tos_last_edit_epoch == -1)) { return; }//no tos announcement for this school/client
		
		// Also skipped while the page stack holds a PageTypeMarker page or a CreateProfilePage.
		MainViewPagesContainer pages = mainView.getPageStack();
		if (pages.findPage(PageTypeMarker.class) != null) { return; }
		if (pages.findPage(CreateProfilePage.class) != null) { return; }

		if (pages.getTopPage() instanceof TermsOfUseAcceptancePage) { return; }//already accepting TOS in top-most page
		
		mainView.openPage(new TermsOfUseAcceptancePage(mainView, client));
	}
}
