/*
 * Runs the deletion of one question when the user confirms a dialog, passing the fragment,
 * question id and list position it was built with to AdminQuestionFragment.deleteQuestion.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final AdminQuestionFragment fragment;

    private final String questionId;

    private final int position;

    DeleteConfirmListener(AdminQuestionFragment fragment, String questionId, int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminQuestionFragment.deleteQuestion(this.fragment, this.questionId, this.position);
        } catch (Exception e) {
            // Any exception thrown while starting the delete is only logged, so the user sees no
            // feedback from this path.
            Log.v("deleteQuestionAPI", e.getMessage());
        }
    }
}
