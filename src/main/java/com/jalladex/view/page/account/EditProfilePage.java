/*
 * Shows the signed-in user's profile for editing: cover picture, avatar, first and last name, bio
 * and school persona. initComponents binds the views, wires each button to an editor and registers
 * a session listener whose events call refreshUI. refreshUIRun sizes the header from the screen
 * and fills the views from the current user. Text edits open a TextEditPage whose result callback
 * sends the value to the web service. The persona button opens SchoolPersonaPage with the personas
 * the user may pick.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.ImageUtils.IconResource;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.collections.KeyValuePair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.ArrayList;
import java.util.List;

public class EditProfilePage extends BasePage2 {
	
	/**
	 * The header views are sized in refreshUIRun from the screen size, and the avatar and the two
	 * image buttons are placed relative to that height.
	 */
	private View topContainer;
	private AbstractWebImageView backgroundImageView;
	
	private View profileImageContainer;
	private AbstractWebImageView profileImageView;
	private View profileBadgeView;
	private View coverButton;
	private View profileImageButton;
	
	private TextView firstNameButton;
	private TextView lastNameButton;
	private TextView bioButton;
	
	private View schoolPersonaContainer;
	private TextView schoolPersonaButton;
	
	public EditProfilePage(final MainView mainView) {
		super(mainView);
	}
	
	@NonNull
	private String findPersonaName(@NonNull final List<SchoolPersona> schoolPersonas, final int personaId) {
		for (final SchoolPersona persona : schoolPersonas) {
			if (persona.id == personaId) {
				return persona.name;
			}
		}
		return "";
	}
	
	private void editFirstName() {
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		// A field listed in read_only_fields is managed by an integration, so the editor is not
		// opened.
		if (user.read_only_fields.contains("firstname")) {
			final IntegrationData integrationData = controller.getServices().getIntegrationManager().getIntegrationData();
			
			// The explanation is shown only when integration data is available. Otherwise the tap
			// does nothing.
			if (integrationData != null) {
				DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.you_can_only_modify_your_information_from_integration_x, integrationData.integration_short_name)));
			}
			return;
		}
		
		// Single-line editor limited to 60 characters, seeded with the name currently on the
		// button rather than a fresh read of the user.
		final TextEditPage textEditSubpage = new TextEditPage(mainView, 
				new TextEditPage.Builder(AnalyticsContext.PROFILE_USER_FIRST_NAME)
				.setInitialText(firstNameButton.getText().toString())
				.setMaxLength(60)
				.setMultiLine(false)
				.setTitleResId(R.string.first_name)
				.setResultCallback(new ResultCallback2<KeyValuePair<String, ResultCallback<Void>>>() {
					
					@Override
					public void result(@NonNull final KeyValuePair<String, ResultCallback<Void>> keyVal) {
						final String textEntered = keyVal.getKey();
						final ResultCallback<Void> completion = keyVal.getValue();
						
						// The completion is called whatever the response: the returned user,
						// status and error are not examined here.
						controller.getWebserviceAPI().setUserFirstName(textEntered, new PutRequestCallBack<User>() {
							@Override
							public void requestResult(final User newUser, final int httpStatusCode, final String errorMsg) {
								completion.result(null);
							}
						});
					}
				}));
		openPage(textEditSubpage);
	}
	
	private void editLastName() {
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		if (user.read_only_fields.contains("lastname")) {
			final IntegrationData integrationData = controller.getServices().getIntegrationManager().getIntegrationData();
			
			if (integrationData != null) {
				DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.you_can_only_modify_your_information_from_integration_x, integrationData.integration_short_name)));
			}
			return;
		}
		
		final TextEditPage textEditSubpage = new TextEditPage(mainView, 
				new TextEditPage.Builder(AnalyticsContext.PROFILE_USER_LAST_NAME)
				.setInitialText(lastNameButton.getText().toString())
				.setMaxLength(60)
				.setMultiLine(false)
				.setTitleResId(R.string.last_name)
				.setResultCallback(new ResultCallback2<KeyValuePair<String, ResultCallback<Void>>>() {
					
					@Override
					public void result(@NonNull final KeyValuePair<String, ResultCallback<Void>> keyVal) {
						final String textEntered = keyVal.getKey();
						final ResultCallback<Void> completion = keyVal.getValue();
						
						controller.getWebserviceAPI().setUserLastName(textEntered, new PutRequestCallBack<User>() {
							@Override
							public void requestResult(final User newUser, final int httpStatusCode, final String errorMsg) {
								completion.result(null);
							}
						});
					}
				}));
		openPage(textEditSubpage);
	}
	
	private void editBio() {
		// Unlike the name editors, the bio has no signed-in or read-only check. It allows up to
		// 128 characters over several lines and accepts empty text, so the bio can be cleared.
		final TextEditPage textEditSubpage = new TextEditPage(mainView, 
				new TextEditPage.Builder(AnalyticsContext.EDIT_PROFILE_STATUS)
				.setInitialText(bioButton.getText().toString())
				.setHintResId(R.string.enter_bio)
				.setMaxLength(128)
				.setMultiLine(true)
				.setTitleResId(R.string.edit_bio)
				.setEmptyAllowed(true)
				.setResultCallback(new ResultCallback2<KeyValuePair<String, ResultCallback<Void>>>() {
					
					@Override
					public void result(@NonNull final KeyValuePair<String, ResultCallback<Void>> keyVal) {
						final String textEntered = keyVal.getKey();
						final ResultCallback<Void> completion = keyVal.getValue();
						
						controller.getWebserviceAPI().setUserBio(textEntered, new PutRequestCallBack<User>() {
							@Override
							public void requestResult(final User newUser, final int httpStatusCode, final String errorMsg) {
								completion.result(null);
							}
						});
					}
				}));
		openPage(textEditSubpage);
	}
	
	private void editSchoolPersona() {
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		// Stays null if the user's persona id matches none of the offered personas, including when
		// it belongs to a persona filtered out below.
		SchoolPersona currentPersona = null;
		final List<SchoolPersona> personas = controller.getSchoolDataManager().getSchoolData().getSchoolPersonas();
		if (personas == null) {
			return;
		}
		
		final List<SchoolPersona> personasToDisplay = new ArrayList<>();
		for (final SchoolPersona persona : personas) {
			// personas with a login requirement of -1 are not offered
			if (persona.login_requirement == -1) {
				continue;
			}
			
			if (user.school_persona_id == persona.id) {
				currentPersona = persona;
			}
			
			personasToDisplay.add(persona);
		}

		// If every persona was filtered out, no page is opened and the tap has no visible effect.
		if (personasToDisplay.isEmpty()) {
			return;
		}
		
		openPage(new SchoolPersonaPage(mainView, currentPersona, personasToDisplay));
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EDIT_PROFILE;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_user_profile_edit;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.edit_profile;
	}

	@Override
	public void initComponents(final View view) {
		
		topContainer = view.findViewById(R.id.subpage_user_profile_edit_top_container);
		
		backgroundImageView = (AbstractWebImageView) view.findViewById(R.id.subpage_user_profile_edit_background_imageview);
		
		profileImageContainer = view.findViewById(R.id.subpage_user_profile_edit_profile_image_container);
		
		profileImageView = (AbstractWebImageView) view.findViewById(R.id.subpage_user_profile_edit_profile_imageview);
		profileBadgeView = view.findViewById(R.id.subpage_user_profile_edit_profile_image_cc_badge);
		
		coverButton = view.findViewById(R.id.subpage_user_profile_edit_profile_cover_button);
		// The cover button passes (1, false) and the picture button passes (2, true) to the same
		// image selection on the controller.
		coverButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DIALOG_OPTION_CHANGE_COVER_PICTURE) {
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				controller.startImageSelection(1, false);
				clickHandle.complete();
			}
		});
		
		profileImageButton = view.findViewById(R.id.subpage_user_profile_edit_profile_image_button);
		profileImageButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DIALOG_OPTION_CHANGE_PROFILE_PICTURE) {
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				controller.startImageSelection(2, true);
				clickHandle.complete();
			}
		});
		
		firstNameButton = (TextView) view.findViewById(R.id.subpage_user_profile_edit_first_name_button);
		firstNameButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.USER_PROFILE_CHANGE_FIRSTNAME) {
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				editFirstName();
				clickHandle.complete();
			}
		});
		
		lastNameButton = (TextView) view.findViewById(R.id.subpage_user_profile_edit_last_name_button);
		lastNameButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.USER_PROFILE_CHANGE_LASTNAME) {
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				editLastName();
				clickHandle.complete();
			}
		});
		
		bioButton = (TextView) view.findViewById(R.id.subpage_user_profile_edit_bio_button);
		bioButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHANGE_STATUS) {
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				editBio();
				clickHandle.complete();
			}
		});
		
		schoolPersonaContainer = view.findViewById(R.id.subpage_user_profile_edit_school_persona_container);
		schoolPersonaButton = (TextView) view.findViewById(R.id.subpage_user_profile_edit_school_persona_button);
		schoolPersonaButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHANGE_PERSONA) {
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				editSchoolPersona();
				clickHandle.complete();
			}
		});
		
		// A logout shows the wait view and leaves it up, because refreshUIRun returns early
		// without a user. A login or an update to the current user redraws the page.
		addSessionManagerListener(new SessionListener() {
			@Override
			public void onLoggedInStateChanged(final boolean isLoggedIn) {
				if (!isLoggedIn) {
					setWaitViewVisible(true);
				} else {
					refreshUI();
				}
			}
			
			@Override
			public void onCurrentUserUpdated() {
				refreshUI();
			}
		});
		
		// The first fill happens here, right after the views are bound, because the listener only
		// fires on later changes.
		refreshUI();
	}
	

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	protected void refreshUIRun() {
		// Nothing is drawn while a session change is running or when no one is signed in, and the
		// wait view keeps its current state.
		if (controller.getSessionManager().isSessionChangeInProgress()) {
			return;
		}
		final User user = controller.getSessionManager().getCurrentUser();
		if (user == null) {
			return;
		}
		
		final ViewGroup.LayoutParams topContainerParams = topContainer.getLayoutParams();
		// The header height is the screen's shorter side divided by 2.5. On a 1080x1920 screen
		// that is 1080 / 2.5 = 432 px.
		topContainerParams.height = (int) (Math.min(DialogUtils.screenWidth(controller.getMainActivity()), DialogUtils.screenHeight(controller.getMainActivity())) / 2.5);
		topContainer.setLayoutParams(topContainerParams);
		
		final ViewGroup.MarginLayoutParams avatarContainerParams = (ViewGroup.MarginLayoutParams) profileImageContainer.getLayoutParams();
		// The avatar is centred on the header's bottom edge. With a 432 px header and a 200 px
		// avatar, the top margin is 432 - 100 = 332. The calculation needs fixed pixel heights in
		// these layout params; MATCH_PARENT or WRAP_CONTENT are negative constants and would skew
		// it.
		avatarContainerParams.topMargin = topContainerParams.height - avatarContainerParams.height / 2;
		profileImageContainer.setLayoutParams(avatarContainerParams);
		
		final ViewGroup.MarginLayoutParams coverButtonParams = (ViewGroup.MarginLayoutParams) coverButton.getLayoutParams();
		// The cover button is centred halfway down to the avatar's top. With a 332 px avatar
		// margin and an 80 px button, that gives 166 - 40 = 126.
		coverButtonParams.topMargin = avatarContainerParams.topMargin / 2 - coverButtonParams.height / 2;
		coverButton.setLayoutParams(coverButtonParams);
		
		final ViewGroup.MarginLayoutParams pictureButtonParams = (ViewGroup.MarginLayoutParams) profileImageButton.getLayoutParams();
		// The picture button is centred on the avatar's bottom edge.
		pictureButtonParams.topMargin = topContainerParams.height  + avatarContainerParams.height / 2 - pictureButtonParams.height / 2;
		profileImageButton.setLayoutParams(pictureButtonParams);
		
		final IconResource coverPicture;
		// A blank cover URL falls back to the bundled placeholder banner.
		if (StringUtils.isBlank(user.cover_photo_url)) {
			coverPicture = new IconResource(R.drawable.placeholder_profile_banner);
		} else {
			coverPicture = new IconResource(user.cover_photo_url);
		}
		backgroundImageView.setImage(coverPicture);
		
		profileImageView.setBitmapUrl(user.avatar_thumb_url);
		profileBadgeView.setVisibility(user.hasCCUserBadge() ? View.VISIBLE :View.GONE);
		
		firstNameButton.setText(user.firstname);
		lastNameButton.setText(user.lastname);
		// The bio row is filled from the user's looking_for field.
		bioButton.setText(user.looking_for);

		final List<SchoolPersona> personas = controller.getSchoolDataManager().getSchoolData().getSchoolPersonas();
		// The persona row is hidden when there is no list, fewer than two personas to choose from,
		// or persona changes are restricted. The count includes personas that editSchoolPersona
		// later leaves out.
		if (personas == null || personas.size() < 2 || controller.getUserRestrictions().isPersonaChangeRestricted()) {
			schoolPersonaContainer.setVisibility(View.GONE);
		} else {
			schoolPersonaContainer.setVisibility(View.VISIBLE);
			schoolPersonaButton.setText(findPersonaName(personas, user.school_persona_id));
		}
		
		// The wait view is hidden only after a full redraw, so an early return above leaves it as
		// it was.
		setWaitViewVisible(false);
	}
}
