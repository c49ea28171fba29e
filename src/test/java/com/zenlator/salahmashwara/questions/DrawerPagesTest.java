/*
 * Opens each page reachable from the dashboard drawer and checks what it shows. openFromDrawer
 * builds the page from the intent the dashboard fired, after checking its class, and page reads
 * the HTML last loaded into a WebView. The profile tests seed questions and answers through the
 * API and poll until the totals arrive, or make both total requests fail.
 */
package com.zenlator.salahmashwara.questions;

import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zenlator.salahmashwara.Activities.AboutActivity;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.ForumRulesActivity;
import com.zenlator.salahmashwara.Activities.PrivacyActivity;
import com.zenlator.salahmashwara.Activities.ProfileActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pages the dashboard's drawer opens: profile, forum rules, privacy policy, about. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /** Logs in, taps the drawer item and starts the screen it asks for. */
    private <T extends Activity> T openFromDrawer(String email, String password, int item, Class<T> screen) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                ForumServerRule.logIn(email, password)).setup().get();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        // The page is built from the dashboard's own intent, so any extras the dashboard added
        // reach it.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private String page(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadData().data;
    }

    @Test
    public void profileShowsNamePlaceholderPhotoAndTotals() throws Exception {
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        ForumServerRule.newApprovedQuestion(sara, 1, "Approved one", "d");
        ForumServerRule.newApprovedQuestion(sara, 2, "Approved two", "d");
        // Added directly through addQuestion, unlike the two made by newApprovedQuestion; the
        // totals below expect this question not to count, while the answer on it does count.
        int pending = Integer.parseInt(api().addQuestion("addQuestion", "Pending", "d", "1", "null", "", sara, 3,
                0, 0, 0, 0, 0, 0, 0, 0).execute().body().getQuestionId());
        api().addAnswer("addAnswer", pending, "My own answer", "1", sara, 1, 0, 0, 0, 0, 0, 0).execute();

        ProfileActivity profile = openFromDrawer("sara@forum.test", "secret1", R.id.nav_profile, ProfileActivity.class);
        TextView questions = profile.findViewById(R.id.userProfile_totalQuestions);
        TextView answers = profile.findViewById(R.id.userProfile_totalAnswers);
        // The totals arrive from the server asynchronously, so the test polls until they read 2
        // questions and 1 answer.
        waitFor(() -> questions.getText().toString().equals("2") && answers.getText().toString().equals("1"));
        assertEquals(View.GONE, profile.findViewById(R.id.userProfile_progressBar).getVisibility());
        assertEquals("Sara", ((TextView) profile.findViewById(R.id.userProfile_userName)).getText().toString());
        // getIdentifier returns 0 when no resource has that name, so this checks that a drawable
        // named user_icon exists.
        assertNotEquals(0, profile.getResources().getIdentifier("user_icon", "drawable", profile.getPackageName()));
        ImageView photo = profile.findViewById(R.id.userProfile_userImg);
        // The photo is also set asynchronously, so the test waits until the view holds a drawable.
        waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void profileTellsOfAServerErrorOnEitherTotal() {
        ForumServerRule.logIn("admin@forum.test", "admin123");
        // Both total requests answer HTTP 500, so two error toasts are expected, while the user
        // name still shows because it does not depend on either request.
        ForumServerRule.failActions(500, "getTotalQuestionsByUser", "getTotalAnswersByUser");
        ShadowToast.reset();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals("Forum Admin", ((TextView) profile.findViewById(R.id.userProfile_userName)).getText().toString());
    }

    @Test
    public void forumRulesPrivacyAndAboutShowTheirContent() {
        ForumRulesActivity rules = openFromDrawer("admin@forum.test", "admin123", R.id.nav_ForumRules, ForumRulesActivity.class);
        assertTrue(page(rules, R.id.web_forum_rules).contains("Forum Rules"));
        assertTrue(page(rules, R.id.web_forum_rules).contains("فورم کے قواعد"));
        // The rules page is loaded as HTML in UTF-8, so its English and non-Latin headings can
        // both appear.
        assertEquals("text/html; charset=utf-8",
                shadowOf((WebView) rules.findViewById(R.id.web_forum_rules)).getLastLoadData().mimeType);

        PrivacyActivity privacy = openFromDrawer("admin@forum.test", "admin123", R.id.nav_privacyPolicy, PrivacyActivity.class);
        assertTrue(page(privacy, R.id.web_policy).startsWith("<h1 dir=\"ltr\" >Privacy Policy</h1>"));

        AboutActivity about = openFromDrawer("admin@forum.test", "admin123", R.id.nav_about, AboutActivity.class);
        assertEquals("v1.0 (1)", ((TextView) about.findViewById(R.id.about_versionText)).getText().toString());
        // Tapping anywhere in the about container closes the page.
        about.findViewById(R.id.about_container).performClick();
        assertTrue(about.isFinishing());
    }
}
