/*
 * Handles the server reply to a block-question request for one row of AdminQuestionFragment. On a
 * success status it marks that row blocked with the string "1" and refreshes only that row.
 * Otherwise, including a missing body or a network failure, it toasts the server message or error.
 * The loading dialog is dismissed in every path.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback for blocking a question.
 */
public class BlockQuestionCallback implements Callback<StatusMessageResponse> {

    public final AdminQuestionFragment fragment;
    /**
     * Row index in fragment.questions; the row stays in the list, so it is updated in place.
     */
    public final int position;

    public BlockQuestionCallback(final AdminQuestionFragment fragment,
                                 final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(final Call<StatusMessageResponse> call, final Response<StatusMessageResponse> response) {
        // A null body, as Retrofit gives for non-2xx replies, is wrapped in HttpException and
        // handled by onFailure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final StatusMessageResponse body = response.body();
        Toast toast;
        if (body.getStatus()) {
            fragment.loadingDialog.dismiss();

            fragment.questions.get(position).setIsBlockedByAdmin("1");
            fragment.adapter.notifyItemChanged(position);

            toast = Toast.makeText(fragment.context, "Question blocked successfully", Toast.LENGTH_SHORT);
        } else {
            fragment.loadingDialog.dismiss();
            // The StringBuilder turns a null message into the text "null".
            toast = Toast.makeText(fragment.context, new StringBuilder().append("").append(body.getMessage()).toString(), Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    @Override
    public void onFailure(final Call<StatusMessageResponse> call, final Throwable t) {
        fragment.loadingDialog.dismiss();

        Toast.makeText(fragment.context,
                new StringBuilder().append("").append(t.getMessage()).toString(),
                Toast.LENGTH_SHORT).show();
    }

}
