/*
 * Helpers the admin screen tests share, all driving real views under Robolectric. adminHome logs
 * in and builds the admin moderators screen, and fromAdminDrawer reuses it to read the intent a
 * drawer item starts. row forces a measure and layout so the RecyclerView binds its holders;
 * rowText, scrollDown and choose build on it, and pagesOfFive uses scrollDown to check paging.
 * awaitLoad wraps the spinner's own listener for one step, so select can wait for the load it
 * triggers, and then puts the listener back. press and search act on the latest dialog and on the
 * toolbar search.
 */
package app.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps the admin screen tests share: reaching a screen, reading rows, answering dialogs. */
final class Screens {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private Screens() {
    }

    /** Logs in as the seeded admin and opens the admin screens as the dashboard's drawer does. */
    static AdminModeratorsActivity adminHome() {
        // The login comes before the build, so the screen is set up with the admin's session in
        // place.
        ForumServerRule.logIn("admin@forum.test", "admin123");
        // setup() drives create, start and resume, so the drawer and its menu exist when callers
        // use them.
        return Robolectric.buildActivity(AdminModeratorsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminModeratorsActivity.class)).setup().get();
    }

    /** The intent that the admin drawer item sends. */
    static Intent fromAdminDrawer(int itemId) {
        AdminModeratorsActivity home = adminHome();
        // performIdentifierAction runs the item's selection as a tap would, with 0 for no flags.
        home.navigationView.getMenu().performIdentifierAction(itemId, 0);
        // Robolectric records started intents instead of launching them; this pops the first one,
        // or null if the item started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Returns the bound view at one adapter position; a position outside the laid-out 1080 by 1920
     * window has no holder, and the call fails.
     */
    static View row(RecyclerView rv, int position) {
        // Robolectric runs no layout pass by itself, so without this measure and layout no holders
        // are bound and the lookup below returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of the view with that id in the row; the cast fails if the id names something
     * other than a TextView.
     */
    static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** Scrolls the list down as a finger would, in a short window so that it can scroll. */
    static void scrollDown(RecyclerView rv) {
        // Lays the list out at full size first so that its rows exist before the window is shrunk.
        row(rv, 0);
        // While every row fits the 1920 pixel window the list cannot scroll; at 300 pixels its
        // content overflows, which is what lets scrollBy move it.
        rv.layout(0, 0, 1080, 300);
        // A 50 pixel move is enough to reach the screen's scroll listener, which asks for the next
        // page.
        rv.scrollBy(0, 50);
    }

    /**
     * A list that loaded the first 5 of 6 rows: a scroll down brings the 6th, and the empty third
     * page that the next scroll asks for changes nothing.
     */
    static void pagesOfFive(RecyclerView rv, List<?> rows, View pageProgress) {
        // Page one holds 5 rows. With 6 on the server, the first scroll fetches the 6th, and the
        // second asks for a third page that comes back empty.
        assertEquals(5, rows.size());
        scrollDown(rv);
        // Waits on both the count and the hidden indicator, so the next scroll starts only after
        // the second load has fully ended.
        ForumServerRule.waitFor(() -> rows.size() == 6 && pageProgress.getVisibility() == View.GONE);
        scrollDown(rv);
        // The indicator shows right after the scroll, which shows that a third request went out
        // even though it adds nothing.
        assertEquals(View.VISIBLE, pageProgress.getVisibility());
        ForumServerRule.waitFor(() -> pageProgress.getVisibility() == View.GONE);
        // Still 6: the empty page neither adds rows nor clears the ones already there.
        assertEquals(6, rows.size());
    }

    /** Long-presses the row and picks the option with that label from the options dialog. */
    static void choose(RecyclerView rv, int position, String option) {
        // The long press opens the options dialog that getLatestDialog returns next.
        row(rv, position).performLongClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Labels are compared exactly through toString, and the first match is clicked.
            if (option.equals(items.getItem(i).toString())) {
                // A null view, with the index as both position and id, is all the dialog's item
                // listener is given.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no item has the label, so a missing option fails the test instead of
        // passing silently.
        fail(option + " is not offered");
    }

    /**
     * Runs the step that makes the spinner report a selection (its first layout or a new pick) and
     * waits until the list load that the screen's own listener starts for it has come back.
     */
    static void awaitLoad(Spinner spinner, View progressBar, Runnable step) {
        // Keeps the screen's own listener so the wrapper can forward to it and restore it
        // afterwards.
        AdapterView.OnItemSelectedListener screens = spinner.getOnItemSelectedListener();
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals yet must still set the flag.
        boolean[] reported = {false};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Forwards first, so the screen has started its load before the flag lets the wait
                // end.
                screens.onItemSelected(parent, view, position, id);
                reported[0] = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // No selection is passed through unchanged and leaves the flag unset.
                screens.onNothingSelected(parent);
            }
        });
        step.run();
        // The flag stops the wait from ending on a progress bar that is still hidden because the
        // load has not begun yet.
        ForumServerRule.waitFor(() -> reported[0] && progressBar.getVisibility() == View.GONE);
        // Restores the screen's listener so later selections are not wrapped.
        spinner.setOnItemSelectedListener(screens);
    }

    /** Picks the spinner entry with that text (as the code compares them) and waits for its list. */
    static void select(Spinner spinner, View progressBar, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i).toString())) {
                int position = i;
                // Picking the entry that is already selected reports nothing, so the flag would
                // never be set; that case returns without waiting.
                if (spinner.getSelectedItemPosition() != i) {
                    // the two-argument form: Robolectric's one-argument setSelection also calls the
                    // listener at once, which no device does, and the screen would load twice
                    awaitLoad(spinner, progressBar, () -> spinner.setSelection(position, false));
                }
                // Returns once the entry is found, whether or not a new selection was made.
                return;
            }
        }
        fail(text + " is not offered");
    }

    /** Presses a confirm dialog's button; its listener runs from the main looper, as on a device. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Drains the main looper so that whatever the button's listener posted has finished before
        // the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the toolbar search, types the query and presses the search button. */
    static void search(Activity a, String query) {
        // Opens the search bar first, so the query is typed into the field it shows.
        a.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) a.findViewById(R.id.searchEditText)).setText(query);
        a.findViewById(R.id.ic_searchButton).performClick();
    }
}
