/*
 * Robolectric tests of the dashboard's categories tab: the list of server categories, the forum of
 * one category shown over it, its paging, search, back navigation, and how it handles HTTP errors
 * and lost connections. questions seeds approved questions, open logs in as admin and builds the
 * dashboard, and openFirstCategory taps the first category and waits for page one of its forum.
 * row and scrollDown force a measure and layout in a 1080 by 400 window, because Robolectric lays
 * nothing out on its own. The tests read the fragments' fields to check list contents, page
 * numbers and progress indicators.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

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

import app.answers.flag.CategoryUtils;
import app.forum.category.CategoryForumFragment;
import app.forum.category.CategoryFragment;
import app.forum.category.ForumFragment;
import app.questions.adapter.CategoryAdapter;

/** The Categories tab and the forum of one category pushed over it. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * JUnit builds a new rule with each test instance.
     */
    @Rule
    public ForumServerRule server = new ForumServerRule();

    /** Approved questions by a new author: count in category 1, one in category 2. */
    private void questions(int count) throws IOException {
        // One author owns them all: category 1 gets count questions and category 2 exactly one,
        // which lets the tests tell a whole-forum list from a category list.
        int author = ForumServerRule.newUser("Bilal", "bilal@forum.test", "secret1");
        for (int i = 1; i <= count; i++) {
            // Numbered from 1, so with count 6 the newest question is sport question 6.
            ForumServerRule.newApprovedQuestion(author, 1, "sport question " + i, "details");
        }
        ForumServerRule.newApprovedQuestion(author, 2, "other question", "details");
    }

    private RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Scrolls before the layout so that the wanted position lies inside the 400 pixel window
        // when holders are bound.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Without this layout pass nothing is bound, and the lookup below returns null.
        rv.layout(0, 0, 1080, 400);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Opens the Categories tab and taps the first category; returns its forum once page 1 is in. */
    private CategoryForumFragment openFirstCategory(DashboardActivity dash, int questions) {
        dash.findViewById(R.id.bottomNav_category).performClick();
        CategoryFragment categories = (CategoryFragment) dash.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        // Waits until all 10 categories the server lists have arrived.
        ForumServerRule.waitFor(() -> categories.apiCategories.size() == 10);
        row(categories.categoryNamesRecycler, 0).itemView.performClick();
        // The tag lookup is null until the fragment transaction runs, so the test waits for it
        // before casting.
        ForumServerRule.waitFor(() -> dash.getSupportFragmentManager().findFragmentByTag("CategoryForumFragment") != null);
        CategoryForumFragment forum = (CategoryForumFragment) dash.getSupportFragmentManager().findFragmentByTag("CategoryForumFragment");
        // Page one holds at most 5 questions, which is why callers pass 5 when 6 are seeded.
        ForumServerRule.waitFor(() -> forum.questions.size() == questions);
        return forum;
    }

    private String title(DashboardActivity dash) {
        return ((TextView) dash.findViewById(R.id.urdutoolbar_title)).getText().toString();
    }

    private DashboardActivity open() {
        // logIn returns the intent that the dashboard is built with.
        return Robolectric.buildActivity(DashboardActivity.class, ForumServerRule.logIn("admin@forum.test", "admin123")).setup().get();
    }

    @Test
    public void categoriesListTheServersCategoriesAndATapOpensItsForumUntilBack() throws Exception {
        questions(1);
        DashboardActivity dash = open();
        dash.findViewById(R.id.bottomNav_category).performClick();
        CategoryFragment categories = (CategoryFragment) dash.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        ForumServerRule.waitFor(() -> categories.apiCategories.size() == 10);
        CategoryAdapter.CategoryViewHolder second = (CategoryAdapter.CategoryViewHolder) row(categories.categoryNamesRecycler, 1);
        // Row 1 shows the second entry of CategoryUtils.categoryNames; trim drops any surrounding
        // spaces before the comparison.
        assertEquals(CategoryUtils.categoryNames[1], second.titleView.getText().toString().trim());

        CategoryForumFragment forum = openFirstCategory(dash, 1);
        FragmentManager fm = dash.getSupportFragmentManager();
        assertEquals(CategoryUtils.categoryNames[0], title(dash));
        // The category forum becomes the primary navigation fragment, the one that back is sent to
        // first.
        assertSame(forum, fm.getPrimaryNavigationFragment());
        assertEquals("sport question 1", forum.questions.get(0).getQuestionTitle());
        // The categories list stays added but hidden under the forum, so back shows that same
        // instance again.
        assertTrue(categories.isHidden());

        dash.onBackPressed();
        // Back removes the forum fragment; the wait covers its transaction.
        ForumServerRule.waitFor(() -> fm.findFragmentByTag("CategoryForumFragment") == null);
        assertEquals("اقسام", title(dash));
        // The same categories instance is primary again once the forum is gone.
        assertSame(categories, fm.getPrimaryNavigationFragment());
        assertEquals(View.VISIBLE, categories.getView().getVisibility());
        // The categories tab keeps the search icon invisible, as it was before the forum opened.
        assertEquals(View.INVISIBLE, dash.findViewById(R.id.urdutoolbar_searchIcon).getVisibility());
    }

    @Test
    public void categoryForumPagesOnScrollAndSearchesInItsCategory() throws Exception {
        questions(6);
        DashboardActivity dash = open();
        CategoryForumFragment forum = openFirstCategory(dash, 5);

        forum.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        forum.recyclerView.layout(0, 0, 1080, 400);
        // Scrolls far past the end, so the list reaches its last row whatever the row height.
        forum.recyclerView.scrollBy(0, 100000);
        // 7 entries: the five questions of page one, a null at index 5, and then page two's single
        // question.
        ForumServerRule.waitFor(() -> forum.questions.size() == 7);
        // With 6 questions, page two brings only the oldest, sport question 1, which lands at
        // index 6.
        assertNull(forum.questions.get(5));
        assertEquals("sport question 1", forum.questions.get(6).getQuestionTitle());

        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) dash.findViewById(R.id.searchEditText)).setText("question");
        dash.findViewById(R.id.ic_searchButton).performClick();
        // The search finds category 1's questions and not the category 2 one, even though its
        // title also contains the word; the result has 7 entries, with a null at index 4.
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE && forum.questions.size() == 7);
        assertNull(forum.questions.get(4));
        assertEquals("sport question 2", forum.questions.get(5).getQuestionTitle());
    }

    @Test
    public void anotherTabAfterACategoryForumTakesTheSearch() throws Exception {
        questions(2);
        DashboardActivity dash = open();
        openFirstCategory(dash, 2);

        // Switching tabs removes the category forum.
        dash.findViewById(R.id.bottomNav_forum).performClick();
        ForumFragment forum = (ForumFragment) dash.getSupportFragmentManager().findFragmentByTag("ForumFragment");
        // The whole forum lists all 3 questions: the two in category 1 and the one in category 2.
        ForumServerRule.waitFor(() -> forum.questions.size() == 3);
        assertNull(dash.getSupportFragmentManager().findFragmentByTag("CategoryForumFragment"));
        assertEquals("فورم", title(dash));

        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) dash.findViewById(R.id.searchEditText)).setText("other");
        dash.findViewById(R.id.ic_searchButton).performClick();
        // The search now goes to the forum tab, where the query finds only the category 2
        // question.
        ForumServerRule.waitFor(() -> forum.questions.size() == 1);
        assertEquals("other question", forum.questions.get(0).getQuestionTitle());
    }

    private static void scrollDown(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        // Scrolls far past the end so that the paging listener asks for the next page.
        rv.scrollBy(0, 100000);
    }

    private static void search(DashboardActivity dash, String query) {
        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        ((EditText) dash.findViewById(R.id.searchEditText)).setText(query);
        dash.findViewById(R.id.ic_searchButton).performClick();
    }

    @Test
    public void anHttpErrorOnTheCategoriesShowsTheErrorInsteadOfCrashing() throws Exception {
        ForumServerRule.failActions(500, "getCategories");
        DashboardActivity dash = open();
        dash.findViewById(R.id.bottomNav_category).performClick();
        ForumServerRule.waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        CategoryFragment categories = (CategoryFragment) dash.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        // Nothing is added when the request fails, and the screen is still running to be checked.
        assertTrue(categories.apiCategories.isEmpty());
    }

    @Test
    public void httpErrorsEndCategoryForumLoadsWithTheirIndicatorsHidden() throws Exception {
        questions(6);
        DashboardActivity dash = open();
        CategoryForumFragment forum = openFirstCategory(dash, 5);
        // Paging, search and posting a question all fail at once; each step below checks one of
        // them.
        ForumServerRule.failActions(500, "getAllQuestionsByCategory", "getSearchedQuestionsCategory", "addQuestion");

        scrollDown(forum.recyclerView);
        // The paging indicator shows as soon as the scroll asks for page two.
        assertEquals(View.VISIBLE, forum.progressBarLayout.getVisibility());
        ForumServerRule.waitFor(() -> forum.progressBarLayout.getVisibility() == View.GONE);
        // Reloads directly through refreshQuestions; its progress bar has to hide again after the
        // error.
        forum.refreshQuestions();
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        search(dash, "question");
        // The bar shows right after the search is sent, before the failure comes back.
        assertEquals(View.VISIBLE, forum.progressBar.getVisibility());
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        // Cleared so that the wait below ends on the toast raised by the add.
        ShadowToast.reset();
        forum.addButton.performClick();
        Intent result = new Intent().putExtra("category", "1").putExtra("title", "new one")
                .putExtra("description", "text").putExtra("tags", "a,b");
        // Hands the started screen a result carrying a new question's fields, which sends the
        // failing add request.
        shadowOf(dash).receiveResult(shadowOf(dash).getNextStartedActivity(), Activity.RESULT_OK, result);
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostConnectionsEndCategoryForumLoadsAndSearchesWithTheProgressBarHidden() throws Exception {
        questions(1);
        DashboardActivity dash = open();
        CategoryForumFragment forum = openFirstCategory(dash, 1);
        // With 0 as the status, the failure shows as the connection lost toast instead of an HTTP
        // error.
        ForumServerRule.failActions(0, "getAllQuestionsByCategory", "getSearchedQuestionsCategory");
        forum.refreshQuestions();
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
        assertEquals("connection lost", ShadowToast.getTextOfLatestToast());
        search(dash, "question");
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void aChangeWhileAwayReloadsTheCategoryForumFromPageOneAndItsSearchThenStopsPaging() throws Exception {
        questions(6);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class,
                ForumServerRule.logIn("admin@forum.test", "admin123")).setup();
        DashboardActivity dash = controller.get();
        CategoryForumFragment forum = openFirstCategory(dash, 5);
        scrollDown(forum.recyclerView);
        ForumServerRule.waitFor(() -> forum.questions.size() == 7);

        // The broadcast below arrives while the screen is paused, so only the resume can act on
        // it.
        controller.pause();
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("checkBroadcast").putExtra("isVoteChanged", true));
        // The always-true condition is used only to let pending work run once before the test goes
        // on.
        ForumServerRule.waitFor(() -> true);
        controller.resume();
        // Back to 5: the reload dropped page two and started again from page one, newest question
        // first.
        ForumServerRule.waitFor(() -> forum.questions.size() == 5);
        assertEquals("sport question 6", forum.questions.get(0).getQuestionTitle());
        scrollDown(forum.recyclerView);
        ForumServerRule.waitFor(() -> forum.questions.size() == 7);

        search(dash, "question");
        // The search result fills 7 entries in one load.
        ForumServerRule.waitFor(() -> forum.progressBar.getVisibility() == View.GONE && forum.questions.size() == 7);
        scrollDown(forum.recyclerView);
        ForumServerRule.waitFor(() -> true);
        // Page stays at 1 after the search and a further scroll, so search results are not paged
        // on.
        assertEquals(1, forum.page);

        dash.onBackPressed();
        // Two backs are needed before the category forum is gone.
        dash.onBackPressed();
        ForumServerRule.waitFor(() -> dash.getSupportFragmentManager().findFragmentByTag("CategoryForumFragment") == null);
        LocalBroadcastManager.getInstance(dash).sendBroadcast(new Intent("checkBroadcast").putExtra("isVoteChanged", true));
        ForumServerRule.waitFor(() -> true);
        // A broadcast sent after the forum is removed leaves its vote flag unset.
        assertFalse(forum.voteChanged);
    }
}
