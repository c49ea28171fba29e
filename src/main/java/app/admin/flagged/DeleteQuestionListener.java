package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Dialog button handler that passes the question id and list position to deleteQuestion. Any
 * exception is only logged and never shown to the user.
 */
public class DeleteQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment moderatorFragment;
    public final String questionId;
    public final int position;

    public DeleteQuestionListener(AdminFlaggedQuestionsFragment moderatorFragment, String questionId, int position) {
        this.moderatorFragment = moderatorFragment;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminFlaggedQuestionsFragment.deleteQuestion(moderatorFragment, questionId, position);
        } catch (Exception e) {
            Log.v("updateQuesUnBlockAPI", " " + e.getMessage());
        }
    }
}
