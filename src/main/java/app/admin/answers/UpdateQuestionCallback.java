/*
 * Handles the server reply to a question update. On success it writes the title and description
 * given at construction into the matching row of fragment.questions and refreshes that row, so the
 * list shows the new text without a reload. Otherwise it toasts the server message, or reports the
 * error through ApiUtils.showError. Nothing here shows or dismisses the loading dialog.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

/**
 * Callback for updating question.
 */
public class UpdateQuestionCallback implements Callback<StatusMessageResponse> {

    public final AdminQuestionFragment fragment;
    public final int position;
    /**
     * Values written into the row locally when the server reports success.
     */
    public final String questionTitle;
    public final String questionDescription;

    public UpdateQuestionCallback(final AdminQuestionFragment fragment,
                                  final int position,
                                  final String questionTitle,
                                  final String questionDescription) {
        this.fragment = fragment;
        this.position = position;
        this.questionTitle = questionTitle;
        this.questionDescription = questionDescription;
    }

    @Override
    public void onResponse(final Call<StatusMessageResponse> call, final Response<StatusMessageResponse> response) {
        // A null body, as Retrofit gives for non-2xx replies, is wrapped in HttpException and sent
        // to onFailure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final StatusMessageResponse body = response.body();
        Toast toast;
        if (body.getStatus()) {
            // position must still index the edited row, since the update is applied by index.
            fragment.questions.get(position).setQuestionTitle(questionTitle);
            fragment.questions.get(position).setQuestionDescription(questionDescription);
            fragment.adapter.notifyItemChanged(position);
            toast = Toast.makeText(fragment.context, "Question updated successfully.", Toast.LENGTH_SHORT);
        } else {
            // The server message is passed to the toast as it is, without the StringBuilder
            // wrapping used in the other callbacks.
            toast = Toast.makeText(fragment.context, body.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(final Call<StatusMessageResponse> call, final Throwable t) {
        ApiUtils.showError(t, fragment.context, Toast.LENGTH_SHORT);
    }
}
