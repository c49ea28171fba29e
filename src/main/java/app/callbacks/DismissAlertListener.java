/*
 * Dialog button listener for the login screen that just closes the dialog it belongs to. onClick
 * does not read the stored activity.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.zenlator.salahmashwara.Activities.LoginActivity;

public class DismissAlertListener implements DialogInterface.OnClickListener {

    final public LoginActivity activity;

    public DismissAlertListener(LoginActivity activity) {
        this.activity =  activity;
    }

    /**
     * Closes the dialog whatever button index is passed in.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
