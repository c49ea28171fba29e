/*
 * Yes-button handler of the delete-answer confirmation, passing the stored question id, answer id
 * and row index to AdminAnswersFragment.deleteAnswer.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

public class DeleteAnswerClickListener
        implements DialogInterface.OnClickListener {

    public final AdminAnswersFragment fragment;
    public final String questionId;
    public final String answerId;
    /**
     * Row index of the answer in the fragment's list when the options menu was tapped.
     */
    public final int position;

    public DeleteAnswerClickListener(
            final AdminAnswersFragment fragment,
            final String questionId,
            final String answerId,
            final int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // CLICK EVENT FOR DELETE ANSWER
        try {
            // call api
            AdminAnswersFragment.deleteAnswer(fragment, questionId, answerId, position);
        } catch (final Exception ex) {
            // Exceptions from starting the delete are only logged.
            Log.v("deleteAnswerAPI", ex.getMessage());
        }
    }
}
