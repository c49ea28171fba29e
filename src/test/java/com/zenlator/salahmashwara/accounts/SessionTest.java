/*
 * Tests how a signed-in session ends and how the device token kept on the server follows the token
 * stored in the app. waitForDeviceId polls the server until a user's device id equals an expected
 * value, because the app sends its updates asynchronously. One test logs a Google user out from
 * the dashboard drawer. One checks that the splash screen sends a changed local token. One shows
 * that moderator and admin logouts still finish when the server refuses to clear the device id.
 */
package com.zenlator.salahmashwara.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zenlator.salahmashwara.Activities.Admin.AdminActivity;
import com.zenlator.salahmashwara.Activities.Moderator.ModQuestionActivity;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.SplashActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    private static void waitForDeviceId(String email, String deviceId) {
        ForumServerRule.waitFor(() -> {
            try {
                // The lambda given to waitFor cannot throw a checked exception, so an IOException
                // is wrapped in AssertionError and fails the test at once.
                return deviceId.equals(ForumServerRule.api().getUserWithEmail("getUserWithEmail", email)
                        .execute().body().getUser().getUserDeviceId());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionEverywhere() throws Exception {
        Intent toDashboard = GoogleSignInTest.signInWithGoogle("Ali", "ali@gmail.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);

        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Every preference file holding session data must be empty after logout, including both
        // the "userData" and "userdata" spellings; the file name is passed as the assertion
        // message, so a failure names the file.
        for (String prefs : new String[]{"userData", "userdata", "userCommentedTime", "userResendEmailTime", "userResendEmailTimeLogin"}) {
            assertEquals(prefs, 0, RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().size());
        }
        // Logout also clears the device id on the server, which the test sees as the empty string.
        waitForDeviceId("ali@gmail.test", "");
    }

    @Test
    public void splashSendsTheStoredDeviceTokenWhenTheServerHoldsAnother() throws Exception {
        ForumServerRule.logIn("admin@forum.test", "admin123");
        // After login the server holds the token cached in "firebaseInstanceId"; writing
        // "fcm-token-2" into "userToken" creates the mismatch the splash screen has to resolve.
        waitForDeviceId("admin@forum.test", RuntimeEnvironment.getApplication()
                .getSharedPreferences("firebaseInstanceId", Context.MODE_PRIVATE).getString("token", null));
        RuntimeEnvironment.getApplication().getSharedPreferences("userToken", Context.MODE_PRIVATE).edit()
                .putString("deviceToken", "fcm-token-2").commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test waits for the splash screen to start its next activity before checking what the
        // server holds.
        ForumServerRule.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        waitForDeviceId("admin@forum.test", "fcm-token-2");
    }

    private static boolean deviceIdNotCleared(int times) {
        // The count covers the whole test, so it is 1 after the moderator logout and 2 after the
        // admin logout; both screens log under the "AdminActivity" tag.
        return ShadowLog.getLogsForTag("AdminActivity").stream()
                .filter(log -> log.msg.equals("userDeviceId not cleared HTTP 500 Server Error")).count() == times;
    }

    @Test
    public void staffLogOutEndsTheSessionWhenTheServerFailsToClearTheDeviceId() {
        ForumServerRule.logIn("moderator@forum.test", "mod123");
        // updateUser calls now answer HTTP 500, so the request that would clear the device id
        // fails.
        ForumServerRule.failActions(500, "updateUser");
        ModQuestionActivity mod = Robolectric.buildActivity(ModQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModQuestionActivity.class)).setup().get();
        mod.navView.getMenu().performIdentifierAction(R.id.nav_mod_logout, 0);
        ForumServerRule.waitFor(() -> deviceIdNotCleared(1));
        // Even though clearing failed, the moderator still lands on the login screen; the same is
        // then checked for the admin.
        assertEquals(LoginActivity.class.getName(), shadowOf(mod).getNextStartedActivity().getComponent().getClassName());

        ForumServerRule.logIn("admin@forum.test", "admin123");
        ForumServerRule.failActions(500, "updateUser");
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class)).setup().get();
        admin.navigationView.getMenu().performIdentifierAction(R.id.nav_admin_logout, 0);
        ForumServerRule.waitFor(() -> deviceIdNotCleared(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        // The stored email is gone even though the server call failed, so local session data is
        // cleared on this path too.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE)
                .getString("userEmail", null));
    }
}
