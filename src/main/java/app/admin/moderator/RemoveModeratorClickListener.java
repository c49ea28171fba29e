/*
 * Positive-button handler for the remove-moderator confirmation in ModeratorFragment. It shows the
 * progress dialog, then enqueues removeUserModerator for the stored email with the value 0,
 * passing the row position to RemoveModeratorCallback.
 */
package app.admin.moderator;

import android.content.DialogInterface;
import android.util.Log;

import app.api.client.ApiClient;

public class RemoveModeratorClickListener implements DialogInterface.OnClickListener {
    public final ModeratorFragment moderatorFragment;
    public final String userEmail;
    public final int position;

    public RemoveModeratorClickListener(ModeratorFragment moderatorFragment, String userEmail, int position) {
        this.moderatorFragment = moderatorFragment;
        this.userEmail = userEmail;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is shown before the request starts; RemoveModeratorCallback dismisses it on
        // every reply or failure.
        moderatorFragment.progressDialog.show();
        try {
            ApiClient.getInstance()
                    .create()
                    .removeUserModerator("removeUserMod", userEmail, 0)
                    .enqueue(new RemoveModeratorCallback(moderatorFragment, position));
        } catch (Exception e) {
            Log.v("removeModeratorAPI", " " + e.getMessage());
        }
    }
}
