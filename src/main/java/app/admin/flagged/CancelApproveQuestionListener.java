/*
 * Negative-button handler for the approve-question confirmation: it only dismisses the progress
 * dialog shown before the confirmation opened, so no request is sent.
 */
package app.admin.flagged;

import android.content.DialogInterface;

public class CancelApproveQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment fragment;

    public CancelApproveQuestionListener(AdminFlaggedQuestionsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.dismiss();
    }
}
