/*
 * Drives the dashboard's My activities tab under Robolectric, against the server that
 * ForumServerRule provides. openAsSara seeds a user who owns some questions and has answered as
 * many questions by another user, logs in, and switches to the tab. myQuestions and myAnswers then
 * wait for each child fragment's first page of five rows. The error tests use failActions to make
 * chosen server actions fail, then page, reload, search and post a question, and check that every
 * progress indicator ends up hidden and the error text appears as a toast. The other tests check
 * that a search made after a refresh never pages, and that a vote-change broadcast reloads the
 * answers from page one only while the activity is alive.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlator.salahmashwara.API.Response.AnsweredQuestion;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.api.client.ApiClient;
import app.forum.category.MyActivitiesFragment;
import app.forum.category.MyAnswersFragment;
import app.forum.category.MyQuestionsFragment;

/** My questions and My answers: server errors, reloads and paging of the My activities tab. */
@RunWith(RobolectricTestRunner.class)
public class MyActivitiesErrorsTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Kept so a test can pause, resume or destroy the dashboard itself; openAsSara sets it,
     * together with dash and mine.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dash;
    private MyActivitiesFragment mine;

    /** Sara, with count questions of her own and an answer to count questions of others. */
    private void openAsSara(int count) throws Exception {
        // Each pass of the loop creates one own question in category 2, one question by the other
        // user in category 1, and an answer to that question, so both tabs hold count rows; with
        // count 6, five rows fill the first page and one is left for page 2.
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        int other = ForumServerRule.newUser("Bilal", "bilal@forum.test", "secret1");
        for (int i = 1; i <= count; i++) {
            ForumServerRule.newApprovedQuestion(sara, 2, "mine " + i, "d");
            int q = ForumServerRule.newApprovedQuestion(other, 1, "other " + i, "d");
            // execute() runs the call synchronously, so the answer exists before the activity
            // starts loading.
            ForumServerRule.api().addAnswer("addAnswer", q, "answer", "1", sara, 1, 0, 0, 0, 0, 0, 0).execute();
        }
        // setup() takes the activity through create, start and resume, using the login intent's
        // session.
        controller = Robolectric.buildActivity(DashboardActivity.class, ForumServerRule.logIn("sara@forum.test", "secret1")).setup();
        dash = controller.get();
        dash.findViewById(R.id.bottomNav_myActivities).performClick();
        // The condition holds at once, so this is a single waitFor pass before the fragment is
        // looked up.
        ForumServerRule.waitFor(() -> true);
        mine = (MyActivitiesFragment) dash.getSupportFragmentManager().findFragmentByTag("MyActivitiesFragment");
    }

    private MyQuestionsFragment myQuestions() {
        MyQuestionsFragment f = (MyQuestionsFragment) mine.getChildFragmentManager().findFragmentByTag("MyQuestionsFragment");
        // Five is the first page's size, so callers must seed at least five questions or this wait
        // never ends.
        ForumServerRule.waitFor(() -> f.questions.size() == 5);
        return f;
    }

    private MyAnswersFragment myAnswers() {
        mine.answersTab.performClick();
        // The answers fragment is added only after the tab click, so the lookup waits for it;
        // casting a missing fragment would give null and break the next wait.
        ForumServerRule.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment") != null);
        MyAnswersFragment f = (MyAnswersFragment) mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment");
        ForumServerRule.waitFor(() -> f.answeredQuestions.size() == 5);
        return f;
    }

    private static void scrollDown(RecyclerView rv) {
        // A fixed 1080 by 400 window makes the list lay out only a few rows; scrolling far past
        // the end then reaches the last row, which is what the paging tests wait on.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        rv.scrollBy(0, 100000);
    }

    private void search(String query) {
        // The toolbar's search icon has to be clicked first so the search field is in use when the
        // text is typed and submitted.
        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) dash.findViewById(R.id.searchEditText)).setText(query);
        dash.findViewById(R.id.ic_searchButton).performClick();
    }

    private static void settle() {
        // Waits until ApiClient's OkHttp dispatcher has no call in flight, so no late reply can
        // change the list after the asserts below.
        ForumServerRule.waitFor(() -> ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0);
    }

    private static Intent newQuestion() {
        // The extras an asking activity returns; a result carrying them makes the fragment post a
        // new question.
        return new Intent().putExtra("category", "2").putExtra("title", "t").putExtra("description", "d").putExtra("tags", "x");
    }

    @Test
    public void myQuestionsServerErrorsHideTheIndicatorsWithoutACrash() throws Exception {
        openAsSara(6);
        MyQuestionsFragment f = myQuestions();
        // From here on, these three actions answer with HTTP 500.
        ForumServerRule.failActions(500, "getAllQuestionsByUser", "getSearchedQuestionsByUser", "addQuestion");

        scrollDown(f.recyclerView);
        // The page counter reaches 2 even though the page request fails, and the footer indicator
        // must be hidden again.
        ForumServerRule.waitFor(() -> f.page == 2 && f.paginationProgressLayout.getVisibility() == View.GONE);
        f.refreshQuestions();
        ForumServerRule.waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        search("mine");
        ForumServerRule.waitFor(() -> f.progressBar.getVisibility() == View.GONE);

        // Request code 11 with RESULT_OK makes the fragment post the question; the failing
        // addQuestion shows the status line as a toast.
        f.onActivityResult(11, Activity.RESULT_OK, newQuestion());
        ForumServerRule.waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));

        // With code -1, the search fails with the EOFException named in the assertion, and the
        // toast carries that exception's text.
        ForumServerRule.failActions(-1, "getSearchedQuestionsByUser");
        search("mine");
        ForumServerRule.waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        assertEquals("java.io.EOFException", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAnswersServerErrorsHideTheIndicatorsWithoutACrash() throws Exception {
        openAsSara(6);
        MyAnswersFragment f = myAnswers();
        // The same failures for the answers tab, whose page counter and footer indicator use other
        // field names.
        ForumServerRule.failActions(500, "getAllAnswersByUser", "getSearchedAnswersByUser", "addQuestion");

        scrollDown(f.recyclerView);
        ForumServerRule.waitFor(() -> f.currentPage == 2 && f.progressBarLayout.getVisibility() == View.GONE);
        f.reloadAnswers();
        ForumServerRule.waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        search("other");
        ForumServerRule.waitFor(() -> f.progressBar.getVisibility() == View.GONE);

        f.onActivityResult(11, Activity.RESULT_OK, newQuestion());
        ForumServerRule.waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myQuestionsSearchResultsGetNoPageAfterARefresh() throws Exception {
        // Seven own questions: the first page shows five, and a search matching "mine" returns all
        // seven.
        openAsSara(7);
        MyQuestionsFragment f = myQuestions();
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it acts like a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.swipeRefresh)).onRefresh();
        ForumServerRule.waitFor(() -> f.questions.size() == 5);
        // The refresh's calls must finish before the search, or a late refresh reply could replace
        // the search results.
        settle();

        search("mine");
        ForumServerRule.waitFor(() -> f.questions.size() == 7);
        // Search results come as one list, so scrolling to the end must neither fetch nor append a
        // page: the size stays 7 and the page stays 1.
        scrollDown(f.recyclerView);
        settle();
        assertEquals(7, f.questions.size());
        assertEquals(1, f.page);
    }

    @Test
    public void myAnswersReloadAfterAChangeStartsAgainAtTheFirstPage() throws Exception {
        openAsSara(6);
        MyAnswersFragment f = myAnswers();
        // The five titles of the first page, in order, to compare with the list after the reload.
        List<String> firstPage = titles(f.answeredQuestions);
        scrollDown(f.recyclerView);
        ForumServerRule.waitFor(() -> f.answeredQuestions.size() == 6);

        // The broadcast arrives while the activity is paused; the reload is expected to happen on
        // resume.
        controller.pause();
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("checkBroadcast").putExtra("isVoteChanged", true));
        ForumServerRule.waitFor(() -> true);
        controller.resume();
        ForumServerRule.waitFor(() -> f.progressBar.getVisibility() == View.GONE);
        settle();
        // After the reload the list holds the first page again (five titles, in the same order),
        // not the six rows loaded before.
        assertEquals(firstPage, titles(f.answeredQuestions));
        scrollDown(f.recyclerView);
        ForumServerRule.waitFor(() -> f.answeredQuestions.size() == 6);

        // Once the activity is destroyed, the same broadcast must no longer reach the fragment, so
        // voteChanged stays false.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("checkBroadcast").putExtra("isVoteChanged", true));
        ForumServerRule.waitFor(() -> true);
        assertFalse(f.voteChanged);
    }

    /**
     * Compares answer lists by their titles in order, since the tests only care which rows are
     * shown and in what sequence.
     */
    private static List<String> titles(List<AnsweredQuestion> list) {
        List<String> out = new ArrayList<>();
        for (AnsweredQuestion q : list) {
            out.add(q.getQuestionTitle());
        }
        return out;
    }
}
