/*
 * Robolectric tests for the admin answers tab. Each test seeds the ForumServerRule server through
 * the api() client, opens AdminQuestionsActivity from the admin drawer, switches to the answers
 * tab and picks a status in its spinner. It then works rows through Screens helpers, choosing an
 * option and pressing a dialog button. Each test checks both the fragment's list and the server's
 * own copy, read back by heldTexts(). Server calls finish asynchronously, so state changes are
 * awaited with waitFor. failActions makes the named actions answer with an HTTP status, or with 0
 * drop the connection.
 */
package app.admin;

import static app.admin.Screens.choose;
import static app.admin.Screens.press;
import static app.admin.Screens.row;
import static app.admin.Screens.rowText;
import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.ModAnswer;
import com.zenlator.salahmashwara.Activities.Admin.AdminQuestionsActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.admin.answers.AdminAnswersFragment;

@RunWith(RobolectricTestRunner.class)
public class AdminAnswersFragmentTest {

    /** The status texts the code compares (admin_status_filter). */
    private static final String APPROVED = "منظور شدہ", REJECTED = "مسترد شدہ", BLOCKED = "بلاک شدہ";

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Ids of the seeded user and question, set anew before every test.
     */
    private int author, question;

    /**
     * Every answer in these tests hangs on this one approved question by one author.
     */
    @Before
    public void question() throws Exception {
        author = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        question = ForumServerRule.newApprovedQuestion(author, 1, "Prayer times", "When?");
    }

    /**
     * Posts an answer with a fixed timestamp string and all seven numeric flags at 0, then parses
     * the returned id string. Such an answer is neither approved nor rejected, which is why
     * "Pending answer" shows on no status list.
     */
    private int answer(String text) throws Exception {
        return Integer.parseInt(api().addAnswer("addAnswer", question, text, "1700000000000", author,
                0, 0, 0, 0, 0, 0, 0).execute().body().getAnswerId());
    }

    /**
     * Approval through the moderator call is what puts an answer on the approved list.
     */
    private int approved(String text) throws Exception {
        int id = answer(text);
        api().moderateAnswerApproval("answerApprove", id, "moderator@forum.test", 1).execute();
        return id;
    }

    /**
     * Reads the server's first 50 answers and marks blocked ones with " (blocked)", so one string
     * compare checks both text and block state. The server lists newest first: "Blocked only",
     * then "Approved and blocked", read back as "[Approved and blocked, Blocked only]".
     */
    private static List<String> heldTexts() throws Exception {
        List<String> texts = new ArrayList<>();
        List<ModAnswer> all = api().getAllAnswersAdmin("getAllAnswersAdmin", 1, 50).execute().body().getAnswers();
        for (ModAnswer a : all) {
            texts.add(a.getAnswerText() + (a.getIsBlockedByAdmin().equals("1") ? " (blocked)" : ""));
        }
        return texts;
    }

    /**
     * Kept so that the search and back-press steps can act on the screen.
     */
    private AdminQuestionsActivity activity;

