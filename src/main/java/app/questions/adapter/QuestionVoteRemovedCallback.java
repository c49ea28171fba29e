/*
 * Handles the reply to removing a question vote in the question-with-answers adapter, a request
 * sent after a vote was refused with reason 2. Every reply resets voteClicks. A true status with
 * reason 0 marks the question unvoted, stores the server's count, clears the icon tint, redraws
 * the row and flags the activity; a false status shows the server's message.
 */
package app.questions.adapter;

import android.widget.ImageView;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.VoteRemovedResponse;
import com.zenlator.salahmashwara.Activities.AnswerActionListener;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionVoteRemovedCallback implements Callback<VoteRemovedResponse> {
    public final QuestionAnswerAdapter adapter;
    public final ImageView voteIcon;
    public final int position;

    public QuestionVoteRemovedCallback(QuestionAnswerAdapter adapter, ImageView voteIcon, int position) {
        this.adapter = adapter;
        this.voteIcon = voteIcon;
        this.position = position;
    }

    @Override
    public void onResponse(Call<VoteRemovedResponse> call, Response<VoteRemovedResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        VoteRemovedResponse voteResponse = response.body();
        // Reset before any branch, so that every parsed reply lets the user tap again, including a
        // true status with a nonzero reason that shows nothing.
        adapter.voteClicks = 0;
        if (voteResponse.getStatus()) {
            if ((voteResponse.getReasonCode()) == 0) {
                adapter.question.setUserVotedQuestion("0");
                adapter.voteClicks = 0;
                Toast.makeText(adapter.context, R.string.questionUnvoted, Toast.LENGTH_SHORT).show();
                voteIcon.setColorFilter(null);
                adapter.question.setVotesCount(String.valueOf(voteResponse.getVotesCount()));
                adapter.notifyItemChanged(position);
                ((AnswerActionListener) adapter.listener).activity.isVoteChanged = true;
            }
        } else {
            Toast.makeText(adapter.context, voteResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<VoteRemovedResponse> call, Throwable t) {
        // Empty bodies are routed here too, so the counter is reset on that path as well.
        adapter.voteClicks = 0;
        ApiUtils.showErrorToast(t, adapter.context, Toast.LENGTH_SHORT);
    }
}
