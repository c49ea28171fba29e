/*
 * Handles the reply to a request from the splash screen that updates one named field on the
 * server. A body with a true status logs the field name and new value under the splashToken tag,
 * and a false status is ignored. A missing body is wrapped in an HttpException and passed to
 * onFailure, which shows a short error through ApiUtils.showError.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.SplashActivity;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashTokenUpdateCallback implements Callback<StatusMessageResponse> {
    private final SplashActivity activity;
    /**
     * Used with fieldValue only to build the success log line; neither affects the request itself.
     */
    private final String fieldName;
    private final String fieldValue;

    public SplashTokenUpdateCallback(final SplashActivity activity, final String fieldName, final String fieldValue) {
        this.activity = activity;
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    @Override
    public void onResponse(@NonNull final Call<StatusMessageResponse> call,
                           @NonNull final Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        if (response.body().getStatus()) {
            ApiUtils.logValue(ApiUtils.createBuilder("").append(this.fieldName).append(" updated with value: "),
                    this.fieldValue, "splashToken");
        }
    }

    @Override
    public void onFailure(@NonNull final Call<StatusMessageResponse> call, @NonNull final Throwable t) {
        ApiUtils.showError(t, this.activity, Toast.LENGTH_SHORT);
    }
}
