package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Dialog button handler that passes the stored email and list position to deleteQuestion. Any
 * exception is only logged and never shown to the user.
 */
public class UnblockQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment moderatorFragment;
    public final String userEmail;
    public final int position;

    public UnblockQuestionListener(AdminFlaggedQuestionsFragment moderatorFragment, String userEmail, int position) {
        this.moderatorFragment = moderatorFragment;
        this.userEmail = userEmail;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminFlaggedQuestionsFragment.deleteQuestion(moderatorFragment, userEmail, position);
        } catch (Exception e) {
            Log.v("updateQuesUnBlockAPI", " " + e.getMessage());
        }
    }
}
