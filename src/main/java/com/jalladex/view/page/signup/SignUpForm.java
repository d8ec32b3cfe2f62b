/*
 * Drives the plain sign-up form. It finds four text fields and the done button in the page's view,
 * keeps the button enabled only while all four fields are non-empty, and on click validates the
 * input and sends a registration for the school. The reply goes to the base's handleRequestResult
 * with the typed email and password, so success logs in with them and failure shows the matching
 * dialog. The fields are assigned only in initViews, which must run before any other method here.
 * A footer link switches to the integration-or-login route instead.
 */
package com.jalladex.view.page.signup;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.SimpleTextWatcher;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;

class SignUpForm extends RegistrationPage {

    private TextView firstNameField;
    private TextView lastNameField;
    private TextView emailField;
    private TextView passwordField;
    private View     doneButton;

    SignUpForm(AppController controller, MainView mainView, Page page, int selectedSchoolId, @Nullable School school) {
        super(controller, mainView, page, selectedSchoolId, school);
    }

    private void sendSignUpRequest(int schoolId, final String email, final String password, String firstName, String lastName) {

        // Shown before the request. showRegistrationError hides it on failure. The email and
        // password are captured so the callback can pass them on for the login after success.
        page.setWaitViewVisible(true);

        controller.getAccountService().register(schoolId,
                                                email,
                                                password,
                                                firstName,
                                                lastName,
                                                new PostRequestCallBack() {
            @Override public void requestResult(Object resultObject, int statusCode, String statusText) { onUserResult((User) resultObject, statusCode, statusText); }
            public void onUserResult(User resultUser, int statusCode, String errorType) {
                handleRequestResult(email, password, resultUser, errorType, statusCode);
            }
        });
    }

    private void onDoneClicked(@NonNull final ClickHandle clickHandle) {
        // Without a school nothing is sent, but the click handle is still completed on every path.
        if (school == null) { clickHandle.complete(); return; }
        if (validateInput()) sendSignUpRequest(school.id, emailField.getText().toString(), passwordField.getText().toString(), firstNameField.getText().toString(), lastNameField.getText().toString());
        clickHandle.complete();
    }

    private void updateDoneButtonState() {
        // Runs on every text change and once at setup. If three fields are filled and one is
        // blank, the button is disabled.
        final boolean enabled = !StringUtils.isNullOrEmpty(emailField   .getText().toString()) &&
                                !StringUtils.isNullOrEmpty(passwordField.getText().toString()) &&
                                !StringUtils.isNullOrEmpty(firstNameField.getText().toString()) &&
                                !StringUtils.isNullOrEmpty(lastNameField.getText().toString());
        doneButton.setEnabled(enabled);
    }

    private boolean validateInput() {

        final DialogBuilder dlg;

        // Checks run in order and only the first failure is shown: email format, then password
        // length, then names. A 5-character password fails and a 6-character one passes. It
        // returns true without any dialog.
        if (!StringUtils.isValidEmail(emailField.getText().toString())) {
            dlg = new DialogBuilder(controller.getMainActivity()).setTitle(R.string.invalid_email_address).setMessage(R.string.please_enter_valid_email);
        } else if (passwordField.getText().length() < 6) {
            dlg = new DialogBuilder(controller.getMainActivity()).setMessage(R.string.password_too_short);
        } else if ("".equals(firstNameField.getText().toString()) || "".equals(lastNameField.getText().toString())) {
            dlg = new DialogBuilder(controller.getMainActivity()).setMessage(R.string.please_complete_all_fields);
        } else return true;

        DialogUtils.showDialog(dlg);
        return false;
    }

    public final void initViews(View view) {

        // The wait view is hidden first, so the form starts usable.
        page.setWaitViewVisible(false);

        emailField = view.findViewById(R.id.subpage_create_new_profile_sign_up_email_input_edittext);

        final TextView allowedEmailsView = view.findViewById(R.id.subpage_create_new_profile_sign_up_email_allowed_textview);
        final String domains = getAllowedEmailSuffixes();

        // An empty suffix string hides the hint. Otherwise the hint lists the allowed domains.
        if ("".equals(domains)) {
            allowedEmailsView.setVisibility(View.GONE);
        }
        else {
            allowedEmailsView.setText(controller.getMainActivity().getString(R.string.only_email_domain_allowed, domains));
        }

        passwordField  = view.findViewById(R.id.subpage_create_new_profile_sign_up_password_input_edittext);
        firstNameField = view.findViewById(R.id.subpage_create_new_profile_sign_up_first_name_input_edittext);
        lastNameField  = view.findViewById(R.id.subpage_create_new_profile_sign_up_last_name_input_edittext);

        doneButton = view.findViewById(R.id.subpage_create_new_profile_done_button);

        final SimpleTextWatcher doneButtonTextWatcher = new SimpleTextWatcher() { @Override public void afterTextChanged(Editable s) { updateDoneButtonState(); }};
        emailField.addTextChangedListener(doneButtonTextWatcher);
        passwordField.addTextChangedListener(doneButtonTextWatcher);
        firstNameField.addTextChangedListener(doneButtonTextWatcher);
        lastNameField.addTextChangedListener(doneButtonTextWatcher);

        // Sets the starting state before any typing, so the button begins disabled while the
        // fields are empty.
        updateDoneButtonState();

        doneButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SAVE_BUTTON) {
            @Override public void onClickImpl(View view, @NonNull final ClickHandle clickHandle) { onDoneClicked(clickHandle); }
        });

        view.findViewById(R.id.subpage_create_new_profile_login_footer).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SIGN_IN_BUTTON) {
            @Override public void onClickImpl(View view, @NonNull final ClickHandle clickHandle) {
                // The footer takes the same route as the static entry point: the login page when
                // there is no integration manager or no integration data, otherwise the
                // integration flow.
                CreateProfilePage.openIntegrationOrSignUp(mainView);
                clickHandle.complete();
            }
        });
    }
}
