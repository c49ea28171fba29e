/*
 * Tests the moderator's screens under Robolectric against ForumServerRule's server, logged in as
 * the seeded moderator. The helpers are in three groups. The first creates questions, answers and
 * flags through the app's ForumApi and reads moderation results back. The second opens
 * ModQuestionActivity, its two tabs and ModHistoryActivity the way the app does. The third acts
 * like a person: it lays out rows, scrolls, confirms dialogs, pulls to refresh, searches and picks
 * spinner items. The tests cover the drawers, approving and rejecting pending questions, filters,
 * paging, refresh and search, server errors and offline use, flagged answers, and the history of
 * this moderator's decisions. Each list page holds five rows, so seven items give one full page
 * and a second page of two.
 */
package app.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.Activities.AboutActivity;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.Moderator.ModHistoryActivity;
import com.zenlator.salahmashwara.Activities.Moderator.ModQuestionActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.mod.history.FlaggedAnswersFragment;
import app.mod.history.ModAnswerHistoryFragment;
import app.mod.history.ModHistoryFragment;
import app.mod.history.ModQuestionsFragment;

/** The moderator's screens against the forum stand-in, as the seeded moderator. */
@RunWith(RobolectricTestRunner.class)
public class ModeratorTest {

    /**
     * Email of the seeded moderator. It is used to log in and as the moderator passed to the
     * moderation calls.
     */
    private static final String MOD = "moderator@forum.test";
    /**
     * Two flag type names. A flag is stored under one of them, and the flagged answers spinner
     * shows the first at position 0 and the second at position 1, as flaggedAnswersByFlagType
     * expects.
     */
    private static final String HATE = "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631";
    private static final String RUDE = "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646";

    @Rule
    public ForumServerRule server = new ForumServerRule();

    // ---- data through the app's ForumApi ----

    private static int question(String title) throws Exception {
        // Posted by user 1 in category 1 with the remaining flags at 0; the tests find the
        // question in the pending list, and its id is read from the string in the reply.
        String now = String.valueOf(System.currentTimeMillis());
        return Integer.parseInt(ForumServerRule.api().addQuestion("addQuestion", title, "about " + title, now, "null", "",
                1, 1, 0, 0, 0, 0, 0, 0, 0, 0).execute().body().getQuestionId());
    }

    private static int answer(int questionId, String text) throws Exception {
        // An answer by user 1, stamped with the current time; the new id comes back as a string
        // and is parsed.
        return Integer.parseInt(ForumServerRule.api().addAnswer("addAnswer", questionId, text,
                String.valueOf(System.currentTimeMillis()), 1, 1, 0, 0, 0, 0, 0, 0).execute().body().getAnswerId());
    }

    private static int flaggedAnswer(int questionId, String text, String flagType) throws Exception {
        int answerId = answer(questionId, text);
        // Flags the new answer as user "1" with the given type, so the answer shows up under that
        // type's filter.
        ForumServerRule.api().postAction("addFlagAnswer", answerId, flagType, "1", String.valueOf(System.currentTimeMillis())).execute();
        return answerId;
    }

    private static List<ModQuestion> serverQuestions(int approved, int rejected) throws Exception {
        // (1, 0) asks for approved and (0, 1) for rejected questions, as the approve and reject
        // tests use it; a page size of 50 covers everything these tests create.
        return ForumServerRule.api().listQuestionsModPaged("getAllQuestionsMod", approved, 0, rejected, 1, 50).execute().body().getQuestions();
    }

    private static List<FlagAnswer> serverFlags(String flagType) throws Exception {
        // Lists the answers flagged with one type, so the tests can check block and reject on the
        // server.
        return ForumServerRule.api().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", flagType, 1, 50).execute().body().getFlagAnswers();
    }

    // ---- screens, as the app opens them ----

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ModQuestionActivity openQuestions() {
        // logIn stores the moderator's session; its intent is not used, and the activity is built
        // with a plain intent that relies on that session.
        ForumServerRule.logIn(MOD, "mod123");
        return Robolectric.buildActivity(ModQuestionActivity.class, new Intent(app(), ModQuestionActivity.class)).setup().get();
    }

