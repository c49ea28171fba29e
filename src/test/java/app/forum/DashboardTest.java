/*
 * Robolectric tests of the logged-in dashboard: the bottom navigation tabs and their titles, the
 * drawer items each role sees and the screens they open, the toolbar icons, back handling, and
 * that a destroyed dashboard no longer handles broadcasts. open logs in with the given account and
 * builds the dashboard from the intent logIn returns, and tab clicks a bottom item and then lets
 * queued work run. drawerSettles polls the drawer and calls computeScroll on each poll, so the
 * slide advances without any drawing.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlator.salahmashwara.Activities.AboutActivity;
import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.ForumRulesActivity;
import com.zenlator.salahmashwara.Activities.Moderator.ModQuestionActivity;
import com.zenlator.salahmashwara.Activities.PrivacyActivity;
import com.zenlator.salahmashwara.Activities.ProfileActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.forum.category.CategoryFragment;
import app.forum.category.ForumFragment;
import app.forum.category.MyActivitiesFragment;
import app.forum.category.PopularFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * JUnit builds a new rule with each test instance.
     */
    @Rule
    public ForumServerRule server = new ForumServerRule();

    private DashboardActivity open(String email, String password) {
        Intent intent = ForumServerRule.logIn(email, password);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    private String title(DashboardActivity dash) {
        return ((TextView) dash.findViewById(R.id.urdutoolbar_title)).getText().toString();
    }

    private void tab(DashboardActivity dash, int id) {
        dash.findViewById(id).performClick();
        // The always-true wait only lets the tab switch's queued work run.
        ForumServerRule.waitFor(() -> true);
    }

    /** The drawer slides as frames are drawn; computeScroll stands in for the drawing. */
    private boolean drawerSettles(DashboardActivity dash, boolean open) {
        // Returns whether the drawer reached the wanted state within 5000 ms, and callers assert
        // on that result.
        return ForumServerRule.waitFor(() -> {
            dash.drawerLayout.computeScroll();
            return dash.drawerLayout.isDrawerOpen(Gravity.RIGHT) == open;
        }, 5000);
    }

    @Test
    public void bottomNavigationShowsEachTabWithItsTitle() {
        DashboardActivity dash = open("admin@forum.test", "admin123");
        FragmentManager fm = dash.getSupportFragmentManager();
        // The dashboard opens on the popular tab.
        assertEquals("مقبول", title(dash));
        assertTrue(fm.getPrimaryNavigationFragment() instanceof PopularFragment);

        tab(dash, R.id.bottomNav_forum);
        assertEquals("فورم", title(dash));
        Fragment forum = fm.getPrimaryNavigationFragment();
        assertTrue(forum instanceof ForumFragment);
        // Each tab has its own container, and only the chosen tab's container is visible.
        assertEquals(View.VISIBLE, dash.findViewById(R.id.frameContainer_forum).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.frameContainer_popular).getVisibility());

        tab(dash, R.id.bottomNav_category);
        assertEquals("اقسام", title(dash));
        assertTrue(fm.getPrimaryNavigationFragment() instanceof CategoryFragment);
        // The search icon is invisible on the categories tab and visible again on my activities.
        assertEquals(View.INVISIBLE, dash.findViewById(R.id.urdutoolbar_searchIcon).getVisibility());

        tab(dash, R.id.bottomNav_myActivities);
        assertEquals("میری سرگرمیاں", title(dash));
        assertTrue(fm.getPrimaryNavigationFragment() instanceof MyActivitiesFragment);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.urdutoolbar_searchIcon).getVisibility());

        tab(dash, R.id.bottomNav_forum);
        // Going back to the forum tab returns the same fragment instance, so tabs are kept rather
        // than rebuilt.
        assertSame(forum, fm.getPrimaryNavigationFragment());
    }

    @Test
    public void drawerShowsStaffItemsByRole() throws Exception {
        // The role decides the staff items: admin sees both, a moderator only the moderator item,
        // a plain user neither.
        Menu admin = open("admin@forum.test", "admin123").navigationView.getMenu();
        assertTrue(admin.findItem(R.id.nav_admin).isVisible());
        assertTrue(admin.findItem(R.id.nav_moderator).isVisible());

        Menu moderator = open("moderator@forum.test", "mod123").navigationView.getMenu();
        assertFalse(moderator.findItem(R.id.nav_admin).isVisible());
        assertTrue(moderator.findItem(R.id.nav_moderator).isVisible());

        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        Menu user = open("sara@forum.test", "secret1").navigationView.getMenu();
        assertFalse(user.findItem(R.id.nav_admin).isVisible());
        assertFalse(user.findItem(R.id.nav_moderator).isVisible());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        DashboardActivity dash = open("admin@forum.test", "admin123");
        int[] items = {R.id.nav_profile, R.id.nav_ForumRules, R.id.nav_admin, R.id.nav_moderator,
                R.id.nav_about, R.id.nav_privacyPolicy};
        Class<?>[] screens = {ProfileActivity.class, ForumRulesActivity.class, AdminModeratorsActivity.class,
                ModQuestionActivity.class, AboutActivity.class, PrivacyActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opened before every item, so each item is chosen from an open drawer.
            dash.drawerLayout.openDrawer(Gravity.RIGHT);
            dash.navigationView.getMenu().performIdentifierAction(items[i], 0);
            // Getting the intent consumes it, so each loop pass reads only the screen its own item
            // started.
            Intent next = shadowOf(dash).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // Share goes through a chooser, whose EXTRA_INTENT holds the send intent.
        dash.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(dash).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/app"));
        // Nothing else was started besides the chooser.
        assertNull(shadowOf(dash).getNextStartedActivity());

        tab(dash, R.id.bottomNav_forum);
        // Home goes back to the popular tab and also selects its bottom item.
        dash.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals("مقبول", title(dash));
        assertTrue(dash.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof PopularFragment);
        assertEquals(R.id.bottomNav_popular, dash.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void toolbarIconsOpenTheDrawerAndTheSearchBar() {
        DashboardActivity dash = open("admin@forum.test", "admin123");
        dash.findViewById(R.id.urdutoolbar_menuIcon).performClick();
        assertTrue(drawerSettles(dash, true));
        // The app logo closes the drawer that the menu icon opened.
        dash.appLogo.performClick();
        assertTrue(drawerSettles(dash, false));

        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.search_layout).getVisibility());
        // The search helper's open flag follows the search bar being shown.
        assertTrue(dash.searchHelper.open);
    }

    @Test
    public void backClosesTheDrawerThenAsksToPressAgainThenLeaves() {
        DashboardActivity dash = open("admin@forum.test", "admin123");
        dash.findViewById(R.id.urdutoolbar_menuIcon).performClick();
        assertTrue(drawerSettles(dash, true));
        // With the drawer open, the first back only closes it.
        dash.onBackPressed();
        assertTrue(drawerSettles(dash, false));

        // With the drawer shut, one back shows the warning toast and leaves the screen running,
        // and a second back finishes it.
        dash.onBackPressed();
        assertEquals(dash.getString(R.string.backAgainToExit), ShadowToast.getTextOfLatestToast());
        assertFalse(dash.isFinishing());
        dash.onBackPressed();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void aDestroyedDashboardNoLongerHearsQuestionUpdates() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                ForumServerRule.logIn("admin@forum.test", "admin123")).setup();
        DashboardActivity dash = controller.get();
        // A full teardown, so whatever the dashboard registered for its lifetime has been
        // released.
        controller.pause().stop().destroy();

        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("questionUpdateBroadcast")
                .putExtra("isQuestionUpdated", true).putExtra("questionId", "7"));
        ForumServerRule.waitFor(() -> true);
        // Both fields stay unset, showing that no receiver handled the broadcast after destroy.
        assertFalse(dash.questionUpdated);
        assertNull(dash.updatedQuestionId);
    }
}
