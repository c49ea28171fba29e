/*
 * Dialog button handler for a UsersFragment. It shows that fragment's progress dialog and enqueues
 * removeUserModerator for the stored email with the value 0, handing the reply and row position to
 * UsersRemoveModeratorCallback.
 */
package app.admin.moderator;

import android.content.DialogInterface;
import android.util.Log;

import app.api.client.ApiClient;

public class RemoveModeratorDialogListener implements DialogInterface.OnClickListener {
    public final UsersFragment moderatorFragment;
    public final String userEmail;
    public final int position;

    public RemoveModeratorDialogListener(UsersFragment moderatorFragment, String userEmail, int position) {
        this.moderatorFragment = moderatorFragment;
        this.userEmail = userEmail;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        moderatorFragment.progressDialog.show();
        // Only errors raised while building or enqueuing the call are caught here; network
        // failures arrive at the callback instead.
        try {
            ApiClient.getInstance()
                    .create()
                    .removeUserModerator("removeUserMod", userEmail, 0)
                    .enqueue(new UsersRemoveModeratorCallback(moderatorFragment, position));
        } catch (Exception e) {
            Log.v("removeModeratorAPI", " " + e.getMessage());
        }
    }
}
