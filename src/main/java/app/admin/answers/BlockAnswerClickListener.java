/*
 * A dialog button handler that sends the block request for the stored answer id and row position.
 * Exceptions thrown while the request is built, such as from a non-numeric id, are logged and not
 * propagated.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.util.Log;

/**
 * The type Block Answer Click Listener.
 *
 */
public class BlockAnswerClickListener implements DialogInterface.OnClickListener {
    public final String answerId;
  public final int position;
  public final AdminAnswersFragment fragment;

  public BlockAnswerClickListener(AdminAnswersFragment fragment, String answerId,int position) {
    this.fragment = fragment;
    this.answerId =answerId;
    this.position=position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    try {
      AdminAnswersFragment.blockAnswer(fragment,answerId,position);
    } catch (Exception ex) {
      Log.v("updateAnswerBlockAPI", ex.getMessage());
    }
  }
}