    private static ModQuestionsFragment questionsTab(ModQuestionActivity activity) {
        ModQuestionsFragment fragment = (ModQuestionsFragment) activity.getSupportFragmentManager().findFragmentByTag("ModQuestionFragment");
        // Waits for either rows or the empty message, so the helper also returns for a filter with
        // nothing in it.
        ForumServerRule.waitFor(() -> !fragment.questions.isEmpty() || fragment.emptyText.getVisibility() == View.VISIBLE);
        return fragment;
    }

    private static FlaggedAnswersFragment answersTab(ModQuestionActivity activity) {
        // The answers tab's fragment only loads once its bottom-navigation item is clicked.
        activity.findViewById(R.id.bottomNavMod_answers).performClick();
        FlaggedAnswersFragment fragment = (FlaggedAnswersFragment) activity.getSupportFragmentManager().findFragmentByTag("ModAnswersFragment");
        ForumServerRule.waitFor(() -> !fragment.answers.isEmpty() || fragment.emptyText.getVisibility() == View.VISIBLE);
        return fragment;
    }

    private static ModHistoryActivity openHistory() {
        ModQuestionActivity questions = openQuestions();
        ((NavigationView) questions.findViewById(R.id.modQues_nav_view)).getMenu().performIdentifierAction(R.id.nav_mod_history, 0);
        return Robolectric.buildActivity(ModHistoryActivity.class, shadowOf(questions).getNextStartedActivity()).setup().get();
    }

    private static ModHistoryFragment historyQuestions(ModHistoryActivity activity) {
        ModHistoryFragment fragment = (ModHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("ModHistoryQuestionFragment");
        // Like questionsTab, it returns once rows or the empty message appear.
        ForumServerRule.waitFor(() -> !fragment.questions.isEmpty() || fragment.emptyMessage.getVisibility() == View.VISIBLE);
        return fragment;
    }

    // ---- what a person does ----

    private static View row(RecyclerView rv, int position) {
        // Needs the list to have been filled; a position that is not laid out has no view holder,
        // and the call would fail with a NullPointerException.
        layout(rv, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(RecyclerView rv, int height) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
    }

    /** A short list window scrolled down by a finger's swipe. */
    private static void scrollDown(RecyclerView rv) {
        // A 300-pixel window shows only a few rows, and a 150-pixel scroll then reaches the end of
        // the first page, which is what the paging tests wait on.
        layout(rv, 300);
        rv.scrollBy(0, 150);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Setting refreshing
        // first, as a gesture would, means a later isRefreshing() of false shows that the fragment
        // cleared it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void search(AppCompatActivity activity, String text) {
        // The search icon must be clicked before the text is typed and submitted.
        activity.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
        activity.findViewById(R.id.ic_searchButton).performClick();
    }

    /** As a pick from the spinner's list (Robolectric's setSelection(int) would report it twice). */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position, false);
    }

