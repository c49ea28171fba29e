/*
 * No-button handler of the approve-question confirmation; it dismisses AdminQuestionFragment's
 * loading dialog, which was shown when Approve was tapped.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class DismissApproveQuestionDialogListener implements DialogInterface.OnClickListener {

    public final AdminQuestionFragment fragment;

    public DismissApproveQuestionDialogListener(final AdminQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.loadingDialog.dismiss();
    }

}
