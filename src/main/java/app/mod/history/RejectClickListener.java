/*
 * Positive-button handler for the reject dialog. It shows the history fragment's non-cancelable
 * loading dialog, then starts the rejection request for the stored id and position. RejectCallback
 * later dismisses the dialog, and any exception thrown while starting the request is only logged.
 */
package app.mod.history;

import android.content.DialogInterface;

import app.util.ApiUtils;

public class RejectClickListener implements DialogInterface.OnClickListener { public final ModHistoryFragment fragment; public final String questionId; public final int position;
public RejectClickListener(final ModHistoryFragment modHistoryFragment, final String questionId, final int position) {
    this.fragment = modHistoryFragment;
    this.questionId = questionId;
    this.position = position;
}
@Override
public void onClick(final DialogInterface dialogInterface, final int n) {
    this.fragment.loadingDialog.show();
    try {
        ModHistoryFragment.rejectQuestion(this.fragment, this.questionId, this.position);
    }
    catch (Exception e) {
        ApiUtils.logException(e, ApiUtils.messageBuilder(" "), "updateQuestionRejectAPI");
    }
}
}
