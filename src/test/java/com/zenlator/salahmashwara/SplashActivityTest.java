/*
 * Checks what SplashActivity does with a stored session. Each test logs in through
 * ForumServerRule, launches the splash screen with an intent, and then inspects the next activity
 * it starts, the userData preferences and the toasts. launch pumps the looper until the splash has
 * started something, because the splash checks the session's roles through the server
 * asynchronously.
 */
package com.zenlator.salahmashwara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ForumServerRule.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void sameRolesGoOnToLoginWithTheSharedQuestion() {
        ForumServerRule.logIn("admin@forum.test", "admin123");
        // The questionId query value 42-3 must be split at the dash into getQuestionId 42 and
        // getQuesAns 3.
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?questionId=42-3"));

        Intent next = launch(shared);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("getQuestionId"));
        assertEquals("3", next.getStringExtra("getQuesAns"));
        // userData values are stored as Base64. Decoding gives back the email, which shows the
        // session survived because the roles matched.
        assertEquals("admin@forum.test", new String(android.util.Base64.decode(RuntimeEnvironment.getApplication()
                .getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userEmail", null), 0)));
    }

    @Test
    public void changedRolesWipeTheSession() throws Exception {
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        ForumServerRule.logIn("sara@forum.test", "secret1");
        // The role changes on the server after the session was stored, so the splash screen's
        // fresh check no longer matches it.
        ForumServerRule.api().makeUserModerator("makeUserMod", "sara@forum.test", 1).execute();

        Intent next = launch(new Intent(Intent.ACTION_MAIN));

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A role change clears the stored email along with the session.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE)
                .getString("userEmail", null));
        assertEquals("Your role has been changed, Please login again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorIsShownOnTheSplashScreen() {
        ForumServerRule.logIn("admin@forum.test", "admin123");
        // Only the user lookup fails, and it is set up after logIn has finished its own calls.
        ForumServerRule.failActions(500, "getUserWithEmail");
        // The reset keeps a toast left from logging in from satisfying the wait.
        ShadowToast.reset();

        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text begins with a space before the HTTP status text.
        assertEquals(" HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
    }
}
