/*
 * Checks that logging out from the admin drawer while the server answers updateUser with 500
 * writes "userDeviceId not cleared HTTP 500 Server Error" under the log tag AdminActivity. The
 * logs are polled because the request completes asynchronously.
 */
package app.admin;

import static com.zenlator.salahmashwara.ForumServerRule.waitFor;

import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdminDeviceClearTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    @Test
    public void anHttpErrorOnClearingTheDeviceAtLogOutIsLogged() {
        AdminModeratorsActivity home = Screens.adminHome();
        ForumServerRule.failActions(500, "updateUser");

        // Fires the drawer's logout item as a tap on it would.
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_admin_logout, 0);
        waitFor(() -> ShadowLog.getLogsForTag("AdminActivity").stream()
                .anyMatch(l -> l.msg.equals("userDeviceId not cleared HTTP 500 Server Error")));
    }
}
