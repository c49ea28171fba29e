/*
 * Robolectric tests that make the forum server fail chosen actions and check how login, password
 * reset, sign-up, Google sign-in, the token fetch and the splash start react. ForumServerRule
 * seeds users and names the failing actions; each test then drives the real screens and waits on
 * toasts, dialogs or started activities. clickOnLogin builds a fresh login screen on every call
 * and keeps it in the field, so the assertions after a call read that attempt's screen.
 * signInWithGoogle replaces the Google sign-in screen by sending a built account back through
 * receiveResult.
 */
package app.callbacks;

import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.RegisterActivity;
import com.zenlator.salahmashwara.Activities.SplashActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, signing up and starting up while the server fails. */
@RunWith(RobolectricTestRunner.class)
public class SessionCallbacksTest {

    /**
     * JUnit creates a new test instance for each test method, and with it a new rule.
     */
    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * The login screen of the latest clickOnLogin; each call replaces it.
     */
    private LoginActivity login;

    /**
     * A new screen per call keeps state such as the progress dialog tied to this attempt alone.
     */
    private void clickOnLogin(String email, String password, int viewId) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.login_etPassword)).setText(password);
        // Clearing toasts first makes the wait below end only on a toast raised by this click, not
        // on one left from an earlier attempt.
        ShadowToast.reset();
        login.findViewById(viewId).performClick();
        // Each error path tested here ends in a toast, so its appearance marks the request as
        // finished.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Signs in with a Google account that has no profile photo; returns the login screen. */
    private static LoginActivity signInWithGoogle(String name, String email) throws Exception {
        // The claims carry only a name and an email and no picture, which is what makes the
        // account one without a photo.
        String claims = new JSONObject().put("name", name).put("email", email).toString();
        // The token is three dot-separated parts, with the claims in the middle encoded as
        // unpadded, URL-safe Base64 on a single line.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(claims.getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".c2ln";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button starts the Google sign-in screen for a result; Robolectric only records that
        // request and does not run it.
        login.findViewById(R.id.login_googleLoginBtn).performClick();
        // The recorded request is kept so that the result below is delivered against it.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The expiration is the current time in seconds plus 3600, so the account is valid for an
        // hour and not already expired.
        String account = new JSONObject().put("id", "1093").put("tokenId", idToken).put("email", email)
                .put("displayName", name)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g-" + email)
                .put("grantedScopes", new JSONArray().put("email").put("profile").put("openid")).toString();
        // Drops the recorded sign-in request so that the next started activity the test reads is
        // the one the result leads to.
        shadowOf(login).clearNextStartedActivities();
        // Delivers RESULT_OK with the account under the googleSignInAccount extra, built from the
        // JSON by GoogleSignInAccount.zaa.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account)));
        return login;
    }

    @Test
    public void loginAndPasswordResetErrorsCloseTheDialog() throws Exception {
        // Seeded first, so the login reaches the server with an account that exists.
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        // failActions makes the named actions answer 500; here both the login and the reset
        // request fail.
        ForumServerRule.failActions(500, "loginUser", "sendPassResetEmail");
        clickOnLogin("sara@forum.test", "secret1", R.id.login_loginBtn);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        // A failed login starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        clickOnLogin("sara@forum.test", "", R.id.login_forgotPassword);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        // A failed reset must not store its reset time.
        assertFalse(login.getSharedPreferences("userResetPassTime", Context.MODE_PRIVATE).contains("resetPassTime"));

        // Now the lookup by email answers 500, and the same two buttons are tried against that
        // failure.
        ForumServerRule.failActions(500, "getUserWithEmail");
        clickOnLogin("sara@forum.test", "secret1", R.id.login_loginBtn);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        clickOnLogin("sara@forum.test", "", R.id.login_forgotPassword);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());

        // an account not yet verified: logging in resends the verification email
        ForumServerRule.api().signupUser("signupUser", "Ali", "ali@forum.test", "secret2", "1", "1", "app", "", "", 0, 0, 0, 0).execute();
        // Only the resend fails, so the login gets as far as resending the email.
        ForumServerRule.failActions(500, "resendEmail");
        clickOnLogin("ali@forum.test", "secret2", R.id.login_loginBtn);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        // As with the reset, a failed resend stores no time.
        assertFalse(login.getSharedPreferences("userResendEmailTimeLogin", Context.MODE_PRIVATE).contains("resendEmailTime"));
    }

    @Test
    public void aSignupErrorIsShownInAnAlert() {
        // The sign-up request answers 500 before the form is even filled in.
        ForumServerRule.failActions(500, "signupUser");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_etUserName)).setText("Sara");
        ((EditText) register.findViewById(R.id.register_etEmail)).setText("sara@forum.test");
        ((EditText) register.findViewById(R.id.register_etPassword)).setText("secret1");
        ((EditText) register.findViewById(R.id.register_etPasswordConfirm)).setText("secret1");
        // All four fields are filled and the passwords match, so the message checked below comes
        // from the server.
        register.findViewById(R.id.register_registerBtn).performClick();
        // Waits on the alert's type, so the wait ends on the error alert and not on some other
        // kind of dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The alert's message is the HTTP status line of the failed reply.
        assertEquals("HTTP 500 Server Error", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(register.progressDialog.isShowing());

        // the sign-up of a first Google sign-in, whose User/signup.php names no action
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Shown by hand, because the callback is driven directly here and not through the login
        // flow.
        login.progressDialog.show();
        // The cast selects the varargs form with one null element, rather than passing a null
        // array.
        ForumServerRule.failActions(500, (String) null);
        ForumServerRule.api().registerUser("Ali", "ali@gmail.test", "", "1", "1", "google", "", "", 0, 0, 1, 0)
                .enqueue(new SignupCallback(login, "Ali", "ali@gmail.test", ""));
        // The dialog closing marks the callback as done with the failed reply.
        waitFor(() -> !login.progressDialog.isShowing());
        alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("HTTP 500 Server Error", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void googleSignInWithoutAPhotoOrWithAServerError() throws Exception {
        // The same value goes into both of the time fields that the other calls fill with "1".
        String then = "1500000000000";
        // The Google account already exists on the server, so this sign-in logs in rather than
        // signing up.
        ForumServerRule.api().registerUser("Ali", "ali@gmail.test", "", then, then, "google", "", "", 0, 0, 1, 0).execute();
        LoginActivity first = signInWithGoogle("Ali", "ali@gmail.test");
        // peek leaves the intent in place for the get that follows.
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertFalse(first.progressDialog.isShowing());

        // With the lookup failing, the second sign-in has to close its dialog and start nothing.
        ForumServerRule.failActions(500, "getUserWithEmail");
        LoginActivity again = signInWithGoogle("Ali", "ali@gmail.test");
        waitFor(() -> !again.progressDialog.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aFailedTokenFetchClosesTheDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.progressDialog.show();
        // An already failed task makes the listener report at once, so the asserts can follow
        // without waiting.
        new FcmTokenListener(login, null).onComplete(Tasks.forException(new Exception("offline")));
        assertEquals("get Token failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void aFailedTokenUpdateAtStartIsShown() throws Exception {
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        ForumServerRule.logIn("sara@forum.test", "secret1");
        // A logged-in user with a stored device token, so starting the splash screen sends the
        // token to the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("userToken", Context.MODE_PRIVATE).edit()
                .putString("deviceToken", "refreshed-token").commit();
        // The token update answers 500; the splash screen still has to show the error and move on.
        ForumServerRule.failActions(500, "updateUser");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Matches the exact text, since another toast may appear before the error.
        waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // After the error, the splash screen opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
