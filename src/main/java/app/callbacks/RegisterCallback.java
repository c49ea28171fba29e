/*
 * Receives the signup reply for a RegisterActivity and drives that activity's UI. The progress
 * dialog is dismissed on every path, and errors go to the activity's alert. On success, a
 * timestamp is saved in the userResendEmailTime preferences before a ResendEmailDialog opens for
 * the submitted email. A null body is wrapped in an HttpException and sent through onFailure, so
 * both error paths share one alert.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.Activities.RegisterActivity;

import analytics.EventLogger;

import app.answers.flag.ResendEmailDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Handles the signup reply. On success it locks the form, stores the time the verification email
 * was sent and opens the resend dialog. On failure it shows the server's message.
 */
public class RegisterCallback implements Callback<LoginSignupResponse> {
    private final RegisterActivity activity;
    /**
     * The address that was submitted. It is not sent anywhere here, only handed to the resend
     * dialog.
     */
    private final String email;

    public RegisterCallback(final RegisterActivity activity, final String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse( @NonNull final Call<LoginSignupResponse> call, @NonNull final Response<LoginSignupResponse> response) {
        // Retrofit gives a null body for unsuccessful HTTP codes, so a server error reply ends in
        // the same alert as a network failure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final LoginSignupResponse model = response.body();
        if (model.getStatus()) {
            Log.v("signupUser1 ", model.getMessage());
            // The inputs and button are disabled so the same account cannot be submitted again
            // while the resend dialog is open.
            this.activity.userNameInput.setEnabled(false);
            this.activity.emailInput.setEnabled(false);
            this.activity.passwordInput.setEnabled(false);
            this.activity.registerButton.setEnabled(false);
            // Stored as epoch milliseconds in a string, so readers must parse it as a long.
            final String time = String.valueOf(System.currentTimeMillis());
            final SharedPreferences prefs = this.activity.getSharedPreferences("userResendEmailTime", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("resendEmailTime", time);
            // commit() writes synchronously and returns only after the value is persisted.
            editor.commit();
            this.activity.progressDialog.dismiss();
            // The analytics event fires only after the form is locked and the timestamp saved, so
            // it is recorded only for a signup the server accepted.
            EventLogger.logEvent("s_completeAccount", "", this.activity);
            final RegisterActivity registerActivity = this.activity;
            final ResendEmailDialog resendEmailDialog = new ResendEmailDialog();
            // The activity receives the dialog's callbacks.
            resendEmailDialog.listener = registerActivity;
            resendEmailDialog.email = this.email;
            // Not cancelable, so back presses and outside taps cannot close the dialog.
            resendEmailDialog.setCancelable(false);
            // A new DialogFragment has no dialog until show() creates one, so getDialog() can
            // return null here. The null check avoids a NullPointerException, and the
            // fragment-level flag set above is applied when the dialog is created.
            final Dialog dialogResend = resendEmailDialog.getDialog();
            if (dialogResend != null) {
                dialogResend.setCancelable(false);
            }
            // "resenddialog" is the tag that identifies this fragment in the fragment manager.
            resendEmailDialog.show(this.activity.getSupportFragmentManager(), "resenddialog");
        } else {
            Log.v("signupUser2 ", model.getMessage());
            // The spinner is dismissed before the alert so that it does not stay over the error.
            this.activity.progressDialog.dismiss();
            RegisterActivity.showAlert(this.activity, "Error", model.getMessage());
        }
    }

    @Override
    public void onFailure(@NonNull final Call<LoginSignupResponse> call, @NonNull final Throwable t) {
        // Concatenating with an empty string logs a null message as the text null instead of
        // passing null to Log.
        Log.v("signupUser ", "" + t.getMessage());
        // Every failure, including a null body rerouted from onResponse, dismisses the spinner
        // here before the alert is shown.
        this.activity.progressDialog.dismiss();
        RegisterActivity.showAlert(this.activity, "Error", t.getMessage());
    }
}
