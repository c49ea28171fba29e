/*
 * No-button handler of the block-question confirmation; it dismisses AdminQuestionFragment's
 * loading dialog, which was shown when Block was tapped.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class DismissBlockQuestionDialogListener implements DialogInterface.OnClickListener {

    public final AdminQuestionFragment fragment;

    public DismissBlockQuestionDialogListener(final AdminQuestionFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.loadingDialog.dismiss();
    }

}
