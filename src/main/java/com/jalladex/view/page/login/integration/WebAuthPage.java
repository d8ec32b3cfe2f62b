/*
 * Runs a web sign-in page that loads the configured URL and inspects every URL that finishes
 * loading. When a URL matches the configured pattern, it takes a token from either the URL itself
 * or a named cookie. It pairs that token with the signed-in user's email and closes. On removal it
 * always passes the collected credentials, or null if no match occurred, to onCredentialsReceived.
 */
package com.jalladex.view.page.login.integration;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.subresource.WebSignInConfig;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.settings.account.help.HelpPage;
import com.jalladex.view.page.web.WebViewPage;

class WebAuthPage extends WebViewPage
{
    @NonNull
    private final IntegrationData integrationData;
    @NonNull
    private final WebSignInConfig authConfig;

    /**
     * Stays null until a loaded URL matches the pattern, so closing the page early delivers null.
     */
    private IntegrationAccount credentials = null;

    WebAuthPage(MainView mainView, @NonNull IntegrationData integrationData, @NonNull WebSignInConfig authConfig)
    {
        super(mainView);

        this.integrationData = integrationData;
        this.authConfig = authConfig;
    }

    public void onCredentialsReceived(@Nullable final IntegrationAccount credentials){}

    private void onAuthSucceeded(String authToken)
    {
        final User user = controller.getSessionManager().getCurrentUser();

        // If there is no current user, the username is an empty string.
        credentials = new IntegrationAccount(user == null ? "" : user.email, authToken);

        // An empty or null token skips the toast, but the credentials are still recorded and the
        // page still closes.
        if(! StringUtils.isNullOrEmpty(authToken))
            DialogUtils.showToast(controller.getMainActivity(), R.string.authentication_succeeded);

        closeSubPage();
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.subpage_integration_auth_webview;
    }

    @Override
    protected int getWebViewId()
    {
        return R.id.subpage_integration_auth_webview;
    }

    @Override
    protected String getTitleString()
    {
        return integrationData.integration_short_name;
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
        super.initComponents(view);

        // Loading starts as soon as the WebView is set up by the superclass.
        webView.loadUrl(authConfig.url);
    }

    @Override
    protected void onUrlLoaded(String url)
    {
        super.onUrlLoaded(url);
        if(StringUtils.isNullOrEmpty(url))
            return;

        // match_str is treated as a glob in which each * becomes .*; the rest is taken literally.
        // Nothing is matched unless match_field is "response.url".
        if("response.url".equals(authConfig.match_field) && url.matches("\\Q" + authConfig.match_str.replace("*", "\\E.*\\Q") + "\\E"))
        {
            // For "response.headers.cookies.token", the cookie named "token" is read for the
            // loaded URL. Any other temp_password value leaves a matching URL unused.
            if (authConfig.temp_password.equals("response.url"))
                onAuthSucceeded(url);
            else if (authConfig.temp_password.startsWith("response.headers.cookies."))
                onAuthSucceeded(DialogUtils.getCookieValue(url, authConfig.temp_password.substring("response.headers.cookies.".length())));
        }
    }

    @Override
    public void viewRemoved()
    {
        super.viewRemoved();

        // This is the only delivery point, and it runs on every removal, whether the page closed
        // after a match or the user left it.
        onCredentialsReceived(credentials);
    }

    @Override
    protected void actionHelpButton(@NonNull ClickHandle clickHandle)
    {
        openPage(new HelpPage(mainView));
        clickHandle.complete();
    }
}
