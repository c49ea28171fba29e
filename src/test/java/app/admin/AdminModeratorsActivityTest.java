/*
 * Drives the admin moderators screen under Robolectric against the forum server that the
 * ForumServerRule field provides, covering both of its tabs: the moderators list fragment and the
 * users list fragment that the right tab button brings in. Each test seeds users or moderator
 * flags through api(), opens the screen (mostly via Screens.adminHome), then works rows,
 * confirmation dialogs, the toolbar search, pull-to-refresh or scrolling. It reads the outcome
 * from the fragments' public fields and back from the server. Replies arrive asynchronously, so
 * every check after a load or an action is guarded by waitFor on a list size or a progress view.
 */
package app.admin;

import static app.admin.Screens.press;
import static app.admin.Screens.row;
import static app.admin.Screens.rowText;
import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.admin.moderator.MakeModeratorClickListener;
import app.admin.moderator.ModeratorFragment;
import app.admin.moderator.RemoveModeratorDialogListener;
import app.admin.moderator.UsersFragment;

@RunWith(RobolectricTestRunner.class)
public class AdminModeratorsActivityTest {

    /**
     * The rule backs api(), logIn, newUser and failActions; the tests assume it starts with an
     * admin account and exactly one moderator, which is why a fresh moderators tab waits for a
     * size of 1.
     */
    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Looks the fragment up by tag on every call instead of keeping it, so after the logo swaps in
     * a new fragment, a later call returns the new instance.
     */
    private static ModeratorFragment moderators(AdminModeratorsActivity a) {
        return (ModeratorFragment) a.getSupportFragmentManager().findFragmentByTag("ModeratorFragment");
    }

    /**
     * Switching tabs starts a load, so this waits for the users fragment's progress bar to go
     * before returning, and callers can read its list at once.
     */
    private static UsersFragment usersTab(AdminModeratorsActivity a) {
        a.rightTabButton.performClick();
        UsersFragment f = (UsersFragment) a.getSupportFragmentManager().findFragmentByTag("UsersFragment");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        return f;
    }

    /**
     * Reads the flag back from the server rather than from the screen, as a string: the tests
     * expect "1" for a moderator and "0" otherwise.
     */
    private static String moderatorFlag(String email) throws Exception {
        return api().getUserWithEmail("getUserWithEmail", email).execute().body().getUser().getIsModerator();
    }

