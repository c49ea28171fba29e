/*
 * Exercises the admin questions screen. Each test seeds questions in a chosen moderation state
 * through api(), all by the author that the @Before method creates, then opens the screen from the
 * admin drawer on one status of the spinner. It then drives row option menus, confirmation
 * dialogs, the question editor, search, scrolling and refresh. Results are read from the
 * fragment's public fields and rows and fetched again from the server with held(). open() must run
 * first, because intents, search and the back arrow all go through the activity it stores. Lists
 * come newest first, and the row indexes in several tests rely on that order.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.Admin.AdminQuestionsActivity;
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
import org.robolectric.shadows.ShadowToast;

import app.admin.answers.AdminQuestionFragment;

@RunWith(RobolectricTestRunner.class)
public class AdminQuestionsActivityTest {

    /** The status texts the code compares (admin_status_filter). */
    private static final String ALL = "تمام", APPROVED = "منظور شدہ", REJECTED = "مسترد شدہ", BLOCKED = "بلاک شدہ";

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * The user id of the author, set before each test and passed into every question created
     * below.
     */
    private int author;

    @Before
    public void author() throws Exception {
        author = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
    }

    /**
     * Creates a question that no one has moderated yet. The reply carries its id as a string,
     * which is parsed here.
     */
    private int pending(String title) throws Exception {
        return Integer.parseInt(api().addQuestion("addQuestion", title, "about " + title, "1700000000000", "null", "",
                author, 1, 0, 0, 0, 0, 0, 0, 0, 0).execute().body().getQuestionId());
    }

    private int approved(String title) throws Exception {
        return ForumServerRule.newApprovedQuestion(author, 1, title, "about " + title);
    }

    /**
     * A rejected question starts as pending and is then rejected by the seeded moderator.
     */
    private int rejected(String title) throws Exception {
        int id = pending(title);
        api().moderateQuestionRejection("questionReject", id, "moderator@forum.test", 1).execute();
        return id;
    }

    /**
     * Blocked straight from pending, so it shows on the blocked list but never on the approved
     * list.
     */
    private int blocked(String title) throws Exception {
        int id = pending(title);
        api().questionBlockAdmin("questionBlockAdmin", id, 1).execute();
        return id;
    }

    /**
     * Fetches a fresh copy from the server as the admin, so checks see the stored state, not the
     * screen's.
     */
    private static Question held(int id) throws Exception {
        return api().getQuestion("getQuestion", id, "admin@forum.test").execute().body().getQuestion();
    }

    /**
     * Set by open(); tests use it for started intents, edit results, search and the back arrow.
     */
    private AdminQuestionsActivity activity;

    /** The questions screen as the admin drawer opens it, showing the list of that status. */
    private AdminQuestionFragment open(String status) {
        // Only create and start run here. The rest of the lifecycle is handed to Screens.awaitLoad
        // with the spinner and progress bar, so the first load is awaited before the requested
        // status is selected.
        ActivityController<AdminQuestionsActivity> screen = Robolectric.buildActivity(AdminQuestionsActivity.class,
                Screens.fromAdminDrawer(R.id.nav_admin_questions)).create().start();
        activity = screen.get();
        AdminQuestionFragment f = (AdminQuestionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AdminQuestionsFragment");
        Screens.awaitLoad(f.statusSpinner, f.progressBar, () -> screen.postCreate(null).resume().visible());
        Screens.select(f.statusSpinner, f.progressBar, status);
        return f;
    }

    private static String title(AdminQuestionFragment f, int position) {
        return rowText(f.recyclerView, position, R.id.adminQuesList_questionTitleTv);
    }

    @Test
    public void theStatusSpinnerListsApprovedRejectedAndBlockedQuestions() throws Exception {
        // Seeds one question in each state. The pending one must appear on none of the three
        // lists.
        approved("Approved one");
        rejected("Rejected one");
        blocked("Blocked one");
        pending("Pending one");

        AdminQuestionFragment f = open(APPROVED);
        assertEquals(1, f.questions.size());
        assertEquals("Approved one", title(f, 0));

        Screens.select(f.statusSpinner, f.progressBar, REJECTED);
        assertEquals("Rejected one", title(f, 0));
        // Rows on the rejected and blocked lists carry the matching visible badge.
        assertEquals(View.VISIBLE, row(f.recyclerView, 0).findViewById(R.id.adminQuesList_rejectLayout).getVisibility());

        Screens.select(f.statusSpinner, f.progressBar, BLOCKED);
        assertEquals("Blocked one", title(f, 0));
        assertEquals(View.VISIBLE, row(f.recyclerView, 0).findViewById(R.id.adminQuesList_blockLayout).getVisibility());
    }

    @Test
    public void aStatusWithNoQuestionsSaysSo() {
        AdminQuestionFragment f = open(BLOCKED);

        assertEquals(0, f.questions.size());
        assertEquals(View.VISIBLE, f.emptyMessageView.getVisibility());
    }

    @Test
    public void editFromTheOptionsSavesTheNewTextAndShowsItInTheRow() throws Exception {
        int id = approved("Old title");
        AdminQuestionFragment f = open(APPROVED);

        // Edit starts the editor. The two activities are built separately, so the editor's result
        // is passed back to the questions screen by hand.
        choose(f.recyclerView, 0, "Edit");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionEditActivity.class.getName(), edit.getComponent().getClassName());
        QuestionEditActivity editor = Robolectric.buildActivity(QuestionEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.editQues_etTitle)).setText("New title");
        ((EditText) editor.findViewById(R.id.editQues_etDesc)).setText("New description");
        editor.findViewById(R.id.editQues_confirmButton).performClick();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The row updates once the save completes, and the server holds the new description.
        waitFor(() -> "New title".equals(f.questions.get(0).getQuestionTitle()));
        assertEquals("New title", title(f, 0));
        assertEquals("New description", held(id).getQuestionDescription());
    }

    @Test
    public void approveOnTheRejectedListAsksFirstThenTakesTheRowOff() throws Exception {
        int id = rejected("Second look");
        AdminQuestionFragment f = open(REJECTED);

        choose(f.recyclerView, 0, "Approve");
        // Cancelling leaves the question unapproved ("0") on the server.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", held(id).getIsApprovedByAdmin());

        choose(f.recyclerView, 0, "Approve");
        press(DialogInterface.BUTTON_POSITIVE);
        // Once approved, the question leaves the rejected list and the loading dialog is closed.
        waitFor(() -> f.questions.isEmpty());
        assertEquals("1", held(id).getIsApprovedByAdmin());
        assertFalse(f.loadingDialog.isShowing());
    }

    @Test
    public void theAllListHoldsPendingQuestionsAndApproveKeepsTheRowMarkedApprovedAndNoLongerRejected() throws Exception {
        approved("Answered already");
        pending("Waiting");
        int id = rejected("Turned down");
        // Newest first: the rejected question is row 0, the pending one row 1 and the approved one
        // row 2, so the all list holds every state.
        AdminQuestionFragment f = open(ALL);
        assertEquals(3, f.questions.size());
        assertEquals("Waiting", title(f, 1));
        assertEquals(View.VISIBLE, row(f.recyclerView, 0).findViewById(R.id.adminQuesList_rejectLayout).getVisibility());

        choose(f.recyclerView, 0, "Approve");
        press(DialogInterface.BUTTON_POSITIVE);
        // On the all list, approving keeps the row in place and hides its reject badge.
        waitFor(() -> "1".equals(f.questions.get(0).getIsApprovedByAdmin()));
        assertEquals(3, f.questions.size());
        assertEquals(View.GONE, row(f.recyclerView, 0).findViewById(R.id.adminQuesList_rejectLayout).getVisibility());
        assertEquals("1", held(id).getIsApprovedByAdmin());
    }

    @Test
    public void blockMarksTheRowBlockedAndKeepsIt() throws Exception {
        int id = approved("Rude words");
        AdminQuestionFragment f = open(APPROVED);

        choose(f.recyclerView, 0, "Block");
        press(DialogInterface.BUTTON_POSITIVE);
        // Blocking keeps the row on the approved list and shows its block badge.
        waitFor(() -> "1".equals(f.questions.get(0).getIsBlockedByAdmin()));

        assertEquals(View.VISIBLE, row(f.recyclerView, 0).findViewById(R.id.adminQuesList_blockLayout).getVisibility());
        assertEquals("1", held(id).getIsBlockedByAdmin());
    }

    @Test
    public void unblockTakesTheRowOffTheBlockedListButKeepsItOnTheApprovedList() throws Exception {
        // Only the second question is both approved and blocked, so it is the single row on the
        // approved list.
        int onBlockedList = blocked("Blocked only");
        int onApprovedList = approved("Approved and blocked");
        api().questionBlockAdmin("questionBlockAdmin", onApprovedList, 1).execute();

        AdminQuestionFragment f = open(APPROVED);
        // Unblocking on the approved list keeps the row and hides its badge.
        choose(f.recyclerView, 0, "Unblock");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "0".equals(f.questions.get(0).getIsBlockedByAdmin()));
        assertEquals(1, f.questions.size());
        assertEquals(View.GONE, row(f.recyclerView, 0).findViewById(R.id.adminQuesList_blockLayout).getVisibility());

        // The blocked list now holds only the never-approved question, and unblocking takes it
        // off.
        Screens.select(f.statusSpinner, f.progressBar, BLOCKED);
        choose(f.recyclerView, 0, "Unblock");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.questions.isEmpty());
        assertEquals("0", held(onBlockedList).getIsBlockedByAdmin());
        assertEquals("0", held(onApprovedList).getIsBlockedByAdmin());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheQuestion() throws Exception {
        int id = approved("Spam");
        AdminQuestionFragment f = open(APPROVED);

        choose(f.recyclerView, 0, "Delete");
        // Cancelling opens no loading dialog and removes nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(f.loadingDialog.isShowing());
        assertEquals(1, f.questions.size());

        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.questions.isEmpty());
        // Once deleted, the server's getQuestion reply reports a false status.
        assertFalse(api().getQuestion("getQuestion", id, "admin@forum.test").execute().body().getStatus());
    }

    @Test
    public void aFailedActionShowsTheServersMessageAndKeepsTheRow() throws Exception {
        int id = approved("Gone meanwhile");
        AdminQuestionFragment f = open(APPROVED);
        // The question is deleted on the server behind the screen, so the screen's delete fails
        // with the server's message.
        api().deleteQuestionAdmin("deleteQuestionAdmin", id).execute();

        choose(f.recyclerView, 0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Question not found".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, f.questions.size());
        assertFalse(f.loadingDialog.isShowing());
    }

    @Test
    public void questionsComeInPagesOfFiveUntilTheLastPage() throws Exception {
        // Six approved questions: newest first, so the oldest lands at index 5 on the second page,
        // and the adapter's own list ends with all six.
        for (int i = 1; i <= 6; i++) {
            approved("Question " + i);
        }
        AdminQuestionFragment f = open(APPROVED);

        Screens.pagesOfFive(f.recyclerView, f.questions, f.progressBarLayout);
        assertEquals("Question 1", f.questions.get(5).getQuestionTitle());
        assertEquals(6, f.adapter.allQuestions.size());
    }

    @Test
    public void searchFindsWithinTheSelectedStatusAndSaysWhenNothingMatches() throws Exception {
        // The rejected question shares the word but falls outside the approved status. The
        // lower-case query still finds the capitalised title.
        approved("Prayer times");
        approved("Fasting rules");
        rejected("Prayer mats");
        AdminQuestionFragment f = open(APPROVED);

        Screens.search(activity, "prayer");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(1, f.questions.size());
        assertEquals("Prayer times", title(f, 0));

        Screens.search(activity, "zakat");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(0, f.questions.size());
        assertEquals(activity.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ic_arrowBack).performClick(); // leaving the search reloads the status
        waitFor(() -> f.questions.size() == 2);
    }

    @Test
    public void afterASearchScrollingAppendsNoUnfilteredPage() throws Exception {
        for (int i = 1; i <= 6; i++) {
            approved("Question " + i);
        }
        AdminQuestionFragment f = open(APPROVED); // the first selection and this one each loaded the list

        Screens.search(activity, "question");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        // Scrolling after a search must not append a page of the unfiltered list.
        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        assertEquals(6, f.questions.size());
    }

    @Test
    public void anHttpErrorOnAPageARefreshOrASearchShowsItAndStopsTheProgress() throws Exception {
        for (int i = 1; i <= 6; i++) {
            approved("Question " + i);
        }
        AdminQuestionFragment f = open(APPROVED);
        // The page, the refresh and the search each fail once and each show one toast, which makes
        // three.
        ForumServerRule.failActions(500, "getAllQuestionsApprovedAdmin", "getSearchedQuestionsApprovedAdmin");

        Screens.scrollDown(f.recyclerView);
        waitFor(() -> f.progressBarLayout.getVisibility() == View.GONE);
        assertEquals(5, f.questions.size());
        f.refreshQuestions();
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        Screens.search(activity, "question");
        waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorOnAnActionShowsItClosesTheLoadingDialogAndKeepsTheRows() throws Exception {
        approved("Approved one");
        pending("Pending one");
        int blocked = blocked("Blocked one");
        AdminQuestionFragment f = open(ALL); // newest first
        // Every action and the editor's save fail from here on, so each attempt ends in an error
        // toast.
        ForumServerRule.failActions(500, "questionUnblockAdmin", "questionApproveAdmin", "questionBlockAdmin",
                "deleteQuestionAdmin", "editQuestionBasic");

        String[] options = {"Unblock", "Approve", "Block", "Delete"};
        // Math.min caps the row at 2: Unblock hits the blocked question (row 0), Approve the
        // pending one (row 1), and Block and Delete the approved one (row 2).
        for (int i = 0; i < options.length; i++) {
            choose(f.recyclerView, Math.min(i, 2), options[i]);
            press(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> !f.loadingDialog.isShowing());
        }
        // The failed save of the edit gives the fifth toast.
        choose(f.recyclerView, 2, "Edit");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        QuestionEditActivity editor = Robolectric.buildActivity(QuestionEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.editQues_etTitle)).setText("New title");
        editor.findViewById(R.id.editQues_confirmButton).performClick();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> ShadowToast.shownToastCount() == 5);

        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        // No row was removed or reordered, and the server still holds the question as blocked.
        assertEquals(3, f.questions.size());
        assertEquals("Approved one", title(f, 2));
        assertEquals("1", held(blocked).getIsBlockedByAdmin());
    }
}
