package app.callbacks;

import android.util.Log;

import com.zenlator.salahmashwara.Activities.LoginActivity;

import common.util.ApiUtils;
import d.c.b.b.l.d_2;
import d.c.b.b.l.i_2;
import d.c.d.a0.o;

/**
 * Once the token task completes, it sends the token to the server as userDeviceId for this email.
 */
public class UpdateTokenListener implements d_2<o>{

    final public LoginActivity activity;
    final public String email;

    public UpdateTokenListener(LoginActivity activity, String email) {
        this.activity = activity;
        this.email =  email;
    }

    @Override
    public void a(i_2<o> task) {
        // On a failed task the method returns early, so the server keeps its previous device id.
        if (!task.k()) {
            Log.v("updateTokenOld", "getInstanceId failed", task.g());
            return;
        }

        // Get new Instance ID token
        String deviceToken = task.h().a();

        // log token and save it on the server
        ApiUtils.logMessage(" ", deviceToken, "updateTokenOld");
        LoginActivity.updateUserFromActivity(activity, email, "userDeviceId", deviceToken);
    }
}
