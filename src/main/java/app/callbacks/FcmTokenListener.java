package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.Activities.LoginActivity;

import common.util.ApiUtils;
import d.c.b.b.l.d_2;
import d.c.b.b.l.i_2;
import d.c.d.a0.o;
import d.c.d.o.p;

/**
 * Once the token task completes, it uploads the signed-in user together with that token.
 */
public class FcmTokenListener implements d_2<o> {

    final public LoginActivity activity;
    final public p firebaseUser;

    public FcmTokenListener( LoginActivity activity, p firebaseUser) {
        this.activity = activity;
        this.firebaseUser = firebaseUser;
    }

    @Override
    public void a(i_2<o> task) {
        // On a failed task the user is told with a toast, and nothing is uploaded.
        if (!task.k()) {

            Log.w("FCM TOKEN", "getInstanceId failed", task.g());
            Toast.makeText(activity, "get Token failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // take token and upload user with it to server
        String token = task.h().a();
        // An exception from the upload is logged, and the token is still logged afterwards.
        try {

            LoginActivity.updateUserFromActivityFcm(activity, firebaseUser, token);

        } catch (Exception e) {
            ApiUtils.logError(e, ApiUtils.startMessage(" "), "saveUserDataAPI");
        }
        Log.v("FCMTOKEN" , token);
    }
}
