/*
 * Dialog button handler that only dismisses a questions fragment's loading dialog, leaving its
 * list untouched.
 */
package app.mod.history;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener { public final ModQuestionsFragment fragment;
public DismissClickListener(final ModQuestionsFragment modQuestionsFragment) {
    this.fragment = modQuestionsFragment;
}
@Override
public void onClick(final DialogInterface dialogInterface, final int which) {
    this.fragment.loadingDialog.dismiss();
}
}
