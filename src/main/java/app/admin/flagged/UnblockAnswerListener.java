/*
 * Dialog button listener that hands the fragment, answer id and list position to the fragment's
 * static unblockAnswerAdmin to start unblocking a flagged answer.
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.util.Log;

public class UnblockAnswerListener implements DialogInterface.OnClickListener{
    public final AdminFlaggedAnswersFragment owner;
    public final String answerId;
    public final int position;

    public UnblockAnswerListener(AdminFlaggedAnswersFragment owner, String answerId, int position) {
        this.owner = owner;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AdminFlaggedAnswersFragment.unblockAnswerAdmin(owner,answerId,position);
        } catch (Exception e) {
            // Exceptions are only logged, so they never escape the click.
            Log.v("updateAnswerUnblockAPI",e.getMessage());

        }
    }

}
