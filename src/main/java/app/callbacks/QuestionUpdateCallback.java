/*
 * Handles the server reply after a question edit is submitted from the details screen. A true
 * status sets the activity's isAnswerChanged flag and sends a local questionUpdateBroadcast intent
 * carrying the question id and that flag. It then toasts that the edit awaits approval. A false
 * status clears the flag and toasts the server's message. A missing body becomes an HttpException
 * passed to onFailure, which also clears the flag before an error toast, so this callback leaves
 * the flag true only after a successful reply.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionUpdateCallback implements Callback<StatusMessageResponse> {
    private final QuestionDetailsActivity activity;
    private final String questionId;

    public QuestionUpdateCallback(final QuestionDetailsActivity activity, final String questionId) {
        this.activity = activity;
        this.questionId = questionId;
    }

    @Override
    public void onResponse(@NonNull final Call<StatusMessageResponse> call,
                           @NonNull final Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final StatusMessageResponse statusMessageModel = response.body();

        // Assigned on both branches so that a single show() call below covers them.
        final Toast imageToast;

        if (statusMessageModel.getStatus()) {
            this.activity.isAnswerChanged = true;
            final Intent intent = new Intent("questionUpdateBroadcast");
            intent.putExtra("questionId", this.questionId);
            // Always true at this point, because the flag was set two lines above.
            intent.putExtra("isQuestionUpdated", this.activity.isAnswerChanged);
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(this.activity.context).sendBroadcast(intent);
            imageToast = Toast.makeText(this.activity.context, "Updated question has been sent for approval", Toast.LENGTH_SHORT);
        } else {
            this.activity.isAnswerChanged = false;
            imageToast = Toast.makeText(this.activity.context, statusMessageModel.getMessage(), Toast.LENGTH_SHORT);
        }

        imageToast.show();
    }

    @Override
    public void onFailure(@NonNull final Call<StatusMessageResponse> call, @NonNull final Throwable t) {
        this.activity.isAnswerChanged = false;
        ApiUtils.showErrorToast(t, this.activity.context, 0);
    }
}
