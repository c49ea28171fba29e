/*
 * Exercises LoginActivity's Google sign-in path without the real sign-in screen. The test taps the
 * button, takes the request Robolectric captured, and hands back a result intent carrying an
 * account built from JSON. The account's id token is three dot-separated parts, whose middle part
 * is the URL-safe Base64 of a claims JSON with name, email and picture. After the result the app
 * talks to the forum server, so the tests wait on the looper. They then check the started
 * activity, the toasts, the server's user record and the Base64-encoded userData preferences.
 */
package com.zenlator.salahmashwara.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /** Taps "sign in with Google" on the login screen and returns the screen that opens next. */
    static Intent signInWithGoogle(String name, String email) throws Exception {
        // Only the middle claims part is built here; the first and last parts are fixed literals.
        String claims = new JSONObject().put("name", name).put("email", email)
                .put("picture", "https://photos.example/" + name + ".png").toString();
        // Unpadded, single-line, URL-safe Base64 gives the middle part the form a JWT segment
        // takes.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(claims.getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".c2ln";
        LoginActivity login = returnFromGoogle(name, email, idToken);
        ForumServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Taps "sign in with Google" and hands back what Google's sign-in screen returns for that account. */
    private static LoginActivity returnFromGoogle(String name, String email, String idToken) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_googleLoginBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in request must carry RC_SIGN_IN for the result to come back to that handling.
        assertEquals(LoginActivity.RC_SIGN_IN, request.requestCode);

        // expirationTime is in seconds, one hour ahead; for example, a clock of 5000 ms gives 5 +
        // 3600 = 3605.
        String account = new JSONObject().put("id", "1093").put("tokenId", idToken).put("email", email)
                .put("displayName", name).put("photoUrl", "https://photos.example/" + name + ".png")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g-" + email)
                .put("grantedScopes", new JSONArray().put("email").put("profile").put("openid")).toString();
        // The account travels in the googleSignInAccount extra of the result, made from that JSON
        // with zaa.
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account));

        // Earlier starts are cleared, so the next started activity a caller peeks is the one this
        // result leads to.
        shadowOf(login).clearNextStartedActivities();
        // Delivers the result as if the sign-in screen had finished with RESULT_OK.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        return login;
    }

    private static User serverUser(String email) throws IOException {
        return ForumServerRule.api().getUserWithEmail("getUserWithEmail", email).execute().body().getUser();
    }

    private static String stored(String key) {
        SharedPreferences userData = RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE);
        // userData values are stored Base64-encoded and are decoded before comparing.
        return new String(Base64.decode(userData.getString(key, ""), Base64.DEFAULT));
    }

    @Test
    public void aFirstGoogleSignInRegistersTheAccountAndOpensTheDashboard() throws Exception {
        Intent next = signInWithGoogle("Ali", "ali@gmail.test");

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // An email unknown to the server makes the app register the account, and the app shows
        // this toast.
        assertEquals("Registration successful.", ShadowToast.getTextOfLatestToast());
        User user = serverUser("ali@gmail.test");
        assertEquals("google", user.getUserType());
        assertEquals("Ali", user.getUserName());
        assertEquals("https://photos.example/Ali.png", user.getUserImageUrl());
        // The device id saved on the server must be the token kept in the firebaseInstanceId
        // preferences.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("firebaseInstanceId", Context.MODE_PRIVATE)
                .getString("token", null), user.getUserDeviceId());
        assertEquals("ali@gmail.test", stored("userEmail"));
        // Both ids are strings, so the server's id and the stored one compare directly.
        assertEquals(user.getUserId(), stored("userId"));
    }

    @Test
    public void anExistingAccountSignsInWithGoogle() throws Exception {
        String then = "1500000000000";
        // The account already exists as a google user with a fixed old login time, so any later
        // change to that time shows the app updated it.
        ForumServerRule.api().registerUser("Ali", "ali@gmail.test", "", then, then, "google", "", "", 0, 0, 1, 0).execute();

        Intent next = signInWithGoogle("Ali", "ali@gmail.test");

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ali@gmail.test", stored("userEmail"));
        assertEquals("0", stored("isModerator"));
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("firebaseInstanceId", Context.MODE_PRIVATE)
                .getString("token", null);
        // The token and login time are sent after the dashboard starts, so the test polls the
        // server until both have changed.
        ForumServerRule.waitFor(() -> {
            try {
                User user = serverUser("ali@gmail.test");
                return token.equals(user.getUserDeviceId()) && !then.equals(user.getUserLastLoginOn());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aRejectedOrCancelledGoogleSignInStaysOnTheLoginScreen() throws Exception {
        // The token expired-token has no dot-separated parts, and the app must refuse it.
        LoginActivity login = returnFromGoogle("Ali", "ali@gmail.test", "expired-token");
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Authentication Failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_googleLoginBtn).performClick();
        // A cancelled result must also close the progress dialog and register nothing; the server
        // lookup's false status confirms no account was made.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(again.progressDialog.isShowing());
        assertFalse(ForumServerRule.api().getUserWithEmail("getUserWithEmail", "ali@gmail.test").execute().body().getStatus());
    }

    @Test
    public void aGoogleAccountWithoutAPhotoRegistersToo() throws Exception {
        // The claims have no picture, while the account JSON still has a photoUrl. The empty image
        // URL expected on the server therefore has to come from the token's claims.
        String claims = new JSONObject().put("name", "Ali").put("email", "ali@gmail.test").toString();
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(claims.getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".c2ln";
        LoginActivity login = returnFromGoogle("Ali", "ali@gmail.test", idToken);
        ForumServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.progressDialog.isShowing());
        assertEquals("", serverUser("ali@gmail.test").getUserImageUrl());
    }

    @Test
    public void aGoogleSignInErrorClosesTheProgressDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_googleLoginBtn).performClick();
        // The progress dialog is already showing when the sign-in screen is started.
        assertTrue(login.progressDialog.isShowing());

        // The result holds only a NETWORK_ERROR status under googleSignInStatus and no account, so
        // sign-in fails.
        Intent result = new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR));
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertFalse(login.progressDialog.isShowing());
    }
}
