/*
 * A dialog button handler that closes the answers fragment's loading dialog whichever button was
 * pressed, with no other effect.
 */
package app.admin.answers;

import android.content.DialogInterface;

public class AnswerLoadingDismissListener implements DialogInterface.OnClickListener {
  public final AdminAnswersFragment fragment;

  public AnswerLoadingDismissListener(AdminAnswersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.loadingDialog.dismiss();
  }
}
