/*
 * Forwards a confirmed flagged-question deletion to the fragment's static deleteQuestion. It
 * passes on the fragment, question id and list position exactly as they were captured when the
 * dialog was built.
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Dialog button handler that passes the question id and list position to deleteQuestion. Any
 * exception is only logged and never shown to the user.
 */
public class DeleteQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment fragment;
    public final String questionId;
    public final int position;

    public DeleteQuestionListener(AdminFlaggedQuestionsFragment fragment, String questionId, int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button this listener is attached to triggers the
        // delete.
        try {
            AdminFlaggedQuestionsFragment.deleteQuestion(fragment, questionId, position);
        } catch (Exception e) {
            Log.v("updateQuesUnBlockAPI", " " + e.getMessage());
        }
    }
}
