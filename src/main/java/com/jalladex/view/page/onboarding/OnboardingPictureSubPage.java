/*
 * Onboarding step where the user picks a profile picture and uploads it. The add and change
 * buttons start image selection with request code 5; the activity listener stores the returned
 * bitmap in selectedImage and calls refreshUI, whose refreshUIRun shows the image and lets
 * updateView derive the state. The state goes from INITIAL to PICTURE_SELECTED to
 * PICTURE_UPLOADING, and updateView maps it to the visibility of the title, caption and buttons.
 * Next uploads the image and leaves on success or returns to PICTURE_SELECTED on failure; with no
 * logged-in user, refreshUIRun closes the subpage.
 */
package com.jalladex.view.page.onboarding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.model.page.PageType;
import com.jalladex.controller.mainactivity.listeners.ActivityListener;
import com.jalladex.controller.mainactivity.listeners.results.ActivityResult;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.view.MainView;

public class OnboardingPictureSubPage extends OnboardingSubPage {
	
	private enum PictureState { INITIAL, PICTURE_SELECTED, PICTURE_UPLOADING }
	
	private AbstractWebImageView pictureView;
	private TextView titleText;
	private View captionText;
	private View notNowButton;
	private View addButton;
	private View changeButton;

	private TextView nextButton;
	private View nextProgressBar;
	
	@Nullable
	private Bitmap selectedImage = null;
	
	@NonNull
	private PictureState state = PictureState.INITIAL;
	
