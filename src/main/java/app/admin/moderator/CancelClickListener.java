/*
 * Dismisses the progress dialog of the UsersFragment passed to the constructor when a dialog
 * button using this listener is clicked.
 */
package app.admin.moderator;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.progressDialog.dismiss();
    }

    public final UsersFragment fragment;

    public CancelClickListener(UsersFragment fragment) {
        this.fragment = fragment;
    }
}
