package app.admin.device;

import android.util.Log;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;

import i.b_2;
import i.d_2;
import i.n;

/**
 * Logs whether a user's device id was cleared. Neither path changes the activity or retries.
 */
public class AdminDeviceClearCallback implements d_2<StatusMessageResponse> {

    public final AdminModeratorsActivity activity;

    public AdminDeviceClearCallback(AdminModeratorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {
        // Only a true status is logged; a false status passes without any output.
        if (response.b.getStatus()) {
            Log.v("AdminActivity", "userDeviceId cleared");
        }
    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable t) {
        Log.v("AdminActivity", "userDeviceId not cleared " + t.getMessage());
    }
}
