/*
 * Bridges the reject confirmation dialog to the static ModQuestionsFragment.rejectQuestion,
 * carrying the question id and row position captured when the dialog was built. The fragment's
 * shared loadingDialog is shown before the request starts, and this class never dismisses it.
 */
package app.mod.history;

import android.content.DialogInterface;

import app.util.ApiUtils;

/**
 * Confirm button for rejecting a question. It shows the loading dialog, then starts the reject
 * request.
 */
public class RejectConfirmListener implements DialogInterface.OnClickListener {
    public final ModQuestionsFragment owner;
    public final String questionId;
    /**
     * The row index as it was when the dialog was created; it is passed on unchanged.
     */
    public final int position;

    public RejectConfirmListener(ModQuestionsFragment owner, String questionId, int position) {
        this.owner = owner;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingDialog.show();
        try {
            ModQuestionsFragment.rejectQuestion(owner, questionId, position);
        } catch (Exception e) {
            // An exception while starting the request is only logged. The loading dialog shown
            // above is not dismissed here.
            ApiUtils.logException(e, ApiUtils.logBuilder(" "), "updateQuestionRejectAPI");
        }
    }
}
