package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import common.util.ApiUtils;
import d.c.b.b.h.a.pl1;

/**
 * On success it shows a non-dismissable-by-default notice dialog and stores the reset time.
 * Otherwise it shows the server message.
 */
public class ForgotPasswordCallback implements i.d_2<StatusMessageResponse> {

    final public LoginActivity activity;

    public ForgotPasswordCallback(LoginActivity activity) {
        this.activity =  activity;
    }


    @Override
    public void a(i.b_2<StatusMessageResponse> call, i.n<StatusMessageResponse> response) {
        StatusMessageResponse finalResponse = response.b;
        if (finalResponse.getStatus()) {

            // track forgot password event
            pl1.a("s_forgotPassword", "",  activity);

            activity.progressDialog.dismiss();

            // The dialog is configured through fields on builder.a and then shown by builder.f().
            final c.b.k.g_2.a builder = new c.b.k.g_2.a(activity);
            AlertController.b_2 params = builder.a;
            params.f = "Check your email";
            params.h = "A password reset message was sent to your email address. Please click the link in that message to reset your password.";
            params.m = false;

            // the button just dismisses the dialog
            DismissDialogListener listener = new DismissDialogListener(activity);
            params = builder.a;
            params.i = "Ok";
            params.j = listener;

            // show the dialog
            builder.f();

            // save reset password time to prefs
            final String newTime = String.valueOf(System.currentTimeMillis());
            // This file and key are separate from the resend-verification ones, so the two times
            // never overwrite each other.
            SharedPreferences sharedpreferences = activity.getSharedPreferences("userResetPassTime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("resetPassTime", newTime);
            // commit writes synchronously, so the time is stored before this method returns.
            editor.commit();

        } else {
            // A false status shows the server message; no time is saved.
            activity.progressDialog.dismiss();
            Toast.makeText(activity, ApiUtils.startMessage("").append( finalResponse.getMessage() ).toString(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void b(i.b_2<StatusMessageResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity,  t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
