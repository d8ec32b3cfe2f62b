/*
 * Forms the base of the native credential pages. It shows an optional prompt and username hint
 * from the integration data, and its sign-in button validates both fields before handing them to
 * the subclass's submitCredentials. prefillFromAccount copies the integration manager's current
 * account into the fields and auto-submits when both are present. It depends on initComponents
 * having already found the views. onCredentialsReceived is an empty hook that subclasses or
 * callers override to receive the result.
 */
package com.jalladex.view.page.login.integration;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.settings.account.help.HelpPage;

public abstract class IntegrationAuthPage extends BasePage2
{
    /**
     * This holds the prompt texts; it is read only in initComponents.
     */
    @NonNull final private IntegrationData integrationData;

    private TextView        emailView;
    private TextView        passwordView;

    IntegrationAuthPage(MainView mainView, @NonNull IntegrationData integrationData)
    {
        super(mainView);

        this.integrationData = integrationData;
    }

    /**
     * Called only after both fields have been checked for non-empty text.
     */
    abstract void submitCredentials(String username, String password);

    /**
     * Empty by default. A subclass that needs the result must override it.
     */
    public void onCredentialsReceived(@Nullable final IntegrationAccount credentials){}

    @Override
    protected int getLayoutID()
    {
        return R.layout.subpage_integration_auth_native;
    }

    @Override
    protected int getTitleStringResId()
    {
        return R.string.log_in;
    }

    @NonNull
    @Override
    public AnalyticsContext getAnalyticsCurrentContext()
    {
        return AnalyticsContext.INTEGRATION_AUTH;
    }

    @Override
    protected void initComponents(View view)
    {
        // The prompt view is shown only when prompt text exists; otherwise it keeps its layout
        // visibility.
        if(! StringUtils.isNullOrEmpty(integrationData.app_credential_prompt_text))
        {
            TextView prompt = (TextView) view.findViewById(R.id.subpage_integration_auth_native_cred_prompt);
            prompt.setVisibility(View.VISIBLE);
            prompt.setText(integrationData.app_credential_prompt_text);
        }

        emailView = (TextView) view.findViewById(R.id.login_email_input);
        if(! StringUtils.isNullOrEmpty(integrationData.app_username_prompt))
            emailView.setHint(integrationData.app_username_prompt);
        passwordView = (TextView) view.findViewById(R.id.login_passwd_input);

        View signInButton = view.findViewById(R.id.subpage_login_log_in_button);
        signInButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.INTEGRATION_SIGN_IN)
        {
            @Override
            public void onClickImpl(View v, @NonNull ClickHandle clickHandle)
            {
                submitFromFields();
                clickHandle.complete();
            }
        });
    }

    /**
     * This uses emailView and passwordView, so it must run after initComponents. For example,
     * ("a@x", "") fills the fields but does not submit, while ("a@x", "pw") submits at once.
     */
    final void prefillFromAccount()
    {
        final IntegrationAccount credentials = controller.getServices().getIntegrationManager().getCurrentAccount();
        // With no stored account, the fields keep whatever they already contain.
        if(credentials==null)
            return;

        emailView.setText(credentials.username);
        passwordView.setText(credentials.password);

        if(! StringUtils.isNullOrEmpty(credentials.username) && ! StringUtils.isNullOrEmpty(credentials.password))
            submitFromFields();
    }

    private void submitFromFields()
    {
        final String username = emailView.getText().toString();
        final String password = passwordView.getText().toString();

        // If either field is empty, a dialog is shown and submitCredentials is not called.
        if(!StringUtils.isNullOrEmpty(username) && !StringUtils.isNullOrEmpty(password))
            submitCredentials(username, password);
        else
            DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(R.string.login_and_password_cannot_be_empty));
    }

    @Override
    protected void actionHelpButton(@NonNull ClickHandle clickHandle)
    {
        openPage(new HelpPage(mainView));
        clickHandle.complete();
    }
}
