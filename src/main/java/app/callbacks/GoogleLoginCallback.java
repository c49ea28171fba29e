package app.callbacks;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import d.c.b.b.h.a.pl1;
import d.c.b.b.l.f0;
import d.c.b.b.l.i_2;
import d.c.d.a0.o;
import d.c.d.o.f0.g0;
import d.c.d.o.f0.j0;
import d.c.d.o.p;

/**
 * A known user has server data saved locally and goes to the dashboard. A false status is treated
 * as a new user: the FCM token is fetched, then FcmTokenListener uploads the user.
 */
public class GoogleLoginCallback implements i.d_2<LoginSignupResponse> {

    final public LoginActivity activity;
    final public p firebaseUser;

    public GoogleLoginCallback( LoginActivity activity, p firebaseUser) {
        this.activity = activity;
        this.firebaseUser = firebaseUser;
    }

    @Override
    public void a(i.b_2<LoginSignupResponse> call, i.n<LoginSignupResponse> response) {

        LoginSignupResponse signupResponse = response.b;
        // get data from server and save it to local
        if (signupResponse.getStatus()) {

            User user = signupResponse.getUser();

            // Both flags are parsed with Integer.valueOf, so non-numeric strings throw before
            // anything is saved.
            int isAdmin = Integer.valueOf(user.getIsAdmin());
            int isModerator = Integer.valueOf(user.getIsModerator());

            // grab user name and credentials from google
            g0 userInfo = ((j0) firebaseUser).d_5;

            // grab values from userschema
            final String name = userInfo.e;
            final String email = userInfo.h;
            final String image = firebaseUser.j().toString();
            // This is milliseconds since the epoch as a string, the same format the email login
            // path stores.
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
            // Clearing the task keeps the login screen out of the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            pl1.a("s_loginType_google", "",  activity);
            activity.startActivity(intent);
        } else {

            // grab fcm token and upload user to server
            FcmTokenListener listener =   new FcmTokenListener(activity, firebaseUser);
            // The progress dialog is not closed on this path. The user upload happens only after
            // the token task completes.
            i_2<o> listenerFCM =  FirebaseInstanceId.f().g();
            ((f0) listenerFCM).m(d.c.b.b.l.k.a, listener);
        }
    }

    @Override
    public void b(i.b_2<LoginSignupResponse> call, Throwable t) {

        // Transport failure only closes the dialog and logs; the user sees no message.
        activity.progressDialog.dismiss();
        // something went completely south (like no internet connection)
        Log.v("signupUser ", t.getMessage());
    }
}
