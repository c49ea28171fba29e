/*
 * Negative-button handler for the history fragment's approve dialog. It only dismisses the loading
 * dialog and sends no request.
 */
package app.mod.history;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener { public final ModHistoryFragment fragment;
public CancelClickListener(final ModHistoryFragment modHistoryFragment) {
    this.fragment = modHistoryFragment;
}
@Override
public void onClick(final DialogInterface dialogInterface, final int which) {
    this.fragment.loadingDialog.dismiss();
}
}
