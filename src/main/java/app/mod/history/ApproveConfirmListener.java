/*
 * Yes-button handler for the approve-question confirmation. It raises the fragment's loading
 * dialog and then starts the approval request through ModQuestionsFragment.approveQuestion.
 */
package app.mod.history;

import android.content.DialogInterface;

import app.util.ApiUtils;

public class ApproveConfirmListener implements DialogInterface.OnClickListener {
    public final ModQuestionsFragment fragment;
    public final String questionId;
    public final int position;

    public ApproveConfirmListener(ModQuestionsFragment fragment, String questionId, int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The dialog is shown before the request is built, so the non-cancelable progress view
        // covers the screen while the call is pending.
        fragment.loadingDialog.show();
        try {
            ModQuestionsFragment.approveQuestion(this.fragment, this.questionId, this.position);
        } catch (Exception e) {
            // Exceptions thrown while building the request, such as a non-numeric question id, are
            // only logged here.
            ApiUtils.appendMessageAndLog(e, ApiUtils.newStringBuilder(" "), "updateQuesApproveAPI");
        }
    }
}
