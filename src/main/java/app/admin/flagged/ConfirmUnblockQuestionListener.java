/*
 * Positive-button handler of the unblock-question confirmation that passes the question id and
 * list position to the fragment's static unblockQuestion. It does not show the progress dialog
 * itself, because the options listener already showed it before the confirmation appeared.
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

public class ConfirmUnblockQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment fragment;
    public final String questionId;
    public final int position;

    public ConfirmUnblockQuestionListener(AdminFlaggedQuestionsFragment f, String qId,int pos) {
        this.fragment = f;
        this.questionId = qId;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminFlaggedQuestionsFragment.unblockQuestion(fragment, questionId, position);
        } catch (Exception e) {
            Log.v("updateQuesUnBlockAPI", " " + e.getMessage());
        }
    }
}
