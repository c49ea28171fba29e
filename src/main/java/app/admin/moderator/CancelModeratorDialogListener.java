/*
 * Dialog button handler tied to a UsersFragment; a click dismisses that fragment's progress dialog
 * without starting any request or changing its list.
 */
package app.admin.moderator;

import android.content.DialogInterface;

public class CancelModeratorDialogListener implements DialogInterface.OnClickListener {
    public final UsersFragment moderatorFragment;

    public CancelModeratorDialogListener(UsersFragment moderatorFragment) {
        this.moderatorFragment = moderatorFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        moderatorFragment.progressDialog.dismiss();
    }
}
