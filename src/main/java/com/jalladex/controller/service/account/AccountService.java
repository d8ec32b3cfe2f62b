package com.jalladex.controller.service.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.Services;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.filter.FilteredAPIBridge;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.model.ModelManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.collections.Pair;

import java.util.ArrayList;

/**
 * Signs the user in and out, and loads what belongs to the signed-in user: the user, the
 * school, its client, its integration and its configuration of the app for the user's persona, the persona, the
 * user's groups and favorites, the emergency notification among the user's notifications; signs
 * up and resets passwords. The result of a sign-in arrives through
 * the session's status.
 */
public class AccountService {
	@NonNull private final REService service;
	@NonNull private final Services services;

	public AccountService(@NonNull REService service, @NonNull Services services) {
		this.service = service;
		this.services = services;
	}

	public void login(@NonNull String email, @NonNull String password) {
		// Set before the request, so the session shows signing in until the callback ends or
		// starts the session.
		service.getSessionManager().setSigningIn();
		service.getWebserviceAPI().createSession(email, password, sessionCallback());
	}

	/**
	 * Signs in with the password a sign-up gave for once.
	 */
	public void loginWithTempPassword(@Nullable String email, @Nullable String tempPassword) {
		service.getSessionManager().setSigningIn();
		service.getWebserviceAPI().createSessionWithTempPassword(email, tempPassword, sessionCallback());
	}

