/*
 * Handles the server's lookup of a user who signed in with Google. If the status is true, it
 * records the login time, saves the name, email and photo from the Firebase profile with the
 * server's admin and moderator flags, stores the user data, asks for the device token update and
 * opens the dashboard as a fresh task. If the status is false, it requests the Firebase instance
 * ID and hands the result to FcmTokenListener on the main thread, which uploads the user with that
 * token. A failure only dismisses the progress dialog and logs the message.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import analytics.EventLogger;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseUser;
import retrofit2.HttpException;

public class GoogleLoginCallback implements retrofit2.Callback<LoginSignupResponse> {

    final public LoginActivity activity;
    final public FirebaseUser firebaseUser;

    public GoogleLoginCallback( LoginActivity activity, FirebaseUser firebaseUser) {
        this.activity = activity;
        this.firebaseUser = firebaseUser;
    }

    @Override
    public void onResponse(retrofit2.Call<LoginSignupResponse> call, retrofit2.Response<LoginSignupResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        LoginSignupResponse signupResponse = response.body();
        // get data from server and save it to local
        if (signupResponse.getStatus()) {

            User user = signupResponse.getUser();

            // Both flags are parsed before anything is saved, so a non-numeric value throws
            // NumberFormatException here and none of the steps below run.
            int isAdmin = Integer.valueOf(user.getIsAdmin());
            int isModerator = Integer.valueOf(user.getIsModerator());

            // grab user name and credentials from google
            // grab values from userschema
            final String name = firebaseUser.getDisplayName();
            final String email = firebaseUser.getEmail();
            // A Google account may have no photo URL, in which case an empty string is stored.
            final String image = firebaseUser.getPhotoUrl() == null ? "" : firebaseUser.getPhotoUrl().toString();
            // The login time is epoch milliseconds written as a decimal string.
            final String newTime = String.valueOf(System.currentTimeMillis());

            // now update user logged in time in database
            LoginActivity.updateUserFromActivity(activity,  email , "userLastLoginOn" , newTime);

            // save prefs in local storage
            LoginActivity.saveUserPrefs(activity, name, email, image, isAdmin, isModerator);

            // save user data
            LoginActivity.saveUserData(activity, user);

            // update device token
            LoginActivity.updateDeviceToken( activity, email);

            activity.progressDialog.dismiss();

            // finally redirecting to dashboard
            Intent intent = new Intent(activity, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            EventLogger.logEvent("s_loginType_google", "",  activity);
            activity.startActivity(intent);
        } else {

            // grab fcm token and upload user to server
            FcmTokenListener listener =   new FcmTokenListener(activity, firebaseUser);
            // MAIN_THREAD runs the listener on the UI thread, which it needs because it dismisses
            // the dialog and shows toasts.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<LoginSignupResponse> call, Throwable t) {

        // No toast or alert is shown on failure; the user only sees the dialog close.
        activity.progressDialog.dismiss();
        // something went completely south (like no internet connection)
        Log.v("signupUser ", "" + t.getMessage());
    }
}
