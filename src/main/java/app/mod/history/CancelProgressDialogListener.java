/*
 * Dialog button listener whose only action is dismissing the progress dialog of the given
 * ModAnswerHistoryFragment.
 */
package app.mod.history;

import android.content.DialogInterface;

public class CancelProgressDialogListener implements DialogInterface.OnClickListener {
    public final ModAnswerHistoryFragment fragment;

    public CancelProgressDialogListener(ModAnswerHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.progressDialog.dismiss();
    }
}
