/*
 * Completes an email login once the server answers. With a true status it dismisses the progress
 * dialog, asks for the device token and last-login updates on the server, stores the returned user
 * in preferences and user data, logs an analytics event and opens the dashboard. A false status
 * shows the server message in a toast, and a null body or network failure dismisses the dialog and
 * shows the error.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;
import analytics.EventLogger;
import retrofit2.HttpException;

public class EmailLoginCallback implements retrofit2.Callback<LoginSignupResponse> {

    final public LoginActivity activity;
    final public String email,loginTime;

    public EmailLoginCallback( LoginActivity activity, String email, String loginTime) {
        this.activity = activity;
        this.email = email;
        this.loginTime = loginTime;
    }

    @Override
    public void onResponse(retrofit2.Call<LoginSignupResponse> call, retrofit2.Response<LoginSignupResponse> response) {
        // Retrofit leaves the body null for an HTTP error status, so that case is wrapped in an
        // HttpException and handled like a network failure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        LoginSignupResponse finalResponse = response.body();
        if (finalResponse.getStatus()) {
            activity.progressDialog.dismiss();
            // The admin and moderator flags are parsed below with Integer.valueOf; a non-numeric
            // value throws NumberFormatException out of this callback before the dashboard opens.
            User user = finalResponse.getUser();

            // update fcm token
            LoginActivity.updateDeviceToken(activity, email);

            // update last login on on server
            activity.updateUser(email, "userLastLoginOn", loginTime);

            // save user to shared prefs
            LoginActivity.saveUserPrefs(activity, user.getUserName(), user.getUserEmail(), user.getUserImageUrl(), Integer.valueOf(user.getIsAdmin()), Integer.valueOf(user.getIsModerator()));

            // finally redirecting to dashboard
            LoginActivity.saveUserData(activity, user);
            Intent intent = new Intent(activity, DashboardActivity.class);
            // NEW_TASK with CLEAR_TASK removes the login screen from the back stack, so back from
            // the dashboard does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            EventLogger.logEvent("s_loginType_email", "",  activity);
            activity.startActivity(intent);

        } else {

            activity.progressDialog.dismiss();

            Toast.makeText(activity,  ApiUtils.startMessage("").append( finalResponse.getMessage() ).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<LoginSignupResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        ApiUtils.showError(t, activity, Toast.LENGTH_SHORT);
    }
}
