/*
 * Runs the sign-in screen, offering email/password login, Google sign-in through Firebase Auth,
 * and password-reset requests, each sent to the app's own API via ApiClient with a callback object
 * that gets this activity. A single non-cancelable progress dialog is shared by every flow: each
 * click handler shows it before starting network work, and failure paths in this class dismiss it.
 * The static helpers take the activity explicitly and write profile data to SharedPreferences or
 * call the API on its behalf. Every time the activity starts, onStart checks the Base64 email
 * stored in "userData" and, if one exists, jumps straight to the dashboard.
 */
package com.zenlator.salahmashwara.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduButton;

import app.api.client.ApiClient;

import app.callbacks.DismissAlertListener;
import app.callbacks.EmailLoginCallback;
import app.callbacks.EmailVerificationCallback;
import app.callbacks.ForgotPasswordCallback;
import app.callbacks.GoogleLoginCallback;
import app.callbacks.ResendEmailCallback;
import app.callbacks.ResetPasswordCallback;
import app.callbacks.SignupCallback;
import app.callbacks.UpdateTokenListener;

import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;
import app.util.ApiUtils;

/**
 * Screen state lives in public fields so that objects outside the class, such as the callbacks
 * given this activity, can reach the views, dialog and Firebase client.
 */
public class LoginActivity extends AppCompatActivity {

    public EditText emailField, passwordField;
    public UrduButton loginButton, googleLoginButton;
    public TextView forgotPasswordText, makeAccountText;
    public FirebaseAuth firebaseAuth;
    /**
     * Built in onCreate from the progress layout, so it is null before onCreate runs; every flow
     * shows it before network work starts.
     */
    public Dialog progressDialog;
    /**
     * Request code passed to startActivityForResult for the Google sign-in intent;
     * onActivityResult only acts on results carrying this value.
     */
    public static final int RC_SIGN_IN = 7;
    public GoogleSignInClient signInClient;

    /**
     * Both are taken from the launching intent's extras and passed on unchanged to the dashboard
     * in onStart; either stays null when no extras were given.
     */
    public String questionId, questionAnswer;

    // Stores the plain profile values in the "userdata" preferences
    public static void saveUserPrefs(LoginActivity activity, String name, String email, String userImageUrl, int isAdmin, int isModerator) {
        // The file name "userdata" differs in case from the "userData" file used by saveUserData
        // and onStart, so these are two separate preference files and nothing here reads this one
        // back.
        SharedPreferences.Editor editor = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("userImageUrl", userImageUrl);
        editor.putInt("isAdmin", isAdmin);
        editor.putInt("isModerator", isModerator);
        editor.commit();
    }

    // Stores every user field but the password Base64-encoded in the "userData" preferences
    public static void saveUserData(LoginActivity activity, User user) {
        String userId = user.getUserId();
        String userName = user.getUserName();
        String userEmail = user.getUserEmail();
        String userCreatedOn = user.getUserCreatedOn();
        String userLastLoginOn = user.getUserLastLoginOn();
        String userType = user.getUserType();
        String userDeviceId = user.getUserDeviceId();
        String userImageUrl = user.getUserImageUrl();
        String isAdmin = user.getIsAdmin();
        String isSuspended = user.getIsSuspended();
        String isEmailVerified = user.getIsEmailVerified();
        String isModerator = user.getIsModerator();
        // onStart reads "userEmail" from this file, so once this commit has run, the next start of
        // the activity goes straight to the dashboard.
        SharedPreferences.Editor editor = activity.getSharedPreferences("userData", Context.MODE_PRIVATE).edit();
        editor.putString("userId", activity.encodeBase64(userId));
        editor.putString("userName", activity.encodeBase64(userName));
        editor.putString("userEmail", activity.encodeBase64(userEmail));
        // The password is not kept on the device; nothing reads it back, and a copy an earlier
        // login stored is removed.
        editor.remove("userPassword");
        editor.putString("userCreatedOn", activity.encodeBase64(userCreatedOn));
        editor.putString("userLastLoginOn", activity.encodeBase64(userLastLoginOn));
        editor.putString("userType", activity.encodeBase64(userType));
        editor.putString("userDeviceId", activity.encodeBase64(userDeviceId));
        editor.putString("userImageUrl", activity.encodeBase64(userImageUrl));
        editor.putString("isAdmin", activity.encodeBase64(isAdmin));
        editor.putString("isSuspended", activity.encodeBase64(isSuspended));
        editor.putString("isEmailVerified", activity.encodeBase64(isEmailVerified));
        editor.putString("isModerator", activity.encodeBase64(isModerator));
        editor.commit();
    }

