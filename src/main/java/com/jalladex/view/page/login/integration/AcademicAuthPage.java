/*
 * Provides a native username/password page that checks academic credentials for the selected
 * school and reports the outcome through onCredentialsReceived. On success it stores the account
 * in the integration manager, delivers it and closes. On a 403 it keeps only the username, with an
 * empty password, and shows a credentials error. If the page is removed without a successful save,
 * viewRemoved delivers null, so callers get a result in both cases.
 */
package com.jalladex.view.page.login.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;

import java.net.HttpURLConnection;

public class AcademicAuthPage extends IntegrationAuthPage
{
    /**
     * This is set only on success. It stops viewRemoved from delivering null after closeSubPage
     * has already delivered the account.
     */
    private boolean accountSaved = false;

    protected AcademicAuthPage(MainView mainView, @NonNull IntegrationData integrationData)
    {
        super(mainView, integrationData);
    }

    @Override
    void submitCredentials(final String username, final String password)
    {
        final Integer schoolId = controller.getSelectedSchoolId();
        // Without a selected school nothing is sent and no wait view is shown.
        if(schoolId == null)
            return;

        setWaitViewVisible(true);
        controller.getAccountService().submitCredentials(schoolId, username, password, new PutRequestCallBack<AcademicAccount>()
        {
            protected void handleResult(@Nullable AcademicAccount resource, int errorStatus, String errorMessage)
            {
                // Results for a page that has been killed are dropped, so no dialog or view update
                // happens after teardown.
                if(isKilled())
                    return;

                if(resource == null)
                {
                    final Integer errMsg;
                    if(errorStatus == HttpURLConnection.HTTP_FORBIDDEN)
                    {
                        // The stored account has an empty password. On the next viewAdded,
                        // prefillFromAccount fills the username but does not auto-submit.
                        controller.getServices().getIntegrationManager().setAccount(new IntegrationAccount(username, ""));
                        errMsg = R.string.integration_error_message_credentials;
                    }
                    else if(errorStatus == -1)
                        errMsg = null;
                    else
                        errMsg = R.string.integration_error_message_server;

                    if(errMsg != null)
                        DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(errMsg.intValue()));

                    // The wait view is hidden only on failure; on success the page closes instead.
                    setWaitViewVisible(false);
                }
                else
                {
                    // This must be set before closeSubPage, which leads to viewRemoved.
                    accountSaved = true;
                    final IntegrationAccount account = new IntegrationAccount(username, password);
                    controller.getServices().getIntegrationManager().setAccount(account);
                    onCredentialsReceived(account);
                    closeSubPage();
                }
            }

            @Override
            protected void requestResult(@Nullable AcademicAccount resource, int errorStatus, String errorMessage)
            {
                handleResult(resource, errorStatus, errorMessage);
            }
        });
    }

    @Override
    public void viewAdded()
    {
        super.viewAdded();
        setWaitViewVisible(false);
        // Prefill can submit immediately when the stored account has both a username and a
        // password.
        prefillFromAccount();
    }

    @Override
    public void viewRemoved()
    {
        super.viewRemoved();

        if(! accountSaved)
            onCredentialsReceived(null); // Call callback if subpage was removed without credentials entered.
    }
}
