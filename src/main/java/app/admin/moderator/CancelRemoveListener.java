/*
 * Negative-button handler for the remove-moderator confirmation in ModeratorFragment; a click
 * dismisses the fragment's progress dialog and leaves the list untouched.
 */
package app.admin.moderator;

import android.content.DialogInterface;

public class CancelRemoveListener implements DialogInterface.OnClickListener {
    public final ModeratorFragment moderatorFragment;

    public CancelRemoveListener(ModeratorFragment moderatorFragment) {
        this.moderatorFragment = moderatorFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        moderatorFragment.progressDialog.dismiss();
    }
}
