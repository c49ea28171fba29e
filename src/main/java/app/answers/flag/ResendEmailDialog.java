/*
 * A non-cancelable dialog, shown after registration, saying a verification email went to email and
 * offering resend and login. Resend is throttled to one attempt per sixty seconds, using a
 * timestamp read from the userResendEmailTime preferences, and then calls the host
 * RegisterActivity. Login opens LoginActivity and finishes the host. The caller must set email,
 * and a listener that is a RegisterActivity, before showing it.
 */
package app.answers.flag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.RegisterActivity;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduButton;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import java.util.concurrent.TimeUnit;

public class ResendEmailDialog extends androidx.fragment.app.DialogFragment {

    /**
     * A marker with no methods; both button handlers cast it to RegisterActivity, so any other
     * implementation throws ClassCastException.
     */
    public interface ResendListener {
    }

    public ResendListener listener;
    public String email;

    public ResendEmailDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.resendemail_layout, null);
        builder.setView(view);

        final UrduTextView emailText = view.findViewById(R.id.resendEmailDialog_title);
        final UrduButton resendButton = view.findViewById(R.id.resendEmailDialog_resendButton);
        final UrduButton loginButton = view.findViewById(R.id.resendEmailDialog_loginButton);

        // email is read when the view is built; a null value appears as the text "null".
        emailText.setText("ہم نے آپ کو " + email + " پر تصدیقی ای میل بھیجا ہے");

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity activity = (RegisterActivity) listener;
                // For checking timeout
                SharedPreferences prefs = activity.getSharedPreferences("userResendEmailTime", Context.MODE_PRIVATE);
                String resendEmailTime = prefs.getString("resendEmailTime", null);
                String currentTime = String.valueOf(System.currentTimeMillis());

                if (resendEmailTime != null) {
                    // Both values are epoch milliseconds held as strings; a stored value that is
                    // not numeric makes Long.valueOf throw NumberFormatException.
                    long diff_first_time = Long.valueOf(currentTime) - Long.valueOf(resendEmailTime);
                    if (diff_first_time <= 60*1000) {
                        // Example: a resend 25,000 ms after the stored time gives toSeconds 25 and
                        // a toast asking the user to wait 35 seconds.
                        long remaining = (60 - TimeUnit.MILLISECONDS.toSeconds(diff_first_time));
                        Toast.makeText(activity, "Please wait for " + String.valueOf(remaining) + " seconds", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Exceptions from the resend call are only logged, so the user sees no message
                // here when it fails.
                try {
                    // Sending verification email again
                    activity.resendVerificationEmail(email);
                } catch (Exception e) {
                    Log.v("resendVerifiEmailAPI", " " + e.getMessage());
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (RegisterActivity) listener;
                // Opening Login activity again
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                activity.startActivity(loginIntent);
                // Finishing the host removes the registration screen, so back from login doesn't
                // return to it.
                activity.finish();
            }
        });

        // Dialog is not cancelable
        builder.setCancelable(false);

        return builder.create();

    }

}
