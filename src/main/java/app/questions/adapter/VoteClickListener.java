/*
 * Sends a vote for one question when its row's vote area is tapped; the reply goes to
 * VoteCallback. Through the adapter's shared pendingVoteCount, only one vote request runs at a
 * time across the whole list.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.client.ApiClient;

public class VoteClickListener implements View.OnClickListener {
    public final QuestionListAdapter adapter;
    public final int position;
    public final String questionId;
    public final QuestionListAdapter.QuestionViewHolder holder;
    public final int votesCount;

    public VoteClickListener(QuestionListAdapter adapter, int position, String questionId, QuestionListAdapter.QuestionViewHolder holder, int votesCount) {
        this.adapter = adapter;
        this.position = position;
        this.questionId = questionId;
        this.holder = holder;
        this.votesCount = votesCount;
    }

    @Override
    public void onClick(View v) {
        // A second tap before the reply makes the count 2, so no duplicate vote is sent.
        adapter.pendingVoteCount += 1;
        Log.v("votesCountLayout", "onClick" + adapter.pendingVoteCount);
        if (adapter.pendingVoteCount == 1) {
            TextView votesText = holder.votesCountText;
            ImageView voteIcon = holder.votesCountImage;
            String createdAt = String.valueOf(System.currentTimeMillis());
            SharedPreferences prefs = adapter.context.getSharedPreferences("userData", Context.MODE_PRIVATE);
            prefs.getString("userEmail", null);
            // The stored user id is Base64 and is decoded here; when none is stored, "-1" is sent
            // as the user id.
            String userId = prefs.getString("userId", null);
            if (userId != null) {
                userId = adapter.decodeBase64(userId);
            } else {
                userId = "-1";
            }
            // createdAt is the tap time in epoch milliseconds, as a string. A non-numeric
            // questionId makes Integer.valueOf throw before anything is sent, which leaves the
            // counter at 1.
            ApiClient.getInstance().create().addVotedQuestion("addVotedQuestion", Integer.valueOf(questionId), userId, createdAt)
                    .enqueue(new VoteCallback(adapter, votesText, voteIcon, position, questionId, userId));
        }
    }
}
