/*
 * Handles the server reply to an approve-question request for one row of AdminQuestionFragment. A
 * success status updates that row in the fragment's questions list and notifies the adapter. The
 * status label given at construction decides whether the row is removed or changed in place. Any
 * other outcome dismisses the loading dialog and shows a toast with the server message or the
 * error.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Callback for approving a question.
 */
public class ApproveQuestionCallback implements Callback<StatusMessageResponse> {

    public final AdminQuestionFragment fragment;
    /**
     * Label compared exactly in onResponse to choose removal over an in-place update.
     */
    public final String statusText;
    /**
     * Row index into fragment.questions. Removing it shifts later rows down one, e.g. removing 2
     * from five rows leaves indexes 0 to 3.
     */
    public final int position;

    public ApproveQuestionCallback(final AdminQuestionFragment fragment,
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
        // Retrofit gives a null body for non-2xx replies, so such replies are wrapped in
        // HttpException and reported through onFailure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final StatusMessageResponse body = response.body();
        Toast toast;
        if (body.getStatus()) {
            fragment.loadingDialog.dismiss();

            // For the one status label checked here the row is removed from the list. For any
            // other label it stays and is marked approved and not rejected, as the server marks it.
            if (statusText.equals("مسترد شدہ")) {
                fragment.questions.get(position).setIsApprovedByAdmin("1");
                fragment.questions.remove(position);
                fragment.adapter.notifyItemRemoved(position);
            } else {
                fragment.questions.get(position).setIsApprovedByAdmin("1");
                fragment.questions.get(position).setIsRejectedByAdmin("0");
                fragment.adapter.notifyItemChanged(position);
            }

            toast = Toast.makeText(fragment.context, R.string.questionApproved, Toast.LENGTH_SHORT);
        } else {
            fragment.loadingDialog.dismiss();

            // Appending to a StringBuilder turns a null message into the text "null" instead of
            // passing null on.
            toast = Toast.makeText(fragment.context, new StringBuilder().append("").append(body.getMessage()).toString(), Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    @Override
    public void onFailure(final Call<StatusMessageResponse> call, final Throwable t) {
        // Dismissed first so the spinner does not stay up after a network or HTTP error.
        fragment.loadingDialog.dismiss();

        Toast.makeText(fragment.context,
                new StringBuilder().append("").append(t.getMessage()).toString(),
                Toast.LENGTH_SHORT).show();
    }

}
