/*
 * Dialog button listener that passes the fragment, question id and list position to the fragment's
 * static blockQuestion to start blocking a flagged question.
 */
package app.admin.flagged;

import android.content.DialogInterface;

import app.util.ApiUtils;

public class BlockQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment owner;
    public final String questionId;
    public final int position;

    public BlockQuestionListener(AdminFlaggedQuestionsFragment owner, String questionId, int position) {
        this.owner = owner;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminFlaggedQuestionsFragment.blockQuestion(owner,questionId,position);
        } catch (Exception e) {
            // Exceptions are logged through ApiUtils under the updateQuestionBlockAPI tag rather
            // than thrown from the click.
            ApiUtils.logException(e,ApiUtils.newBuilder(" "),"updateQuestionBlockAPI");
        }
    }
}