    private static String deviceIdOf(String email) {
        try {
            // Wraps the IOException in an AssertionError so the method can be used inside a
            // waitFor condition, which cannot throw checked exceptions.
            return ForumServerRule.api().getUserWithEmail("getUserWithEmail", email).execute().body().getUser().getUserDeviceId();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String started(android.app.Activity activity) {
        // getNextStartedActivity takes the recorded intent off the queue, so each call reports the
        // next start in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    // ---- entry and drawer ----

    @Test
    public void dashboardDrawerOpensModeratorQuestions() {
        Intent intent = ForumServerRule.logIn(MOD, "mod123");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        NavigationView nav = dash.findViewById(R.id.nav_view);
        // A moderator's drawer shows the moderator item and hides the admin item.
        assertTrue(nav.getMenu().findItem(R.id.nav_moderator).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_admin).isVisible());
        nav.getMenu().performIdentifierAction(R.id.nav_moderator, 0);
        assertEquals(ModQuestionActivity.class.getName(), started(dash));
    }

    @Test
    public void drawerOpensQuestionsHistoryAndAbout() {
        ModQuestionActivity activity = openQuestions();
        NavigationView nav = activity.findViewById(R.id.modQues_nav_view);
        // Picking the questions item again starts a new ModQuestionActivity.
        nav.getMenu().performIdentifierAction(R.id.nav_mod_questions, 0);
        assertEquals(ModQuestionActivity.class.getName(), started(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_mod_history, 0);
        assertEquals(ModHistoryActivity.class.getName(), started(activity));
        nav.getMenu().performIdentifierAction(R.id.nav_mod_about, 0);
        assertEquals(AboutActivity.class.getName(), started(activity));
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() throws Exception {
        ModQuestionActivity activity = openQuestions();
        // Gives the moderator a device id, so the test can see logout clear it.
        ForumServerRule.api().updateUser("updateUser", "userDeviceId", "token", MOD).execute();
        ((NavigationView) activity.findViewById(R.id.modQues_nav_view)).getMenu().performIdentifierAction(R.id.nav_mod_logout, 0);
        assertEquals(LoginActivity.class.getName(), started(activity));
        // Logout finishes this activity and removes the email from the stored userData.
        assertTrue(activity.isFinishing());
        assertNull(app().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userEmail", null));
        // The server's device id is cleared by a call, so the test waits for it rather than
        // checking once.
        ForumServerRule.waitFor(() -> deviceIdOf(MOD).isEmpty());
    }

    @Test
    public void answerLinkOpensTheFlaggedAnswersTab() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        flaggedAnswer(q, "hateful", HATE);
        // The extra getQuesAns set to "answer" makes the dashboard send the moderator to
        // ModQuestionActivity with the flagged answers list shown.
        Intent intent = ForumServerRule.logIn(MOD, "mod123").putExtra("getQuesAns", "answer");
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        ModQuestionActivity activity = Robolectric.buildActivity(ModQuestionActivity.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        FlaggedAnswersFragment fragment = (FlaggedAnswersFragment) activity.getSupportFragmentManager().findFragmentByTag("ModAnswersFragment");
        ForumServerRule.waitFor(() -> fragment.answers.size() == 1);
        assertTrue(fragment.recyclerView.isShown());
    }

    // ---- questions tab ----

    @Test
    public void approvePendingQuestion() throws Exception {
        int id = question("first");
        ModQuestionsFragment fragment = questionsTab(openQuestions());
        // Only the pending question is listed; approved ones appear under another filter.
        assertEquals(1, fragment.questions.size());
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_approveButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> fragment.questions.isEmpty());
        assertEquals(fragment.getString(R.string.questionApproved), ShadowToast.getTextOfLatestToast());
        // Once approved, the question leaves the pending list and is the first approved question
        // on the server.
        assertEquals(String.valueOf(id), serverQuestions(1, 0).get(0).getQuestionId());
    }

    @Test
    public void rejectPendingQuestion() throws Exception {
        int id = question("first");
        ModQuestionsFragment fragment = questionsTab(openQuestions());
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> fragment.questions.isEmpty());
        assertEquals(fragment.getString(R.string.questionRejected), ShadowToast.getTextOfLatestToast());
        // A rejected question is found with the (0, 1) listing.
        assertEquals(String.valueOf(id), serverQuestions(0, 1).get(0).getQuestionId());
    }

    @Test
    public void failedApprovalShowsTheServersMessageAndKeepsTheRow() throws Exception {
        int id = question("gone");
        ModQuestionsFragment fragment = questionsTab(openQuestions());
        // The question is deleted after the list has loaded, so the approval is refused with the
        // server's "Not found" text and the row stays.
        ForumServerRule.api().deleteQuestion("deleteQuestion", id).execute();
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_approveButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> "Not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fragment.questions.size());
    }

    @Test
    public void filterShowsApprovedAndRejectedWithoutButtons() throws Exception {
        question("pending");
        ForumServerRule.newApprovedQuestion(1, 1, "approved", "text");
        ModQuestionsFragment fragment = questionsTab(openQuestions());
        assertEquals("pending", fragment.questions.get(0).getQuestionTitle());
        // Pending rows show the approve and reject buttons.
        assertEquals(View.VISIBLE, row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_buttonsRow).getVisibility());

        // Position 1 lists approved questions, whose rows hide the buttons. Position 2 lists
        // rejected ones, and since none exist the empty text is shown.
        select(fragment.filterSpinner, 1);
        ForumServerRule.waitFor(() -> fragment.questions.size() == 1 && fragment.questions.get(0).getQuestionTitle().equals("approved"));
        assertEquals(View.GONE, row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_buttonsRow).getVisibility());

        select(fragment.filterSpinner, 2);
        ForumServerRule.waitFor(() -> fragment.emptyText.getVisibility() == View.VISIBLE);
        assertTrue(fragment.questions.isEmpty());
    }

    @Test
    public void questionsPageOnScrollUntilTheLastPage() throws Exception {
        // Newest first: page 1 holds q7 to q3 and page 2 holds q2 and q1, so after paging q1 is at
        // index 6.
        for (int i = 1; i <= 7; i++) question("q" + i);
        ModQuestionsFragment fragment = questionsTab(openQuestions());
        assertEquals(5, fragment.questions.size());
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.questions.size() == 7);
        assertEquals("q1", fragment.questions.get(6).getQuestionTitle());
        // No third page exists, so another scroll shows the noDataFound toast and leaves the list
        // at seven.
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.getString(R.string.noDataFound).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, fragment.questions.size());
    }

    @Test
    public void questionsRefreshAndSearch() throws Exception {
        question("apple");
        ModQuestionActivity activity = openQuestions();
        ModQuestionsFragment fragment = questionsTab(activity);
        // "banana" is added after the first load, so only the pull can bring it in.
        question("banana");
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> fragment.questions.size() == 2);
        // The fragment must clear the refreshing state that pull set.
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());

        search(activity, "banana");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        assertEquals(1, fragment.questions.size());
        assertEquals("banana", fragment.questions.get(0).getQuestionTitle());
        // The back arrow leaves search and reloads the full list, which is two questions again.
        activity.findViewById(R.id.ic_arrowBack).performClick();
        ForumServerRule.waitFor(() -> fragment.questions.size() == 2);
    }

    @Test
    public void searchAfterRefreshPagesNoFilterResultsIntoIt() throws Exception {
        for (int i = 1; i <= 7; i++) question("q" + i);
        ModQuestionActivity activity = openQuestions();
        ModQuestionsFragment fragment = questionsTab(activity);
        // A refresh made before the search must not leave paging on: the search returns all seven
        // "q" questions in one list.
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        search(activity, "q");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        assertEquals(7, fragment.questions.size());
        scrollDown(fragment.recyclerView);
        // waitFor returns false when its condition never holds within 2000 ms, so this shows no
        // page was added to the search results.
        assertFalse(ForumServerRule.waitFor(() -> fragment.questions.size() > 7, 2000));
    }

    @Test
    public void questionsTabSurvivesServerErrors() throws Exception {
        for (int i = 1; i <= 7; i++) question("q" + i);
        ModQuestionActivity activity = openQuestions();
        ModQuestionsFragment fragment = questionsTab(activity);
        // Paging, searching, approving and rejecting all fail with HTTP 500 from here on.
        ForumServerRule.failActions(500, "getAllQuestionsMod", "getSearchedQuestionsMod", "questionApprove", "questionReject");
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.progressBarLayout.getVisibility() == View.GONE);
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_approveButton).performClick();
        confirm();
        // After each failed approve or reject, the loading dialog must close again.
        ForumServerRule.waitFor(() -> !fragment.loadingDialog.isShowing());
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> !fragment.loadingDialog.isShowing());
        // Failed approve and reject calls remove no row, and the failed page adds none, so the
        // first page of five is left.
        assertEquals(5, fragment.questions.size());
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        search(activity, "q");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);

        // Code 0 turns the list and search failures into lost connections. A filter change, a pull
        // and a search must each still end with their indicator hidden.
        ForumServerRule.failActions(0, "getAllQuestionsMod", "getSearchedQuestionsMod");
        select(fragment.filterSpinner, 1);
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        search(activity, "q");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);

        // With code -1, the search fails with the EOFException named below, and its text is the
        // toast.
        ForumServerRule.failActions(-1, "getSearchedQuestionsMod");
        search(activity, "q");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        assertEquals("java.io.EOFException", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRefreshShowsTheInternetError() throws Exception {
        question("first");
        ModQuestionsFragment fragment = questionsTab(openQuestions());
        // Robolectric's ConnectivityManager shadow reports no active network.
        shadowOf((ConnectivityManager) fragment.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        pull(fragment.swipeRefreshLayout);
        // The toast is checked without waiting, so the connection check and its toast happen
        // inside onRefresh itself.
        assertEquals(fragment.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());
        // An offline refresh clears the list instead of keeping the old rows.
        assertTrue(fragment.questions.isEmpty());
    }

    // ---- flagged answers tab ----

    @Test
    public void flaggedAnswersByFlagType() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        flaggedAnswer(q, "hateful", HATE);
        flaggedAnswer(q, "rude", RUDE);
        FlaggedAnswersFragment fragment = answersTab(openQuestions());
        // The spinner's default position shows only answers flagged with the first type.
        assertEquals(1, fragment.answers.size());
        assertEquals("hateful", fragment.answers.get(0).getAnswerText());
        select(fragment.filterSpinner, 1);
        ForumServerRule.waitFor(() -> fragment.answers.size() == 1 && fragment.answers.get(0).getAnswerText().equals("rude"));
        select(fragment.filterSpinner, 2);
        ForumServerRule.waitFor(() -> fragment.emptyText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void blockFlaggedAnswer() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        flaggedAnswer(q, "hateful", HATE);
        FlaggedAnswersFragment fragment = answersTab(openQuestions());
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_blockButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> fragment.getString(R.string.answerBlocked).equals(ShadowToast.getTextOfLatestToast()));
        // A blocked answer stays in the flagged list on the server, now marked "1" as blocked.
        assertEquals("1", serverFlags(HATE).get(0).getIsBlockedByAdmin());
    }

    @Test
    public void rejectRemovesAllFlagsOfTheAnswer() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        flaggedAnswer(q, "hateful", HATE);
        FlaggedAnswersFragment fragment = answersTab(openQuestions());
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> fragment.answers.isEmpty());
        // Rejecting removes every flag on the answer, so no flagged answer of that type is left on
        // the server.
        assertEquals("Flags removed from the answer", ShadowToast.getTextOfLatestToast());
        assertTrue(serverFlags(HATE).isEmpty());
    }

    @Test
    public void flaggedAnswersPageRefreshAndSearch() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        // Seven answers flagged with the same type give a first page of five, and scrolling adds
        // the other two.
        for (int i = 1; i <= 7; i++) flaggedAnswer(q, "answer " + i, HATE);
        ModQuestionActivity activity = openQuestions();
        FlaggedAnswersFragment fragment = answersTab(activity);
        assertEquals(5, fragment.answers.size());
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.answers.size() == 7);

        // Added after paging. The pull starts again from page one, newest first, so "answer 8"
        // leads a list of five.
        flaggedAnswer(q, "answer 8", HATE);
        pull(fragment.refreshLayout);
        ForumServerRule.waitFor(() -> !fragment.refreshLayout.isRefreshing());
        assertEquals("answer 8", fragment.answers.get(0).getAnswerText());
        assertEquals(5, fragment.answers.size());

        search(activity, "answer 3");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        assertEquals(1, fragment.answers.size());
        assertEquals("answer 3", fragment.answers.get(0).getAnswerText());
        // After a search, the adapter's allAnswers must hold the same rows as the fragment's list.
        assertEquals(fragment.answers, fragment.adapter.allAnswers);
    }

    @Test
    public void flaggedAnswersSurviveServerErrors() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        for (int i = 1; i <= 7; i++) flaggedAnswer(q, "answer " + i, HATE);
        ModQuestionActivity activity = openQuestions();
        FlaggedAnswersFragment fragment = answersTab(activity);
        // Paging, searching, blocking and removing flags all fail with HTTP 500.
        ForumServerRule.failActions(500, "getAllFlagAnswersWithFlagTypeName", "getSearchedFlagAnswersWithFlagTypeName",
                "answerBlockAdmin", "answerFlagsRemove");
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.progressLayout.getVisibility() == View.GONE);
        // Clears the paging failure's toast so the next wait sees only the block's toast; the
        // later reset does the same for the reject.
        ShadowToast.reset();
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_blockButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowToast.reset();
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Neither failed action removes a row from the first page of five.
        assertEquals(5, fragment.answers.size());
        pull(fragment.refreshLayout);
        ForumServerRule.waitFor(() -> !fragment.refreshLayout.isRefreshing());
        search(activity, "answer");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);

        // Code 0 makes the list and search calls lose their connection; a filter change, a pull
        // and a search must each still finish.
        ForumServerRule.failActions(0, "getAllFlagAnswersWithFlagTypeName", "getSearchedFlagAnswersWithFlagTypeName");
        select(fragment.filterSpinner, 1);
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        pull(fragment.refreshLayout);
        ForumServerRule.waitFor(() -> !fragment.refreshLayout.isRefreshing());
        search(activity, "answer");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void refusedRejectShowsTheServersMessage() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        int answerId = flaggedAnswer(q, "hateful", HATE);
        FlaggedAnswersFragment fragment = answersTab(openQuestions());
        // The answer is deleted after the list loads, so the reject is refused with "Answer not
        // found" and the row stays.
        ForumServerRule.api().deleteAnswerAdmin("deleteAnswerAdmin", answerId, q).execute();
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> "Answer not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fragment.answers.size());
    }

    // ---- history ----

    @Test
    public void historyListsQuestionsThisModeratorApprovedOrRejected() throws Exception {
        ForumServerRule.newApprovedQuestion(1, 1, "approved", "text");
        int rejected = question("rejected");
        // Rejected by this moderator. The approved question from newApprovedQuestion is also in
        // this moderator's history, so that approval counts for the moderator.
        ForumServerRule.api().moderateQuestionRejection("questionReject", rejected, MOD, 1).execute();
        ModHistoryFragment fragment = historyQuestions(openHistory());
        assertEquals(1, fragment.questions.size());
        assertEquals("approved", fragment.questions.get(0).getQuestionTitle());
        // History rows hide the approve and reject buttons.
        assertEquals(View.GONE, row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_buttonsRow).getVisibility());
        // Position 1 lists the questions this moderator rejected.
        select(fragment.filterSpinner, 1);
        ForumServerRule.waitFor(() -> fragment.questions.size() == 1 && fragment.questions.get(0).getQuestionTitle().equals("rejected"));
        // The toolbar's back icon finishes the history activity.
        fragment.getActivity().findViewById(R.id.urdutoolbar_backIcon).performClick();
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void historyQuestionsPageRefreshAndSearch() throws Exception {
        // Seven approved questions fill one page of five and a second of two.
        for (int i = 1; i <= 7; i++) ForumServerRule.newApprovedQuestion(1, 1, "q" + i, "text");
        ModHistoryActivity activity = openHistory();
        ModHistoryFragment fragment = historyQuestions(activity);
        assertEquals(5, fragment.questions.size());
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.questions.size() == 7);

        // Approved after paging. The pull starts again from page one, newest first.
        ForumServerRule.newApprovedQuestion(1, 1, "q8", "text");
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        assertEquals("q8", fragment.questions.get(0).getQuestionTitle());

        search(activity, "q3");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        // Only "q3" matches, since the query is matched against the ten-character-free titles q1
        // to q8 and none other contains "q3".
        assertEquals(1, fragment.questions.size());
    }

    @Test
    public void historyAnswersThisModeratorApprovedOrRejected() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        int approved = answer(q, "good answer");
        // One answer approved and one rejected by this moderator; position 0 of the filter lists
        // approvals and position 1 lists rejections.
        ForumServerRule.api().moderateAnswerApproval("answerApprove", approved, MOD, 1).execute();
        int rejected = answer(q, "bad answer");
        ForumServerRule.api().moderateAnswerRejection("answerReject", rejected, MOD, 1).execute();
        ModHistoryActivity activity = openHistory();
        activity.findViewById(R.id.bottomNavMod_answers).performClick();
        ModAnswerHistoryFragment fragment = (ModAnswerHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("ModHistoryAnswerFragment");
        ForumServerRule.waitFor(() -> !fragment.answers.isEmpty());
        assertEquals(1, fragment.answers.size());
        assertEquals("good answer", fragment.answers.get(0).getAnswerText());
        // Like question history rows, answer history rows hide their buttons.
        assertEquals(View.GONE, row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_buttonsRow).getVisibility());
        select(fragment.filterSpinner, 1);
        ForumServerRule.waitFor(() -> fragment.answers.size() == 1 && fragment.answers.get(0).getAnswerText().equals("bad answer"));
        search(activity, "bad");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
        assertEquals(1, fragment.answers.size());
    }

    @Test
    public void historyAnswersPageAndRefresh() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        for (int i = 1; i <= 7; i++) {
            // Seven answers approved by this moderator fill one page of five and a second of two.
            ForumServerRule.api().moderateAnswerApproval("answerApprove", answer(q, "answer " + i), MOD, 1).execute();
        }
        ModHistoryActivity activity = openHistory();
        activity.findViewById(R.id.bottomNavMod_answers).performClick();
        ModAnswerHistoryFragment fragment = (ModAnswerHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("ModHistoryAnswerFragment");
        ForumServerRule.waitFor(() -> fragment.answers.size() == 5);
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.answers.size() == 7);

        // Approved after paging. The pull reloads page one, with "answer 8" first and five rows in
        // all.
        ForumServerRule.api().moderateAnswerApproval("answerApprove", answer(q, "answer 8"), MOD, 1).execute();
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        assertEquals("answer 8", fragment.answers.get(0).getAnswerText());
        assertEquals(5, fragment.answers.size());
    }

    @Test
    public void historyQuestionsSurviveServerErrors() throws Exception {
        for (int i = 1; i <= 7; i++) ForumServerRule.newApprovedQuestion(1, 1, "q" + i, "text");
        ModHistoryActivity activity = openHistory();
        ModHistoryFragment fragment = historyQuestions(activity);
        // The history's own list and search calls fail, along with approve and reject.
        ForumServerRule.failActions(500, "getAllQuestionsApprovedByMod", "getSearchedQuestionsApprovedByMod", "questionApprove", "questionReject");
        scrollDown(fragment.recyclerView);
        // The buttons below are hidden but still take a click, so the failing approve and reject
        // can be driven through them.
        ForumServerRule.waitFor(() -> fragment.paginationLayout.getVisibility() == View.GONE);
        // The history hides a row's buttons; they are pressed as the adapter would on a pending row.
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_approveButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> !fragment.loadingDialog.isShowing());
        row(fragment.recyclerView, 0).findViewById(R.id.modQuesList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> !fragment.loadingDialog.isShowing());
        // Failed moderation removes no row from the first page of five.
        assertEquals(5, fragment.questions.size());
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        search(activity, "q");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void historyAnswersSurviveServerErrors() throws Exception {
        int q = ForumServerRule.newApprovedQuestion(1, 1, "question", "text");
        for (int i = 1; i <= 7; i++) {
            ForumServerRule.api().moderateAnswerApproval("answerApprove", answer(q, "answer " + i), MOD, 1).execute();
        }
        ModHistoryActivity activity = openHistory();
        activity.findViewById(R.id.bottomNavMod_answers).performClick();
        ModAnswerHistoryFragment fragment = (ModAnswerHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("ModHistoryAnswerFragment");
        ForumServerRule.waitFor(() -> fragment.answers.size() == 5);
        // Answer history list and search, approve and reject all fail with HTTP 500 from here on.
        ForumServerRule.failActions(500, "getAllAnswersApprovedByMod", "getSearchedAnswersApprovedByMod", "answerReject", "answerApprove");
        scrollDown(fragment.recyclerView);
        ForumServerRule.waitFor(() -> fragment.progressBarLayout.getVisibility() == View.GONE);
        // Clears the paging failure's toast, so each wait below sees only the toast of the action
        // just tried.
        ShadowToast.reset();
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_rejectButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed reject leaves all five rows, and so does the failed approve after it.
        assertEquals(5, fragment.answers.size());
        ShadowToast.reset();
        row(fragment.recyclerView, 0).findViewById(R.id.modAnsList_approveButton).performClick();
        confirm();
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(5, fragment.answers.size());
        // A pull and a search must still finish while the history's list calls fail.
        pull(fragment.swipeRefreshLayout);
        ForumServerRule.waitFor(() -> !fragment.swipeRefreshLayout.isRefreshing());
        search(activity, "answer");
        ForumServerRule.waitFor(() -> fragment.progressBar.getVisibility() == View.GONE);
    }
}
