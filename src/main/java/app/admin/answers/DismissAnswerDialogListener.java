/*
 * No-button handler that only dismisses AdminAnswersFragment's loading dialog, which was shown
 * before the confirmation, so cancelling leaves no spinner up.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class DismissAnswerDialogListener implements DialogInterface.OnClickListener {

    public final AdminAnswersFragment fragment;

    public DismissAnswerDialogListener(final AdminAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.loadingDialog.dismiss();
    }

}
