/*
 * Shared base for the two sign-up flows, holding the controller, main view, host page, selected
 * school and an optional pendingAction. Subclasses send their own request and pass the outcome to
 * handleRequestResult. A null user goes to showRegistrationError and any other user to
 * handleRegistrationSuccess. Success shows a confirmation dialog, starts a login, then runs and
 * clears pendingAction. Failure turns the error type and HTTP status into a message and hides the
 * host page's wait view.
 */
package com.jalladex.view.page.signup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;

import java.net.HttpURLConnection;

abstract class RegistrationPage {

    @NonNull final AppController controller;
    @NonNull final MainView      mainView;
    @NonNull final Page          page;

    final int selectedSchoolId;

    @Nullable final School school;

    /**
     * A one-shot action that subclasses set before calling handleRequestResult. It runs after a
     * successful registration and is then cleared; showRegistrationError never runs it.
     */
    Runnable pendingAction = null;

    RegistrationPage(@NonNull final AppController controller, @NonNull final MainView mainView, @NonNull final Page page, final int selectedSchoolId, @Nullable final School school) {
        this.controller = controller;
        this.mainView   = mainView;
        this.page       = page;
        this.selectedSchoolId     = selectedSchoolId;
        this.school     = school;
    }

    private void handleRegistrationSuccess(@NonNull final User user, @Nullable String email, @Nullable String password) {

        // When the user carries a temp password, the email and password passed in are replaced by
        // the user's email and that temp password, and the temp-password login is used.
        final boolean auto_login = !StringUtils.isNullOrEmpty(user.temp_password);
        if (auto_login) {email = user.email; password = user.temp_password;}

        final DialogBuilder dlg;
        // A status of 1 gets the plain success text. Any other status gets the text with the email
        // filled in.
        if (user.status == 1) {
            dlg = new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.registration_successful));
        } else {
            dlg = new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.registration_successful_with_email, email));
        }

        DialogUtils.showDialog(dlg);

        // The login starts after the dialog is shown. The wait view is not hidden here.
        if (auto_login) { controller.getAccountService().loginWithTempPassword(email, password); }
        else { controller.getAccountService().login(email, password); }

        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    String getAllowedEmailSuffixes() {

        // Joins the suffixes with ", ", so ["a.edu", "b.edu"] gives "a.edu, b.edu". It returns an
        // empty string when there is no school or the list is null or empty, and SignUpForm hides
        // its hint on that empty string.
        final StringBuilder builder = new StringBuilder();

        if (school != null && school.allowed_email_suffixes != null && !school.allowed_email_suffixes.isEmpty()) {

            builder.append(school.allowed_email_suffixes.get(0));
            for (int i = 1; i < school.allowed_email_suffixes.size(); ++i) {
                final String suffix = school.allowed_email_suffixes.get(i);
                builder.append(", ");
                builder.append(suffix);
            }
        }

        return builder.toString();
    }

    void showRegistrationError(@Nullable final String email, @Nullable final String errorType, final int statusCode) {

        final DialogBuilder dlg;

        // The error type is checked first. "age" always gives the age message. "email" depends on
        // the status: 403 lists the allowed suffixes, 409 names the email (or uses the no-email
        // text when it is null or empty), and anything else gets the generic message.
        if ("age".equals(errorType)) {
            dlg = new DialogBuilder(controller.getMainActivity()).setMessage(R.string.registration_failed_age);
        }
        else if ("email".equals(errorType)) {
            if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                final String suffixes = this.getAllowedEmailSuffixes();
                dlg = new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.invalid_email_domain, suffixes));
            }
            else if (statusCode == HttpURLConnection.HTTP_CONFLICT) {
                if (StringUtils.isNullOrEmpty(email)) dlg = new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.registration_failed_with_no_email));
                else dlg = new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.registration_failed_with_email, email));
            }
            else { dlg = new DialogBuilder(controller.getMainActivity()).setMessage(R.string.registration_failed_generic_message); }
        }
        else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && "sandbox_permission".equals(errorType)) {
            dlg = new DialogBuilder(controller.getMainActivity()).setMessage(controller.getMainActivity().getString(R.string.invalid_email_sandbox));
        }
        else { dlg = new DialogBuilder(controller.getMainActivity()).setMessage(R.string.registration_failed_generic_message); }

        DialogUtils.showDialog(dlg);
        page.setWaitViewVisible(false);
    }

    void handleRequestResult(@Nullable final String email, @Nullable final String password, @Nullable final User user, final String errorType, final int statusCode) {
        if (user == null) showRegistrationError(email, errorType, statusCode);
        else handleRegistrationSuccess(user, email, password);
    }
}
