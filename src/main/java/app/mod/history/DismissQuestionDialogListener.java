/*
 * Dialog button listener that dismisses the loading dialog of the given ModHistoryFragment and
 * does nothing else.
 */
package app.mod.history;

import android.content.DialogInterface;

public class DismissQuestionDialogListener implements DialogInterface.OnClickListener {
    public final ModHistoryFragment fragment;

    public DismissQuestionDialogListener(ModHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadingDialog.dismiss();
    }
}
