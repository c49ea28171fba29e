/*
 * Tests the admin flagged screen's two tabs, flagged questions and flagged answers, each filtered
 * by flag type through a spinner. Seeding goes through api(), using the strings of
 * R.array.flag_options as flag types, so seeded flags match the spinner's choices exactly.
 * questions() builds the activity and waits for the first load; answers() reuses it and switches
 * the bottom navigation. Tests then drive rows through Screens helpers or call listeners directly,
 * and check lists, dialogs, toasts and server state. failActions makes named actions reply with an
 * HTTP status, or with 0 drop the connection.
 */
package app.admin;

import static app.admin.Screens.choose;
import static app.admin.Screens.press;
import static app.admin.Screens.rowText;
import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlator.salahmashwara.Activities.Admin.AdminFlaggedActivity;
import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.admin.flagged.AdminFlaggedAnswersFragment;
import app.admin.flagged.AdminFlaggedQuestionsFragment;
import app.admin.flagged.AnswerOptionsListener;
import app.admin.flagged.ApproveQuestionListener;
import app.admin.flagged.ConfirmUnblockQuestionListener;
import app.admin.flagged.UnblockAnswerListener;

@RunWith(RobolectricTestRunner.class)
public class AdminFlaggedActivityTest {

    /** The flag types as the flag screens send them and the admin spinners compare them. */
    private static final String[] TYPES = RuntimeEnvironment.getApplication().getResources()
            .getStringArray(R.array.flag_options);

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * The one user who writes and flags everything in a test, set before each test.
     */
    private int author;

    @Before
    public void author() throws Exception {
        author = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
    }

    /**
     * Creates an approved question with the description "about <title>" and flags it with
     * TYPES[type]; the author is also the flagger, at a fixed timestamp string.
     */
    private int flaggedQuestion(String title, int type) throws Exception {
        int id = ForumServerRule.newApprovedQuestion(author, 1, title, "about " + title);
        api().addFlagQuestion("addFlagQuestion", id, TYPES[type], String.valueOf(author), "1700000000000").execute();
        return id;
    }

    /**
     * Gives each answer its own approved question, posts it, and flags it through the generic
     * postAction with the addFlagAnswer action.
     */
    private int flaggedAnswer(String text, int type) throws Exception {
        int question = ForumServerRule.newApprovedQuestion(author, 1, "Question for " + text, "?");
        int id = Integer.parseInt(api().addAnswer("addAnswer", question, text, "1700000000000", author,
                1, 0, 0, 0, 0, 0, 0).execute().body().getAnswerId());
        api().postAction("addFlagAnswer", id, TYPES[type], String.valueOf(author), "1700000000000").execute();
        return id;
    }

    /**
     * Counts the flagged answers the server holds for a type, reading the first page of up to 50.
     */
    private static int flaggedAnswersHeld(int type) throws Exception {
        return api().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", TYPES[type], 1, 50).execute()
                .body().getFlagAnswers().size();
    }

    private AdminFlaggedActivity activity;

