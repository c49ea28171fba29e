/*
 * Covers LoginActivity's email login, its form checks, the one-minute throttles on resending the
 * verification mail and on password-reset mail, and its shortcuts to the dashboard and register
 * screens, all against the per-test forum server. type builds a fresh login screen and fills both
 * fields, so each step starts from a new activity. clickAndWaitForToast clears the toast record,
 * clicks, and pumps the looper until some toast appears. Accounts are made through the API:
 * newUser gives a verified one, and unverifiedUser gives a signup without the resend that would
 * verify it. Preferences are read back directly.
 */
package com.zenlator.salahmashwara.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Replaced by every type call, so later assertions look at the latest screen.
     */
    private LoginActivity login;

    private void type(String email, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.login_etPassword)).setText(password);
    }

    private void clickAndWaitForToast(int viewId) {
        // Reset before the click so that a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        login.findViewById(viewId).performClick();
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static User serverUser(String email) throws IOException {
        return ForumServerRule.api().getUserWithEmail("getUserWithEmail", email).execute().body().getUser();
    }

    private static void unverifiedUser(String email) throws IOException {
        String now = String.valueOf(System.currentTimeMillis());
        // Without the resend that newUser makes, the account stays unverified.
        ForumServerRule.api().signupUser("signupUser", "Sara", email, "secret1", now, now, "app", "", "", 0, 0, 0, 0).execute();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String decoded(String value) {
        // userData values are stored Base64-encoded.
        return new String(Base64.decode(value, Base64.DEFAULT));
    }

    @Test
    public void emailLoginSavesTheSessionSendsTokenAndLoginTimeAndOpensTheDashboard() throws Exception {
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        // The login time right after creation, kept to compare with the time after login.
        String createdOn = serverUser("sara@forum.test").getUserLastLoginOn();

        Intent next = ForumServerRule.logIn("sara@forum.test", "secret1");

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard intent clears the task, so going back does not return to the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        SharedPreferences userData = prefs("userData");
        assertEquals("sara@forum.test", decoded(userData.getString("userEmail", null)));
        assertEquals("Sara", decoded(userData.getString("userName", null)));
        assertEquals("0", decoded(userData.getString("isAdmin", null)));
        // The password must not be kept in the session preferences.
        assertFalse(userData.contains("userPassword"));
        String token = prefs("firebaseInstanceId").getString("token", null);
        // The token and login time reach the server after the dashboard starts, so this check is
        // polled.
        ForumServerRule.waitFor(() -> {
            try {
                User user = serverUser("sara@forum.test");
                return token.equals(user.getUserDeviceId()) && !createdOn.equals(user.getUserLastLoginOn());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void loginErrorsShowTheServersMessage() throws Exception {
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        // wrong12 has seven characters and passes the length check, so the server is the one that
        // rejects it.
        type("sara@forum.test", "wrong12");
        clickAndWaitForToast(R.id.login_loginBtn);
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());

        type("nobody@forum.test", "secret1");
        clickAndWaitForToast(R.id.login_loginBtn);
        assertEquals("Email does not exist.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        // A failed login starts nothing and stores no session.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs("userData").getString("userEmail", null));
    }

    @Test
    public void loginFormChecks() {
        // Each step makes exactly one field bad and checks that field's error. None of them gets
        // past the form checks, so the progress dialog never shows.
        type("", "secret1");
        login.findViewById(R.id.login_loginBtn).performClick();
        assertEquals("This field is required", login.emailField.getError().toString());
        type("sara.forum.test", "secret1");
        login.findViewById(R.id.login_loginBtn).performClick();
        assertEquals("Valid email is required", login.emailField.getError().toString());
        type("sara@forum.test", "");
        login.findViewById(R.id.login_loginBtn).performClick();
        assertEquals("This field is required", login.passwordField.getError().toString());
        // abc has 3 characters, below the minimum of 6.
        type("sara@forum.test", "abc");
        login.findViewById(R.id.login_loginBtn).performClick();
        assertEquals("Password must be at least 6 characters long", login.passwordField.getError().toString());
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void anUnverifiedAccountGetsTheVerificationMailAgainAtMostOnceAMinute() throws Exception {
        unverifiedUser("sara@forum.test");
        type("sara@forum.test", "secret1");
        clickAndWaitForToast(R.id.login_loginBtn);
        // The resend time is kept under resendEmailTime in userResendEmailTimeLogin, and the next
        // block of the test rewrites that value.
        assertEquals("Please verify your email address. Verification email resent!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.progressDialog.isShowing());

        // a second unverified account on this device within the minute must wait
        unverifiedUser("omar@forum.test");
        type("omar@forum.test", "secret1");
        clickAndWaitForToast(R.id.login_loginBtn);
        // The toast gives the seconds left of the minute, and the regex accepts 50 through 60.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Please wait for (5\\d|60) seconds"));
        assertFalse(login.progressDialog.isShowing());
        // A value still of 0 shows that the throttled attempt sent no mail.
        assertEquals("0", serverUser("omar@forum.test").getIsEmailVerified());

        // after the minute the mail is sent again
        prefs("userResendEmailTimeLogin").edit()
                .putString("resendEmailTime", String.valueOf(System.currentTimeMillis() - 61000)).commit();
        clickAndWaitForToast(R.id.login_loginBtn);
        assertEquals("Please verify your email address. Verification email resent!", ShadowToast.getTextOfLatestToast());
        // The resend marks the account verified on this server.
        assertEquals("1", serverUser("omar@forum.test").getIsEmailVerified());
    }

    @Test
    public void forgotPasswordSendsTheResetMailThenWaitsAMinute() throws Exception {
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        // The password may be empty, since forgot-password uses only the email.
        type("sara@forum.test", "");
        login.findViewById(R.id.login_forgotPassword).performClick();
        // A successful send is shown in an AlertDialog, found as the latest dialog.
        ForumServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("A password reset message was sent"));
        assertFalse(login.progressDialog.isShowing());
        // The send time is stored for the one-minute wait.
        assertTrue(prefs("userResetPassTime").contains("resetPassTime"));

        login.findViewById(R.id.login_forgotPassword).performClick();
        // The second tap is refused without a server call, so the toast can be read without
        // waiting.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Please wait for (5\\d|60) seconds"));
    }

    @Test
    public void forgotPasswordGoesOnOnlyForAppAccounts() throws Exception {
        String now = String.valueOf(System.currentTimeMillis());
        // registerUser makes a google-type account directly.
        ForumServerRule.api().registerUser("Ali", "ali@forum.test", "", now, now, "google", "", "", 0, 0, 1, 0).execute();
        type("ali@forum.test", "");
        clickAndWaitForToast(R.id.login_forgotPassword);
        assertEquals("Email was already used as google sign In", ShadowToast.getTextOfLatestToast());

        type("nobody@forum.test", "");
        clickAndWaitForToast(R.id.login_forgotPassword);
        assertEquals("Email does not exist.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        // Failed attempts must not start the wait.
        assertFalse(prefs("userResetPassTime").contains("resetPassTime"));

        type("", "");
        login.findViewById(R.id.login_forgotPassword).performClick();
        assertEquals("This field is required", login.emailField.getError().toString());
    }

    @Test
    public void aStoredSessionGoesStraightToTheDashboardWithTheSharedQuestion() {
        ForumServerRule.logIn("admin@forum.test", "admin123");
        // The extras are set as SplashActivity passes them.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("getQuestionId", "42").putExtra("getQuesAns", "3");

        // With a stored session, setup alone starts the dashboard and carries both question extras
        // along.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, fromSplash).setup().get();

        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("getQuestionId"));
        assertEquals("3", next.getStringExtra("getQuesAns"));
    }

    @Test
    public void makeAccountOpensRegister() {
        type("", "");
        // This link needs no filled fields.
        login.findViewById(R.id.login_makeAccountTxt).performClick();
        assertEquals(com.zenlator.salahmashwara.Activities.RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