    /** The admin questions screen from the drawer, on its answers tab, showing that status. */
    private AdminAnswersFragment open(String status) {
        // Setup runs the activity's lifecycle, and the answers tab is chosen before the status, so
        // picking the status is what loads the list the test checks.
        activity = Robolectric.buildActivity(AdminQuestionsActivity.class,
                Screens.fromAdminDrawer(R.id.nav_admin_questions)).setup().get();
        activity.bottomNavigation.setSelectedItemId(R.id.bottomNavAdmin_answers);
        AdminAnswersFragment f = (AdminAnswersFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AdminAnswersFragment");
        Screens.awaitLoad(f.statusSpinner, f.progressBar, () -> { }); // its first layout
        select(f, status);
        return f;
    }

    private static void select(AdminAnswersFragment f, String status) {
        Screens.select(f.statusSpinner, f.progressBar, status);
    }

    private static String text(AdminAnswersFragment f, int position) {
        return rowText(f.recyclerView, position, R.id.adminAnsList_answerText);
    }

    /**
     * Seeds one approved, one rejected and one pending answer, then walks the three statuses; the
     * pending one must appear on none of them.
     */
    @Test
    public void theStatusSpinnerListsApprovedRejectedAndBlockedAnswers() throws Exception {
        approved("Approved answer");
        int rejected = answer("Rejected answer");
        api().moderateAnswerRejection("answerReject", rejected, "moderator@forum.test", 1).execute();
        answer("Pending answer");

        AdminAnswersFragment f = open(APPROVED);
        assertEquals(1, f.answersList.size());
        assertEquals("Approved answer", text(f, 0));

        select(f, REJECTED);
        assertEquals(1, f.answersList.size());
        assertEquals("Rejected answer", text(f, 0));
        // Rejected rows show their reject layout.
        assertEquals(View.VISIBLE, row(f.recyclerView, 0).findViewById(R.id.adminAnsList_rejectLayout).getVisibility());

        select(f, BLOCKED);
        assertEquals(0, f.answersList.size());
        // An empty status list shows the nothing-available text instead of rows.
        assertEquals(View.VISIBLE, f.nothingAvailableText.getVisibility());
    }

    /**
     * Cancelling the Block prompt must send nothing; only the positive button blocks, on the row
     * and on the server alike.
     */
    @Test
    public void blockAsksFirstThenMarksTheRowBlocked() throws Exception {
        approved("Rude answer");
        AdminAnswersFragment f = open(APPROVED);

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_NEGATIVE);
        // No loading dialog stays open after a cancel, and the server copy is still unblocked.
        assertFalse(f.loadingDialog.isShowing());
        assertEquals("[Rude answer]", heldTexts().toString());

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_POSITIVE);
        // The row's flag turns "1" only once the block request returns, hence the wait before
        // checking its block layout.
        waitFor(() -> "1".equals(f.answersList.get(0).getIsBlockedByAdmin()));
        assertEquals(View.VISIBLE, row(f.recyclerView, 0).findViewById(R.id.adminAnsList_blockLayout).getVisibility());
        assertEquals("[Rude answer (blocked)]", heldTexts().toString());
    }

    /**
     * An answer that is only blocked sits on the blocked list alone, while an approved and blocked
     * one sits on both lists. Unblocking on the approved list keeps the row and clears its flag,
     * whereas on the blocked list it removes the row.
     */
    @Test
    public void unblockTakesTheRowOffTheBlockedListButKeepsItOnTheApprovedList() throws Exception {
        int onBlockedList = answer("Blocked only");
        api().answerBlockAdmin("answerBlockAdmin", onBlockedList, 1).execute();
        int onApprovedList = approved("Approved and blocked");
        api().answerBlockAdmin("answerBlockAdmin", onApprovedList, 1).execute();

        AdminAnswersFragment f = open(APPROVED);
        choose(f.recyclerView, 0, "Unblock");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "0".equals(f.answersList.get(0).getIsBlockedByAdmin()));
        assertEquals(1, f.answersList.size());

        // By now only "Blocked only" is still blocked, so it is row 0 here.
        select(f, BLOCKED);
        choose(f.recyclerView, 0, "Unblock");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.answersList.isEmpty());
        // Both answers end unblocked on the server, newest first.
        assertEquals("[Approved and blocked, Blocked only]", heldTexts().toString());
    }

    @Test
    public void deleteRemovesThatAnswerOnly() throws Exception {
        approved("Kept");
        approved("Spam"); // answer 2 under question 1: its ids cannot stand in for each other
        AdminAnswersFragment f = open(APPROVED);

        // Row 0 is "Spam", the newer answer, since the list runs newest first.
        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.answersList.size() == 1);

        assertEquals("Kept", text(f, 0));
        assertEquals("[Kept]", heldTexts().toString());
    }

    /**
     * With six approved answers the first page holds five and the next scroll adds the last one.
     * Index 5 is then the oldest answer, and the adapter's own list also reaches six.
     */
    @Test
    public void answersComeInPagesOfFiveUntilTheLastPage() throws Exception {
        for (int i = 1; i <= 6; i++) {
            approved("Answer " + i);
        }
        AdminAnswersFragment f = open(APPROVED);

        Screens.pagesOfFive(f.recyclerView, f.answersList, f.progressBarLayout);
        assertEquals("Answer 1", f.answersList.get(5).getAnswerText());
        assertEquals(6, f.answersAdapter.allAnswers.size());
    }

    /**
     * Search matches answer text within the approved list; a query with no match empties the list
     * and shows the noDataFound toast.
     */
    @Test
    public void searchFindsApprovedAnswersAndSaysWhenNothingMatches() throws Exception {
        approved("Pray at dawn");
        approved("Fast in Ramadan");
        AdminAnswersFragment f = open(APPROVED);

        Screens.search(activity, "dawn");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(1, f.answersList.size());
        assertEquals("Pray at dawn", text(f, 0));

        Screens.search(activity, "zakat");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(0, f.answersList.size());
        assertEquals(activity.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed(); // leaving the search reloads the status
        waitFor(() -> f.answersList.size() == 2);
    }

    /**
     * A search for "answer" already returns all six rows. Scrolling to the end must not append a
     * page from the unfiltered list, so the count stays at 6.
     */
    @Test
    public void afterASearchScrollingAppendsNoUnfilteredPage() throws Exception {
        for (int i = 1; i <= 6; i++) {
            approved("Answer " + i);
        }
        AdminAnswersFragment f = open(APPROVED); // the first selection and this one each loaded the list

        Screens.search(activity, "answer");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        assertEquals(6, f.answersList.size());
    }

    /**
     * Seeds six answers so a second page exists. With the list and search actions failing, the
     * page load, the refresh and the search each show one toast and hide their progress bar.
     */
    @Test
    public void anHttpErrorOrALostConnectionOnAPageARefreshOrASearchShowsItAndStopsTheProgress() throws Exception {
        for (int i = 1; i <= 6; i++) {
            approved("Answer " + i);
        }
        AdminAnswersFragment f = open(APPROVED);
        // From here on, the approved-list and approved-search requests answer 500.
        ForumServerRule.failActions(500, "getAllAnswersApprovedAdmin", "getSearchedAnswersApprovedAdmin");

        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        // The failed second page leaves the first five rows untouched.
        assertEquals(5, f.answersList.size());
        f.refreshAnswers();
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        Screens.search(activity, "answer");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        // One toast each for the page, the refresh and the search.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());

        // Status 0 makes the request fail without any reply, and the screen shows that as
        // "connection lost".
        ForumServerRule.failActions(0, "getAllAnswersApprovedAdmin");
        f.refreshAnswers();
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Block, unblock and delete each fail with 500. Each must close the loading dialog, show the
     * error and leave both the rows and the server copy as they were.
     */
    @Test
    public void anHttpErrorOnAnActionShowsItClosesTheLoadingDialogAndKeepsTheRows() throws Exception {
        approved("Plain");
        api().answerBlockAdmin("answerBlockAdmin", approved("Blocked"), 1).execute();
        AdminAnswersFragment f = open(APPROVED);
        ForumServerRule.failActions(500, "answerBlockAdmin", "answerUnblockAdmin", "deleteAnswerAdmin");

        for (int i = 0; i < 3; i++) {
            // Row 0 is the newer "Blocked", so it is unblocked and then deleted, while row 1,
            // "Plain", is blocked: i = 0 takes Unblock, i = 1 takes Block and i = 2 takes Delete.
            String blocked = f.answersList.get(i % 2).getIsBlockedByAdmin();
            choose(f.recyclerView, i % 2, i == 2 ? "Delete" : "1".equals(blocked) ? "Unblock" : "Block");
            press(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> !f.loadingDialog.isShowing());
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        // The server still holds both answers, with only "Blocked" blocked.
        assertEquals("[Blocked (blocked), Plain]", heldTexts().toString());
        assertEquals(2, f.answersList.size());
    }
}
