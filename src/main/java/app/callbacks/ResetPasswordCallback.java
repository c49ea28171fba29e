/*
 * Checks the user the server returns for a password-reset request before sending the reset. Only
 * users of type "app" get the reset sent through the activity; any other type dismisses the dialog
 * and reports the email as used for Google sign-in. A false status is reported as an unknown
 * email, and a null body or failure dismisses the dialog and shows the error.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;

import retrofit2.HttpException;

public class ResetPasswordCallback implements retrofit2.Callback<LoginSignupResponse> {

    final public LoginActivity activity;
    final public String email;

    public ResetPasswordCallback( LoginActivity activity, String email) {
        this.activity = activity;
        this.email =  email;
    }


    @Override
    public void onResponse(retrofit2.Call<LoginSignupResponse> call, retrofit2.Response<LoginSignupResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        LoginSignupResponse resetResponse = response.body();
        if (resetResponse.getStatus()) {
            User user = resetResponse.getUser();
            // reset password email is only sent to users who signed up in the app
            String userType = user.getUserType();
            // equals is called on userType, so a null type throws NullPointerException, and the
            // match is exact and case-sensitive.
            if (userType.equals("app")) {
                try {
                    // This callback leaves the progress dialog open on this branch; it dismisses
                    // the dialog only in the other outcomes.
                    LoginActivity.sendPasswordReset(activity, email);
                } catch (Exception e) {
                    ApiUtils.logError(e, ApiUtils.startMessage(" "), "resetPassEmailAPI");
                }
            } else {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Email was already used as google sign In", Toast.LENGTH_SHORT).show();
            }
        }

        else {
            activity.progressDialog.dismiss();
            Log.v("checkUserIsVerifiedAPI3", "2 " + resetResponse.getMessage());
            // The server's message is only logged; the toast always shows the same fixed text.
            Toast.makeText(activity, "Email does not exist." , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<LoginSignupResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        ApiUtils.showError(t, activity, Toast.LENGTH_SHORT);
    }
}
