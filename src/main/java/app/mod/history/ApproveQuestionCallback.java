/*
 * Handles the reply to a request that approves one question, updating the ModHistoryFragment that
 * sent it. A true status dismisses its loading dialog, shows the approved message and removes the
 * question at the stored index from fragment.questions and the adapter. A false status or any
 * failure only dismisses the dialog and shows the message.
 */
package app.mod.history;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

public class ApproveQuestionCallback implements Callback<StatusMessageResponse> {
    public final ModHistoryFragment fragment;
    /**
     * Index of the question in fragment.questions when the request was sent.
     */
    public final int position;

    public ApproveQuestionCallback(ModHistoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            // A null body, as for non-2xx replies, is routed to onFailure so the dialog still
            // closes.
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse data = response.body();
        if (data.getStatus()) {
            fragment.loadingDialog.dismiss();
            Toast.makeText(fragment.context, R.string.questionApproved, Toast.LENGTH_SHORT).show();
            fragment.questions.remove(position);
            fragment.adapter.notifyItemRemoved(position);
        } else {
            fragment.loadingDialog.dismiss();
            Toast.makeText(
                    fragment.context,
                    "" + data.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
