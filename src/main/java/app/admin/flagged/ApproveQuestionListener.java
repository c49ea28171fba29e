/*
 * Positive-button handler of the approve-question confirmation: it shows the fragment's progress
 * dialog, then passes the question id and list position to the fragment's static approveQuestion.
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

public class ApproveQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment fragment;
    public final String questionId;
    public final int position;

    public ApproveQuestionListener(AdminFlaggedQuestionsFragment f, String qId,int pos) {
        this.fragment = f;
        this.questionId = qId;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.show();
        try {
            AdminFlaggedQuestionsFragment.approveQuestion(fragment, questionId, position);
        } catch (Exception e) {
            Log.v("updateQuesApproveAPI", " " + e.getMessage());
        }
    }
}
