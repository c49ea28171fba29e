/*
 * Handles the reply to a vote sent from a question list row. A true status with reason 0 writes
 * the server's count into the row's vote text, tints the vote icon, shows a toast and logs a like
 * event. A false status with reason 2 sends a request to remove the vote, using the same user id
 * that cast it, and VoteRemovedCallback handles that reply.
 */
package app.questions.adapter;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.VoteResponse;
import com.zenlator.salahmashwara.R;

import app.answers.flag.CategoryUtils;
import app.api.client.ApiClient;
import app.util.ApiUtils;
import analytics.EventLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VoteCallback implements Callback<VoteResponse> {
    public final QuestionListAdapter adapter;
    public final TextView votesText;
    public final ImageView voteIcon;
    public final int position;
    public final String questionId;
    public final String userId;

    public VoteCallback(QuestionListAdapter adapter, TextView votesText, ImageView voteIcon, int position, String questionId, String userId) {
        this.adapter = adapter;
        this.votesText = votesText;
        this.voteIcon = voteIcon;
        this.position = position;
        this.questionId = questionId;
        this.userId = userId;
    }

    @Override
    public void onResponse(Call<VoteResponse> call, Response<VoteResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        VoteResponse voteResponse = response.body();
        // Every reply but the reason-2 refusal, which sends an unvote, resets pendingVoteCount.
        // Only a true status with reason 0 shows the server's count.
        if (voteResponse.getStatus() || voteResponse.getReasonCode() != 2) {
            adapter.pendingVoteCount = 0;
        }
        if (voteResponse.getStatus()) {
            if (voteResponse.getReasonCode() == 0) {
                adapter.pendingVoteCount = 0;
                // Only the captured views are changed here; the question object in the adapter's
                // list is not updated.
                votesText.setText("" + voteResponse.getVotesCount());
                Toast.makeText(adapter.context, R.string.questionVoted, Toast.LENGTH_SHORT).show();
                voteIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.like_blue), PorterDuff.Mode.SRC_IN);

                // The event name embeds the English form of adapter.categoryName, which is the
                // most recently bound row's category.
                EventLogger.logEvent("s_question_"+ CategoryUtils.toEnglishCategory(adapter.categoryName) +"_like", "", adapter.context);

            }
        } else {
            // On this path pendingVoteCount keeps its value, so taps on any row of the list stay
            // ignored until the removal reply resets it.
            if (voteResponse.getReasonCode() == 2) {
                // reason code 2: undo the vote
                ApiClient.getInstance().create().deleteVotedQuestion("deleteVotedQuestion", Integer.valueOf(questionId), userId)
                        .enqueue(new VoteRemovedCallback(adapter, votesText, voteIcon));
            }
        }
    }

    @Override
    public void onFailure(Call<VoteResponse> call, Throwable t) {
        // Shows a toast and resets the counter; the row's views stay as they were.
        adapter.pendingVoteCount = 0;
        ApiUtils.showErrorToast(t, adapter.context, Toast.LENGTH_SHORT);
    }
}
