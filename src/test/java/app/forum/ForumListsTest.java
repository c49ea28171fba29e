/*
 * Drives the dashboard's question lists through Robolectric, against a server rule that each test
 * seeds with users, approved questions, votes and answers before it opens the activity. Every test
 * logs in through open, which keeps the ActivityController in a field so that later steps can
 * pause, resume or destroy that same activity. The tests then switch tabs, scroll, search or pull
 * to refresh with the helpers below, and poll the fragments' public fields with
 * ForumServerRule.waitFor until the asynchronous requests land. Pages hold five questions, and
 * longer lists carry a null entry at the ad slot, so the expected sizes count that slot.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlator.salahmashwara.API.Response.Question;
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

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.api.client.ApiClient;
import app.forum.category.ForumFragment;
import app.forum.category.MyActivitiesFragment;
import app.forum.category.MyAnswersFragment;
import app.forum.category.MyQuestionsFragment;
import app.forum.category.PopularFragment;
import app.questions.adapter.AdViewHolder;

/** The Popular, Forum, My questions and My answers lists of the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ForumListsTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Set by open and used by the pause, resume and destroy steps, so every test must call open
     * before any of those.
     */
    private ActivityController<DashboardActivity> controller;

    private DashboardActivity open(String email, String password) {
        // setup() takes the activity through create, start and resume, so the first Popular load
        // has already been requested when this returns; the activity is started with the intent
        // that ForumServerRule.logIn builds for these credentials.
        controller = Robolectric.buildActivity(DashboardActivity.class, ForumServerRule.logIn(email, password)).setup();
        return controller.get();
    }

    /** Approved questions by a new author in category 1, oldest first; voted by the moderator if asked. */
    private List<Integer> questions(String prefix, int count, boolean voted) throws IOException {
        // The prefix becomes part of the author's email, so two calls in one test use different
        // prefixes.
        int author = ForumServerRule.newUser("Bilal", prefix + "@forum.test", "secret1");
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            int id = ForumServerRule.newApprovedQuestion(author, 1, prefix + " question " + i, "details " + i);
            // The vote is what puts a question in Popular here: in the first test the unvoted 'n'
            // question never shows up there.
            if (voted) {
                ForumServerRule.api().addVotedQuestion("addVotedQuestion", id, "2", "1").execute();
            }
            // Ids stay in creation order, so get(0) is the oldest question, which sits last in the
            // lists that show newest first.
            ids.add(id);
        }
        return ids;
    }

    private <T> T tab(DashboardActivity dash, int id, String tag) {
        // The bottom-navigation click swaps the fragment shown under the tag looked up below.
        dash.findViewById(id).performClick();
        // The always-true wait only gives the rule's wait loop one pass, so the fragment
        // transaction from the click runs before the lookup.
        ForumServerRule.waitFor(() -> true);
        // Unchecked cast whose type comes from the caller's assignment: a wrong tag gives null,
        // and a wrong type fails with a ClassCastException at the call site.
        return (T) dash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Lays the list out in a short window, as on a phone, so that its rows overflow it. */
    private static void layOut(RecyclerView rv) {
        // Exact specs give the recycler a known 400-pixel height, so five rows are enough to
        // overflow it and a scroll has somewhere to go.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
    }

    private static void scrollDown(RecyclerView rv) {
        layOut(rv);
        // 100000 pixels is more than the height of any list built here, so the scroll ends at the
        // last row, which is what triggers the next page in these tests.
        rv.scrollBy(0, 100000);
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition only returns holders that a layout pass has attached,
        // so the row is scrolled into view and laid out first; otherwise the lookup would return
        // null.
        rv.scrollToPosition(position);
        layOut(rv);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * The query goes to whichever list fragment is showing, as the My activities test confirms.
     */
    private void search(DashboardActivity dash, String query) {
        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) dash.findViewById(R.id.searchEditText)).setText(query);
        dash.findViewById(R.id.ic_searchButton).performClick();
    }

    private static List<String> titles(List<? extends Question> list) {
        List<String> out = new ArrayList<>();
        for (Question q : list) {
            // Ad slots are null entries, so they map to null titles and positions stay aligned
            // when two lists are compared.
            out.add(q == null ? null : q.getQuestionTitle());
        }
        return out;
    }

    /** Waits until no request of the app is running and their callbacks have run. */
    private static void settle() {
        // Reads the OkHttp dispatcher behind ApiClient; a count of zero lets a test assert that a
        // scroll started no further page.
        ForumServerRule.waitFor(() -> ApiClient.getInstance().client.dispatcher().runningCallsCount() == 0);
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing(true) does not call the OnRefreshListener, and a swipe gesture is hard to
        // fake, so the listener is read from the private mListener field and called directly;
        // showing the spinner is left to the caller.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void popularPagesOnScrollWithAnAdSlotUntilTheLastPage() throws Exception {
        // Seven voted questions make a first page of five and a second page of two.
        questions("p", 7, true);
        questions("n", 1, false);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        // Newest first, so the last question created heads the list.
        assertEquals("p question 7", popular.questions.get(0).getQuestionTitle());

        scrollDown(popular.popular_recyclerView);
        ForumServerRule.waitFor(() -> popular.questions.size() == 8);
        // Page two arrives as an ad slot at index 5 followed by the two remaining questions: 5 + 1
        // + 2 = 8.
        assertNull(popular.questions.get(5));
        assertEquals("p question 1", popular.questions.get(7).getQuestionTitle());
        AdViewHolder ad = (AdViewHolder) row(popular.popular_recyclerView, 5);
        // The row at the ad slot binds as an AdViewHolder showing the in-house ad, checked by its
        // app name text and its visible container.
        assertEquals("صلاح مشورہ", ad.appNameText.getText().toString());
        assertEquals(View.VISIBLE, ad.inHouseContainer.getVisibility());

        scrollDown(popular.popular_recyclerView);
        // A third scroll asks for page 3, which adds nothing; waiting for the counter and the
        // hidden footer loader shows that the empty page was handled.
        ForumServerRule.waitFor(() -> popular.CURRENT_PAGE == 3 && popular.popularFragment_progressBarLayout.getVisibility() == View.GONE);
        assertEquals(8, popular.questions.size());
    }

    @Test
    public void forumPullToRefreshShowsTheFirstPageAgain() throws Exception {
        questions("f", 6, false);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        scrollDown(forum.recycler);
        ForumServerRule.waitFor(() -> forum.questions.size() == 7);
        // Created after two pages have loaded, so only a fresh first page can show it.
        questions("g", 1, false);

        pullToRefresh(forum.swipeRefresh);
        // The refresh replaces the seven entries (5 + ad + 1) with a single page of five that has
        // the new question first.
        ForumServerRule.waitFor(() -> forum.questions.size() == 5 && !forum.swipeRefresh.isRefreshing());
        assertEquals("g question 1", forum.questions.get(0).getQuestionTitle());
        // The fragment's list and the adapter's list must hold the same entries in the same order
        // after the reset.
        assertEquals(titles(forum.questions), titles(forum.questionAdapter.questions));
    }

    @Test
    public void emptyListsShowTheNothingAvailableText() throws Exception {
        // This test creates no questions, so every list that Sara opens is expected to be empty.
        ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        DashboardActivity dash = open("sara@forum.test", "secret1");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.popular_nothingAvailable.getVisibility() == View.VISIBLE);

        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        // Waiting on the progress bar ensures the text is checked only once the load has finished.
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, forum.noDataText.getVisibility());

        MyActivitiesFragment mine = tab(dash, R.id.bottomNav_myActivities, "MyActivitiesFragment");
        // My questions is the child shown first; My answers only exists after its tab is clicked,
        // hence the later wait for its tag.
        MyQuestionsFragment myQuestions = (MyQuestionsFragment) mine.getChildFragmentManager().findFragmentByTag("MyQuestionsFragment");
        ForumServerRule.waitFor(() -> myQuestions.emptyText.getVisibility() == View.VISIBLE);
        mine.answersTab.performClick();
        ForumServerRule.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment") != null);
        MyAnswersFragment myAnswers = (MyAnswersFragment) mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment");
        ForumServerRule.waitFor(() -> myAnswers.emptyMessage.getVisibility() == View.VISIBLE);
    }

    @Test
    public void toolbarSearchFiltersPopularAndBackRestoresTheList() throws Exception {
        // The 'match' questions are created last, so the first page of five is all of them.
        questions("p", 3, true);
        questions("match", 5, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);

        search(dash, "match");
        // The search returns the five matches as four, an ad slot at index 4, then the fifth: six
        // entries.
        ForumServerRule.waitFor(() -> popular.questions.size() == 6);
        assertNull(popular.questions.get(4));
        assertTrue(titles(popular.questions).get(5).startsWith("match"));

        // The back arrow closes the search and reloads the unfiltered first page.
        dash.findViewById(R.id.ic_arrowBack).performClick();
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        assertEquals("match question 5", popular.questions.get(0).getQuestionTitle());
        assertEquals(View.GONE, dash.findViewById(R.id.search_layout).getVisibility());

        search(dash, "match");
        ForumServerRule.waitFor(() -> popular.questions.size() == 6);
        // The system back key must do the same and leave the search helper closed.
        dash.onBackPressed();
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        assertFalse(dash.searchHelper.open);
    }

    @Test
    public void searchWithNoMatchToastsNoDataFound() throws Exception {
        questions("f", 2, false);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 2);

        // Neither question matches, so the list empties and the no-data toast appears instead of
        // an error.
        search(dash, "nothing like this");
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        assertTrue(forum.questions.isEmpty());
        assertEquals(dash.getString(R.string.noDataFound), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedTabShowsItsFullListOnceWhenReturnedTo() throws Exception {
        // Three plus one voted questions fit in one page, so there is no ad slot: four entries.
        questions("p", 3, true);
        questions("match", 1, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 4);
        search(dash, "match");
        ForumServerRule.waitFor(() -> popular.questions.size() == 1);

        // Forum is not filtered by the search made in Popular and shows all four.
        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 4);
        tab(dash, R.id.bottomNav_popular, "PopularFragment");
        // A size wait would pass as soon as four entries appear; settling first means a second
        // load that appended more would be caught, and the adapter count must agree.
        settle();
        assertEquals(4, popular.questions.size());
        assertEquals(4, popular.questionAdapter.getItemCount());
    }

    @Test
    public void myActivitiesShowsOneChildListAtATimeAndTheSearchReachesIt() throws Exception {
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        List<Integer> others = questions("o", 2, false);
        // Sara's own questions go to category 2, unlike the helper's category 1.
        ForumServerRule.newApprovedQuestion(sara, 2, "my first", "d");
        ForumServerRule.newApprovedQuestion(sara, 2, "my match", "d");
        for (int q : others) {
            // Sara answers both of the other author's questions, which fills My answers with two.
            ForumServerRule.api().addAnswer("addAnswer", q, "answer", "1", sara, 1, 0, 0, 0, 0, 0, 0).execute();
        }
        DashboardActivity dash = open("sara@forum.test", "secret1");
        MyActivitiesFragment mine = tab(dash, R.id.bottomNav_myActivities, "MyActivitiesFragment");
        MyQuestionsFragment myQuestions = (MyQuestionsFragment) mine.getChildFragmentManager().findFragmentByTag("MyQuestionsFragment");
        ForumServerRule.waitFor(() -> myQuestions.questions.size() == 2);
        search(dash, "match");
        ForumServerRule.waitFor(() -> myQuestions.questions.size() == 1);
        assertEquals("my match", myQuestions.questions.get(0).getQuestionTitle());

        mine.answersTab.performClick();
        ForumServerRule.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment") != null);
        MyAnswersFragment myAnswers = (MyAnswersFragment) mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment");
        ForumServerRule.waitFor(() -> myAnswers.answeredQuestions.size() == 2);
        // Switching child tabs hides My questions rather than removing it, and the next search
        // goes to My answers.
        assertTrue(myQuestions.isHidden());
        search(dash, "o question 1");
        ForumServerRule.waitFor(() -> myAnswers.answeredQuestions.size() == 1);
        assertEquals("o question 1", myAnswers.answeredQuestions.get(0).getQuestionTitle());
    }

    @Test
    public void myQuestionsAndMyAnswersPageOnScroll() throws Exception {
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        // Six questions of Sara's own and six answers, one of each for every helper question.
        for (int q : questions("o", 6, false)) {
            ForumServerRule.newApprovedQuestion(sara, 2, "mine " + q, "d");
            ForumServerRule.api().addAnswer("addAnswer", q, "answer", "1", sara, 1, 0, 0, 0, 0, 0, 0).execute();
        }
        DashboardActivity dash = open("sara@forum.test", "secret1");
        MyActivitiesFragment mine = tab(dash, R.id.bottomNav_myActivities, "MyActivitiesFragment");
        MyQuestionsFragment myQuestions = (MyQuestionsFragment) mine.getChildFragmentManager().findFragmentByTag("MyQuestionsFragment");
        ForumServerRule.waitFor(() -> myQuestions.questions.size() == 5);
        scrollDown(myQuestions.recyclerView);
        // The My lists page without an ad slot: 5 + 1 = 6.
        ForumServerRule.waitFor(() -> myQuestions.questions.size() == 6);

        mine.answersTab.performClick();
        ForumServerRule.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment") != null);
        MyAnswersFragment myAnswers = (MyAnswersFragment) mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment");
        ForumServerRule.waitFor(() -> myAnswers.answeredQuestions.size() == 5);
        scrollDown(myAnswers.recyclerView);
        ForumServerRule.waitFor(() -> myAnswers.answeredQuestions.size() == 6);
        // The oldest answered question comes last.
        assertEquals("o question 1", myAnswers.answeredQuestions.get(5).getQuestionTitle());
        // The adapter's own full list also holds all six, so the page was added there as well as
        // in the fragment.
        assertEquals(6, myAnswers.answersAdapter.allQuestions.size());
    }

    @Test
    public void checkBroadcastReloadsTheListsOnResumeWithoutDuplicates() throws Exception {
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        // Two questions voted once by the helper; Sara answers the older one.
        List<Integer> ids = questions("p", 2, true);
        ForumServerRule.api().addAnswer("addAnswer", ids.get(0), "answer", "1", sara, 1, 0, 0, 0, 0, 0, 0).execute();
        DashboardActivity dash = open("sara@forum.test", "secret1");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 2);
        MyActivitiesFragment mine = tab(dash, R.id.bottomNav_myActivities, "MyActivitiesFragment");
        mine.answersTab.performClick();
        ForumServerRule.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment") != null);
        MyAnswersFragment myAnswers = (MyAnswersFragment) mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment");
        ForumServerRule.waitFor(() -> myAnswers.answeredQuestions.size() == 1);
        // A second vote on that question while the dashboard is showing; the lists only learn of
        // it through the broadcast below.
        ForumServerRule.api().addVotedQuestion("addVotedQuestion", ids.get(0), "1", "1").execute();

        // Paused first, so the broadcast arrives while the activity is away and the reload is
        // expected on resume, not on receipt.
        controller.pause();
        Intent changed = new Intent("checkBroadcast").putExtra("isVoteChanged", true);
        LocalBroadcastManager.getInstance(dash).sendBroadcast(changed);
        // LocalBroadcastManager posts delivery rather than calling receivers inline, so this wait
        // gives the main looper a turn to deliver the broadcast before the resume.
        ForumServerRule.waitFor(() -> true);
        controller.resume();
        // Popular shows the new count of two and still only two questions, so the reload replaced
        // its entries instead of appending.
        ForumServerRule.waitFor(() -> popular.questions.size() == 2 && popular.questions.get(0).getVotesCount().equals("2"));
        ForumServerRule.waitFor(() -> myAnswers.progressBar.getVisibility() == View.GONE);
        // My answers likewise holds its one question once, now with two votes.
        assertEquals(1, myAnswers.answeredQuestions.size());
        assertEquals("2", myAnswers.answeredQuestions.get(0).getVotesCount());
    }

    @Test
    public void questionUpdateBroadcastReloadsMyQuestionsOnResume() throws Exception {
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        int id = ForumServerRule.newApprovedQuestion(sara, 2, "old title", "d");
        DashboardActivity dash = open("sara@forum.test", "secret1");
        MyActivitiesFragment mine = tab(dash, R.id.bottomNav_myActivities, "MyActivitiesFragment");
        MyQuestionsFragment myQuestions = (MyQuestionsFragment) mine.getChildFragmentManager().findFragmentByTag("MyQuestionsFragment");
        ForumServerRule.waitFor(() -> myQuestions.questions.size() == 1);
        // The title changes on the server only; the list keeps showing the old one until the
        // broadcast.
        ForumServerRule.api().editQuestionBasic("editQuestionBasic", id, "new title", "d", "2").execute();

        controller.pause();
        // The question id travels as a string extra.
        Intent updated = new Intent("questionUpdateBroadcast").putExtra("questionId", "" + id).putExtra("isQuestionUpdated", true);
        LocalBroadcastManager.getInstance(dash).sendBroadcast(updated);
        ForumServerRule.waitFor(() -> true);
        controller.resume();
        ForumServerRule.waitFor(() -> myQuestions.questions.size() == 1
                && myQuestions.questions.get(0).getQuestionTitle().equals("new title"));
        // The dashboard's update flag is cleared once the reload has been handled.
        assertFalse(dash.questionUpdated);
    }

    /**
     * With every request of a list now failing as the server answers: the next page, a pull to
     * refresh, a search and an asked question each end with their indicator hidden and an error.
     */
    private void failingRequestsHideTheIndicators(DashboardActivity dash, RecyclerView rv, View loader,
            SwipeRefreshLayout swipe, View bar, View fab) throws Exception {
        // The next page fails: the footer loader shows as soon as the scroll asks for it, and it
        // must hide again.
        scrollDown(rv);
        assertEquals(View.VISIBLE, loader.getVisibility());
        ForumServerRule.waitFor(() -> loader.getVisibility() == View.GONE);
        // The spinner is turned on by hand because calling the listener directly does not show it;
        // the wait then proves the failure turns it off.
        swipe.setRefreshing(true);
        pullToRefresh(swipe);
        ForumServerRule.waitFor(() -> !swipe.isRefreshing());
        search(dash, "p");
        assertEquals(View.VISIBLE, bar.getVisibility());
        ForumServerRule.waitFor(() -> bar.getVisibility() == View.GONE);
        // Closing the search reloads the list, which also fails, and must leave the bar hidden
        // too.
        dash.findViewById(R.id.ic_arrowBack).performClick();
        ForumServerRule.waitFor(() -> bar.getVisibility() == View.GONE);
        // Cleared so that the wait below only sees the toast from the failing add, not an earlier
        // error toast.
        ShadowToast.reset();
        // The add button starts an activity; its result is fed back with a category, title,
        // description and tags, as if the user had submitted a question.
        fab.performClick();
        Intent result = new Intent().putExtra("category", "3").putExtra("title", "new one")
                .putExtra("description", "text").putExtra("tags", "a,b");
        shadowOf(dash).receiveResult(shadowOf(dash).getNextStartedActivity(), Activity.RESULT_OK, result);
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the HTTP status line of the failed add request.
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorsEndPopularLoadsWithTheirIndicatorsHidden() throws Exception {
        questions("p", 7, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        // From here on these actions answer with status 500; the first page has already loaded.
        ForumServerRule.failActions(500, "getAllQuestions", "getSearchedQuestions", "addQuestion");
        failingRequestsHideTheIndicators(dash, popular.popular_recyclerView, popular.popularFragment_progressBarLayout,
                popular.popularFragment_swipeRefreshLayout, popular.popular_progressBar, popular.fabAdd);
    }

    @Test
    public void httpErrorsEndForumLoadsWithTheirIndicatorsHidden() throws Exception {
        questions("p", 7, true);
        ForumFragment forum = tab(open("admin@forum.test", "admin123"), R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        // Forum fetches its pages through getAllQuestionsForum rather than Popular's action, so
        // that is the action made to fail.
        ForumServerRule.failActions(500, "getAllQuestionsForum", "getSearchedQuestions", "addQuestion");
        failingRequestsHideTheIndicators((DashboardActivity) forum.getActivity(), forum.recycler, forum.progressBarLayout,
                forum.swipeRefresh, forum.progressBar, forum.addButton);
    }

    @Test
    public void lostConnectionsEndPopularAndForumLoadsAndSearchesWithTheProgressBarHidden() throws Exception {
        questions("p", 2, true);
        // Set before the dashboard opens, so even the first loads fail; with code 0 the app's
        // toast reads 'connection lost'.
        ForumServerRule.failActions(0, "getAllQuestions", "getAllQuestionsForum", "getSearchedQuestions");
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.popular_progressBar.getVisibility() == View.GONE);
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
        search(dash, "p");
        ForumServerRule.waitFor(() -> popular.popular_progressBar.getVisibility() == View.GONE);

        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        search(dash, "p");
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        // A failed Forum search leaves the list empty.
        assertTrue(forum.questions.isEmpty());
    }

    @Test
    public void aPopularSearchCutOffWithoutAMessagePutsTheListBackAndPagesItNoMore() throws Exception {
        questions("p", 7, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        scrollDown(popular.popular_recyclerView);
        ForumServerRule.waitFor(() -> popular.questions.size() == 8);
        // A copy of the eight entries, ad slot included, to compare with after the failed search.
        List<Question> before = new ArrayList<>(popular.questions);
        // The search is made to end in an EOFException, as the toast below shows.
        ForumServerRule.failActions(-1, "getSearchedQuestions");

        search(dash, "p");
        ForumServerRule.waitFor(() -> popular.popular_progressBar.getVisibility() == View.GONE);
        assertEquals("java.io.EOFException", ShadowToast.getTextOfLatestToast());
        // The list is put back exactly as it was before the search.
        assertEquals(before, popular.questions);
        // Scrolling again and settling leaves the list as it was.
        scrollDown(popular.popular_recyclerView);
        settle();
        assertEquals(before, popular.questions);
    }

    /** Reports a vote change while the dashboard is paused, then resumes it. */
    private void voteChangedWhileAway(DashboardActivity dash) {
        // Pause, deliver, resume: the same order as in the broadcast tests, so the reload happens
        // on resume.
        controller.pause();
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("checkBroadcast").putExtra("isVoteChanged", true));
        ForumServerRule.waitFor(() -> true);
        controller.resume();
    }

    /** Destroys the dashboard, then reports a change that no list may hear any more. */
    private void destroyThenReportAChange(DashboardActivity dash) {
        // Fully torn down before the broadcast; callers then check that the fragment's change flag
        // is still false.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("checkBroadcast").putExtra("isVoteChanged", true));
        ForumServerRule.waitFor(() -> true);
    }

    @Test
    public void aChangeWhileAwayReloadsPopularFromTheFirstPageAndItPagesOnAgain() throws Exception {
        questions("p", 7, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        scrollDown(popular.popular_recyclerView);
        ForumServerRule.waitFor(() -> popular.questions.size() == 8);

        voteChangedWhileAway(dash);
        // After the reload the list is back to the first page of five, newest first.
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        assertEquals("p question 7", popular.questions.get(0).getQuestionTitle());
        // Returning to the top first lets the next scroll move down to the end again and ask for
        // page two.
        popular.popular_recyclerView.scrollToPosition(0);
        scrollDown(popular.popular_recyclerView);
        ForumServerRule.waitFor(() -> popular.questions.size() == 8);

        destroyThenReportAChange(dash);
        // A broadcast sent after destroy must not mark Popular as changed.
        assertFalse(popular.isVoteChanged);
    }

    @Test
    public void aChangeWhileAwayReloadsForumFromTheFirstPageAndItPagesOnAgain() throws Exception {
        questions("p", 7, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        scrollDown(forum.recycler);
        ForumServerRule.waitFor(() -> forum.questions.size() == 8);

        voteChangedWhileAway(dash);
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        assertEquals("p question 7", forum.questions.get(0).getQuestionTitle());
        forum.recycler.scrollToPosition(0);
        scrollDown(forum.recycler);
        ForumServerRule.waitFor(() -> forum.questions.size() == 8);

        destroyThenReportAChange(dash);
        // The same holds for Forum's flag.
        assertFalse(forum.voteChanged);
    }

    @Test
    public void aSearchAfterARefreshStopsPagingSoNoBrowsePageJoinsTheResults() throws Exception {
        questions("p", 7, true);
        DashboardActivity dash = open("admin@forum.test", "admin123");
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        // The refresh resets the list to page one.
        pullToRefresh(popular.popularFragment_swipeRefreshLayout);
        ForumServerRule.waitFor(() -> popular.questions.size() == 5);
        search(dash, "question");
        // All seven titles contain 'question', so the results are the seven hits plus one ad slot.
        ForumServerRule.waitFor(() -> popular.questions.size() == 8);
        scrollDown(popular.popular_recyclerView);
        settle();
        // Scrolling the results must not load a browse page: after settling there are still eight
        // entries and the page counter stays at 1.
        assertEquals(8, popular.questions.size());
        assertEquals(1, popular.CURRENT_PAGE);

        ForumFragment forum = tab(dash, R.id.bottomNav_forum, "ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        pullToRefresh(forum.swipeRefresh);
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        search(dash, "question");
        ForumServerRule.waitFor(() -> forum.questions.size() == 8);
        scrollDown(forum.recycler);
        settle();
        // Forum keeps its counter in currentPage and must behave the same way.
        assertEquals(8, forum.questions.size());
        assertEquals(1, forum.currentPage);
    }
}
