/*
 * Positive-button handler of the delete-answer confirmation: it passes the question id, answer id
 * and list position to the fragment's static deleteAnswerAdmin. An exception thrown while starting
 * the request is caught and only logged under "deleteAnswerAPI".
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

public class DeleteAnswerListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedAnswersFragment fragment;
    public final String questionId,answerId;
    public final int position;

    public DeleteAnswerListener(AdminFlaggedAnswersFragment f,String qId, String aId,int pos) {
        this.fragment = f;
        this.questionId = qId;
        this.answerId = aId;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminFlaggedAnswersFragment.deleteAnswerAdmin(fragment, questionId, answerId, position);
        } catch (Exception e) {
            Log.v("deleteAnswerAPI", e.getMessage());
        }
    }
}
