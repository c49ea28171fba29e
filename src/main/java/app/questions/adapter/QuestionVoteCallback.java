/*
 * Handles the reply to a question vote made through the question-with-answers adapter. A true
 * status with reason 0 marks the adapter's question as voted, stores the server's vote count,
 * tints the vote icon and redraws the row. It also flags the hosting activity that the vote
 * changed, shows a toast and logs a like event. A false status with reason 2 sends a request to
 * remove the vote, and QuestionVoteRemovedCallback handles that reply; voteClicks stays set until
 * it arrives.
 */
package app.questions.adapter;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.VoteResponse;
import com.zenlator.salahmashwara.Activities.AnswerActionListener;
import com.zenlator.salahmashwara.R;

import app.answers.flag.CategoryUtils;
import app.api.client.ApiClient;
import app.util.ApiUtils;
import analytics.EventLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionVoteCallback implements Callback<VoteResponse> {
    public final QuestionAnswerAdapter adapter;
    public final ImageView voteIcon;
    public final int position;
    public final String questionId;
    public final String userId;
    public final TextView votesText;

    public QuestionVoteCallback(QuestionAnswerAdapter adapter, ImageView voteIcon, int position, String questionId, String userId, TextView votesText) {
        this.adapter = adapter;
        this.voteIcon = voteIcon;
        this.position = position;
        this.questionId = questionId;
        this.userId = userId;
        this.votesText = votesText;
    }

    @Override
    public void onResponse(Call<VoteResponse> call, Response<VoteResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        VoteResponse objects = response.body();
        // Every reply but the reason-2 refusal, which sends an unvote, ends this vote.
        if (objects.getStatus() || objects.getReasonCode() != 2) {
            adapter.voteClicks = 0;
        }
        if (objects.getStatus()) {
            if (objects.getReasonCode() == 0) {
                // The model is updated before notifyItemChanged so the rebind reads the new voted
                // flag and count; the icon tint is also set directly on the captured view.
                adapter.question.setUserVotedQuestion("1");
                // Reset on this success path too.
                adapter.voteClicks = 0;
                voteIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(adapter.context, R.color.like_blue), PorterDuff.Mode.SRC_IN);
                adapter.question.setVotesCount(String.valueOf(objects.getVotesCount()));
                adapter.notifyItemChanged(position);
                ((AnswerActionListener) adapter.listener).activity.isVoteChanged = true;
                Toast.makeText(adapter.context, R.string.questionVoted, Toast.LENGTH_SHORT).show();

                EventLogger.logEvent("s_question_"+ CategoryUtils.toEnglishCategory(adapter.categoryName) +"_like","", adapter.context);
            }
        } else {
            // reason code 2: undo the vote
            if (objects.getReasonCode() == 2) {
                // A non-numeric questionId makes Integer.valueOf throw NumberFormatException here,
                // before any removal request is sent.
                ApiClient.getInstance().create().deleteVotedQuestion("deleteVotedQuestion", Integer.valueOf(questionId), userId)
                        .enqueue(new QuestionVoteRemovedCallback(adapter, voteIcon, position));
            }
        }
    }

    @Override
    public void onFailure(Call<VoteResponse> call, Throwable t) {
        // Network errors and empty bodies both end here; the counter is reset so the next tap can
        // vote again, and an error toast is shown.
        adapter.voteClicks = 0;
        ApiUtils.showErrorToast(t, adapter.context, Toast.LENGTH_SHORT);
    }
}