	@NonNull
	private PostRequestCallBack<User> sessionCallback() {
		final SessionManager sessionManager = service.getSessionManager();
		return new PostRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int statusCode, @Nullable String errorMessage) {
				// A user without a token counts as a failed sign-in, whatever the status.
				if (user == null || user.token == null) {
					sessionManager.endSession();
					return;
				}
				// The email is saved before the session starts; school data loads only after
				// startSession.
				service.getPreferences().setLastEmail(user.email);
				sessionManager.startSession(user);
				loadSchoolData(user);
			}
		};
	}

	/**
	 * Creates the user at the school (see SLMAPIBridge.registerUser); the onboarding is due for
	 * the new user.
	 */
	public void register(int schoolId, @NonNull String email, @NonNull String password, @NonNull String firstName, @NonNull String lastName, @NonNull PostRequestCallBack<User> callback) {
		service.getWebserviceAPI().registerUser(schoolId, email, password, firstName, lastName, onboardingCallback(callback));
	}

	/**
	 * Signs up, or in, with the credentials of the school's system (see
	 * SLMAPIBridge.registerIntegrationUser); the onboarding is due for a new user (201).
	 */
	public void authenticateIntegration(int schoolId, int integrationId, @Nullable String username, @Nullable String password, @NonNull PostRequestCallBack<User> callback) {
		service.getWebserviceAPI().registerIntegrationUser(schoolId, integrationId, username, password, onboardingCallback(callback));
	}

	@NonNull
	private PostRequestCallBack<User> onboardingCallback(@NonNull final PostRequestCallBack<User> callback) {
		return new PostRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int statusCode, @Nullable String errorMessage) {
				// Only 201 marks a new user for onboarding; an existing user signing in through
				// the school's system is not.
				if (user != null && statusCode == 201) {
					service.getPreferences().setOnboardingUser(user.email);
				}
				// Called through requestCompleted, the wrapped callback's own entry point, with
				// the reply unchanged.
				callback.requestCompleted(user, statusCode, errorMessage);
			}
		};
	}

	public void sendPasswordReset(@NonNull String email, @NonNull PutRequestCallBack<PlainTextResource> callback) {
		service.getWebserviceAPI().requestPasswordReset(email, callback);
	}

	/**
	 * The user's account in the school's system by its credentials, with the reply's status.
	 */
	public void fetchAcademicAccount(int schoolId, @Nullable String username, @Nullable String password, @NonNull final ResultCallback2<Pair<AcademicAccount, Integer>> callback) {
		submitCredentials(schoolId, username, password, new PutRequestCallBack<AcademicAccount>() {
			@Override
			protected void requestResult(@Nullable AcademicAccount account, int statusCode, @Nullable String errorMessage) {
				// The account may be null; the status still tells the caller why.
				callback.result(new Pair<>(account, statusCode));
			}
		});
	}

	/**
	 * Has the service check the credentials of the school's system.
	 */
	public void submitCredentials(int schoolId, @Nullable String username, @Nullable String password, @NonNull PutRequestCallBack<AcademicAccount> callback) {
		service.getWebserviceAPI().checkAcademicAccount(schoolId, username, password, callback);
	}

	public void logout() {
		service.getWebserviceAPI().deleteSession(new DeleteRequestCallBack<PlainTextResource>() {
			@Override
			protected void requestResult(@Nullable PlainTextResource result) {
				// The session ends and the model clears whatever the service replied, even on
				// failure.
				service.getSessionManager().endSession();
				service.getModelManager().clear();
			}
		});
	}

	/**
	 * Reloads the user of a session kept from an earlier start; a session the service no longer
	 * knows (401) is ended.
	 */
	public void resumeSession() {
		service.getWebserviceAPI().getCurrentUser(new GetRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int statusCode, @Nullable String errorMessage) {
				// Only 401 ends the session; other errors leave the kept session as it is.
				if (statusCode == 401) {
					service.getSessionManager().endSession();
					service.getModelManager().clear();
				} else if (user != null) {
					service.getSessionManager().setCurrentUser(user);
					// Without a user and without 401, nothing changes and the school data is not
					// reloaded.
					loadSchoolData(user);
				}
			}
		});
	}

	private void loadSchoolData(@NonNull final User user) {
		final FilteredAPIBridge bridge = service.getWebserviceAPI();
		final ModelManager model = service.getModelManager();
		// Set before any request, so the callbacks below fill a model that already holds the user.
		model.getSessionModel().setSession(user);
		bridge.getIntegrationData(user.school_id, data -> {
			// Null data leaves the school, client and integration manager unchanged.
			if (data == null) {return;}
			model.getSchoolInfo().setSchool(data.getSchool());
			model.getClientModel().setClient(data.getClient());
			// The manager of the school chosen before signing in stays, with the credentials it keeps.
			IntegrationManager manager = services.getIntegrationManager();
			// Only the first integration of the school is used.
			if (data.getIntegrationData().isEmpty()) {
				manager = null;
			} else if (manager == null || manager.getIntegrationData() == null || manager.getIntegrationData().id != data.getIntegrationData().get(0).id) {
				manager = new IntegrationManager(service, data.getIntegrationData().get(0));
			}
			services.setIntegrationManager(manager);
			if (manager != null) {
				manager.refresh();
				// Credentials kept from before signing in are checked now that the user is signed in.
				manager.setAccount(manager.getCurrentAccount());
			}
		});

		bridge.getMySocialGroups(new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups) {
				if (groups != null) {
					model.getSocialGroupsModel().setMySocialGroups(groups.resourcesList);
				}
			}
		});

		bridge.getSchoolPersonas(user.school_id, new GetRequestCallBack<ResourcesListResource<SchoolPersona>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SchoolPersona> personas) {
				// A failed request stores null personas rather than keeping the old list.
				model.getSchoolDataManager().setSchoolPersonas(personas == null ? null : personas.resourcesList);
				for (SchoolPersona persona : personas == null ? new ArrayList<SchoolPersona>() : personas.resourcesList) {
					// The persona whose id matches the user's school_persona_id becomes the
					// current persona.
					if (persona.id == user.school_persona_id) {
						model.getPersonaState().setPersona(persona);
					}
				}
			}
		});
		bridge.loadUserFavorites();
		// Only page 1 of the notifications is searched.
		bridge.getUserNotifications(1, new GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>() {
			@Override
			protected void requestResult(@Nullable PaginatedResourcesListResource<UserNotification> notifications) {
				for (UserNotification notification : notifications == null ? new ArrayList<UserNotification>() : notifications.resourcesList) {
					// The first type 301 notification with extra_obj_id 0 is taken; the model
					// change lets the activity open it.
					if (notification.notification_type == 301 && notification.extra_obj_id == 0) {
						model.getSession().setEmergencyNotification(notification);
						model.notifyModelChanged();
						return;
					}
				}
			}
		});

		GetRequestCallBack<AppConfiguration> configurationCallback = new GetRequestCallBack<AppConfiguration>() {
			@Override
			protected void requestResult(@Nullable AppConfiguration configuration) {
				model.getSchoolInfo().setAppConfiguration(configuration);
			}
		};
		// The response filter fetches the configuration itself for the accounts it filters.
		if (!service.getResponseFilter().fetchAppConfiguration(user.school_id, configurationCallback)) {
			bridge.getAppConfiguration(user.school_id, user.school_persona_id, configurationCallback);
		}
	}
}
