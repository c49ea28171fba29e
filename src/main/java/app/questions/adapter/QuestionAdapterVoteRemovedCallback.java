/*
 * Completes an unvote started by QuestionAdapterVoteCallback, using the same QuestionAdapter
 * state: its questions list, context and voteClickCount. A missing body goes through onFailure,
 * and a status that is not true toasts the server message. Status true with reason 0 clears the
 * row's voted flag and icon tint and stores the server's new count. voteClickCount is reset on
 * every path.
 */
package app.questions.adapter;

import android.widget.ImageView;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.VoteRemovedResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Handles the reply to removing a vote from the question at position, updating that row and its
 * vote icon.
 */
public class QuestionAdapterVoteRemovedCallback implements Callback<VoteRemovedResponse> {
    public final QuestionAdapter adapter;
    public final int position;
    public final ImageView imageView;

    // Constructor for the callback
    public QuestionAdapterVoteRemovedCallback(QuestionAdapter adapter, int position, ImageView imageView) {
        this.adapter      = adapter;
        this.position     = position;
        this.imageView    = imageView;
    }

    // Called with the response of the unvote request
    @Override
    public void onResponse(Call<VoteRemovedResponse> call, Response<VoteRemovedResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        VoteRemovedResponse responseObj = response.body();
        // The counter is reset right away, so a true status with a reason other than 0, which
        // changes nothing else, still releases it.
        adapter.voteClickCount = 0;
        // A false or missing status shows the server message and leaves the row unchanged.
        if (!Boolean.TRUE.equals(responseObj.getStatus())) {
            Toast.makeText(adapter.context, responseObj.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (responseObj.getReasonCode() == 0) { // Vote removed
            // The position was captured when the request was sent. The list may have shrunk since,
            // so it is bounds-checked before use.
            if(adapter.questions.size() > position) {
                if(adapter.questions.get(position) != null) {
                    // The same string flag that the vote path sets to "1".
                    adapter.questions.get(position).setUserVotedQuestion("0");
                    Toast.makeText(adapter.context, R.string.questionUnvoted, Toast.LENGTH_SHORT).show();
                    // A null filter removes the tint that a successful vote applied.
                    imageView.setColorFilter(null);
                    // The server's count replaces the row's value rather than being decremented
                    // locally.
                    adapter.questions.get(position).setVotesCount(String.valueOf(responseObj.getVotesCount()));
                    adapter.notifyItemChanged(position);
                }
            }
            // Reset after reason code 0, as after every other reply and request failure.
            adapter.voteClickCount = 0;
        }
    }

    // Called when the unvote request fails
    @Override
    public void onFailure(Call<VoteRemovedResponse> call, Throwable t) {
        adapter.voteClickCount = 0;
        // Toast.LENGTH_SHORT is the same value the vote callback passes as 0.
        ApiUtils.showError(t, adapter.context, Toast.LENGTH_SHORT);
    }

}
