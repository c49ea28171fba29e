/*
 * A dialog button handler that closes the question fragment's loading dialog whichever button was
 * pressed, with no other effect.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class QuestionDialogDismissListener implements DialogInterface.OnClickListener {
  public final AdminQuestionFragment fragment;

  public QuestionDialogDismissListener(AdminQuestionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.loadingDialog.dismiss();
  }
}
