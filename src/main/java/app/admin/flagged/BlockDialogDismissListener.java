/*
 * Dialog button listener for declining a block: it only closes the owning answers fragment's
 * loading dialog, sending no request.
 */
package app.admin.flagged;

import android.content.DialogInterface;

public class BlockDialogDismissListener implements DialogInterface.OnClickListener{
    public final AdminFlaggedAnswersFragment owner;

    public BlockDialogDismissListener(AdminFlaggedAnswersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingDialog.dismiss();
    }

}
