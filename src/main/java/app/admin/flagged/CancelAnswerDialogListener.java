/*
 * Negative-button handler for an answer confirmation: it dismisses the fragment's loadingDialog
 * that was shown before the confirmation opened, leaving the answer untouched.
 */
package app.admin.flagged;

import android.content.DialogInterface;

public class CancelAnswerDialogListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedAnswersFragment fragment;

    public CancelAnswerDialogListener(AdminFlaggedAnswersFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadingDialog.dismiss();
    }
}
