/*
 * Handles the server reply to deleting the question shown on the details screen. A true status
 * shows a toast and finishes the activity. A body with a false status shows nothing and leaves the
 * screen open. A missing body or a network error is reported through an error toast with an empty
 * prefix.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionDeleteCallback implements Callback<StatusMessageResponse> {
    private final QuestionDetailsActivity activity;

    public QuestionDeleteCallback(final QuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull final Call<StatusMessageResponse> call, @NonNull final Response<StatusMessageResponse> response) {
        // Non-2xx replies have no body; wrapping them in an HttpException lets onFailure report
        // them like any other error.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        if (response.body().getStatus()) {
            final Toast imageToast = Toast.makeText(this.activity.context, "Deleted successfully.", Toast.LENGTH_SHORT);
            imageToast.show();
            // Closes the details screen, since the question it shows has just been deleted.
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(@NonNull final Call<StatusMessageResponse> call, @NonNull final Throwable t) {
        ApiUtils.showPrefixedErrorToast(t, ApiUtils.createBuilder(""), this.activity.context, 0);
    }
}
