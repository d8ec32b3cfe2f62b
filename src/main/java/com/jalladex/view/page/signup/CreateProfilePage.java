/*
 * Shows the plain sign-up screen as a full-screen sub-page and routes users either to that form or
 * to an integration-based flow. The page hands all field handling and the register request to a
 * SignUpForm built in the constructor, then listens for model and session changes. Each change is
 * posted to the UI thread. Once the session status is 2 and the school's app configuration is
 * present, the page may replace the root with the home page, closes itself and offers the
 * terms-of-use page. The static entry points first clear any persona, then pick the plain form
 * only when there is no integration manager.
 */
package com.jalladex.view.page.signup;

import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.login.LoginPage;
import com.jalladex.view.page.settings.account.help.HelpPage;

public class CreateProfilePage extends BasePage2 {

    /**
     * Built once per page. It holds the field views and the pending action, so initComponents must
     * call initViews before any field is used.
     */
    private final SignUpForm signUpForm;

    /**
     * Private, so pages are built through openSignUpPage, which clears the persona first. This
     * page is passed as the form's Page, so the form toggles this page's wait view.
     */
    private CreateProfilePage(MainView mainView, int selectedSchoolId, @NonNull School school) {
        super(mainView);
        signUpForm = new SignUpForm(controller, this.mainView, this, selectedSchoolId, school);
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_create_new_profile_generic;
    }

    @NonNull
    @Override
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.REGISTRATION_PAGE;
    }

    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.sign_up;
    }

    @Override
    public int getInAnimation() {
        return 0;
    }

    @Override
    public int getOutAnimation() {
        // The exit animation depends on the session status when the page closes: 4 when the status
        // is 2, otherwise 1.
        return controller.getSessionManager().getSessionStatus() == 2 ? 4 : 1;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initComponents(View view) {

        signUpForm.initViews(view);

        // Both listeners call the same handler. Either a model refresh (which may supply the app
        // configuration) or a session change can be the last thing onAccountReady waits for.
        addModelListener(new ModelListener() {
            @Override
            public void onModelChanged() {
                onSessionChanged();
            }
        });

        addSessionManagerListener(new SessionListener() {
            @Override
            public void onSessionChanged() {
                CreateProfilePage.this.onSessionChanged();
            }
        });
    }

    /**
     * The status check and any page changes are posted to the UI thread, because the listener
     * callbacks are not tied to it.
     */
    private void onSessionChanged() {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                onAccountReady();
            }
        });
    }

    @Override
    public void setWaitViewVisible(final boolean visible) {
        // The validate button is shown exactly when the wait view is hidden. The keyboard is
        // hidden only when the wait view appears.
        super.setWaitViewVisible(visible);

        controller.getMainActivity().runOnUiThread(new Runnable() {
            public void run() {
                setValidateButtonVisible(!visible);

                if (visible) DialogUtils.hideKeyboard(controller.getMainActivity(), view);
            }
        });
    }

    private void onAccountReady() {

        // Returns early until the status is 2 and the configuration is loaded. Each later model or
        // session change calls this again, so an early return is not final.
        if (controller.getSessionManager().getSessionStatus() != 2) return;

        final AppConfiguration conf = controller.getModel().getSchoolInfo().getAppConfiguration();
        if (conf == null) return;

        // The root is replaced before this sub-page closes, and only when the configuration makes
        // home the default tab.
        if (conf.is_home_default_tab) mainView.setRootPage(new HomePage(mainView));

        closeSubPage();

        // Runs after the page has closed; showIfNeeded decides whether anything appears.
        TermsOfUseAcceptancePage.showIfNeeded(mainView);
    }

    @Override
    protected void actionHelpButton(@NonNull final ClickHandle clickHandle) {
        DialogUtils.hideKeyboard(controller.getMainActivity(), view);
        openPage(new HelpPage(mainView));
        clickHandle.complete();
    }

    public static void openSignUp(@NonNull final MainView mainView) {
        final AppController controller     = mainView.getController();
        final Integer       selected_school_id = controller.getSelectedSchoolId();
        final School        school             = controller.getModel().getSchoolInfo().getSchool();
        final MainView      activeView         = controller.getMainView();

        // Does nothing when no school is selected or no school info is loaded. The page opens on
        // the controller's main view, which can differ from the view passed in.
        if (selected_school_id == null || school == null) return;

        openSignUpPage(activeView, selected_school_id, school);
    }

    public static void openSignUpPage(MainView mainView, int selectedSchoolId, School school) {
        final AppController controller = mainView.getController();
        // A persona is cleared on both paths before sign-up starts.
        if (controller.getPersonaState().hasPersona()) controller.getPersonaState().setPersona(null);
        // When there is an integration manager, the id and school passed in are ignored, and
        // openIntegrationOrSignUp reads them again from the controller.
        if (controller.getServices().getIntegrationManager() == null) mainView.openPage(new CreateProfilePage(mainView, selectedSchoolId, school));
        else openIntegrationOrSignUp(mainView);
    }

    public static void openIntegrationOrSignUp(MainView mainView) {

        // The top page becomes the host whose wait view the integration flow toggles. With an
        // empty stack nothing opens.
        final Page page = mainView.getPageStack().getTopPage();
        if (page == null) return;

        final AppController controller = mainView.getController();
        if (controller.getPersonaState().hasPersona()) controller.getPersonaState().setPersona(null);

        final IntegrationManager manager = controller.getServices().getIntegrationManager();
        // Without a manager, or without integration data, the login page opens instead of any
        // sign-up flow.
        if (manager == null) mainView.openPage(new LoginPage(mainView));
        else {

            final IntegrationData data = manager.getIntegrationData();
            if (data == null) mainView.openPage(new LoginPage(mainView));
            else {
                final Integer selectedSchoolId = controller.getSelectedSchoolId();
                // Nothing happens without a selected school id. The school may be null here, and
                // then IntegrationSignUpPage only authenticates instead of registering.
                if (selectedSchoolId != null) new IntegrationSignUpPage(controller, mainView, page, selectedSchoolId, mainView.getController().getModel().getSchoolInfo().getSchool(), manager, data).loadIntegrationData();
            }
        }
    }
}
