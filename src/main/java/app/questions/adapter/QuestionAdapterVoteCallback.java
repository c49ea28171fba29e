/*
 * Finishes a question vote for one row of QuestionAdapter, sharing the adapter's questions list,
 * voteClickCount and context. Status true with reason 0 marks the row as voted, stores the
 * server's count, tints the icon and logs an analytics event. Status false with reason 2 sends
 * deleteVotedQuestion and hands the row to QuestionAdapterVoteRemovedCallback. voteClickCount is
 * reset on every outcome except that hand-off, where the removal callback resets it.
 */
package app.questions.adapter;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenlator.salahmashwara.API.Response.VoteResponse;
import com.zenlator.salahmashwara.R;

import analytics.EventLogger;
import app.api.client.ApiClient;
import app.answers.flag.CategoryUtils;
import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback for a vote on one question. It writes the result into the row at position in
 * QuestionAdapter and tints likeIcon directly.
 */
public class QuestionAdapterVoteCallback implements Callback<VoteResponse> {
      /**
       * Captured when the vote was sent, so it may no longer match the list by the time the reply
       * arrives.
       */
      public final int position;
      public final ImageView likeIcon;
      /**
       * Sent only with the unvote request in the reason-2 branch.
       */
      public final String userId;
      public final TextView votesText;
      public final String questionId;
    public final app.questions.adapter.QuestionAdapter QuestionAdapter;

    public QuestionAdapterVoteCallback(QuestionAdapter QuestionAdapter, int position, ImageView likeIcon, String questionId , String userId , TextView votesText) {
        this.QuestionAdapter = QuestionAdapter;
        this.position = position;
        this.likeIcon = likeIcon;
        this.questionId=questionId;
        this.userId=userId;
        this.votesText=votesText;
    }

    @Override
    public void onResponse(Call<VoteResponse> call, Response<VoteResponse> response) {

        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        VoteResponse votes = response.body();
        // Every reply but the reason-2 refusal, which sends an unvote, ends this vote.
        if (votes.getStatus() || votes.getReasonCode() != 2) {
            QuestionAdapter.voteClickCount = 0;
        }

        // Only status true with reason 0, and status false with reason 2, change anything. Every
        // other code leaves the UI as it was.
        if (votes.getStatus()) {
            // success
            switch (votes.getReasonCode()) {
                case 0:
                    // check questions size
                    if (QuestionAdapter.questions.size() > position && QuestionAdapter.questions.get(position) != null) {

                        QuestionAdapter.questions.get(position).setUserVotedQuestion("1");
                        likeIcon.setColorFilter(ContextCompat.getColor(QuestionAdapter.context, R.color.like_blue), PorterDuff.Mode.SRC_IN);
                        // The count is taken from the server reply rather than incremented
                        // locally, so votes by others since loading are included.
                        QuestionAdapter.questions.get(position).setVotesCount(String.valueOf(votes.getVotesCount()));
                        QuestionAdapter.notifyItemChanged(position);
                        Toast.makeText(QuestionAdapter.context, R.string.questionVoted, Toast.LENGTH_SHORT).show();
                        // The category is passed through CategoryUtils.toEnglishCategory before it
                        // is built into the event name.
                        EventLogger.logEvent("s_question_"+ CategoryUtils.toEnglishCategory(QuestionAdapter.currentCategory)+"_like","",QuestionAdapter.context);
                    }
                    // Reset whether or not the row still exists.
                    QuestionAdapter.voteClickCount = 0;
                    break;
            }
        } else {
            // failure
            switch (votes.getReasonCode()) {
                // A failed vote with reason code 2 is answered by deleting this user's vote.
                // Integer.valueOf throws NumberFormatException if questionId is not numeric.
                case 2:
                    // remove the vote
                    ApiClient.getInstance().create().deleteVotedQuestion("deleteVotedQuestion", Integer.valueOf(questionId), userId)
                            .enqueue(new QuestionAdapterVoteRemovedCallback(QuestionAdapter, position, likeIcon));
                    break;
            }
        }
    }

    @Override
    public void onFailure(Call<VoteResponse> call, Throwable t) {
        // A transport or parse failure shows a toast and resets the click counter. The icon and
        // count are left untouched.
        QuestionAdapter.voteClickCount = 0;
        // showErrorToast falls back to the throwable's toString when the message is null, so the
        // toast is never empty.
        ApiUtils.showErrorToast(t, QuestionAdapter.context, 0);
    }
}
