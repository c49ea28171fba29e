/*
 * Starts the make-moderator request for one user when the confirmation button is pressed. It
 * passes the fragment and row position on to UsersMakeModeratorCallback, which removes that row on
 * success.
 */
package app.admin.moderator;

import android.content.DialogInterface;

import app.api.client.ApiClient;
import app.util.ApiUtils;

/**
 * Handles "yes" in the make-moderator confirmation. It shows the progress dialog before sending
 * the request. UsersMakeModeratorCallback dismisses that dialog on every outcome.
 */
public class UsersMakeModeratorListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.progressDialog.show();
        try {
            ApiClient.getInstance()
                    .create()
                    .makeUserModerator("makeUserMod", email, 1)
                    .enqueue(new UsersMakeModeratorCallback(fragment, position));
        } catch (Exception ex) {
            // If building or enqueuing the call throws, no callback will run, so the progress
            // dialog shown above stays open. The error is only logged.
            ApiUtils.logException(ex, ApiUtils.newStringBuilder(" "), "makeModeratorAPI");
        }
    }

    public final UsersFragment fragment;
    public final String email;
    public final int position;

    public UsersMakeModeratorListener(UsersFragment fragment, String email, int position) {

        this.fragment = fragment;
        this.email = email;
        this.position = position;
    }
}
