/*
 * Yes-button handler of the approve confirmation. It shows the fragment's loading dialog and
 * starts the approve call for the stored question id and row index through
 * AdminQuestionFragment.approveQuestion.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

public class ApproveQuestionClickListener implements DialogInterface.OnClickListener {

    public final AdminQuestionFragment fragment;
    public final String questionId;
    public final int position;

    public ApproveQuestionClickListener(final AdminQuestionFragment fragment,
                                        final String questionId,
                                        final int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // CLICK OK
        // PROGRESS BAR LOADING
        fragment.loadingDialog.show();
        // An exception thrown while starting the call is only logged under this tag and is not
        // shown to the admin.
        try {
            // call api
            AdminQuestionFragment.approveQuestion(fragment, questionId, position);
        } catch (final Exception ex) {
            Log.v("updateQuesApproveAPI", ex.getMessage());
        }
    }

}
