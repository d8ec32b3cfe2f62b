/*
 * Runs the email/password sign-in page and the password-reset flow that other pages can also
 * start. The sign-in button is enabled only while both fields have text. Every edit writes the
 * email, never the password, into shared preferences under "loginSubpage", and that value is read
 * back when the page is built. Sign-in results are not handled where login is called. Model and
 * session listeners route through scheduleStateUpdate to updateSessionState, which shows the wait
 * view or closes the page. The static helpers chain the reset dialog, a wait dialog and
 * resetPassword.
 */
package com.jalladex.view.page.login;

import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.PrivacyPolicyHelper;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.SimpleTextWatcher;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.collections.KeyValuePair;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.settings.account.help.HelpPage;
import com.jalladex.view.page.home.HomePage;

public class LoginPage extends BasePage2
{
    /**
     * Both are assigned in initComponents. restoreSavedEmail and buildSavedState check emailInput
     * for null, but the other methods assume it is already set.
     */
    private EditText emailInput, passwordInput;

    public LoginPage(MainView mainView)
    {
        super(mainView);
    }

    @Override
    protected int getSoftInputMode()
    {
        // Pan mode shifts the window instead of resizing it, so the focused field stays visible
        // when the keyboard opens.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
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
        return AnalyticsContext.LOGIN_PAGE;
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.subpage_login;
    }

