/*
 * Positive-button handler for the make-moderator confirmation. It shows the fragment's progress
 * dialog and enqueues a makeUserModerator request for the stored email, handing the reply and the
 * row position to MakeModeratorCallback.
 */
package app.admin.moderator;

import android.content.DialogInterface;
import android.util.Log;

import app.api.client.ApiClient;

public class MakeModeratorClickListener implements DialogInterface.OnClickListener {
    public final ModeratorFragment moderatorFragment;
    public final String userEmail;
    public final int position;

    public MakeModeratorClickListener(ModeratorFragment moderatorFragment, String userEmail, int position) {
        this.moderatorFragment = moderatorFragment;
        this.userEmail = userEmail;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is shown before the request starts; MakeModeratorCallback dismisses it on
        // every reply or failure.
        moderatorFragment.progressDialog.show();
        try {
            ApiClient.getInstance()
                    .create()
                    .makeUserModerator("makeUserMod", userEmail, 1)
                    .enqueue(new MakeModeratorCallback(moderatorFragment, position));
        } catch (Exception e) {
            Log.v("makeModeratorAPI", " " + e.getMessage());
        }
    }
}
