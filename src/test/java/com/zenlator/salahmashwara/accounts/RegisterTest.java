/*
 * Drives the registration screen under Robolectric against the test forum server held by
 * ForumServerRule, and checks both the UI and the account the server ends up storing.
 * fillAndSubmit builds a fresh RegisterActivity, types the four fields and taps register.
 * registerAndGetResendDialog adds the wait for the "resenddialog" fragment, and serverUser reads
 * the stored account back through the API. The tests cover a successful sign-up, the sixty-second
 * resend limit, links to login, the order of field checks, an email that is already taken, and
 * failures of the instance-id token and of the resend call.
 */
package com.zenlator.salahmashwara.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenlator.salahmashwara.API.Response.User;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.RegisterActivity;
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
public class RegisterTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Reassigned by every fillAndSubmit call, so in tests that submit several times it always
     * points at the newest activity.
     */
    private RegisterActivity register;

    private void fillAndSubmit(String name, String email, String password, String confirm) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_etUserName)).setText(name);
        ((EditText) register.findViewById(R.id.register_etEmail)).setText(email);
        ((EditText) register.findViewById(R.id.register_etPassword)).setText(password);
        ((EditText) register.findViewById(R.id.register_etPasswordConfirm)).setText(confirm);
        register.findViewById(R.id.register_registerBtn).performClick();
    }

    private Dialog registerAndGetResendDialog(String email) {
        fillAndSubmit("Sara", email, "secret1", "secret1");
        // The dialog appears only after the server answers, so the test polls for the fragment.
        // Idling the main looper then lets the fragment build its Dialog, since getDialog can
        // still be null before that.
        ForumServerRule.waitFor(() -> register.getSupportFragmentManager().findFragmentByTag("resenddialog") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((DialogFragment) register.getSupportFragmentManager().findFragmentByTag("resenddialog")).getDialog();
    }

    private static User serverUser(String email) throws IOException {
        // Reads the account straight from the server rather than through the app, so the
        // assertions see what was actually stored.
        return ForumServerRule.api().getUserWithEmail("getUserWithEmail", email).execute().body().getUser();
    }

    /**
     * Returns the instance-id token the app cached in the "firebaseInstanceId" preferences, or
     * null if none was saved; the server must hold this same value as the new user's device id.
     */
    private static String deviceToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("firebaseInstanceId", Context.MODE_PRIVATE)
                .getString("token", null);
    }

    @Test
    public void registeringMakesAnUnverifiedAccountWithTheDeviceTokenAndOffersTheResendDialog() throws Exception {
        Dialog dialog = registerAndGetResendDialog("sara@forum.test");

        User user = serverUser("sara@forum.test");
        assertEquals("Sara", user.getUserName());
        // A new account starts with isEmailVerified "0" and user type "app", both compared as
        // strings.
        assertEquals("0", user.getIsEmailVerified());
        assertEquals("app", user.getUserType());
        assertEquals(deviceToken(), user.getUserDeviceId());
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.resendEmailDialog_title)).getText().toString().contains("sara@forum.test"));
        // After success the register button stays disabled and the progress dialog is closed, so
        // the form cannot be sent again behind the resend dialog.
        assertFalse(register.registerButton.isEnabled());
        assertFalse(register.progressDialog.isShowing());
    }

    @Test
    public void resendWaitsSixtySecondsThenSendsAgain() throws Exception {
        Dialog dialog = registerAndGetResendDialog("sara@forum.test");

        dialog.findViewById(R.id.resendEmailDialog_resendButton).performClick();
        // This first click comes just after the mail was sent, so the remaining wait is close to
        // sixty seconds; the pattern accepts 50 to 60 to allow for the time the test itself takes.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Please wait for (5\\d|60) seconds"));
        assertEquals("0", serverUser("sara@forum.test").getIsEmailVerified());

        // a minute has gone by since the verification mail was sent
        register.getSharedPreferences("userResendEmailTime", Context.MODE_PRIVATE).edit()
                .putString("resendEmailTime", String.valueOf(System.currentTimeMillis() - 61000)).commit();
        // With the send time set 61000 ms back, one second past the limit, this click is no longer
        // held back and goes to the server.
        dialog.findViewById(R.id.resendEmailDialog_resendButton).performClick();
        ForumServerRule.waitFor(() -> register.getString(R.string.verificationEmailResent).equals(ShadowToast.getTextOfLatestToast()));
        // Once the resend call has gone through, the test expects the server's verification flag
        // to read "1".
        assertEquals("1", serverUser("sara@forum.test").getIsEmailVerified());
    }

    @Test
    public void resendDialogAndLoginLinkGoToLogin() {
        Dialog dialog = registerAndGetResendDialog("sara@forum.test");
        dialog.findViewById(R.id.resendEmailDialog_loginButton).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the launch
        // made by its own click.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());

        // A second activity is built because the first one is already finishing; this one checks
        // the login text link on its own.
        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        other.findViewById(R.id.register_loginTxt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void formChecksStopAtTheFirstBadField() throws Exception {
        // Each call builds a new activity with one bad field, so each error comes from a single
        // rule: a name of one space counts as empty, "sara@" fails the email check, and "abc" has
        // 3 characters, under the 6 required.
        fillAndSubmit(" ", "sara@forum.test", "secret1", "secret1");
        assertEquals("This field is required", register.userNameInput.getError().toString());
        fillAndSubmit("Sara", "sara@", "secret1", "secret1");
        assertEquals("Valid email is required", register.emailInput.getError().toString());
        fillAndSubmit("Sara", "sara@forum.test", "", "secret1");
        assertEquals("This field is required", register.passwordInput.getError().toString());
        fillAndSubmit("Sara", "sara@forum.test", "abc", "abc");
        assertEquals("Password must be at least 6 characters long", register.passwordInput.getError().toString());
        fillAndSubmit("Sara", "sara@forum.test", "secret1", "secret2");
        assertEquals("Password does not match!", register.confirmPasswordInput.getError().toString());

        // Idling the looper runs any queued work; a closed progress dialog and a failed lookup for
        // the email then show that none of the five bad forms reached the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(register.progressDialog.isShowing());
        assertFalse(ForumServerRule.api().getUserWithEmail("getUserWithEmail", "sara@forum.test").execute().body().getStatus());
    }

    @Test
    public void anEmailAlreadyRegisteredShowsTheServersMessage() {
        fillAndSubmit("Admin", "admin@forum.test", "secret1", "secret1");
        ForumServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("An account with this email already exists",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(register.getSupportFragmentManager().findFragmentByTag("resenddialog"));
        // On refusal the button is enabled again, so the user can correct the form and retry.
        assertTrue(register.registerButton.isEnabled());
    }

    @Test
    public void noDeviceTokenOrAFailedResendClosesTheProgressDialog() throws Exception {
        // Swaps the static instance field of FirebaseInstanceId, through reflection, for a
        // subclass whose getInstanceId fails with an IOException, so registration runs with no
        // device token.
        java.lang.reflect.Field instance = FirebaseInstanceId.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new FirebaseInstanceId() {
            @Override
            public Task<InstanceIdResult> getInstanceId() {
                return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
        });
        try {
            fillAndSubmit("Sara", "sara@forum.test", "secret1", "secret1");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(register.progressDialog.isShowing());
            // The exception's message is shown as a toast, and the progress dialog is dismissed
            // rather than left open.
            assertEquals("SERVICE_NOT_AVAILABLE", ShadowToast.getTextOfLatestToast());
        } finally {
            // Set back to null in finally, so the failing stub does not stay in the static field
            // for the rest of this test or for other tests.
            instance.set(null, null);
        }

        Dialog dialog = registerAndGetResendDialog("sara@forum.test");
        register.getSharedPreferences("userResendEmailTime", Context.MODE_PRIVATE).edit()
                .putString("resendEmailTime", String.valueOf(System.currentTimeMillis() - 61000)).commit();
        // The send time is already set past the limit, so the click reaches the server, where
        // resendEmail now answers HTTP 500; the error toast and the closed progress dialog show
        // that the failure path cleans up.
        ForumServerRule.failActions(500, "resendEmail");
        dialog.findViewById(R.id.resendEmailDialog_resendButton).performClick();
        ForumServerRule.waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.progressDialog.isShowing());
    }
}