	OnboardingPictureSubPage(@NonNull final MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	PageType getPageType() {
		return PageType.PROFILE_PICTURE;
	}
	
	/**
	 * A null newState asks updateView to derive the state from the current state and selectedImage
	 * instead of setting one.
	 */
	private void postState(@Nullable final PictureState newState) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateView(newState);
			}
		});
	}
	
	/**
	 * The subpage is closed even when no user is logged in; the main view is opened only when one
	 * is.
	 */
	private void navigateAway(final boolean showThankYou) {
		closeSubPage();
		if (controller.getSessionManager().getCurrentUser() != null) {
			resetUserState();
			OnboardingSubPage.openMainView(mainView, this, showThankYou);
		}
	}
	
	/**
	 * Compares by identity; an empty validStates gives false.
	 */
	private boolean isStateOneOf(@NonNull final PictureState checkState, @NonNull final PictureState ... validStates) {
		for (PictureState s : validStates)
			if (s == checkState)
				return true;
		return false;
	}
	
	/**
	 * INVISIBLE keeps each hidden view's layout space, so the screen does not shift between
	 * states.
	 */
	private int visibilityFor(@NonNull final PictureState checkState, @NonNull final PictureState ... validStates) {
		return isStateOneOf(checkState, validStates) ? View.VISIBLE : View.INVISIBLE;
	}

	@UiThread
	private void updateView(@Nullable final PictureState newState) {
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null)
			return;

		// Deriving only promotes INITIAL to PICTURE_SELECTED when an image exists; it never
		// demotes, and PICTURE_UPLOADING is kept.
		if (newState == null) {
			if (state == PictureState.INITIAL && selectedImage != null)
				state = PictureState.PICTURE_SELECTED;
		} else
			state = newState;

		if (state == PictureState.INITIAL) {
			titleText.setVisibility(View.VISIBLE);
			captionText.setVisibility(View.VISIBLE);
			titleText.setText(controller.getMainActivity().getString(R.string.onboarding_x_get_started, user.firstname));
		} else if (state == PictureState.PICTURE_SELECTED) {
			titleText.setVisibility(View.VISIBLE);
			captionText.setVisibility(View.INVISIBLE);
			titleText.setText(R.string.uploaded_image_looking_sharp);
		} else {
			titleText.setVisibility(View.INVISIBLE);
			captionText.setVisibility(View.INVISIBLE);
		}

		notNowButton.setVisibility(visibilityFor(state, PictureState.INITIAL));
		addButton.setVisibility(visibilityFor(state, PictureState.INITIAL));
		changeButton.setVisibility(visibilityFor(state, PictureState.PICTURE_SELECTED));

		// Next is visible in PICTURE_SELECTED and PICTURE_UPLOADING but enabled in INITIAL and
		// PICTURE_SELECTED, so it can be tapped only in PICTURE_SELECTED.
		nextButton.setVisibility(visibilityFor(state, PictureState.PICTURE_SELECTED, PictureState.PICTURE_UPLOADING));
		nextButton.setText(state == PictureState.PICTURE_UPLOADING ? R.string.loading : R.string.next);
		nextButton.setEnabled(isStateOneOf(state, PictureState.INITIAL, PictureState.PICTURE_SELECTED));
		nextProgressBar.setVisibility(visibilityFor(state, PictureState.PICTURE_UPLOADING));
	}

	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ONBOARDING_USER_PICTURE;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_onboarding_user_picture;
	}

	@Override
	protected void initComponents(final View rootView) {
		pictureView = (AbstractWebImageView) rootView.findViewById(R.id.subpage_onboarding_user_picture_imageview);
		titleText = (TextView) rootView.findViewById(R.id.subpage_onboarding_user_picture_title_text);
		captionText = rootView.findViewById(R.id.subpage_onboarding_user_picture_caption_text);
		
		notNowButton = rootView.findViewById(R.id.subpage_onboarding_user_picture_not_now_button);
		notNowButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ONBOARDING_MAYBE_LATER_BUTTON) {
			@Override
			public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
				navigateAway(false);
				clickHandle.complete();
			}
		});
		
		addButton = rootView.findViewById(R.id.subpage_onboarding_user_picture_add_button);
		addButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ADD_PICTURE) {
			@Override
			public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
				// Request code 5 is the one the activity listener below accepts.
				controller.startImageSelection(5, true);
				clickHandle.complete();
			}
		});
		
		changeButton = rootView.findViewById(R.id.subpage_onboarding_user_picture_change_button);
		changeButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHANGE_PICTURE) {
			@Override
			public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
				controller.startImageSelection(5, true);
				clickHandle.complete();
			}
		});

		nextButton = (TextView) rootView.findViewById(R.id.subpage_onboarding_user_picture_next_button);
		nextButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.WELCOME_SETUP_NEXT) {
			@Override
			public void onClickImpl(final View v, @NonNull final ClickHandle clickHandle) {
				// Switches to the uploading view before the request starts; the state itself
				// changes when the posted runnable runs.
				postState(PictureState.PICTURE_UPLOADING);
				clickHandle.complete();
				controller.getWebserviceAPI().uploadUserPicture(selectedImage, false, new ResultCallback2() {
					@Override
					public void result(@NonNull final Object obj) {
						handleUploadResult((Boolean) obj);
					}

					public void handleUploadResult(@NonNull final Boolean uploadResult) {
						// A false result counts as a failure and returns to PICTURE_SELECTED,
						// keeping the selected image so the upload can be retried.
						if (Boolean.TRUE.equals(uploadResult))
							navigateAway(true);
						else
							postState(PictureState.PICTURE_SELECTED);
					}
				});
			}
		});
		nextProgressBar = rootView.findViewById(R.id.subpage_onboarding_user_picture_next_button_progressbar);
		
		addSessionManagerListener(new SessionListener() {
			@Override
			public void onLoggedInStateChanged(final boolean isLogged) {
				// A login change re-renders with a derived state; updateView does nothing once the
				// user is gone.
				postState(null);
			}
			
			@Override
			public void onCurrentUserUpdated() {
				refreshUI();
			}
		});
		
		addActivityListener(new ActivityListener() {
			@Override
			public void onActivityResult(@NonNull final ActivityResult result) {
				// only results of the picture selection started above with request code 5
				if (result.requestCode != 5)
					return;
				// A result with no image leaves any earlier selection in place.
				if (result.image == null)
					return;
				
				selectedImage = result.image;
				// refreshUIRun then posts a derived state, which moves INITIAL to PICTURE_SELECTED
				// because selectedImage is now set.
				refreshUI();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		if (controller.getSessionManager().getCurrentUser() == null) {
			closeSubPage();
			return;
		}

		postState(null);
		pictureView.setImage(selectedImage == null ? 
				new ImageUtils.IconResource(R.drawable.placeholder_ob_add_image) :
				new ImageUtils.IconResource(selectedImage));
		
		setWaitViewVisible(false);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

}
