/*
 * Dialog button handler that passes the stored answer id, user id and list position to
 * QuestionDetailsActivity.deleteAnswer when clicked. Any exception thrown while starting the
 * delete is caught and logged under a fixed tag instead of escaping the click.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

import app.util.ApiUtils;

public class DeleteAnswerClickListener implements DialogInterface.OnClickListener {
    private final QuestionDetailsActivity activity;
    private final String answerId;
    private final String userId;
    /**
     * List index of the answer, passed on unchanged so the delete reply can remove the matching
     * row.
     */
    private final int position;

    @SuppressWarnings("WeakerAccess")
    public DeleteAnswerClickListener(final QuestionDetailsActivity activity, final String answerId,
                                     final String userId, final int position) {
        this.activity = activity;
        this.answerId = answerId;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            QuestionDetailsActivity.deleteAnswer(this.activity, this.answerId, this.userId,
                    this.position);
        } catch (Exception e) {
            ApiUtils.logException(e, ApiUtils.createBuilder(" "), "deleteAnswerAPI");
        }
    }
}
