/*
 * A dialog button handler that closes the answers fragment's loading dialog and does nothing else,
 * whichever button was pressed.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class AnswerDialogDismissListener implements DialogInterface.OnClickListener {
  public final AdminAnswersFragment fragment;

  public AnswerDialogDismissListener(AdminAnswersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.loadingDialog.dismiss();
  }
}
