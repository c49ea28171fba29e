/*
 * Handles the server reply to deleting one answer on the question details screen. On a true status
 * it removes the answer at the stored position from the activity's answer list, refreshes the
 * adapter, shows a toast and brings the reply button back. On a false status, a reply with no body
 * or a network failure, it closes the progress dialog and shows a message. A missing body is
 * turned into an HttpException and passed to onFailure, so those errors share the same
 * dismiss-and-toast handling.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AnswerDeleteCallback implements Callback<StatusMessageResponse> {
    private final QuestionDetailsActivity activity;
    /**
     * Index of the answer in activity.answers when the delete was requested; the answer is removed
     * by this index, so it must still point at that answer when the reply arrives.
     */
    private final int position;

    public AnswerDeleteCallback(final QuestionDetailsActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(@NonNull final Call<StatusMessageResponse> call, @NonNull final Response<StatusMessageResponse> response) {
        // A non-2xx reply has no body, so it is wrapped in an HttpException and handled like a
        // network failure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // With a false status the list is unchanged and the server's message is shown.
        if (response.body().getStatus()) {
            this.activity.progressDialog.dismiss();
            this.activity.answers.remove(this.position);
            this.activity.adapter.updateAnswersCount(0, false);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.adapter.notifyItemRemoved(this.position);
            this.activity.isNewCommentAdded = true;
            final Toast imageToast = Toast.makeText(this.activity.context, "Deleted successfully.", Toast.LENGTH_SHORT);
            imageToast.show();
            // The reply button may not exist, so it is shown only when it exists and is currently
            // hidden.
            if (this.activity.replyFab != null && !this.activity.replyFab.isShown()) {
                this.activity.replyFab.show();
            }
            Log.v("answersSize", ApiUtils.createBuilder(" ").append(this.activity.answers.size()).toString());
            if (this.activity.answers.size() != 1) {
                this.activity.noAnswersText.setVisibility(View.GONE);
            }
        } else {
            this.activity.progressDialog.dismiss();
            Toast.makeText(this.activity.context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(@NonNull final Call<StatusMessageResponse> call, @NonNull final Throwable t) {
        this.activity.progressDialog.dismiss();
        ApiUtils.showPrefixedErrorToast(t, ApiUtils.createBuilder(""), this.activity.context, 0);
    }
}
