/*
 * Decides what to do once the server reports a user's verification state during login. A verified
 * user (flag 1) is passed on to the email login with the entered password. An unverified user gets
 * the verification email resent unless a resend was recorded less than a minute ago, going by the
 * time that ResendEmailCallback writes to the "userResendEmailTimeLogin" preferences. Inside that
 * minute the progress dialog is dismissed and a toast shows the seconds left. A false status or
 * failure dismisses the dialog and shows the message or error.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;

import java.util.concurrent.TimeUnit;
import retrofit2.HttpException;

public class EmailVerificationCallback implements retrofit2.Callback<LoginSignupResponse> {

    final public LoginActivity activity;
    final public String email,password;

    public EmailVerificationCallback(LoginActivity activity, String email, String password) {
        this.activity = activity;
        this.email =  email;
        this.password = password;
    }

    @Override
    public void onResponse(retrofit2.Call<LoginSignupResponse> call, retrofit2.Response<LoginSignupResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        LoginSignupResponse verificationResp = response.body();
        if (verificationResp.getStatus()) {

            // The flag string is parsed and unboxed before the comparison; a non-numeric value
            // throws NumberFormatException.
            if (Integer.valueOf(verificationResp.getUser().getIsEmailVerified()) == 1) {
                // email is verified, just login user
                try {
                    LoginActivity.loginUser(activity, email, password);
                } catch (Exception e) {
                    ApiUtils.logError(e, ApiUtils.startMessage(" "), "loginUserWithEmailAPI");
                }

            } else {
                Log.v("checkUserIsVerifiedAPI3", ApiUtils.startMessage("1 ").append( verificationResp.getMessage() ).toString());

                SharedPreferences sharedpreferences  = activity.getSharedPreferences("userResendEmailTimeLogin", Context.MODE_PRIVATE);
                // A null value means no resend has been recorded on this device, so the email is
                // sent at once.
                String existingTime =  sharedpreferences.getString("resendEmailTime",null);
                final String newTime = String.valueOf(System.currentTimeMillis());

                if(existingTime == null) {
                    // no verification email resent yet, so resend it now
                    try {
                        LoginActivity.resendVerificationEmail(activity, email);
                    } catch (Exception e) {
                        Log.v("resendVerifiEmailAPI", new StringBuilder().append(" ").append( e.getMessage() ).toString());
                    }
                } else {

                    // Both times are decimal strings of epoch milliseconds, so they are parsed
                    // back to long before subtracting.
                    long elapsedMillis = Long.valueOf(newTime) - Long.valueOf(existingTime);
                    // Example: 60,000 ms elapsed fails this test and 60,001 ms passes, so a resend
                    // is allowed only after more than a full minute.
                    if (elapsedMillis > 60000L) {

                        // a minute has passed since the last resend
                        try {
                            LoginActivity.resendVerificationEmail(activity, email);
                        } catch (Exception e) {
                            Log.v("resendVerifiEmailAPI", new StringBuilder().append(" ").append( e.getMessage() ).toString());
                        }
                    } else {
                        // offset not reached so inform user to wait
                        String diff = String.valueOf(60L - TimeUnit.MILLISECONDS.toSeconds(elapsedMillis));
                        // The wait shown is 60 minus the whole seconds elapsed: with 45,500 ms
                        // elapsed, toSeconds gives 45 and the toast says 15 seconds.
                        activity.progressDialog.dismiss();
                        Toast.makeText(activity, ApiUtils.joinMessage("Please wait for ", diff).append(" seconds").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        else {

            activity.progressDialog.dismiss();
            Log.v("checkUserIsVerifiedAPI3", "2 " + verificationResp.getMessage());
            Toast.makeText(activity, ApiUtils.startMessage("").append( verificationResp.getMessage() ).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<LoginSignupResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        ApiUtils.showError(t, activity, Toast.LENGTH_SHORT);
    }
}