    /**
     * Only create and start run up front. The rest of the lifecycle runs as the action awaitLoad
     * performs, so the wait spans the questions fragment's first layout and load.
     */
    private AdminFlaggedQuestionsFragment questions() {
        ActivityController<AdminFlaggedActivity> screen = Robolectric.buildActivity(AdminFlaggedActivity.class,
                Screens.fromAdminDrawer(R.id.nav_admin_flagged)).create().start();
        activity = screen.get();
        AdminFlaggedQuestionsFragment f = (AdminFlaggedQuestionsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AdminFlaggedQuestionsFragment");
        Screens.awaitLoad(f.filterSpinner, f.progressBar, () -> screen.postCreate(null).resume().visible());
        return f;
    }

    /**
     * The answers tab is only reachable after the questions tab has loaded; switching the bottom
     * navigation adds the answers fragment, whose first load is then awaited.
     */
    private AdminFlaggedAnswersFragment answers() {
        questions();
        activity.bottomNavigationView.setSelectedItemId(R.id.bottomNavAdmin_answers);
        AdminFlaggedAnswersFragment f = (AdminFlaggedAnswersFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AdminFlaggedAnswersFragment");
        Screens.awaitLoad(f.filterSpinner, f.progressBar, () -> { }); // its first layout
        return f;
    }

    /**
     * The spinner starts on TYPES[0], so only the question flagged with type 0 shows at first.
     * Type 1 shows the other question, and type 2, which nobody used, shows the empty text.
     */
    @Test
    public void flaggedQuestionsAreListedByFlagType() throws Exception {
        flaggedQuestion("Hateful", 0);
        flaggedQuestion("Vulgar", 1);
        AdminFlaggedQuestionsFragment f = questions();
        assertEquals(1, f.flagQuestions.size());
        assertEquals("Hateful", rowText(f.recyclerView, 0, R.id.flagQuesList_questionTitleTv));

        Screens.select(f.filterSpinner, f.progressBar, TYPES[1]);
        assertEquals("Vulgar", rowText(f.recyclerView, 0, R.id.flagQuesList_questionTitleTv));

        Screens.select(f.filterSpinner, f.progressBar, TYPES[2]);
        assertEquals(0, f.flagQuestions.size());
        assertEquals(View.VISIBLE, f.nothingAvailableText.getVisibility());
    }

    @Test
    public void blockingAFlaggedQuestionAsksFirst() throws Exception {
        int id = flaggedQuestion("Hateful", 0);
        AdminFlaggedQuestionsFragment f = questions();

        // A long press opens the row's option list, which must offer exactly Block and then
        // Delete.
        Screens.row(f.recyclerView, 0).performLongClick();
        ListAdapter options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, options.getCount());
        assertEquals("Block", options.getItem(0).toString());
        assertEquals("Delete", options.getItem(1).toString());
        // The list is closed so that choose() opens its own fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();

        choose(f.recyclerView, 0, "Block");
        // Cancelling the confirmation must not leave the progress dialog showing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(f.progressDialog.isShowing());

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_POSITIVE);
        // The block is checked on the row, on the server's copy of the question and in the
        // questionBlocked toast.
        waitFor(() -> "1".equals(f.flagQuestions.get(0).getIsBlockedByAdmin()));
        assertEquals("1", api().getQuestion("getQuestion", id, "admin@forum.test").execute().body()
                .getQuestion().getIsBlockedByAdmin());
        assertEquals(activity.getString(R.string.questionBlocked), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Deleting removes the row, after which the server no longer finds the question and reports a
     * false status.
     */
    @Test
    public void deletingAFlaggedQuestionRemovesIt() throws Exception {
        int id = flaggedQuestion("Hateful", 0);
        AdminFlaggedQuestionsFragment f = questions();

        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.flagQuestions.isEmpty());

        assertFalse(api().getQuestion("getQuestion", id, "admin@forum.test").execute().body().getStatus());
        assertFalse(f.progressDialog.isShowing());
    }

    /**
     * Six flagged questions arrive as five plus one, newest first, so "Question 6" leads and
     * "Question 1" ends the list.
     */
    @Test
    public void flaggedQuestionsComeInPagesOfFiveUntilTheLastPage() throws Exception {
        for (int i = 1; i <= 6; i++) {
            flaggedQuestion("Question " + i, 0);
        }
        AdminFlaggedQuestionsFragment f = questions();

        Screens.pagesOfFive(f.recyclerView, f.flagQuestions, f.progressBarLayout);
        assertEquals("Question 6", f.flagQuestions.get(0).getQuestionTitle());
        assertEquals("Question 1", f.flagQuestions.get(5).getQuestionTitle());
    }

    /**
     * Search stays within the chosen type, so "Vulgar prayer" (type 1) is not found while the
     * spinner shows type 0.
     */
    @Test
    public void searchFindsFlaggedQuestionsOfTheTypeAndSaysWhenNothingMatches() throws Exception {
        flaggedQuestion("Hateful prayer", 0);
        flaggedQuestion("Hateful fasting", 0);
        flaggedQuestion("Vulgar prayer", 1);
        AdminFlaggedQuestionsFragment f = questions();

        Screens.search(activity, "prayer");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(1, f.flagQuestions.size());
        assertEquals("Hateful prayer", rowText(f.recyclerView, 0, R.id.flagQuesList_questionTitleTv));

        Screens.search(activity, "zakat");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(0, f.flagQuestions.size());
        assertEquals(activity.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());

        // The screen's back arrow is tapped here, where the answers test uses onBackPressed.
        activity.findViewById(R.id.ic_arrowBack).performClick(); // leaving the search reloads the type
        waitFor(() -> f.flagQuestions.size() == 2);
    }

    /**
     * Same type filtering on the answers tab, which shows emptyMessage when a type has no flags.
     */
    @Test
    public void flaggedAnswersAreListedByFlagType() throws Exception {
        flaggedAnswer("Hateful answer", 0);
        flaggedAnswer("Vulgar answer", 1);
        AdminFlaggedAnswersFragment f = answers();
        assertEquals(1, f.flaggedAnswers.size());
        assertEquals("Hateful answer", rowText(f.recyclerView, 0, R.id.flagAnswersList_answerText));

        Screens.select(f.filterSpinner, f.progressBar, TYPES[1]);
        assertEquals("Vulgar answer", rowText(f.recyclerView, 0, R.id.flagAnswersList_answerText));

        Screens.select(f.filterSpinner, f.progressBar, TYPES[2]);
        assertEquals(0, f.flaggedAnswers.size());
        assertEquals(View.VISIBLE, f.emptyMessage.getVisibility());
    }

    /**
     * This check waits for the answerBlocked toast and then reads the flag from the server's
     * flagged list, not from the row.
     */
    @Test
    public void blockingAFlaggedAnswerAsksFirst() throws Exception {
        flaggedAnswer("Hateful answer", 0);
        AdminFlaggedAnswersFragment f = answers();

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(f.loadingDialog.isShowing());

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.getString(R.string.answerBlocked).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", api().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", TYPES[0], 1, 5).execute()
                .body().getFlagAnswers().get(0).getIsBlockedByAdmin());
        assertFalse(f.loadingDialog.isShowing());
    }

    /**
     * Deleting a flagged answer removes it both from the type's flagged list and from the server's
     * full answer list.
     */
    @Test
    public void deletingAFlaggedAnswerRemovesIt() throws Exception {
        flaggedAnswer("Hateful answer", 0);
        AdminFlaggedAnswersFragment f = answers();

        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.flaggedAnswers.isEmpty());

        assertEquals(0, flaggedAnswersHeld(0));
        assertEquals(0, api().getAllAnswersAdmin("getAllAnswersAdmin", 1, 5).execute().body().getAnswers().size());
    }

    /**
     * Six flagged answers page in as five plus one, with the oldest last.
     */
    @Test
    public void flaggedAnswersComeInPagesOfFiveUntilTheLastPage() throws Exception {
        for (int i = 1; i <= 6; i++) {
            flaggedAnswer("Answer " + i, 0);
        }
        AdminFlaggedAnswersFragment f = answers();

        Screens.pagesOfFive(f.recyclerView, f.flaggedAnswers, f.progressBarLayout);
        assertEquals("Answer 1", f.flaggedAnswers.get(5).getAnswerText());
    }

    /**
     * As with questions, search covers only the chosen type's flagged answers, and leaving the
     * search reloads that type.
     */
    @Test
    public void searchFindsFlaggedAnswersOfTheTypeAndSaysWhenNothingMatches() throws Exception {
        flaggedAnswer("Hateful dawn", 0);
        flaggedAnswer("Hateful dusk", 0);
        flaggedAnswer("Vulgar dawn", 1);
        AdminFlaggedAnswersFragment f = answers();

        Screens.search(activity, "dawn");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(1, f.flaggedAnswers.size());
        assertEquals("Hateful dawn", rowText(f.recyclerView, 0, R.id.flagAnswersList_answerText));

        Screens.search(activity, "zakat");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(0, f.flaggedAnswers.size());
        assertEquals(activity.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed(); // leaving the search reloads the type
        waitFor(() -> f.flaggedAnswers.size() == 2);
    }

    /** Pulls the list down as a finger would: the spinner shows and the screen's listener runs. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // the listener is read from SwipeRefreshLayout's private field and run directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * After a failed second page, each of refreshList, pull-to-refresh and search is tried once
     * with 500 and once with a dropped connection. Each wait passes only when that path has hidden
     * its indicator again.
     */
    @Test
    public void flaggedQuestionsStopLoadingWhenTheServerFailsOrTheConnectionDrops() throws Exception {
        for (int i = 1; i <= 6; i++) {
            flaggedQuestion("Hateful " + i, 0);
        }
        AdminFlaggedQuestionsFragment f = questions();
        // Only the list action fails here, so scrolling's second-page request fails and the first
        // five rows stay.
        ForumServerRule.failActions(500, "getAllFlagQuestionsWithFlagTypeName");
        Screens.scrollDown(f.recyclerView); // the second page
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        assertEquals(5, f.flagQuestions.size());
        // The last pass uses status 0, so the final toast is "connection lost".
        for (int status : new int[] {500, 0}) {
            ForumServerRule.failActions(status, "getAllFlagQuestionsWithFlagTypeName",
                    "getSearchedFlagQuestionsWithFlagTypeName");
            f.refreshList();
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
            pull(f.swipeRefreshLayout);
            waitFor(() -> !f.swipeRefreshLayout.isRefreshing());
            Screens.search(activity, "Hateful");
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        }
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Block, approve, unblock, delete and the edit reply each fail with 500. Each must close the
     * progress dialog, or in the edit case show the error, while the row keeps its old values.
     */
    @Test
    public void flaggedQuestionActionsTheServerFailsCloseTheProgressDialog() throws Exception {
        int id = flaggedQuestion("Hateful", 0);
        AdminFlaggedQuestionsFragment f = questions();
        ForumServerRule.failActions(500, "questionBlockAdmin", "questionApproveAdmin", "questionUnblockAdmin",
                "deleteQuestionAdmin", "editQuestionBasic");

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.progressDialog.isShowing());
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());

        // The approve listener is called directly with the question id as a string and row
        // position 0; its failure must leave the row's flag at "0".
        new ApproveQuestionListener(f, String.valueOf(id), 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.progressDialog.isShowing());
        assertEquals("0", f.flagQuestions.get(0).getIsBlockedByAdmin());

        f.progressDialog.show(); // as the Unblock option does
        new ConfirmUnblockQuestionListener(f, String.valueOf(id), 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.progressDialog.isShowing());

        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.progressDialog.isShowing());
        assertEquals(1, f.flagQuestions.size());

        // The delete failure already left "HTTP 500 Server Error" as the latest toast, so without
        // this reset the next wait would pass before the edit request had answered.
        ShadowToast.reset(); // the edit screen's reply
        // Feeds back the extras an edit would return for row 0, which starts the edit request that
        // fails here.
        f.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("questionId", String.valueOf(id))
                .putExtra("questionTitle", "Kind").putExtra("questionDescription", "kind").putExtra("position", 0));
        waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The failed edit leaves the row's title unchanged.
        assertEquals("Hateful", f.flagQuestions.get(0).getQuestionTitle());
    }

    /**
     * Checks on the answers tab that failing block, unblock and delete requests close the loading
     * dialog. A failed second page must keep the first five rows, and refresh, pull and search
     * must stop their indicators on both a 500 and a dropped connection.
     */
    @Test
    public void flaggedAnswersStopLoadingWhenTheServerFailsOrTheConnectionDrops() throws Exception {
        for (int i = 1; i <= 6; i++) {
            flaggedAnswer("Hateful answer " + i, 0);
        }
        AdminFlaggedAnswersFragment f = answers();
        ForumServerRule.failActions(500, "answerBlockAdmin", "answerUnblockAdmin", "deleteAnswerAdmin",
                "getAllFlagAnswersWithFlagTypeName");
        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.loadingDialog.isShowing());
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());

        f.loadingDialog.show(); // as the Unblock option does
        // The unblock listener gets row 0's answer id and position 0; the dialog was shown by hand
        // just before, as the Unblock option would.
        new UnblockAnswerListener(f, f.flaggedAnswers.get(0).getAnswerId(), 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.loadingDialog.isShowing());

        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !f.loadingDialog.isShowing());
        Screens.scrollDown(f.recyclerView); // the second page
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        // Five rows remain because both the delete and the second page failed.
        assertEquals(5, f.flaggedAnswers.size());

        for (int status : new int[] {500, 0}) {
            ForumServerRule.failActions(status, "getAllFlagAnswersWithFlagTypeName",
                    "getSearchedFlagAnswersWithFlagTypeName");
            f.refreshAnswers();
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
            pull(f.swipeRefresh);
            waitFor(() -> !f.swipeRefresh.isRefreshing());
            Screens.search(activity, "Hateful");
            waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        }
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A listener given only the option "Edit", clicked at index 0, must start QuestionEditActivity
     * carrying the answer id "7" under the extra getAnswerId.
     */
    @Test
    public void editingAFlaggedAnswerOpensTheEditScreen() throws Exception {
        flaggedAnswer("Hateful answer", 0);
        AdminFlaggedAnswersFragment f = answers();

        new AnswerOptionsListener(f, new String[] {"Edit"}, "7", "3", "Hateful answer", "1700000000000", "2",
                1, 0, "Sara", "", 0, 1, 0).onClick(null, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("7", edit.getStringExtra("getAnswerId"));
    }

    /**
     * After a pull-to-refresh, a search matching all six questions must survive a scroll to the
     * end without another page being appended.
     */
    @Test
    public void afterARefreshFlaggedQuestionSearchResultsStayWhenScrolled() throws Exception {
        for (int i = 1; i <= 6; i++) {
            flaggedQuestion("Question " + i, 0);
        }
        AdminFlaggedQuestionsFragment f = questions();
        pull(f.swipeRefreshLayout);
        waitFor(() -> !f.swipeRefreshLayout.isRefreshing());
        Screens.search(activity, "Question");
        waitFor(() -> f.flagQuestions.size() == 6);
        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        assertEquals(6, f.flagQuestions.size());
    }

    /**
     * The same check for answers: after a refresh, the six search results must stay six after
     * scrolling.
     */
    @Test
    public void afterARefreshFlaggedAnswerSearchResultsStayWhenScrolled() throws Exception {
        for (int i = 1; i <= 6; i++) {
            flaggedAnswer("Answer " + i, 0);
        }
        AdminFlaggedAnswersFragment f = answers();
        pull(f.swipeRefresh);
        waitFor(() -> !f.swipeRefresh.isRefreshing());
        Screens.search(activity, "Answer");
        waitFor(() -> f.flaggedAnswers.size() == 6);
        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        assertEquals(6, f.flaggedAnswers.size());
    }
}
