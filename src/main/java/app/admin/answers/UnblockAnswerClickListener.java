/*
 * A dialog button handler that sends the unblock request for the stored answer id and row
 * position. Exceptions thrown while the request is built, such as from a non-numeric id, are
 * logged and not propagated.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

/**
 * The type Unblock Answer Click Listener.
 *
 */
public class UnblockAnswerClickListener implements DialogInterface.OnClickListener {
    public final String answerId;
  public final int position;
  public final AdminAnswersFragment fragment;

  public UnblockAnswerClickListener(AdminAnswersFragment fragment, String answerId,int position) {
    this.fragment = fragment;
    this.answerId =answerId;
    this.position=position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    try {
      AdminAnswersFragment.unblockAnswer(fragment,answerId,position);
    } catch (Exception ex) {
      Log.v("updateAnswerUnblockAPI", ex.getMessage());
    }
  }
}
