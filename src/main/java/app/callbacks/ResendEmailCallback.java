/*
 * Handles the reply to a request to resend the verification email. A true status dismisses the
 * progress dialog, stores the current time under "resendEmailTime" and tells the user the email
 * was resent; EmailVerificationCallback reads that time to hold back another resend for a minute.
 * A false status or failure dismisses the dialog and shows the message or error.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;

import retrofit2.HttpException;

public class ResendEmailCallback implements retrofit2.Callback<StatusMessageResponse> {

    final public LoginActivity activity;

    public ResendEmailCallback(LoginActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse finalResponse = response.body();
        if (finalResponse.getStatus()) {
            activity.progressDialog.dismiss();

            // save the time the verification email was resent
            final String newTime = String.valueOf(System.currentTimeMillis());
            // The time is saved only after the server confirms the resend, so a failed request
            // does not start the one-minute wait.
            SharedPreferences sharedpreferences = activity.getSharedPreferences("userResendEmailTimeLogin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("resendEmailTime", newTime);
            // commit writes synchronously, so a verification check made right after sees the new
            // time.
            editor.commit();

            Toast.makeText(activity, "Please verify your email address. Verification email resent!", Toast.LENGTH_LONG).show();

        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, ApiUtils.startMessage("").append( finalResponse.getMessage() ).toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        ApiUtils.showError(t, activity, Toast.LENGTH_LONG);
    }
}