    // Sends the stored device token, or requests one from Firebase when none is stored
    public static void updateDeviceToken(LoginActivity activity, String userId) {
        // The token is read from its own "userToken" preference file; this class only reads it and
        // never writes it.
        String deviceToken = activity.getSharedPreferences("userToken", Context.MODE_PRIVATE).getString("deviceToken", null);
        if (deviceToken != null) {
            activity.updateUser(userId, "userDeviceId", deviceToken);
        } else {
            Log.v("updateTokenOld", "1 " + FirebaseInstanceId.getInstance().getToken());
            Task<InstanceIdResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
            UpdateTokenListener tokenListener = new UpdateTokenListener(activity, userId);
            // Running the listener on the main thread lets UpdateTokenListener touch the activity
            // once Firebase returns the instance ID.
            instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
        }
    }

    public static void updateUserFromActivityFcm(LoginActivity activity, FirebaseUser user, String deviceToken) {
        String name = user.getDisplayName();
        String email = user.getEmail();
        // A Google account without a photo sends an empty string instead of null.
        String imageUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
        // The same millisecond timestamp fills both the created and last-login slots of the
        // registration call.
        String currentTime = String.valueOf(System.currentTimeMillis());
        ApiClient.getInstance().create()
                .registerUser(name, email, "", currentTime, currentTime, "google", deviceToken, imageUrl, 0, 0, 1, 0)
                .enqueue(new SignupCallback(activity, name, email, imageUrl));
    }

