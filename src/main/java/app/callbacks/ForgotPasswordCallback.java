/*
 * Handles the server reply to a forgot-password request. With a true status it logs an analytics
 * event, dismisses the progress dialog, shows a dialog saying a reset link was sent and records
 * the current time in the "userResetPassTime" preferences. A false status shows the server message
 * as a long toast, and a null body or network failure dismisses the dialog and shows the error.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.LoginActivity;

import app.util.ApiUtils;
import analytics.EventLogger;
import retrofit2.HttpException;

public class ForgotPasswordCallback implements retrofit2.Callback<StatusMessageResponse> {

    final public LoginActivity activity;

    public ForgotPasswordCallback(LoginActivity activity) {
        this.activity =  activity;
    }


    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse finalResponse = response.body();
        if (finalResponse.getStatus()) {

            // track forgot password event
            EventLogger.logEvent("s_forgotPassword", "",  activity);

            activity.progressDialog.dismiss();

            // The dialog is configured through the builder and then shown by builder.show().
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle("Check your email");
            builder.setMessage("A password reset message was sent to your email address. Please click the link in that message to reset your password.");
            // With cancelable off, the back key and taps outside do not close the dialog; only the
            // Ok button does, through DismissDialogListener.
            builder.setCancelable(false);

            // the button just dismisses the dialog
            DismissDialogListener listener = new DismissDialogListener(activity);
            builder.setPositiveButton("Ok", listener);

            // show the dialog
            builder.show();

            // save reset password time to prefs
            final String newTime = String.valueOf(System.currentTimeMillis());
            SharedPreferences sharedpreferences = activity.getSharedPreferences("userResetPassTime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("resetPassTime", newTime);
            // The time is stored as a decimal string of epoch milliseconds, and commit writes
            // synchronously, so the value is saved before onResponse returns.
            editor.commit();

        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, ApiUtils.startMessage("").append( finalResponse.getMessage() ).toString(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        ApiUtils.showError(t, activity, Toast.LENGTH_LONG);
    }
}
