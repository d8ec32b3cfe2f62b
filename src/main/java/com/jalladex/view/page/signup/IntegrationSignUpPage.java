/*
 * Signs up through an integration's credentials instead of a form, using the top page's wait view.
 * loadIntegrationData is the entry point: it resets state, shows the wait view and asks
 * IntegrationAuthHelper to resolve an account, which it keeps as pendingAccount. When a school is
 * known, registerWithIntegration posts a registration for that integration. A 409 reply while
 * pendingAccount is set carries on into authenticateIntegration, which is also the direct path
 * when there is no school. authenticateIntegration fetches the academic account, shows a dialog on
 * failure, then stores the resolved credentials on the integration manager and, when they carry a
 * username, in the data store.
 */
package com.jalladex.view.page.signup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.collections.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.integrations.status.PageTypeMarker;
import com.jalladex.view.page.login.integration.IntegrationAuthHelper;
import com.jalladex.view.page.login.integration.IntegrationLoginPage;

import java.net.HttpURLConnection;

class IntegrationSignUpPage extends RegistrationPage {

    @NonNull  private final IntegrationManager integrationManager;
    @NonNull  private final IntegrationData    integrationData;
    /**
     * Credentials resolved by loadIntegrationData. A 409 registration reply becomes an
     * authentication only while this is set. It is cleared when account-data authentication is
     * refused with 403.
     */
    @Nullable private       IntegrationAccount pendingAccount = null;

    IntegrationSignUpPage(final AppController controller, final MainView mainView, @NonNull final Page page, final int selectedSchoolId, @Nullable final School school, @NonNull final IntegrationManager integrationManager, @NonNull final IntegrationData integrationData) {
        super(controller, mainView, page, selectedSchoolId, school);
        this.integrationManager = integrationManager;
        this.integrationData    = integrationData;
    }

