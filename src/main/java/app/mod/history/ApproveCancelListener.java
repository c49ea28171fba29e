/*
 * Cancel handler for a moderator confirmation dialog. Whatever button index arrives, it dismisses
 * the owning ModQuestionsFragment's loadingDialog and sends no request.
 */
package app.mod.history;

import android.content.DialogInterface;

/**
 * Dialog button listener that only hides the owner's loading dialog.
 */
public class ApproveCancelListener implements DialogInterface.OnClickListener {
    public final ModQuestionsFragment owner;

    public ApproveCancelListener(ModQuestionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingDialog.dismiss();
    }
}
