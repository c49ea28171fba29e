/*
 * Runs at launch: it sets items_per_ad to 4, reads the saved user's Base64-encoded email and role
 * flags and the plain saved device token, and takes a question reference from any deep link. If
 * some network reports CONNECTED, it fetches that user from the server. When the server's admin
 * and moderator flags equal the saved ones, it waits 1.5 seconds, sends the saved device token to
 * the server if it differs from the server's, and opens LoginActivity with the deep-link extras.
 * When the roles differ, it clears the server device id and the local preference files and sends
 * the user to log in again. A false server status also leads to LoginActivity after the delay,
 * while no connection or a failed request only shows a toast and leaves the splash open.
 */
package com.zenlator.salahmashwara.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.api.client.ApiClient;
import app.api.client.ForumApi;
import app.callbacks.ClearDeviceIdCallback;
import app.callbacks.SplashTokenUpdateCallback;

import com.zenlator.salahmashwara.API.Response.LoginSignupResponse;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by handleIntentData from the deep link and read when the delayed runnable builds the
     * login intent, so values that arrive before it fires are still forwarded.
     */
    public String questionId;
    public String questionAnswer;
    /**
     * The local values start as "" and stay so when nothing is saved, which keeps the equals calls
     * in the response handler from receiving a null receiver.
     */
    public String localUserEmail = "";
    public String localDeviceToken = "";
    public String serverUserEmail;
    public String localIsAdmin = "";
    public String localIsModerator = "";
    /**
     * Server values are replaced only by non-null server fields, so a role missing on both sides
     * compares as "" against "" and counts as a match.
     */
    public String serverIsAdmin = "";
    public String serverIsModerator = "";
    public String serverUserDeviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean isConnected = false;

        SharedPreferences sharedPreferencesItemsPerAd = getSharedPreferences("itemsPerAd", MODE_PRIVATE);
        SharedPreferences.Editor editorItemsPerAd = sharedPreferencesItemsPerAd.edit();
        // Written again on every launch, so whatever value was stored before is reset to 4.
        editorItemsPerAd.putInt("items_per_ad", 4);
        editorItemsPerAd.commit();


        //get data from shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("userData", MODE_PRIVATE);
        // These three values are stored Base64-encoded and decoded below only when present.
        String userEmail = sharedPreferences.getString("userEmail", null);
        String isAdmin = sharedPreferences.getString("isAdmin", null);
        String isModerator = sharedPreferences.getString("isModerator", null);
        // Runs before the network call, so the deep-link fields are already set when either
        // delayed runnable reads them.
        handleIntentData(getIntent());
        if (userEmail !=null){
            localUserEmail = decodeBase64(userEmail);
        }

        if (isAdmin !=null){
            localIsAdmin = decodeBase64(isAdmin);
        }
        if (isModerator !=null){
            localIsModerator = decodeBase64(isModerator);
        }


        //get deviceToken from within sharedPrefs
        SharedPreferences sharedPreferencesToken = getSharedPreferences("userToken", MODE_PRIVATE);
        // The token is kept in plain text in its own userToken file, which none of the clearing
        // below touches, so it survives a role-change logout.
        String deviceToken = sharedPreferencesToken.getString("deviceToken", null);
        if (deviceToken != null) {
            localDeviceToken = deviceToken;
        }


        // Counts as online if any listed network is in CONNECTED state, stopping at the first one
        // found; any exception here is printed and leaves isConnected false, which is handled as
        // offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        Log.i("Class", info[i].getState().toString());
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            isConnected = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isConnected) {
        Log.v("getUserWithEmail", " "+localUserEmail);
        ApiClient apiClient = ApiClient.getInstance();
        ForumApi apiService = apiClient.create();
        String headerValueGetUserWithEmail = "getUserWithEmail";
        // Sent even when no email is saved, using the empty default.
        Call<LoginSignupResponse> getUserWithEmailCall = apiService.getUserWithEmail(headerValueGetUserWithEmail, localUserEmail);
        getUserWithEmailCall.enqueue(new Callback<LoginSignupResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginSignupResponse> call, @NonNull Response<LoginSignupResponse> response) {
                // A null body goes to onFailure, which only shows a toast, so the user stays on
                // the splash.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response != null) {
                LoginSignupResponse userData = response.body();
                if (userData !=null) {
                    if (userData.getStatus() == true) {
                        if (userData.getUser() !=null) {
                            if (userData.getUser().getUserEmail()!=null) {
                                serverUserEmail = userData.getUser().getUserEmail();
                            }
                            if (userData.getUser().getIsModerator()!=null) {
                                serverIsModerator = userData.getUser().getIsModerator();
                            }
                            if (userData.getUser().getIsAdmin()!=null) {
                                serverIsAdmin = userData.getUser().getIsAdmin();
                            }
                            if (userData.getUser().getUserDeviceId()!=null) {
                                serverUserDeviceId = userData.getUser().getUserDeviceId();
                            }
                        }
                        Log.v("splashuserapi", "isModeratorSP "+localIsModerator);
                        Log.v("splashuserapi", "isModeratorAPI "+serverIsModerator);
                        Log.v("splashuserapi", "isAdminSP "+localIsAdmin);
                        Log.v("splashuserapi", "isAdminAPI "+serverIsAdmin);
                        // Both flags must be equal as exact strings; a difference in either one,
                        // including a flag saved locally but absent on the server, takes the
                        // logout branch.
                        if (localIsModerator.equals(serverIsModerator)&&localIsAdmin.equals(serverIsAdmin)) {
                            // Retrofit on Android runs callbacks on the main thread, so this
                            // Handler posts the navigation there after 1500 ms.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // The token is synced only when one is saved and differs from
                                    // the server's, for example after clearUserDeviceId has left
                                    // the server value empty. The request is only queued, and
                                    // navigation goes on without waiting for it.
                                    if (!localDeviceToken.equals("")) {
                                        if (!localDeviceToken.equals(serverUserDeviceId)) {
                                            Log.v("deviceIdUpdate", "userDeviceIdSP "+localDeviceToken);
                                            Log.v("deviceIdUpdate", "userDeviceIdAPI "+serverUserDeviceId);
                                            //update device id as sp has different device id and api has different too.
                                            try {
                                                ApiClient apiClient = ApiClient.getInstance();
                                                ForumApi apiService = apiClient.create();
                                                Call<StatusMessageResponse> updateUserCall = apiService.updateUser("updateUser", "userDeviceId", localDeviceToken, localUserEmail);
                                                updateUserCall.enqueue(new SplashTokenUpdateCallback(SplashActivity.this, "userDeviceId", localDeviceToken));
                                            } catch (Exception e) {
                                                Log.v("updateUserStringAPI", " "+e.getMessage());
                                            }

                                        }
                                    }
                                    if (questionId != null) {
                                        Log.v("onAnimationEnd", "" + questionId);
                                    }
                                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                    // Extras are added only for non-empty values other than the
                                    // literal "null", so a link with questionId=42-7 gives
                                    // getQuestionId "42" and getQuesAns "7".
                                    if (questionId != null && !questionId.isEmpty() && !questionId.equals("null")) {
                                        Log.v("splashQuery", "" + questionId);
                                        intent.putExtra("getQuestionId", questionId);
                                    }
                                    if (questionAnswer != null && !questionAnswer.isEmpty()&& !questionAnswer.equals("null") && !questionAnswer.equals("")) {
                                        Log.v("splashQuery", "" + questionAnswer);
                                        intent.putExtra("getQuesAns", questionAnswer);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            }, 1500);
                        } else {
                            // Must run before userData is cleared, because it reads the saved
                            // email from there to build its request; the try keeps an exception
                            // from stopping the local clearing below.
                            try {
                                clearUserDeviceId(SplashActivity.this);
                            }catch (Exception e)
                            {
                                Log.v("clearUserDeviceIdAPI", " "+e.getMessage());
                            }
                            // Preference file names are case-sensitive, so "userData" and
                            // "userdata" are separate files and both are emptied.
                            clearPreferences(SplashActivity.this, "userData");
                            clearPreferences(SplashActivity.this, "userdata");
                            clearPreferences(SplashActivity.this, "userCommentedTime");
                            clearPreferences(SplashActivity.this, "userResendEmailTime");
                            clearPreferences(SplashActivity.this, "userResendEmailTimeLogin");
                            Intent goLoginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(goLoginIntent);
                            Toast.makeText(SplashActivity.this, "Your role has been changed, Please login again.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else // if server call success but error. redirect to login.
                    {
                        // A false status only logs the server message and goes to login after the
                        // same delay, without token sync or clearing.
                        Log.v("SplashUserIsModAdmin", " "+userData.getMessage());
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (questionId != null) {
                                    Log.v("onAnimationEnd", "" + questionId);
                                }
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                if (questionId != null && !questionId.isEmpty() && !questionId.equals("null")) {
                                    Log.v("splashQuery", "" + questionId);
                                    intent.putExtra("getQuestionId", questionId);
                                }
                                if (questionAnswer != null && !questionAnswer.isEmpty()&& !questionAnswer.equals("null") && !questionAnswer.equals("")) {
                                    Log.v("splashQuery", "" + questionAnswer);
                                    intent.putExtra("getQuesAns", questionAnswer);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }, 1500);
                    }
                }
                }

            }

            @Override
            public void onFailure(@NonNull Call<LoginSignupResponse> call, @NonNull Throwable t) {
                // No navigation happens here, so after a failure the splash stays open with only
                // the toast.
                Log.v("SplashUserIsModAdmin", " "+t.getMessage());
                Toast.makeText(SplashActivity.this, " " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        }else{
        Log.v("splashscreen","no internet");
        Toast.makeText(this, R.string.internet_error,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8, so "YWJj" gives "abc"; it returns
     * null only if the charset lookup throws.
     */
    public final String decodeBase64(String isModerator) {
        byte[] isModeratorBytes = Base64.decode(isModerator, Base64.DEFAULT);
        String isMod = null;
        try {
            isMod = new String(isModeratorBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return isMod;
    }
    /**
     * Uses "-1" as the email when none is saved, then queues an updateUser that sets userDeviceId
     * to "" for that email; the result goes to ClearDeviceIdCallback.
     */
    public static void clearUserDeviceId(SplashActivity context) {
        SharedPreferences userDataPref = context.getSharedPreferences("userData", MODE_PRIVATE);
        String encodedEmail = userDataPref.getString("userEmail",null);
        String email = "-1";
        if (encodedEmail != null) {
            email = context.decodeBase64(encodedEmail);
        }

        ApiClient apiClient = ApiClient.getInstance();
        ForumApi apiService = apiClient.create();
        String headerValue = "updateUser";
        String editTag = "userDeviceId";
        String editValue = "";

        Call<StatusMessageResponse> updateUserCall = apiService.updateUser(headerValue, editTag, editValue, email);
        updateUserCall.enqueue(new ClearDeviceIdCallback(context));
    }
    /**
     * The key is the name of a preferences file, not an entry in one; every entry in that file is
     * removed and the change is committed synchronously.
     */
    public static void clearPreferences(SplashActivity context, String key) {
        SharedPreferences userDataPref = context.getSharedPreferences(key,MODE_PRIVATE);
        SharedPreferences.Editor editor = userDataPref.edit();
        editor.clear();
        editor.commit();
    }
    /**
     * Splits the questionId query parameter on "-": "42-7" gives id "42" and answer "7", "42"
     * gives id "42" and a null answer, and "42-" also gives a null answer because split drops
     * trailing empty parts. Without the parameter, both fields are set to "", which the navigation
     * code skips; a null answer leaves the field's earlier value in place.
     */
    public final void handleIntentData(Intent intent) {
        if(intent != null){
            Uri data = intent.getData();
            Log.v("splashIntent1"," "+data);
            if(data != null){
                String query = data.getQueryParameter("questionId");
                String[] parts;
                String questionId = "";
                String questionAnswer = "";
                Log.v("splashIntent2"," "+data);
                if(query != null) {
                    Log.v("splashIntent3"," "+data);
                    parts = query.split("-");
                    if (parts.length > 1) {
                        questionId = parts[0];
                        questionAnswer = parts[1];
                    } else {
                        questionId = parts[0];
                        questionAnswer = null;
                    }


                }
                Log.v("splashIntent4"," "+questionId);
                Log.v("splashIntent4"," "+questionAnswer);
                if (questionId != null) {
                    this.questionId = questionId;
                    Log.v("splashIntent5"," "+questionAnswer);
                }
                if (questionAnswer != null) {
                    this.questionAnswer = questionAnswer;
                    Log.v("splashIntent6"," "+questionAnswer);
                }


            }
        }
    }
    /**
     * Only updates the deep-link fields and does not navigate; the new values reach LoginActivity
     * only if a delayed runnable has not yet run.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Get the intent from the OS:
        if(intent != null){
            Uri data = intent.getData();
            Log.v("splashIntent2"," "+data);
            if(data != null){
                String query = data.getQueryParameter("questionId");
                Log.v("splashIntent22"," "+query);
                handleIntentData(intent);
            }
        }

    }
}
