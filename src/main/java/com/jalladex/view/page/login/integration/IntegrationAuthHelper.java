/*
 * Decides how integration credentials are obtained and always ends by passing either an account or
 * null to the callback. resolveIntegration first returns null when the integration is enabled but
 * lists no web sign-in configs. It can then ask for confirmation before calling
 * resolveCredentials. That method reuses a stored account, uses the verified school email, or
 * opens a native credentials page or a web sign-in page, which reports later.
 */
package com.jalladex.view.page.login.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.subresource.WebSignInConfig;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.page.settings.account.EmailSettingsPage;

public final class IntegrationAuthHelper
{
    public static void resolveIntegration(@NonNull final AppController controller, @NonNull final IntegrationManager integrationManager,
                                          @NonNull final IntegrationData data,
                                          @NonNull final ResultCallback<IntegrationAccount> callback)
    {
        final boolean enabled = integrationManager.isEnabled();
        // Only the first client_auth entry is used. For example, enabled with two configs picks
        // entry 0, while disabled gives null without reading the list, which routes to the native
        // credentials page.
        final WebSignInConfig auth = enabled
            ? data.client_auth.isEmpty() ? null : data.client_auth.get(0)
            : null;

        // An enabled integration with no web configs ends here with null and never shows a prompt.
        if(enabled && data.client_auth.isEmpty())
        {
            callback.result(null);
            return;
        }

        final Runnable proceed = new Runnable()
        {
            @Override
            public void run()
            {
                resolveCredentials(controller, integrationManager, data, callback, auth);
            }
        };
        // With no prompt text, resolution starts at once. Otherwise "continue" proceeds, while
        // both cancel and dismiss deliver null.
        if(StringUtils.isNullOrEmpty(data.app_add_account_prompt_text))
            proceed.run();
        else
            DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(data.app_add_account_prompt_text)
                .setPositiveButtonText(R.string.yes_continue).setNegativeButtonText(R.string.cancel)
                .setPositiveAction(new Runnable() { @Override public void run() { proceed.run(); } })
                .setNegativeAction(new Runnable() { @Override public void run() { callback.result(null); } })
                .setCancelAction(new Runnable() { @Override public void run() { callback.result(null); } }));
    }

    private static void resolveCredentials(@NonNull final AppController controller, @NonNull final IntegrationManager integrationManager,
                                           @NonNull final IntegrationData data, @NonNull final ResultCallback<IntegrationAccount> callback,
                                           @Nullable WebSignInConfig auth)
    {
        final IntegrationAccount existingAccount = integrationManager.getCurrentAccount();

        // A stored account is reused only when the auth state is 4 and its password is non-empty.
        // An account with an empty password, such as the one left after a 403, goes on to the
        // later branches.
        if(integrationManager.getAuthState() == 4 && existingAccount != null && ! StringUtils.isNullOrEmpty(existingAccount.password))
            callback.result(existingAccount);
        else if(data.isNoAuth())
        {
            final String email = EmailSettingsPage.getVerifiedSchoolEmail(controller);
            if(email == null)
            {
                final School school = controller.getModel().getSchoolInfo().getSchool();
                if(school != null)
                    DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(R.string.integration_no_verified_school_email_message)
                            .setPositiveButtonText(R.string.email_settings).setNegativeButtonText(R.string.cancel)
                            .setPositiveAction(new Runnable() { @Override public void run() { controller.getMainView().openPage(new EmailSettingsPage(controller.getMainView(), school)); } }));
                // Null is delivered straight away, whether or not the email-settings dialog was
                // shown. The dialog only offers a path for a later attempt.
                callback.result(null);
            }
            else
                callback.result(new IntegrationAccount(email, ""));
        }
        else if(auth == null)
        {
            // This branch also covers every disabled integration, because auth is always null in
            // that case.
            controller.getMainView().openPage(new CredentialsAuthPage(controller.getMainView(), data)
            {
                // Set on any delivery, including a null one.
                private boolean delivered;

                @Override
                public void onCredentialsReceived(@Nullable IntegrationAccount credentials)
                {
                    delivered = true;
                    callback.result(credentials);
                }

                @Override
                public void viewRemoved()
                {
                    super.viewRemoved();
                    // Null only when nothing was delivered, so the callback gets one result.
                    if(! delivered)
                        callback.result(null);
                }
            });
        }
        else
            controller.getMainView().openPage(new WebAuthPage(controller.getMainView(), data, auth)
            {
                @Override
                public void onCredentialsReceived(@Nullable IntegrationAccount credentials)
                {
                    callback.result(credentials);
                }
            });
    }
}
