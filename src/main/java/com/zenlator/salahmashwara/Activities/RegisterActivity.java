/*
 * Collects a username, email and password, checks them on the device, then requests a Firebase
 * instance ID token and sends a signup request that carries it, with the reply handled by
 * RegisterCallback. Each check helper marks the failing field with an error, focuses it and
 * returns false, and the click handler stops at the first false, so one tap shows at most one
 * error. A non-cancelable progress dialog built once in onCreate is shared: it goes up before the
 * token request, and the token-failure listener and both resend callbacks take it down.
 * resendVerificationEmail, the ResendListener method, asks the server to send the verification
 * mail again and saves the time of a successful resend.
 */
package com.zenlator.salahmashwara.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduButton;

import app.api.client.ApiClient;
import app.api.client.ForumApi;
import app.answers.flag.ResendEmailDialog.ResendListener;
import app.callbacks.DismissClickListener;
import app.callbacks.RegisterCallback;

import analytics.EventLogger;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

public class RegisterActivity extends AppCompatActivity implements ResendListener {

   public EditText userNameInput, emailInput, passwordInput, confirmPasswordInput;
   public TextView loginTextView;
   public UrduButton registerButton;
   /**
    * Built once in onCreate and reused for every signup and resend; callers show it and the
    * listeners in this activity dismiss it.
    */
   public Dialog progressDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_ui);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

         userNameInput = (EditText) findViewById(R.id.register_etUserName);
         emailInput = (EditText) findViewById(R.id.register_etEmail);
         passwordInput = (EditText) findViewById(R.id.register_etPassword);
         confirmPasswordInput = (EditText) findViewById(R.id.register_etPasswordConfirm);
         loginTextView = (TextView) findViewById(R.id.register_loginTxt);
         registerButton = (UrduButton) findViewById(R.id.register_registerBtn);

         EventLogger.logEvent("s_createAccount","",this);
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(RegisterActivity.this);
        alertdialogbuilder.setView(getLayoutInflater().inflate(R.layout.progress,null));
        progressDialog = alertdialogbuilder.create();
        // With cancelable off, neither back nor an outside tap closes the spinner, so only code
        // paths can dismiss it.
        progressDialog.setCancelable(false);

        // Only the register button gets this font; the file must exist at this path under the
        // app's assets or the font cannot be created.
        Typeface typeface3 = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");

        registerButton.setTypeface(typeface3);

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goLoginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(goLoginIntent);
                // Finishing here removes the register screen from the back stack, so back from
                // login does not return to it.
                finish();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure: with a username
                // filled in and the email "a@b", which has no dot in its domain, the email pattern
                // fails and the password fields are neither checked nor marked.
                if (!checkRequiredField(RegisterActivity.this, userNameInput)) return;
                if (!checkRequiredEmail(RegisterActivity.this, emailInput)) return;
                if (!checkRequiredField(RegisterActivity.this, passwordInput)) return;
                if (!checkRequiredField(RegisterActivity.this, confirmPasswordInput)) return;
                // Length is checked only after both fields passed the required check, so a blank
                // password shows "required" rather than the length message.
                if (!checkPasswordLength(RegisterActivity.this, passwordInput)) return;
                if (!checkPasswordLength(RegisterActivity.this, confirmPasswordInput)) return;
                if (!checkConfirmPassword(RegisterActivity.this, passwordInput, confirmPasswordInput))
                    return;

                // The password sent is trimmed, just as the checks compared it, so "secret1 " and
                // "secret1" count as a match and "secret1" is what gets sent.
                final String username = userNameInput.getText().toString().trim();
                final String userEmail = emailInput.getText().toString().trim();
                final String userPassword = passwordInput.getText().toString().trim();

                progressDialog.show();

                // The token arrives asynchronously, so signup starts only once an instance ID is
                // delivered and the request always carries a device token. Until then the progress
                // dialog shown above stays up.
                // When no token can be had, the dialog is dismissed and the reason shown.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(instanceIdResult -> {
                            String deviceToken = instanceIdResult.getToken();

                            // The activity is passed along so the signup reply can act on this
                            // screen.
                            signUpUser(RegisterActivity.this, username, userEmail, userPassword, deviceToken);
                        })
                        .addOnFailureListener(e -> {
                            progressDialog.dismiss();
                            Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        });

            }
        });
    }

    /**
     * Whitespace-only text counts as empty because it is trimmed before the test, so "   " fails
     * with the required message.
     */
    public static boolean checkRequiredField(RegisterActivity context, EditText editText) {
        boolean isCorrect = true;
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError("This field is required");
            editText.requestFocus();
            isCorrect = false;
        }
        return isCorrect;
    }

    private static boolean checkRequiredEmail(RegisterActivity context, EditText editText) {
        boolean isCorrect = true;
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError("This field is required");
            editText.requestFocus();
            isCorrect = false;
        } else {
            String email = editText.getText().toString().trim();
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            isCorrect = pattern.matcher(email).matches();
            if (!isCorrect) {
                editText.setError("Valid email is required");
                editText.requestFocus();
            }
        }
        return isCorrect;
    }

    /**
     * Length is counted after trimming, so "  abc12  " counts as 5 characters and fails, while
     * "abc123" passes at exactly 6.
     */
    public static boolean checkPasswordLength(RegisterActivity context, EditText editText) {
        boolean isCorrect = true;
        String password = editText.getText().toString().trim();
        if (password.length() < 6) {
            editText.setError("Password must be at least 6 characters long");
            editText.requestFocus();
            isCorrect = false;
        }
        return isCorrect;
    }

    /**
     * The comparison is exact and case-sensitive on the trimmed texts, and the error goes on the
     * confirm field, so the first password stays unmarked.
     */
    private static boolean checkConfirmPassword(RegisterActivity context, EditText editPass, EditText editConfirmPass) {
        boolean isCorrect = true;
        final String userPassword = editPass.getText().toString().trim();
        final String userPasswordConfirm = editConfirmPass.getText().toString().trim();
        if (!userPassword.equals(userPasswordConfirm)) {
            editConfirmPass.setError("Password does not match!");
            editConfirmPass.requestFocus();
            isCorrect = false;
        }
        return isCorrect;
    }

    /**
     * Builds a non-cancelable alert whose only button, Ok, gets a DismissClickListener for the
     * activity; back cannot close it.
     */
    public static void showAlert(RegisterActivity context, String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DismissClickListener(context));
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills the signup request with fixed defaults: creation time and token-updated time share one
     * System.currentTimeMillis() value as a decimal string, the three role flags and the fcm flag
     * are 0, and the reset token is empty. The arguments are positional and mostly Strings, so
     * their order must match the ForumApi.signupUser parameters.
     */
    public static void signUpUser(RegisterActivity context, String username, String userEmail, String userPassword, String deviceToken) {
        String currentTimeAsString = String.valueOf(System.currentTimeMillis());
        String tokenUpdatedAt = currentTimeAsString;
        String resetPasswordToken = "";
        int isAdmin = 0;
        int isModerator = 0;
        int isDeleted = 0;
        int isfcm = 0;

        ApiClient apiClient = ApiClient.getInstance();
        ForumApi apiService = apiClient.create();

        String isAndroid = "app";

        Call<LoginSignupResponse> loginSignupResponseCall = apiService.signupUser("signupUser", username, userEmail,
                userPassword, currentTimeAsString, tokenUpdatedAt, isAndroid, deviceToken, resetPasswordToken,
                isAdmin, isModerator, isDeleted, isfcm
        );

        // The reply is handled by RegisterCallback; this method returns as soon as the call is
        // queued.
        loginSignupResponseCall.enqueue(new RegisterCallback(context, userEmail));

    }

    /**
     * Dismisses the shared progress dialog on every outcome. A true status saves the current
     * milliseconds as a string under resendEmailTime in the userResendEmailTime preferences and
     * shows the resent message; a false status shows the server's message.
     */
    public final void resendVerificationEmail(String email)
    {
        ApiClient apiClient = ApiClient.getInstance();
        ForumApi apiService = apiClient.create();
        String headerValue = "resendEmail";
        Call<StatusMessageResponse> resendEmailCall = apiService.resendEmail(headerValue, email);
        resendEmailCall.enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusMessageResponse> call, @NonNull Response<StatusMessageResponse> response) {
                // Retrofit leaves the body null for replies such as non-2xx codes, so these are
                // wrapped in an HttpException and sent to onFailure, which dismisses the dialog
                // and reports the error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                StatusMessageResponse resendEmailResponse = response.body();
                if (resendEmailResponse.getStatus() == true) {
                    progressDialog.dismiss();
                    String currentTimeAsString = String.valueOf(System.currentTimeMillis());
                    String key = "resendEmailTime";
                    SharedPreferences sharedPreferences = getSharedPreferences("userResendEmailTime", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(key, currentTimeAsString);
                    // commit writes synchronously, so the time is stored before the toast appears.
                    editor.commit();
                    Toast.makeText(RegisterActivity.this,R.string.verificationEmailResent,Toast.LENGTH_LONG).show();
                } else {
                    progressDialog.dismiss();
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // failing.
                    Toast.makeText(RegisterActivity.this, "" + resendEmailResponse.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusMessageResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                ApiUtils.showError(t, RegisterActivity.this, Toast.LENGTH_LONG);
            }
        });
    }
}