    @Test
    public void dashboardDrawerOpensTheModeratorsTabListingTheSeededModerator() {
        // logIn gives the intent that the dashboard is built from, signed in as the admin.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                ForumServerRule.logIn("admin@forum.test", "admin123")).setup().get();
        assertTrue(dashboard.navigationView.getMenu().findItem(R.id.nav_admin).isVisible());
        // Under Robolectric the drawer action only records the started intent, so the moderators
        // screen is built from that intent by hand below.
        dashboard.navigationView.getMenu().performIdentifierAction(R.id.nav_admin, 0);

        AdminModeratorsActivity a = Robolectric.buildActivity(AdminModeratorsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ModeratorFragment f = moderators(a);
        // Only the seeded moderator exists, so the list settles at one entry.
        waitFor(() -> f.moderators.size() == 1);

        assertEquals("moderator@forum.test", f.moderators.get(0).getUserEmail());
        assertEquals(f.moderators.get(0).getUserName(), rowText(f.recyclerView, 0, R.id.userList_userNameTv));
    }

    @Test
    public void removingAModeratorAsksFirstAndNoKeepsHim() throws Exception {
        ModeratorFragment f = moderators(Screens.adminHome());
        waitFor(() -> f.moderators.size() == 1);
        // A row on the moderators tab already belongs to a moderator, so its make-moderator button
        // is disabled.
        assertFalse(row(f.recyclerView, 0).findViewById(R.id.userList_moderatorButton).isEnabled());

        // The first attempt is cancelled: both the list and the server flag must be unchanged.
        row(f.recyclerView, 0).findViewById(R.id.userList_removeButton).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, f.moderators.size());
        assertEquals("1", moderatorFlag("moderator@forum.test"));

        // The second attempt is confirmed: the row leaves the list, the server flag drops to "0"
        // and the removal toast shows.
        row(f.recyclerView, 0).findViewById(R.id.userList_removeButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.moderators.isEmpty());
        assertEquals("0", moderatorFlag("moderator@forum.test"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.removeUserAsModerator),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makingAUserModeratorOnTheUsersTabAsksFirstAndNoKeepsHim() throws Exception {
        // The new account is the only non-moderator, so it fills row 0 of the users tab.
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        UsersFragment f = usersTab(Screens.adminHome());
        assertEquals("Sara", rowText(f.recyclerView, 0, R.id.userList_userNameTv));

        row(f.recyclerView, 0).findViewById(R.id.userList_moderatorButton).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", moderatorFlag("sara@forum.test"));

        // Once made a moderator, the user drops off the users tab, so an empty list marks the end
        // of the request.
        row(f.recyclerView, 0).findViewById(R.id.userList_moderatorButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.users.isEmpty());
        assertEquals("1", moderatorFlag("sara@forum.test"));
    }

    @Test
    public void bothTabsComeInPagesOfFiveUntilTheLastPage() throws Exception {
        // Users 1 to 5 become moderators. With the seeded one that gives six moderators and six
        // plain users (User6 to User11): on each tab, a full page of five plus one more.
        for (int i = 1; i <= 11; i++) {
            ForumServerRule.newUser("User" + i, "user" + i + "@forum.test", "secret1");
            if (i <= 5) {
                api().makeUserModerator("makeUserMod", "user" + i + "@forum.test", 1).execute();
            }
        }
        AdminModeratorsActivity a = Screens.adminHome();
        ModeratorFragment m = moderators(a);
        waitFor(() -> m.progressBar.getVisibility() == View.GONE);
        Screens.pagesOfFive(m.recyclerView, m.moderators, m.paginationProgressLayout);
        // Lists come newest first, so the seeded moderator is the sixth entry, on the second page.
        assertEquals("moderator@forum.test", m.moderators.get(5).getUserEmail());

        UsersFragment u = usersTab(a);
        Screens.pagesOfFive(u.recyclerView, u.users, u.progressLayout);
        // User11 down to User7 fill the first page, which leaves User6 at index 5.
        assertEquals("User6", u.users.get(5).getUserName());
    }

    @Test
    public void searchFromTheToolbarReplacesTheListOnEitherTabAndSaysWhenNothingMatches() throws Exception {
        // Sets up two moderators and two plain users, so each tab has something a search can
        // narrow.
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        api().makeUserModerator("makeUserMod", "sara@forum.test", 1).execute();
        ForumServerRule.newUser("Ali", "ali@forum.test", "secret1");
        ForumServerRule.newUser("Omar", "omar@forum.test", "secret1");
        AdminModeratorsActivity a = Screens.adminHome();
        ModeratorFragment f = moderators(a);
        waitFor(() -> f.moderators.size() == 2);

        Screens.search(a, "sara");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(1, f.moderators.size());
        assertEquals("Sara", rowText(f.recyclerView, 0, R.id.userList_userNameTv));

        // A query with no match empties the list and shows the noDataFound toast, not the full
        // list.
        Screens.search(a, "nobody");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(0, f.moderators.size());
        assertEquals(a.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());

        a.onBackPressed(); // leaving the search brings the whole list back
        waitFor(() -> f.moderators.size() == 2);

        // The same toolbar search serves the users tab once it is showing.
        UsersFragment u = usersTab(a);
        Screens.search(a, "omar");
        waitFor(() -> u.progressBar.getVisibility() == View.GONE);
        assertEquals("Omar", rowText(u.recyclerView, 0, R.id.userList_userNameTv));
        assertEquals(1, u.users.size());
    }

    @Test
    public void theDrawerLogoBringsAFreshModeratorsListThatTheSearchReaches() throws Exception {
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        api().makeUserModerator("makeUserMod", "sara@forum.test", 1).execute();
        AdminModeratorsActivity a = Screens.adminHome();
        ModeratorFragment first = moderators(a);
        waitFor(() -> first.moderators.size() == 2);

        // The logo click replaces the moderators fragment. The wait needs both a new instance and
        // its full list, so that the following search has to reach the new fragment.
        a.appLogo.performClick();
        waitFor(() -> moderators(a) != first && moderators(a).moderators.size() == 2);
        ModeratorFragment f = moderators(a);
        Screens.search(a, "sara");
        waitFor(() -> f.moderators.size() == 1);
        assertEquals("Sara", rowText(f.recyclerView, 0, R.id.userList_userNameTv));
    }

    @Test
    public void withNoModeratorsTheTabSaysSo() throws Exception {
        // Removes the seeded moderator before the screen opens, so the first load comes back
        // empty.
        api().removeUserModerator("removeUserMod", "moderator@forum.test", 0).execute();
        ModeratorFragment f = moderators(Screens.adminHome());
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);

        // An empty result shows the empty text, and the adapter holds no rows.
        assertEquals(View.VISIBLE, f.emptyText.getVisibility());
        assertEquals(0, f.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void logOutFromTheDrawerClearsTheSessionAndTheDeviceId() throws Exception {
        AdminModeratorsActivity a = Screens.adminHome();
        // The device id is set after the screen opens, so the logout has a stored value to clear.
        api().updateUser("updateUser", "userDeviceId", "device-1", "admin@forum.test").execute();
        a.navigationView.getMenu().performIdentifierAction(R.id.nav_admin_logout, 0);

        // Logging out starts the login screen, finishes this activity and drops the stored email
        // from the "userData" preferences.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(a.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userEmail", null));
        // The server update runs asynchronously, so the test polls for the cleared device id. A
        // failed call inside the condition is rethrown as an AssertionError and fails the test.
        waitFor(() -> {
            try {
                return "".equals(api().getUserWithEmail("getUserWithEmail", "admin@forum.test")
                        .execute().body().getUser().getUserDeviceId());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Pulls the list down as a finger would: the spinner shows and the screen's listener runs. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout does not expose its listener, so it is read by reflection. Setting
        // refreshing first matches a real pull, and the callers' wait for isRefreshing to turn
        // false shows that the screen itself switched the spinner off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Five more moderators, so that the moderators tab has a second page, and six plain users. */
    private static void sixOfEach() throws Exception {
        // The seeded moderator makes six entries on each tab, one more than a page.
        for (int i = 1; i <= 11; i++) {
            ForumServerRule.newUser("User" + i, "user" + i + "@forum.test", "secret1");
            if (i <= 5) {
                api().makeUserModerator("makeUserMod", "user" + i + "@forum.test", 1).execute();
            }
        }
    }

    @Test
    public void moderatorsTabStopsLoadingWhenTheServerFailsOrTheConnectionDrops() throws Exception {
        sixOfEach();
        ModeratorFragment f = moderators(Screens.adminHome());
        // Only the first page of five has loaded at this point.
        waitFor(() -> f.moderators.size() == 5);
        // Only the page request fails here, so scrolling must hide the page spinner and leave the
        // list at five.
        ForumServerRule.failActions(500, "getAllUsers");
        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.paginationProgressLayout.getVisibility() == View.GONE);
        assertEquals(5, f.moderators.size());

        // Each pass fails both the list and the search action with the given status. Clearing the
        // search, pulling and searching must each end with the progress view hidden, and the pass
        // with status 0 leaves the "connection lost" toast.
        for (int status : new int[] {500, 0}) {
            ForumServerRule.failActions(status, "getAllUsers", "getSearchUsers");
            f.clearSearch();
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
            pull(f.swipeRefreshLayout);
            waitFor(() -> !f.swipeRefreshLayout.isRefreshing());
            Screens.search(f.getActivity(), "user");
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        }
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usersTabStopsLoadingWhenTheServerFailsOrTheConnectionDrops() throws Exception {
        sixOfEach();
        // usersTab has already waited for the first load, so the first page of five is in place.
        UsersFragment f = usersTab(Screens.adminHome());
        assertEquals(5, f.users.size());
        ForumServerRule.failActions(500, "getAllUsers");
        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressLayout.getVisibility() == View.GONE);
        assertEquals(5, f.users.size());

        for (int status : new int[] {500, 0}) {
            ForumServerRule.failActions(status, "getAllUsers", "getSearchUsers");
            f.clearSearch();
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
            pull(f.swipeRefreshLayout);
            waitFor(() -> !f.swipeRefreshLayout.isRefreshing());
            Screens.search(f.getActivity(), "user");
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        }
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moderatorChangesTheServerFailsCloseTheProgressDialogAndKeepTheRow() throws Exception {
        // Gives the users tab one plain row to act on.
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        AdminModeratorsActivity a = Screens.adminHome();
        ModeratorFragment m = moderators(a);
        waitFor(() -> m.moderators.size() == 1);
        // Both moderator changes fail from here on.
        ForumServerRule.failActions(500, "removeUserMod", "makeUserMod");

        row(m.recyclerView, 0).findViewById(R.id.userList_removeButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // On failure the progress dialog closes, the row stays, and the toast carries the HTTP
        // status text.
        waitFor(() -> !m.progressDialog.isShowing());
        assertEquals(1, m.moderators.size());
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        // Calls the make-moderator listener directly with a null dialog, against the moderators
        // fragment, so that its failure path runs for that fragment too.
        new MakeModeratorClickListener(m, "sara@forum.test", 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !m.progressDialog.isShowing());
        assertEquals(1, m.moderators.size());

        UsersFragment u = usersTab(a);
        // Covers the same failure on the users tab, through the row button and then the remove
        // listener called directly.
        row(u.recyclerView, 0).findViewById(R.id.userList_moderatorButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !u.progressDialog.isShowing());
        assertEquals(1, u.users.size());
        new RemoveModeratorDialogListener(u, "sara@forum.test", 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !u.progressDialog.isShowing());
        assertEquals(1, u.users.size());
    }

    @Test
    public void afterARefreshSearchResultsStayWhenScrolledOnEitherTab() throws Exception {
        sixOfEach();
        AdminModeratorsActivity a = Screens.adminHome();
        ModeratorFragment m = moderators(a);
        waitFor(() -> m.moderators.size() == 5);
        // The refresh comes first so that the search and the scroll afterwards run on a refreshed
        // fragment.
        pull(m.swipeRefreshLayout);
        waitFor(() -> !m.swipeRefreshLayout.isRefreshing());
        // The query appears in every seeded email, so all six moderators match.
        Screens.search(a, "forum");
        waitFor(() -> m.moderators.size() == 6);
        // Scrolling past search results must not append another page, so the count stays at six.
        Screens.scrollDown(m.recyclerView);
        waitFor(() -> m.paginationProgressLayout.getVisibility() == View.GONE);
        assertEquals(6, m.moderators.size());
        // Backing out of the search restores the first page of five.
        a.onBackPressed();
        waitFor(() -> m.moderators.size() == 5);

        UsersFragment u = usersTab(a);
        pull(u.swipeRefreshLayout);
        waitFor(() -> !u.swipeRefreshLayout.isRefreshing());
        // The query matches the six plain users, one more than a page.
        Screens.search(a, "user");
        waitFor(() -> u.users.size() == 6);
        Screens.scrollDown(u.recyclerView);
        waitFor(() -> u.progressLayout.getVisibility() == View.GONE);
        assertEquals(6, u.users.size());
    }
}
