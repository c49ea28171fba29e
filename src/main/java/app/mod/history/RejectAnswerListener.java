package app.mod.history;

import android.content.DialogInterface;

import app.util.ApiUtils;

/**
 * Confirm button for rejecting a question. It shows the loading dialog, then starts the reject
 * request.
 */
public class RejectAnswerListener implements DialogInterface.OnClickListener {
    public final ModQuestionsFragment owner;
    public final String questionId;
    public final int flagId;

    public RejectAnswerListener(ModQuestionsFragment owner, String questionId, int flagId) {
        this.owner = owner;
        this.questionId = questionId;
        this.flagId = flagId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadingDialog.show();
        try {
            ModQuestionsFragment.rejectQuestion(owner, questionId, flagId);
        } catch (Exception e) {
            // An exception while starting the request is only logged. The loading dialog shown
            // above is not dismissed here.
            ApiUtils.logException(e, ApiUtils.logBuilder(" "), "updateQuestionRejectAPI");
        }
    }
}
