package app.callbacks;

import android.content.DialogInterface;

import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;

/**
 * Dialog button handler that dismisses the question details screen's shared progress dialog, not
 * the dialog passed in, which it ignores.
 */
public class DismissLoadingClickListener implements DialogInterface.OnClickListener {
    private final QuestionDetailsActivity activity;

    public DismissLoadingClickListener(final QuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.progressDialog.dismiss();
    }
}
