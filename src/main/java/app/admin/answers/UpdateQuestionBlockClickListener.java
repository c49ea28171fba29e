/*
 * A dialog button handler that passes the stored question id and row position to
 * AdminQuestionFragment.blockQuestion. Any exception thrown by that call is logged under its own
 * tag and not propagated.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

/**
 * The type Block Question Click Listener.
 *
 */
public class UpdateQuestionBlockClickListener implements DialogInterface.OnClickListener {
    public final String questionId;
  public final int position;
  public final AdminQuestionFragment fragment;

  public UpdateQuestionBlockClickListener(AdminQuestionFragment fragment, String questionId,int position) {
    this.fragment = fragment;
    this.questionId =questionId;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    try {
      AdminQuestionFragment.blockQuestion(fragment,questionId,position);
    } catch (Exception ex) {
      Log.v("updateQuestionBlockAPI", ex.getMessage());
    }
  }
}
