/*
 * Handles the reply to removing a vote from a question list row, a request sent by VoteCallback
 * after a reason-2 refusal. Every reply resets pendingVoteCount. A true status with reason 0
 * writes the server's count into the row's vote text, clears the icon tint and shows a toast.
 */
package app.questions.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.VoteRemovedResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VoteRemovedCallback implements Callback<VoteRemovedResponse> {
    public final QuestionListAdapter adapter;
    public final TextView votesText;
    public final ImageView voteIcon;

    public VoteRemovedCallback(QuestionListAdapter adapter, TextView votesText, ImageView voteIcon) {
        this.adapter = adapter;
        this.votesText = votesText;
        this.voteIcon = voteIcon;
    }

    @Override
    public void onResponse(Call<VoteRemovedResponse> call, Response<VoteRemovedResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        VoteRemovedResponse voteRemovedResponse = response.body();
        // Reset first, so that a true status with a nonzero reason, which changes nothing else,
        // still lets the next tap vote.
        adapter.pendingVoteCount = 0;
        if (voteRemovedResponse.getStatus()) {
            if (voteRemovedResponse.getReasonCode() == 0) {
                adapter.pendingVoteCount = 0;
                votesText.setText("" + voteRemovedResponse.getVotesCount());
                Toast.makeText(adapter.context, R.string.questionUnvoted, Toast.LENGTH_SHORT).show();
                voteIcon.setColorFilter(null);
            }
        } else {
            // On a false status, the server's message is shown as it is.
            Toast.makeText(adapter.context, voteRemovedResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<VoteRemovedResponse> call, Throwable t) {
        // Empty bodies arrive here too, so the counter is reset on every path out of this
        // callback.
        adapter.pendingVoteCount = 0;
        ApiUtils.showErrorToast(t, adapter.context, Toast.LENGTH_SHORT);
    }
}
