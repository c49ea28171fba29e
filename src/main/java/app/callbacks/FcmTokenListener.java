/*
 * Receives the Firebase instance ID result that GoogleLoginCallback requests when the server
 * returns a false status, and passes the token with the Firebase user to the activity's FCM update
 * method. If the task failed it logs the exception, dismisses the progress dialog and shows a
 * toast. An exception from the update call is only logged.
 */
package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.auth.FirebaseUser;

public class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {

    final public LoginActivity activity;
    final public FirebaseUser firebaseUser;

    public FcmTokenListener( LoginActivity activity, FirebaseUser firebaseUser) {
        this.activity = activity;
        this.firebaseUser = firebaseUser;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        // Returning here keeps getResult from being called on a failed task, where it would throw.
        if (!task.isSuccessful()) {

            Log.w("FCM TOKEN", "getInstanceId failed", task.getException());
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "get Token failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // take token and upload user with it to server
        String token = task.getResult().getToken();
        try {

            LoginActivity.updateUserFromActivityFcm(activity, firebaseUser, token);

        } catch (Exception e) {
            ApiUtils.logError(e, ApiUtils.startMessage(" "), "saveUserDataAPI");
        }
        // The token is logged even when the update call threw.
        Log.v("FCMTOKEN" , token);
    }
}
