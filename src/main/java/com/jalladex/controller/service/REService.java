/*
 * Builds the shared service objects from the application context and hands the same instances out
 * through its getters. The constructor wires them in a set order: the session manager and
 * preferences come first, because the preferences choose the web service address. That address
 * then feeds both the filtered API bridge, which also gets the session manager, and the image URL
 * builder. The response filter wraps that same bridge.
 */
package com.jalladex.controller.service;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.model.preferences.AppPreferences;
import com.jalladex.controller.ImageUrlBuilder;
import com.jalladex.controller.service.filter.FilteredAPIBridge;
import com.jalladex.controller.service.filter.ResponseFilter;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.model.ModelManager;
import com.jalladex.studentlifemobileapi.SLMAPIBridgeProperties;

/**
 * The app's service layer, apart from the UI: the session, the model and the web-service client,
 * whose replies pass the response filter. The web service's address is the setting
 * webservice_url, or the system property of the same name; in the test environment,
 * webservice_test_url.
 */
public class REService extends ContextWrapper {
	@NonNull private final SessionManager sessionManager;
	@NonNull private final ModelManager modelManager = new ModelManager();
	@NonNull private final FilteredAPIBridge webserviceAPI;
	@NonNull private final ResponseFilter responseFilter;
	@NonNull private final ImageUrlBuilder urlProvider;
	@NonNull private final AppPreferences preferences;

	public REService(@NonNull Context context) {
		// Wraps the application context rather than the one passed in, so holding this object does
		// not hold the passed activity.
		super(context.getApplicationContext());
		sessionManager = new SessionManager(this);
		preferences = new AppPreferences(this);
		// A set system property wins over the string resource, which is only the default. For
		// example, with the test environment on and no webservice_test_url property set, the
		// resource's test URL is used.
		String url = preferences.isTestEnvironment() ? System.getProperty("webservice_test_url", getString(R.string.webservice_test_url))
				: System.getProperty("webservice_url", getString(R.string.webservice_url));
		webserviceAPI = new FilteredAPIBridge(this, new SLMAPIBridgeProperties(url), sessionManager);
		responseFilter = new ResponseFilter(this, webserviceAPI);
		urlProvider = new ImageUrlBuilder(url);
		// The model manager already exists here, since field initializers run before the
		// constructor body.
		modelManager.getSession().setPreferences(preferences);
	}

	@NonNull
	public AppPreferences getPreferences() {
		return preferences;
	}

	@NonNull
	public ImageUrlBuilder getUrlProvider() {
		return urlProvider;
	}

	@NonNull
	public SessionManager getSessionManager() {
		return sessionManager;
	}

	@NonNull
	public ModelManager getModelManager() {
		return modelManager;
	}

	@NonNull
	public FilteredAPIBridge getWebserviceAPI() {
		return webserviceAPI;
	}

	@NonNull
	public ResponseFilter getResponseFilter() {
		return responseFilter;
	}
}
