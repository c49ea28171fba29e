/*
 * Negative-button handler for the block-question confirmation: it only dismisses the progress
 * dialog shown before the confirmation opened, so no request is sent.
 */
package app.admin.flagged;

import android.content.DialogInterface;

public class CancelBlockQuestionListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment fragment;

    public CancelBlockQuestionListener(AdminFlaggedQuestionsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.dismiss();
    }
}
