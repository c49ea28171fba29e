/*
 * Handles the server reply to creating an account. With a true status it dismisses the progress
 * dialog, confirms the registration in a toast, saves the values passed to the constructor to
 * preferences, stores the returned user and opens the dashboard as a new task that clears the back
 * stack. A false status or network failure dismisses the dialog and shows an Error alert with the
 * server or exception message.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import retrofit2.HttpException;

public class SignupCallback implements retrofit2.Callback<LoginSignupResponse> {

    final public LoginActivity activity;
    final public String email,name,imageUrl;
    public SignupCallback(LoginActivity activity, String email, String name, String imageUrl) {
        this.activity = activity;
        this.email =  email;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResponse(retrofit2.Call<LoginSignupResponse> call, retrofit2.Response<LoginSignupResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        LoginSignupResponse signupResponse = response.body();

        if (signupResponse.getStatus()) {
            // success response

            User user = signupResponse.getUser();

            activity.progressDialog.dismiss();

            Toast.makeText(activity, "Registration successful.", Toast.LENGTH_SHORT).show();

            // Both role flags are passed as 0 here instead of being read from the returned user.
            LoginActivity.saveUserPrefs(activity, email, name, imageUrl, 0, 0);

            LoginActivity.saveUserData(activity, user);

            activity.progressDialog.dismiss();

            Intent intent = new Intent(activity, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);

        } else {

            // fail response
            Log.v("signupUser2 ", signupResponse.getMessage());

            activity.progressDialog.dismiss();
            LoginActivity.showAlert(activity,"Error", signupResponse.getMessage());
        }
    }

    @Override
    public void onFailure(retrofit2.Call<LoginSignupResponse> call, Throwable t) {

        // something went completely south (like no internet connection)
        Log.v("signupUser ", "" + t.getMessage());
        activity.progressDialog.dismiss();
        // For a null body, t is the HttpException built in onResponse, whose message carries the
        // HTTP status code and reason.
        LoginActivity.showAlert(activity, "Error", t.getMessage());
    }
}
