/*
 * Completes registration once the Firebase instance-id lookup finishes. On success it takes the
 * token and passes it to RegisterActivity.signUpUser, together with the name, email and password
 * captured at construction. On failure it logs the task's exception, shows a short toast and
 * stops. Exceptions thrown while starting sign-up are logged rather than passed on, and the token
 * is logged afterwards in either case.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.zenlator.salahmashwara.Activities.RegisterActivity;

import app.util.ApiUtils;

public class FcmTokenCallback implements OnCompleteListener<InstanceIdResult> {
    private final RegisterActivity activity;
    private final String userName;
    private final String userEmail;
    private final String userPassword;

    public FcmTokenCallback(final RegisterActivity activity, final String userName,
                            final String userEmail, final String userPassword) {
        this.activity = activity;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
    }

    @Override
    public void onComplete(@NonNull final Task<InstanceIdResult> task) {
        // A failed task has no result, and getResult() on it would throw, so the method returns
        // before the token is read.
        if (!task.isSuccessful()) {
            Log.w("FCM TOKEN", "getInstanceId failed", task.getException());
            Toast.makeText(this.activity, "get Token failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // Get new Instance ID token
        String firebaseToken = task.getResult().getToken();

        try {
            RegisterActivity.signUpUser(this.activity, this.userName, this.userEmail, this.userPassword, firebaseToken);
        } catch (Exception e) {
            ApiUtils.logException(e, ApiUtils.createBuilder(" "), "signUpUserAPI");
        }

        // Runs after the sign-up attempt, whether or not that attempt threw.
        Log.v("FCMTOKEN", firebaseToken);
    }
}
