/*
 * Logs the outcome of a request from the splash screen that clears a device id on the server;
 * nothing on screen changes. A body whose status is true logs success, a missing body or a false
 * status is silently ignored, and a network failure logs the throwable's message.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.SplashActivity;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClearDeviceIdCallback implements Callback<StatusMessageResponse> {
    private final SplashActivity activity;

    public ClearDeviceIdCallback(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull final Call<StatusMessageResponse> call, @NonNull final Response<StatusMessageResponse> response) {
        if (response != null) {
            final StatusMessageResponse statusResponse = response.body();
            // Retrofit calls onFailure only for network or conversion errors, so a non-2xx reply
            // arrives here with a null body and is ignored.
            if (statusResponse != null && statusResponse.getStatus()) {
                Log.v("AdminActivity", "userDeviceId cleared");
            }
        }
    }

    @Override
    public void onFailure(@NonNull final Call<StatusMessageResponse> call, @NonNull final Throwable t) {
        Log.v("AdminActivity", ApiUtils.createBuilder("userDeviceId not cleared ").append(t.getMessage()).toString());
    }
}
