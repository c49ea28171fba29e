/*
 * Handles the server reply to an unblock-question request for one row of AdminQuestionFragment. On
 * a success status the row's blocked flag is set to "0". If the status label given at construction
 * equals the one label checked, the row is then removed from questions and the adapter is told of
 * the removal; otherwise the row is refreshed in place. Every path dismisses the loading dialog
 * and shows a toast.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback for unblocking a question.
 */
public class UnblockQuestionCallback implements Callback<StatusMessageResponse> {

    public final AdminQuestionFragment fragment;
    /**
     * Label compared exactly against one fixed string to pick removal over an in-place update.
     */
    public final String statusText;
    public final int position;

    public UnblockQuestionCallback(final AdminQuestionFragment fragment,
                                   final String statusText,
                                   final int position) {
        this.fragment = fragment;
        this.statusText = statusText;
        this.position = position;
    }

    @Override
    public void onResponse(
            final Call<StatusMessageResponse> call,
            final Response<StatusMessageResponse> response) {
        // A null body, as Retrofit gives for non-2xx replies, is turned into an HttpException and
        // reported through onFailure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final StatusMessageResponse body = response.body();
        Toast toast;
        if (body.getStatus()) {
            fragment.loadingDialog.dismiss();
            if (statusText.equals("بلاک شدہ")) {
                fragment.questions.get(position).setIsBlockedByAdmin("0");
                // List.remove shifts every later row down one index, e.g. removing 1 from [a, b,
                // c] leaves c at index 1.
                fragment.questions.remove(position);
                fragment.adapter.notifyItemRemoved(position);
            } else {
                fragment.questions.get(position).setIsBlockedByAdmin("0");
                fragment.adapter.notifyItemChanged(position);
            }

            toast = Toast.makeText(fragment.context, "Question unblocked successfully", Toast.LENGTH_SHORT);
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