    /**
     * Non-cancelable, so back or an outside tap will not close it; only the Ok button, handled by
     * DismissAlertListener, does.
     */
    public static void showAlert(LoginActivity activity, String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DismissAlertListener(activity));
        builder.show();
    }

    public static void loginUser(LoginActivity activity, String email, String password) {
        // The time is taken before the request is queued and passed to the callback, so it marks
        // when the attempt began, not when the server answered.
        String loginTime = String.valueOf(System.currentTimeMillis());
        ApiClient.getInstance().create().loginUser("loginUser", email, password)
                .enqueue(new EmailLoginCallback(activity, email, loginTime));
    }

    public static void resendVerificationEmail(LoginActivity activity, String email) {
        ApiClient.getInstance().create().resendEmail("resendEmail", email)
                .enqueue(new ResendEmailCallback(activity));
    }

    public static boolean validateEmail(LoginActivity activity, EditText emailField) {

        if (emailField.getText().toString().trim().isEmpty()) {
            emailField.setError("This field is required");
            emailField.requestFocus();
            return false;
        }

        String email = emailField.getText().toString().trim();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Valid email is required");
            emailField.requestFocus();
            return false;
        }
        return true;
    }

    public static void fetchUserByEmail(LoginActivity activity, String email) {
        ApiClient.getInstance().create().getUserWithEmail("getUserWithEmail", email)
                .enqueue(new ResetPasswordCallback(activity, email));
    }

    public static void sendPasswordReset(LoginActivity activity, String email) {
        ApiClient.getInstance().create().sendPassResetEmail("sendPassResetEmail", email)
                .enqueue(new ForgotPasswordCallback(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ui);
        // The window goes fullscreen after the content view is set, hiding the status bar on this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Extras are present when another screen opens login with a question; the values are kept
        // only to be forwarded in onStart.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            questionId = bundle.getString("getQuestionId", null);
            questionAnswer = bundle.getString("getQuesAns", null);
        }

        emailField = findViewById(R.id.login_etEmail);
        passwordField = findViewById(R.id.login_etPassword);

        loginButton = findViewById(R.id.login_loginBtn);
        googleLoginButton = findViewById(R.id.login_googleLoginBtn);
        forgotPasswordText = findViewById(R.id.login_forgotPassword);
        makeAccountText = findViewById(R.id.login_makeAccountTxt);

        //Firebase Auth Variable
        firebaseAuth = FirebaseAuth.getInstance();

        //firstore
        FirebaseFirestore.getInstance();


        // The dialog has no buttons and cannot be cancelled, so it stays up until code calls
        // dismiss.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(getLayoutInflater().inflate(R.layout.progress, null));
        progressDialog = alertDialogBuilder.create();
        progressDialog.setCancelable(false);

        FirebaseFirestore.getInstance();

        Typeface tf = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        // The custom Nastaliq typeface is applied to the email login button only.
        loginButton.setTypeface(tf);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The client is set up to request an ID token for the web client ID;
        // firebaseAuthWithGoogle needs that token to build the Firebase credential.
        signInClient = GoogleSignIn.getClient(this, gso);

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the Google intent launches, and onActivityResult
                // dismisses it when sign-in is cancelled or fails.
                progressDialog.show();
                Intent signInIntent = signInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });


        makeAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validateEmail(LoginActivity.this, emailField)) {
                    return;
                }

                String email = emailField.getText().toString().trim();

                // Reset requests are throttled to one a minute using a millisecond timestamp
                // stored as text under "resetPassTime".
                SharedPreferences preferences = getSharedPreferences("userResetPassTime", Context.MODE_PRIVATE);
                String timeVal = preferences.getString("resetPassTime", null);
                String currentTime = String.valueOf(System.currentTimeMillis());

                if (timeVal != null) {
                    long elapsedTime = Long.valueOf(currentTime) - Long.valueOf(timeVal);
                    if (elapsedTime <= 60000) {
                        // toSeconds truncates, so 15 400 ms elapsed gives 15 and the toast says to
                        // wait 45 seconds; at exactly 60 000 ms it is still inside the window and
                        // says 0.
                        long difference = 60 - TimeUnit.MILLISECONDS.toSeconds(elapsedTime);
                        String differenceAsStr = String.valueOf(difference);
                        Toast.makeText(LoginActivity.this, "Please wait for " + differenceAsStr + " seconds", Toast.LENGTH_SHORT).show();
                    } else {
                        // This branch and the no-timestamp branch below take the same path: show
                        // the dialog and look up the user by email, which leads to
                        // ResetPasswordCallback.
                        progressDialog.show();
                        try {
                            fetchUserByEmail(LoginActivity.this, email);
                        } catch (Exception e) {
                            Log.v("resetPassEmailAPI", " " + e.getMessage());
                        }
                    }
                } else {
                    progressDialog.show();
                    try {
                        fetchUserByEmail(LoginActivity.this, email);
                    } catch (Exception e) {
                        Log.v("resetPassEmailAPI", " " + e.getMessage());
                    }
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validateEmail(LoginActivity.this, emailField))
                    return;

                // Password is checked only after the email passes, so at most one field shows an
                // error at a time.
                if (!validatePassword(passwordField))
                    return;

                String email = emailField.getText().toString().trim();
                // The password is trimmed before use, so leading or trailing spaces are never sent
                // and do not count toward the six-character minimum.
                String password = passwordField.getText().toString().trim();

                progressDialog.show();

                try {
                    // The user is first looked up by email, and EmailVerificationCallback is
                    // handed both email and password; no login request is made directly from here.
                    ApiClient.getInstance().create().getUserWithEmail("getUserWithEmail", email)
                            .enqueue(new EmailVerificationCallback(LoginActivity.this, email, password));
                } catch (Exception e) {
                    Log.v("resetPassEmailAPI", " " + e.getMessage());
                }
            }
        });

    }

    /**
     * Swaps the Google ID token for a Firebase credential and signs in. On success, the Firebase
     * user is looked up on the app's API by email, and the dialog stays up while that lookup runs.
     */
    public final void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        String idToken = account.getIdToken();
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        Task<AuthResult> authTask = firebaseAuth.signInWithCredential(credential);
        // Because the listener is tied to this activity, the Task API drops it when the activity
        // stops, so a late result never touches a stopped screen.
        authTask.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    try {
                        String email = user.getEmail();
                        ApiClient.getInstance().create().getUserWithEmail("getUserWithEmail", email)
                                .enqueue(new GoogleLoginCallback(LoginActivity.this, user));
                    } catch (Exception e) {
                        Log.v("saveUserDataAPI", " " + e.getMessage());
                    }
                } else {
                    Log.v("googleSignIn", "Authentication Failed.");
                    // Dismissing here is needed because the Google button showed the dialog and no
                    // other code closes it on this path.
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Authentication Failed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("googlelogin", "test1");
        if (requestCode == RC_SIGN_IN) {
            Log.v("googlelogin", "test2");
            if (resultCode == RESULT_OK) {
                Log.v("googlelogin", "test3");
                // The task from the sign-in intent is already complete, so getResult is read right
                // away and throws ApiException if Google sign-in failed.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    Log.v("googlelogin", "test4");
                    Log.v("googleSignIn", "Google sign in successful");
                    firebaseAuthWithGoogle(task.getResult(ApiException.class));
                } catch (ApiException e) {
                    Log.v("googleSignIn", "Google sign in failed", e);
                    Log.v("googlelogin", "test5" + e);
                    progressDialog.dismiss();
                }
            }
            // A cancelled picker only closes the dialog; nothing else is reset, so the user can
            // tap the Google button again.
            if (resultCode == RESULT_CANCELED) {
                progressDialog.dismiss();
                Log.v("googlelogin", "test6");
            }
        }
    }


    /**
     * Checks the trimmed text: "  abc  " becomes "abc", length 3, and fails the six-character
     * rule, while "abcdef" passes.
     */
    private boolean validatePassword(EditText passwordField) {

        if (passwordField.getText().toString().trim().isEmpty()) {
            passwordField.setError("This field is required");
            passwordField.requestFocus();
            return false;
        }

        if (passwordField.getText().toString().trim().length() < 6) {
            passwordField.setError("Password must be at least 6 characters long");
            passwordField.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button closes this screen; the event is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (questionId != null) {
            Log.v("loginActivityonStart", questionId);
        }

        // "-1" acts as a marker for "no stored email", so any stored value, once decoded, counts
        // as a logged-in user.
        SharedPreferences sharedPreferences = getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userEmail = sharedPreferences.getString("userEmail", null);
        if (userEmail != null) {
            byte[] data = Base64.decode(userEmail, Base64.DEFAULT);
            try {
                // If the UTF-8 decode throws, the raw Base64 text is kept, and because it is not
                // "-1" the user is still sent to the dashboard.
                userEmail = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            userEmail = "-1";
        }

        if (!userEmail.equals("-1")) {
            Intent dashboardActivity = new Intent(LoginActivity.this, DashboardActivity.class);
            dashboardActivity.putExtra("getQuestionId", questionId);
            dashboardActivity.putExtra("getQuesAns", questionAnswer);

            Log.v("loginNotif", "" + questionId);
            Log.v("loginNotif", "" + questionAnswer);
            // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task and removes this
            // activity from the back stack, so back does not return to login. This check runs on
            // every start, not just the first.
            dashboardActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(dashboardActivity);
        }
    }

    /**
     * A static wrapper so code that holds only an activity reference can call updateUser.
     */
    public static void updateUserFromActivity(LoginActivity activity, String userId, String key, String value) {
        activity.updateUser(userId, key, value);
    }

    /**
     * data must not be null, because getBytes is called on it directly. Base64.DEFAULT adds a
     * trailing newline, so "ab" encodes to "YWI=" followed by a newline; onStart decodes with the
     * same flag, which ignores it.
     */
    public final String encodeBase64(String data) {
        byte[] baseData = new byte[0];
        try {
            baseData = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(baseData, Base64.DEFAULT);
    }

    /**
     * Sends one key/value change for a user. A success is only logged; a response that is missing
     * or has a false status is ignored without notice.
     */
    public final void updateUser(String userId, final String key, final String value) {
        try {
            ApiClient.getInstance().create().updateUser("updateUser", key, value, userId).enqueue(new Callback<StatusMessageResponse>() {
                @Override
                public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                    if (response.body() != null && response.body().getStatus()) {
                        Log.v("LoginActivity", key + " updated with value: " + value);
                    }
                }

                @Override
                public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                    // A network failure dismisses the shared dialog, because a login flow may
                    // still be showing it when this call fails, and then ApiUtils shows the error.
                    progressDialog.dismiss();
                    ApiUtils.showError(t, LoginActivity.this, Toast.LENGTH_SHORT);
                }
            });
        } catch (Exception e) {
            Log.v("updateUserStringAPI", " " + e.getMessage());
        }
    }

}