    @Override
    public void initComponents(View view)
    {
        View forgotPasswordButton = view.findViewById(R.id.subpage_login_forgot_password_button);
        forgotPasswordButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.FORGOT_PASSWORD_BUTTON)
        {
            @Override
            public void onClickImpl(View v, @NonNull ClickHandle clickHandle)
            {
                onForgotPasswordClicked();
                clickHandle.complete();
            }
        });

        View signInButton = view.findViewById(R.id.subpage_login_log_in_button);
        // Starts disabled. The text watcher below is the only place that enables it again.
        signInButton.setEnabled(false);
        signInButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SIGN_IN_BUTTON)
        {
            @Override
            public void onClickImpl(View v, @NonNull ClickHandle clickHandle)
            {
                attemptSignIn(clickHandle);
            }
        });

        // Demo logins.
        if (PrivacyPolicyHelper.demoLoginEnabled)
        {
            // The long-press listener is attached only when demo logins are enabled; otherwise a
            // long press on the button does nothing extra.
            signInButton.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    showDemoAccounts();
                    return true;
                }
            });
        }

        emailInput = view.findViewById(R.id.login_email_input);
        passwordInput = view.findViewById(R.id.login_passwd_input);

        // Restoring before the watcher is attached means the restored email neither writes itself
        // back to preferences nor enables the button. The button needs a password anyway, and the
        // password is never restored.
        restoreSavedState();

        SimpleTextWatcher textWatcher = new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                signInButton.setEnabled(emailInput.getText().length() > 0 && passwordInput.getText().length() > 0);

                // This runs after edits to either field. Only emailText is stored, so password
                // keystrokes just rewrite the same email.
                saveEmailState();
            }
        };
        emailInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);


        addModelListener(new ModelListener()
        {
            @Override
            public void onModelChanged()
            {
                // Model changes can supply the app configuration that updateSessionState needs
                // before it can close the page.
                scheduleStateUpdate();
            }
        });
        addSessionManagerListener(new SessionListener()
        {
            @Override
            public void onSessionChanged()
            {
                scheduleStateUpdate();
            }
        });

        // The first call covers a session that is already loading or complete when the page opens,
        // before any listener fires.
        scheduleStateUpdate();
    }

    /**
     * Shared by other pages. An empty or null entry is ignored silently; otherwise the entered
     * email is copied into emailField, if given, before the reset request is sent.
     */
    public static void showForgotPasswordDialog(@NonNull final AppController controller, @Nullable final TextView emailField, @Nullable final String defaultValue)
    {
        DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setTitle(R.string.forgot_password).setPositiveButtonText(R.string.send_instructions).setNegativeButtonText(R.string.cancel).
                setInputText(defaultValue).
                setInputHint(R.string.enter_your_email_address).
                setInputCallback(new ResultCallback()
                {
                    public void onEmailEntered(@Nullable String emailString)
                    {
                        if (StringUtils.isNullOrEmpty(emailString))
                            return;

                        if (emailField != null)
                            emailField.setText(emailString);
                        sendPasswordResetWithProgress(controller, emailString);
                    }

                    @Override
                    public void result(@Nullable Object result)
                    {
                        // The dialog delivers an untyped result, which is cast to String before
                        // the empty check.
                        onEmailEntered((String) result);
                    }
                }));
    }

    public static void sendPasswordResetWithProgress(final AppController controller, final String userEmail)
    {
        // resetPassword runs as the wait dialog's task.
        controller.showWaitDialog(new AppController.WaitDialogBuilder().setTitle(R.string.please_wait).setMessage(R.string.processing).setTask(new Runnable()
        {
            @Override
            public void run()
            {
                resetPassword(controller, userEmail);
            }
        }));
    }

    private void restoreSavedEmail(String savedSubpageState)
    {
        // When nothing has been stored under "loginSubpage", the field is left as the layout
        // provides it. The default email is used only when a stored state exists but its emailText
        // is missing or empty.
        if (savedSubpageState == null)
            return;
        SavedState savedSubpageStateKV = new SavedState(savedSubpageState);

        if (emailInput != null)
        {
            String emailValue = savedSubpageStateKV.get("emailText");
            // For example, after viewAnimationRemovalOver stores an empty emailText, the next
            // restore fills in controller.getDefaultEmail().
            if (emailValue == null || "".equals(emailValue))
                emailInput.setText(controller.getDefaultEmail()); // only set email from default email if there wasn't any saved state
            else
                emailInput.setText(emailValue);
        }
    }

    private void onForgotPasswordClicked()
    {
        // The current text pre-fills the dialog, and emailInput is passed so that an entered
        // address is written back into this page.
        showForgotPasswordDialog(controller, emailInput, emailInput.getText().toString());
    }

    private static void showResetFailedDialog(AppController controller)
    {
        DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setTitle(R.string.reset_password_failed).setMessage(R.string.make_sure_email_address));
    }

    private void scheduleStateUpdate()
    {
        // updateSessionState touches views, so it goes through runOnUiThread. That call runs the
        // task at once on the UI thread and posts it from any other thread.
        controller.getMainActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateSessionState();
            }
        });
    }

    private void showDemoAccounts()
    {
        DialogUtils.ActionDialog accDialog = new DialogUtils.ActionDialog(controller.getMainActivity(), DialogUtils.DialogStyle.MULTI_CHOICE_DIALOG_STYLE_CENTERED);

        // Each entry's key serves as both the option title and the email; its value becomes the
        // password. Choosing an option fills both fields, and the watcher then enables sign-in.
        for (final KeyValuePair<String, String> entry : PrivacyPolicyHelper.demoAccounts)
        {
            accDialog.addOption(AnalyticsAction.ROW_SELECTION).setTitle(entry.getKey()).setAction(new Runnable()
            {
                @Override
                public void run()
                {
                    emailInput.setText(entry.getKey());
                    passwordInput.setText(entry.getValue());
                }
            });
        }

        DialogUtils.showActionDialog(accDialog);
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    public boolean isApplyClosingToSubPages()
    {
        return false;
    }

    @Override
    public void viewAdded()
    {
        super.viewAdded();

        // Opening the keyboard on emailInput puts focus on the first field.
        DialogUtils.showKeyboard(controller.getMainActivity(), emailInput);
    }

    @Override
    public void viewRemoved()
    {
        super.viewRemoved();
        DialogUtils.hideKeyboard(controller.getMainActivity(), view);
    }

    private static void resetPassword(final AppController controller, final String email)
    {
        PutRequestCallBack<PlainTextResource> requestCallBack = new PutRequestCallBack<PlainTextResource>()
        {
            public void handleResult(PlainTextResource result, int errorStatus, String errorMessage)
            {
                if (result == null)
                {
                    // A null result with errorStatus -1 shows no dialog at all. Any other status
                    // shows the reset-failed dialog.
                    if (errorStatus != -1)
                        showResetFailedDialog(controller);
                }
                else
                    DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(R.string.an_email_has_been_sent_reset));
            }

            @Override
            public void requestResult(PlainTextResource result, int errorStatus, String errorMessage)
            {
                handleResult(result, errorStatus, errorMessage);
            }
        };

        controller.getAccountService().sendPasswordReset(email, requestCallBack);
        // The task waits on the callback's completion after sending, so the request is handled
        // inside the wait dialog's task.
        requestCallBack.waitForRequestCompletion();
    }

    private void updateSessionState()
    {
        // Status 2 closes the page once configuration is available, status 1 shows the wait view,
        // and every other value hides it.
        if (controller.getSessionManager().getSessionStatus() == 2)
        {
            AppConfiguration apiConfig = controller.getModel().getSchoolInfo().getAppConfiguration();

            // When the configuration is still null, nothing happens. The page stays open until a
            // later model or session change runs this method again.
            if (apiConfig != null)
            {
                // The root is replaced with HomePage before the sub-page closes, so the user lands
                // on the home tab.
                if (apiConfig.is_home_default_tab)
                    mainView.setRootPage(new HomePage(mainView));

                closeSubPageAsAutomaticAction();
            }
        }
        else if (controller.getSessionManager().getSessionStatus() == 1)
            setWaitViewVisible(true);
        else
            setWaitViewVisible(false);
    }

    private void saveEmailState()
    {
        SharedPreferences.Editor editor = controller.getPreferences().edit();
        editor.putString("loginSubpage", buildSavedState());
        // commit writes synchronously, so the stored email is current before the next restore
        // reads it.
        editor.commit();
    }

    private void restoreSavedState()
    {
        restoreSavedEmail(controller.getPreferences().getString("loginSubpage", null));
    }

    private String buildSavedState()
    {
        SavedState savedState = new SavedState();

        if (emailInput != null)
            savedState.put("emailText", emailInput.getText().toString());

        return savedState.toString();
    }

    @Override
    public void viewAnimationRemovalOver()
    {
        // Clearing the fields fires the watcher, and the explicit save then leaves an empty
        // emailText in preferences.
        emailInput.setText("");
        passwordInput.setText("");

        saveEmailState();
    }

    private void attemptSignIn(ClickHandle clickHandle)
    {
        String email = emailInput.getText().toString();
        // Only the email format is checked here. The login outcome reaches this page through the
        // session listener registered in initComponents.
        if (StringUtils.isValidEmail(email))
            controller.getAccountService().login(email, passwordInput.getText().toString());
        else
            DialogUtils.showDialog(new DialogUtils.DialogBuilder(controller.getMainActivity()).setTitle(R.string.invalid_email_address).setMessage(R.string.please_enter_valid_email));

        clickHandle.complete();
    }

    @Override
    protected void actionHelpButton(@NonNull ClickHandle clickHandle)
    {
        // The keyboard is hidden before the help page opens over this one.
        DialogUtils.hideKeyboard(controller.getMainActivity(), view);

        openPage(new HelpPage(mainView));
        clickHandle.complete();
    }
}
