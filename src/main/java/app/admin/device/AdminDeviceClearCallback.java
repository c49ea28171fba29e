/*
 * Logs the outcome of a request to clear a user's device id: a success line when the reply's
 * status is true, and a failure line with the error message otherwise. A reply with no body is
 * turned into an HttpException and sent through onFailure. A false status logs nothing.
 */
package app.admin.device;

import android.util.Log;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AdminDeviceClearCallback implements Callback<StatusMessageResponse> {

    public final AdminModeratorsActivity activity;

    public AdminDeviceClearCallback(AdminModeratorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        if (response.body().getStatus()) {
            Log.v("AdminActivity", "userDeviceId cleared");
        }
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        Log.v("AdminActivity", "userDeviceId not cleared " + t.getMessage());
    }
}
