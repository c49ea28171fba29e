/*
 * Covers both admin screens that carry a drawer logo. AdminModeratorsActivity switches its tabs
 * with left and right buttons, and AdminActivity switches them with a bottom navigation bar. Each
 * test moves to the users tab, taps appLogo and then checks the container visibility, which tab is
 * selected, the title text, and that the primary navigation fragment is a ModeratorFragment.
 */
package app.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenlator.salahmashwara.Activities.Admin.AdminActivity;
import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.admin.moderator.ModeratorFragment;

/** The drawer logo, tapped while the users tab shows, brings the moderators tab back whole. */
@RunWith(RobolectricTestRunner.class)
public class AdminDrawerLogoTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * The right tab button opens the users tab before the logo is tapped.
     */
    @Test
    public void theLogoOnTheUsersTabShowsTheModeratorsTab() {
        AdminModeratorsActivity a = Screens.adminHome();
        a.rightTabButton.performClick();
        a.appLogo.performClick();
        // The check waits until a ModeratorFragment is both primary and added, since the fragment
        // swap may not have landed when performClick returns.
        ForumServerRule.waitFor(() -> a.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof ModeratorFragment
                && a.getSupportFragmentManager().getPrimaryNavigationFragment().isAdded());

        assertEquals(View.VISIBLE, a.moderatorsContainer.getVisibility());
        assertEquals(View.GONE, a.usersContainer.getVisibility());
        assertTrue(a.leftTabButton.isSelected());
        assertFalse(a.rightTabButton.isSelected());
        // The title must switch back to the moderators title as well.
        assertEquals("ناظمین", a.titleView.getText().toString());
    }

    @Test
    public void theLogoOnTheAdminScreensUsersTabShowsTheModeratorsTab() {
        // The admin is logged in first, and AdminActivity is then built straight from an intent
        // rather than from the drawer.
        ForumServerRule.logIn("admin@forum.test", "admin123");
        AdminActivity a = Robolectric.buildActivity(AdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class)).setup().get();
        a.bottomNavigationView.setSelectedItemId(R.id.bottomNavAdmin_users);
        // Confirms the users tab really showed, so the later checks prove that the logo switched
        // it back.
        assertEquals(View.VISIBLE, a.usersContainer.getVisibility());

        a.appLogo.performClick();
        assertEquals(View.VISIBLE, a.moderatorsContainer.getVisibility());
        assertEquals(View.GONE, a.usersContainer.getVisibility());
        // The bottom bar's selection must follow the logo too, not only the containers.
        assertEquals(R.id.bottomNavAdmin_moderator, a.bottomNavigationView.getSelectedItemId());
        assertTrue(a.getSupportFragmentManager().getPrimaryNavigationFragment() instanceof ModeratorFragment);
        assertEquals("ناظمین", a.titleView.getText().toString());
    }
}
