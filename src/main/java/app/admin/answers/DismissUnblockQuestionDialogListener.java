/*
 * No-button handler of the unblock-question confirmation; it dismisses AdminQuestionFragment's
 * loading dialog, which was shown when Unblock was tapped.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class DismissUnblockQuestionDialogListener implements DialogInterface.OnClickListener {

    public final AdminQuestionFragment fragment;

    public DismissUnblockQuestionDialogListener(final AdminQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.loadingDialog.dismiss();
    }

}