    /**
     * Expects the wait view to be showing. It is hidden here on an empty password and at the end
     * of the fetch callback.
     */
    private void authenticateIntegration(@NonNull final IntegrationAccount account) {

        // Without a password nothing is fetched.
        if (StringUtils.isNullOrEmpty(account.password)) { page.setWaitViewVisible(false); return; }

        // Only auth methods 1 and 2 change behaviour here. Any other value sends the username and,
        // on failure, shows the server message.
        final boolean userid_auth = integrationData.auth_method == 1;
        final boolean account_data_auth = integrationData.auth_method == 2;

        // With auth method 1 the username is left out and only the password is sent for the
        // current selectedSchoolId.
        final String username = userid_auth ? null : account.username;

        controller.getAccountService().fetchAcademicAccount(selectedSchoolId, username, account.password, new ResultCallback2() {
            @Override public void result(@NonNull final Object response) {
                onResult((Pair<AcademicAccount, Integer>) response);
            } public void onResult(@NonNull final Pair<AcademicAccount, Integer> result) {

                // With no school object and a 404 reply, the account is marked missing and the
                // integration login is finished with the given credentials. This skips the dialog
                // and the account save below.
                if (school == null && result.getSecond() != null && result.getSecond() == HttpURLConnection.HTTP_NOT_FOUND) {
                    controller.getStateManager().getDataStore().setAccountMissing(true);
                    finishIntegrationLogin(account);
                    return;
                }

                IntegrationAccount account_to_save = null;

                // Failure means a null account with a status other than -1; a null status also
                // counts. Under auth method 2, a 403 clears the saved account and pendingAccount
                // and shows the credentials message; every other failure shows the server message.
                // For example, 500 under method 2, or 403 under method 1, both give the server
                // message.
                if (result.getFirst() == null && (result.getSecond() == null || result.getSecond() != -1)) {

                    final int msgResId;
                    if (account_data_auth && StringUtils.equalsNullSafe(result.getSecond(), HttpURLConnection.HTTP_FORBIDDEN)) {
                        controller.getStateManager().getDataStore().saveIntegrationAccount(null);
                        pendingAccount = null;
                        msgResId = R.string.integration_error_message_credentials;
                    } else {
                        msgResId = R.string.integration_error_message_server;
                    }

                    DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(msgResId));
                }

                // pendingAccount is read before the manager is reset, so the save below uses the
                // credentials resolved in loadIntegrationData, unless they were refused.
                final IntegrationAccount pending = pendingAccount;
                // The manager is reset before the new account is set. When pending was cleared
                // above, account_to_save stays null, so the manager ends with no account.
                integrationManager.setAccount(null, null);

                if (pending != null) {

                    // A pending account with no username takes the signed-in user's username plus
                    // the same password, and is not written to the data store. With no current
                    // user it is kept unchanged. One with a username is saved to the store and
                    // then set.
                    if (StringUtils.isNullOrEmpty(pending.username)) {
                        final User u = controller.getSessionManager().getCurrentUser();
                        if (u != null) account_to_save = new IntegrationAccount(u.username, pending.password);
                        else           account_to_save = pending;
                    }
                    else {
                        controller.getStateManager().getDataStore().saveIntegrationAccount(pending);
                        account_to_save = pending;
                    }
                }

                integrationManager.setAccount(account_to_save);

                page.setWaitViewVisible(false);
            }
        });
    }

    private void registerWithIntegration(@NonNull final IntegrationData data, final IntegrationAccount account) {

        // The wait view is shown before the school check. A null school reports 409 with an empty
        // error type, which showRegistrationError turns into authentication while pendingAccount
        // is set.
        page.setWaitViewVisible(true);

        if (school == null) {
            handleRequestResult(null, null, null, "", HttpURLConnection.HTTP_CONFLICT);
            return;
        }

        final int schoolId                 = school.id;
        final int integrationId            = data.id;
        final String username              = account.username;
        final String password              = account.password;
        final PostRequestCallBack callback = new PostRequestCallBack() {
            public void requestResult(Object resultObject, int statusCode, String statusText) {
                onUserResult((User) resultObject, statusCode, statusText);
            }
            public void onUserResult(final User user, final int statusCode, final String errorType) {
                // Assigned before handleRequestResult, because handleRegistrationSuccess runs and
                // then clears it within that call. It does nothing for a null user. An empty
                // username is replaced by the new user's email.
                pendingAction = new Runnable() { public void run() {
                    if (user == null) return;
                    final IntegrationAccount resultAccount = StringUtils.isNullOrEmpty(username) ? new IntegrationAccount(user.email, password) : account;
                    integrationManager.setAccount(resultAccount, null);
                    integrationManager.setAccount(resultAccount);
                }};
                handleRequestResult(null, null, user, errorType, statusCode);
            }
        };

        // The request runs inside the wait-dialog task, and the task then waits on the callback
        // through waitForRequestCompletion.
        controller.showWaitDialog(new AppController.WaitDialogBuilder().setMessage(R.string.connecting).setTask(new Runnable() { public void run() {
            controller.getAccountService().authenticateIntegration(schoolId, integrationId, username, password, callback);
            callback.waitForRequestCompletion();
        }}));
    }

    private void finishIntegrationLogin(@NonNull final IntegrationAccount newAccount) {

        // An IntegrationLoginPage is popped only when it is on top. Without a PageTypeMarker in
        // the stack, nothing is saved and no one is notified.
        if (mainView.getPageStack().getTopPage() instanceof IntegrationLoginPage) mainView.getPageStack().popPage();

        final PageTypeMarker pageMarker = mainView.getPageStack().findPage(PageTypeMarker.class);
        if (pageMarker == null) return;

        controller.getStateManager().getDataStore().saveIntegrationAccount(newAccount);
        pageMarker.onLoginFinished(null);
    }

    @Override void showRegistrationError(@Nullable final String email, @Nullable final String errorType, final int statusCode) {

        // Two cases are handled before the base dialogs. A 409 with pending credentials becomes an
        // authentication and keeps the wait view up. A 403 of type account_data shows the
        // credentials message.
        final IntegrationAccount authenticated_account = pendingAccount;

        if (statusCode == HttpURLConnection.HTTP_CONFLICT && authenticated_account != null) {
            authenticateIntegration(authenticated_account);
        }
        else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && "account_data".equals(errorType)) {
            DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(R.string.integration_error_message_credentials));
            page.setWaitViewVisible(false);
        }
        else super.showRegistrationError(email, errorType, statusCode);
    }

    public void loadIntegrationData() {

        // Both are reset so credentials or a post-registration action from an earlier run cannot
        // carry over into this one.
        pendingAccount = null;
        pendingAction  = null;

        page.setWaitViewVisible(true);

        IntegrationAuthHelper.resolveIntegration(controller, integrationManager, integrationData, new ResultCallback() {
            @Override public void result(@Nullable final Object response) { onResult((IntegrationAccount) response); } public void onResult(@Nullable final IntegrationAccount result) {

                pendingAccount = result;

                // A null result means no account was resolved, so the wait view is simply hidden.
                // Without a school the flow only authenticates; otherwise it registers.
                if (result == null) {
                    page.setWaitViewVisible(false);
                }
                else if (school == null) {
                    authenticateIntegration(result);
                }
                else {
                    registerWithIntegration(integrationData, result);
                }
            }
        });
    }
}
