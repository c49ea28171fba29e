/*
 * Takes the Firebase instance ID token once the task completes, logs it and sends it to the server
 * as the user's "userDeviceId" field through the activity. A failed task is only logged; nothing
 * is shown to the user and no dialog is touched.
 */
package app.callbacks;

import android.util.Log;

import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public class UpdateTokenListener implements OnCompleteListener<InstanceIdResult>{

    final public LoginActivity activity;
    final public String email;

    public UpdateTokenListener(LoginActivity activity, String email) {
        this.activity = activity;
        this.email =  email;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.v("updateTokenOld", "getInstanceId failed", task.getException());
            // Returning here keeps getResult from being called on a failed task, where it would
            // throw.
            return;
        }

        // Get new Instance ID token
        String deviceToken = task.getResult().getToken();

        // log token and save it on the server
        ApiUtils.logMessage(" ", deviceToken, "updateTokenOld");
        LoginActivity.updateUserFromActivity(activity, email, "userDeviceId", deviceToken);
    }
}
