/*
 * Yes-button handler of the unblock confirmation. It passes the stored question id and row index
 * to AdminQuestionFragment.unblockQuestion; the loading dialog was already shown when Unblock was
 * tapped.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

public class UnblockQuestionClickListener
        implements DialogInterface.OnClickListener {

    public final AdminQuestionFragment fragment;
    public final String questionId;
    public final int position;

    public UnblockQuestionClickListener(final AdminQuestionFragment fragment, final String questionId, final int position) {
        this.fragment = fragment;
        this.questionId = questionId;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            // call api
            AdminQuestionFragment.unblockQuestion(fragment, questionId, position);
        } catch (final Exception ex) {
            // Exceptions from starting the call are only logged under this tag.
            Log.v("updateQuesUnBlockAPI", ex.getMessage());
        }
    }
}
