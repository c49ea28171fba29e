/*
 * Dialog button handler for the register screen that only dismisses the clicked dialog; the stored
 * activity is never used by the click.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.zenlator.salahmashwara.Activities.RegisterActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    private final RegisterActivity activity;

    public DismissClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
