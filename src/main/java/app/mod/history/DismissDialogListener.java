/*
 * Button handler that closes the flagged-answers fragment's loading dialog and ignores the dialog
 * and button index it is given.
 */
package app.mod.history;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final FlaggedAnswersFragment fragment;

    public DismissDialogListener(FlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadingDialog.dismiss();
    }
}
