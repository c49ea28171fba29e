/*
 * Closes the fragment's loading dialog, which is built non-cancelable, when the dialog button is
 * clicked.
 */
package app.mod.history;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final FlaggedAnswersFragment fragment;

    public CancelDialogListener(FlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadingDialog.dismiss();
    }
}
