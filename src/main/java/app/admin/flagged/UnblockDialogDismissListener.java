/*
 * Dialog button listener for declining an unblock: it only closes the owning answers fragment's
 * loading dialog, sending no request.
 */
package app.admin.flagged;

import android.content.DialogInterface;

public class UnblockDialogDismissListener implements DialogInterface.OnClickListener{
    public final AdminFlaggedAnswersFragment owner;

    public UnblockDialogDismissListener(AdminFlaggedAnswersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingDialog.dismiss();
    }

}
