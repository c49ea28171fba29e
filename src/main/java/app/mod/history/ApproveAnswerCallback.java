/*
 * Handles the reply to a request that approves one answer, updating the ModAnswerHistoryFragment
 * that sent it. A true status dismisses its progress dialog, shows the approved message and
 * removes the answer at the stored index from both the list and the adapter. A false status or any
 * failure only dismisses the dialog and shows the message.
 */
package app.mod.history;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApproveAnswerCallback implements Callback<StatusMessageResponse> {
    public final ModAnswerHistoryFragment fragment;
    /**
     * Row index captured when the request was sent; on success this index is removed from
     * fragment.answers.
     */
    public final int position;

    public ApproveAnswerCallback(ModAnswerHistoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            // A null body, as Retrofit gives for non-2xx replies, goes through onFailure so the
            // dialog is still dismissed.
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse data = response.body();
        if (data.getStatus()) {
            fragment.progressDialog.dismiss();
            Toast.makeText(fragment.context, R.string.answerApproved, Toast.LENGTH_SHORT).show();
            fragment.answers.remove(position);
            fragment.answerAdapter.notifyItemRemoved(position);
        } else {
            fragment.progressDialog.dismiss();
            Toast.makeText(fragment.context, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
