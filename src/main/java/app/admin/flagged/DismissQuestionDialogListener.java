/*
 * Dialog button listener that only closes the owning questions fragment's progress dialog, leaving
 * the flagged question untouched.
 */
package app.admin.flagged;

import android.content.DialogInterface;

public class DismissQuestionDialogListener implements DialogInterface.OnClickListener{
    public final AdminFlaggedQuestionsFragment owner;

    public DismissQuestionDialogListener(AdminFlaggedQuestionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.progressDialog.dismiss();
    }

}
