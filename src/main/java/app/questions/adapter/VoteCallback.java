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
import d.c.b.b.h.a.pl1;
import i.b_2;
import i.d_2;
import i.n;

/**
 * Handles the reply to a vote from the question list. It updates the count and tint on success,
 * and turns a reason-2 refusal into an unvote request.
 */
public class VoteCallback implements d_2<VoteResponse> {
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
    public void a(b_2<VoteResponse> call, n<VoteResponse> response) {
        VoteResponse voteResponse = response.b;
        // Only a true status with reason 0 resets pendingVoteCount and shows the server's count.
        // Any other reply leaves the counter set.
        if (voteResponse.getStatus()) {
            if (voteResponse.getReasonCode() == 0) {
                adapter.pendingVoteCount = 0;
                votesText.setText("" + voteResponse.getVotesCount());
                Toast.makeText(adapter.context, R.string.questionVoted, Toast.LENGTH_SHORT).show();
                voteIcon.setColorFilter(c.i.f.a.c(adapter.context, R.color.like_blue), PorterDuff.Mode.SRC_IN);

                // The analytics event is named s_question_<English category>_like.
                pl1.a("s_question_"+ CategoryUtils.toEnglishCategory(adapter.categoryName) +"_like", "", adapter.context);

            }
        } else {
            if (voteResponse.getReasonCode() == 2) {
                // reason code 2: undo the vote
                ApiClient.getInstance().getApi().deleteVotedQuestion("deleteVotedQuestion", Integer.valueOf(questionId), userId)
                        .P(new VoteRemovedCallback(adapter, votesText, voteIcon));
            }
        }
    }

    @Override
    public void b(b_2<VoteResponse> call, Throwable t) {
        // Shows a toast only; the row's views and the counter stay as they were.
        ApiUtils.showErrorToast(t, adapter.context, Toast.LENGTH_SHORT);
    }
}
