/*
 * Exercises what a question row in the dashboard's lists does when tapped, under Robolectric
 * against ForumServerRule's server. open seeds one approved question by another user in category
 * 1, keeps its id in questionId, and logs in (as the admin by default). The helpers give a
 * RecyclerView a fixed size so that its first view holder exists, and they reach the row through
 * ForumFragment, CategoryForumFragment or the answers tab of My activities. Each test taps vote,
 * share, flag, the row or its answers count, and then checks the in-memory list, the row's views,
 * the latest toast and what onServer reads back. The error tests make one action fail, wait for
 * its toast through failedThenBack, and tap again to show that the row still works.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.EditText;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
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

import app.answers.flag.FlagReasonDialog;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.forum.category.CategoryForumFragment;
import app.forum.category.CategoryFragment;
import app.forum.category.ForumFragment;
import app.forum.category.MyActivitiesFragment;
import app.forum.category.MyAnswersFragment;
import app.forum.category.PopularFragment;
import app.questions.adapter.QuestionAdapter;
import app.questions.adapter.QuestionListAdapter;

/** What a question row of the dashboard's lists offers: vote, share, flag, details, and the ask button. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRowTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Id of the question the tests act on; askButtonSendsTheNewQuestionForApproval reads the next
     * question as questionId + 1.
     */
    private int questionId;

    /** One approved question in category 1 by another user; the admin's dashboard on the Forum tab. */
    private ForumFragment forum(DashboardActivity dash) {
        // Needs open first: the forum list must come to hold exactly the one seeded question.
        dash.findViewById(R.id.bottomNav_forum).performClick();
        ForumFragment forum = (ForumFragment) dash.getSupportFragmentManager().findFragmentByTag("ForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 1);
        return forum;
    }

    private DashboardActivity open() throws IOException {
        // Logs in with the seeded admin account.
        return open("admin@forum.test", "admin123");
    }

    private DashboardActivity open(String email, String password) throws IOException {
        // The author is created on every call, so a test that logs in as another user must create
        // that user before calling open(email, password).
        int author = ForumServerRule.newUser("Bilal", "bilal@forum.test", "secret1");
        questionId = ForumServerRule.newApprovedQuestion(author, 1, "a question", "details");
        return Robolectric.buildActivity(DashboardActivity.class, ForumServerRule.logIn(email, password)).setup().get();
    }

    private RecyclerView.ViewHolder first(RecyclerView rv) {
        // Without a measured and laid-out size, findViewHolderForAdapterPosition returns null;
        // 1080 by 1920 is enough to bind position 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0);
    }

    private QuestionAdapter.QuestionViewHolder row(RecyclerView rv) {
        // This cast holds only for lists that use QuestionAdapter; the My activities answers list
        // uses QuestionListAdapter instead.
        return (QuestionAdapter.QuestionViewHolder) first(rv);
    }

    /** Sara's answered question, as the first row of My activities' answers tab. */
    private QuestionListAdapter.QuestionViewHolder myAnswersRow(DashboardActivity dash, int sara) throws IOException {
        // An answer by the given user to the seeded question, stored synchronously before the tab
        // opens, so the answers list comes to hold exactly one row.
        ForumServerRule.api().addAnswer("addAnswer", questionId, "answer", "1", sara, 1, 0, 0, 0, 0, 0, 0).execute();
        dash.findViewById(R.id.bottomNav_myActivities).performClick();
        MyActivitiesFragment mine = (MyActivitiesFragment) dash.getSupportFragmentManager().findFragmentByTag("MyActivitiesFragment");
        mine.answersTab.performClick();
        ForumServerRule.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment") != null);
        MyAnswersFragment answers = (MyAnswersFragment) mine.getChildFragmentManager().findFragmentByTag("MyAnswersFragment");
        ForumServerRule.waitFor(() -> answers.answeredQuestions.size() == 1);
        return (QuestionListAdapter.QuestionViewHolder) first(answers.recyclerView);
    }

    /** The question as the server now holds it for the admin. */
    private Question onServer() throws IOException {
        // Read back with the admin's email, so per-user fields such as getUserVotedQuestion
        // describe the admin's own vote and flag.
        return ForumServerRule.api().getQuestion("getQuestion", questionId, "admin@forum.test").execute().body().getQuestion();
    }

    /** Taps the row's flag icon, picks the first reason in the dialog and confirms. */
    private void flagWithFirstReason(DashboardActivity dash, RecyclerView rv) {
        row(rv).flagIcon.performClick();
        // The dialog is looked up by its tag "dialog" only after the fragment manager holds it;
        // the first radio button is then checked before OK is pressed.
        ForumServerRule.waitFor(() -> dash.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        FlagReasonDialog dialog = (FlagReasonDialog) dash.getSupportFragmentManager().findFragmentByTag("dialog");
        RadioGroup reasons = dialog.getDialog().findViewById(R.id.flagRadio_radioGroup);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        dialog.getDialog().findViewById(R.id.flagRadio_okUrduText).performClick();
    }

    @Test
    public void voteThenVoteAgainRemovesTheVote() throws Exception {
        DashboardActivity dash = open();
        ForumFragment forum = forum(dash);

        // The first tap votes. The wait is on the list's model, then the row text, the toast and
        // the server count are all checked at 1.
        row(forum.recycler).votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> "1".equals(forum.questions.get(0).getUserVotedQuestion()));
        assertEquals("1", row(forum.recycler).votesCountText.getText().toString());
        assertEquals(dash.getString(R.string.questionVoted), ShadowToast.getTextOfLatestToast());
        assertEquals("1", onServer().getVotesCount());

        // A tap on a row that is already voted takes the vote away: the count goes back to 0 and
        // the icon's color filter is cleared.
        row(forum.recycler).votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> "0".equals(forum.questions.get(0).getUserVotedQuestion()));
        assertEquals("0", row(forum.recycler).votesCountText.getText().toString());
        assertNull(row(forum.recycler).votesIcon.getColorFilter());
        assertEquals(dash.getString(R.string.questionUnvoted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", onServer().getUserVotedQuestion());
    }

    @Test
    public void shareSendsTheQuestionsLink() throws Exception {
        DashboardActivity dash = open();
        ForumFragment forum = forum(dash);
        row(forum.recycler).shareText.performClick();
        // The row starts a chooser, so the ACTION_SEND intent is the one stored in its
        // EXTRA_INTENT.
        Intent share = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a fixed message around a link that ends with the question's id.
        assertEquals("\nاس سوال کا جواب دیجئے۔\n\nhttps://links.example/qZXq?questionId=" + questionId + "\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void flagWithAReasonThenTapAgainToUnflag() throws Exception {
        DashboardActivity dash = open();
        ForumFragment forum = forum(dash);

        flagWithFirstReason(dash, forum.recycler);
        ForumServerRule.waitFor(() -> "1".equals(forum.questions.get(0).getUserFlagedQuestion()));
        assertEquals(dash.getString(R.string.questionFlagged), ShadowToast.getTextOfLatestToast());
        assertEquals("1", onServer().getUserFlagedQuestion());

        // A tap on an already flagged row unflags it at once, without opening the reason dialog,
        // as the null lookup shows.
        row(forum.recycler).flagIcon.performClick();
        ForumServerRule.waitFor(() -> "0".equals(forum.questions.get(0).getUserFlagedQuestion()));
        assertNull(dash.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(dash.getString(R.string.questionUnflagged), ShadowToast.getTextOfLatestToast());
        assertEquals("0", onServer().getUserFlagedQuestion());
    }

    @Test
    public void categoryForumSendsTheChosenFlagReason() throws Exception {
        DashboardActivity dash = open();
        dash.findViewById(R.id.bottomNav_category).performClick();
        CategoryFragment categories = (CategoryFragment) dash.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        // Waits until ten category names have loaded before laying out the names list.
        ForumServerRule.waitFor(() -> categories.apiCategories.size() == 10);
        RecyclerView names = categories.categoryNamesRecycler;
        names.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 1080, 1920);
        // The first category row opens CategoryForumFragment; the wait for one question shows that
        // it holds the seeded question.
        names.findViewHolderForAdapterPosition(0).itemView.performClick();
        ForumServerRule.waitFor(() -> dash.getSupportFragmentManager().findFragmentByTag("CategoryForumFragment") != null);
        CategoryForumFragment forum = (CategoryForumFragment) dash.getSupportFragmentManager().findFragmentByTag("CategoryForumFragment");
        ForumServerRule.waitFor(() -> forum.questions.size() == 1);

        flagWithFirstReason(dash, forum.recyclerView);
        ForumServerRule.waitFor(() -> "1".equals(forum.questions.get(0).getUserFlagedQuestion()));
        assertEquals("1", onServer().getUserFlagedQuestion());
    }

    @Test
    public void rowAndAnswersCountOpenTheQuestionsDetails() throws Exception {
        DashboardActivity dash = open();
        ForumFragment forum = forum(dash);
        // Both the row and its answers count start QuestionDetailsActivity with the id as a string
        // extra; the answers-count tap also passes the title.
        row(forum.recycler).itemView.performClick();
        Intent details = shadowOf(dash).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("" + questionId, details.getStringExtra("getQuestionId"));

        row(forum.recycler).answersCountText.performClick();
        details = shadowOf(dash).getNextStartedActivity();
        assertEquals("" + questionId, details.getStringExtra("getQuestionId"));
        assertEquals("a question", details.getStringExtra("getQuestionTitle"));
    }

    @Test
    public void anUnvoteInTheDetailsReloadsTheForumListOnReturn() throws Exception {
        int author = ForumServerRule.newUser("Bilal", "bilal@forum.test", "secret1");
        questionId = ForumServerRule.newApprovedQuestion(author, 1, "a question", "details");
        // A vote stored before the dashboard opens, so the list starts with a count of 1, and the
        // admin can take the vote away in the details.
        ForumServerRule.api().addVotedQuestion("addVotedQuestion", questionId, "1", "1").execute();
        ActivityController<DashboardActivity> dash = Robolectric.buildActivity(DashboardActivity.class,
                ForumServerRule.logIn("admin@forum.test", "admin123")).setup();
        ForumFragment forum = forum(dash.get());
        assertEquals("1", forum.questions.get(0).getVotesCount());

        row(forum.recycler).itemView.performClick();
        // Robolectric records the started activity without running it, so the test builds
        // QuestionDetailsActivity from the captured intent and pauses the dashboard as the
        // platform would.
        Intent toDetails = shadowOf(dash.get()).getNextStartedActivity();
        dash.pause();
        ActivityController<QuestionDetailsActivity> details = Robolectric.buildActivity(QuestionDetailsActivity.class, toDetails).setup();
        ForumServerRule.waitFor(() -> details.get().progressBar.getVisibility() == View.GONE);
        // In the details list the question is the first row; its vote layout takes away the
        // existing vote.
        first(details.get().recyclerView).itemView.findViewById(R.id.quesList_votesCountLayout).performClick();
        ForumServerRule.waitFor(() -> "0".equals(details.get().adapter.question.getVotesCount()));

        // Pausing the details and then resuming the dashboard is the order of a back press; on
        // resume the forum list must reload and show the count at 0.
        details.pause();
        ForumServerRule.waitFor(() -> true);
        dash.resume();
        ForumServerRule.waitFor(() -> forum.questions.size() == 1 && "0".equals(forum.questions.get(0).getVotesCount()));
    }

    @Test
    public void myAnswersRowVotesUnvotesSharesAndOpensDetails() throws Exception {
        // Created before open, so the login with these credentials can succeed.
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        DashboardActivity dash = open("sara@forum.test", "secret1");
        QuestionListAdapter.QuestionViewHolder row = myAnswersRow(dash, sara);

        // The same vote toggle through QuestionListAdapter's row; here the wait is on the row
        // text, since this list's model is not checked.
        row.votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> row.votesCountText.getText().toString().equals("1"));
        assertEquals(dash.getString(R.string.questionVoted), ShadowToast.getTextOfLatestToast());
        row.votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> row.votesCountText.getText().toString().equals("0"));
        assertEquals(dash.getString(R.string.questionUnvoted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", onServer().getVotesCount());

        row.shareText.performClick();
        Intent share = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // This adapter's share text contains a link that ends with the question id and is followed
        // by a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://links.example/question?questionId=" + questionId + "\n"));
        row.itemView.performClick();
        assertEquals("" + questionId, shadowOf(dash).getNextStartedActivity().getStringExtra("getQuestionId"));
        row.answersCountText.performClick();
        Intent details = shadowOf(dash).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The answers count is passed as an int extra; it is 1 for the single answer posted in
        // myAnswersRow.
        assertEquals(1, details.getIntExtra("getAnswersCount", 0));
    }

    @Test
    public void askButtonSendsTheNewQuestionForApproval() throws Exception {
        DashboardActivity dash = open();
        // PopularFragment is the dashboard's first tab, so it exists right after setup.
        PopularFragment popular = (PopularFragment) dash.getSupportFragmentManager().findFragmentByTag("PopularFragment");
        popular.fabAdd.performClick();
        Intent ask = shadowOf(dash).getNextStartedActivity();
        assertEquals(AskNewQuestionActivity.class.getName(), ask.getComponent().getClassName());

        Intent result = new Intent().putExtra("category", "3").putExtra("title", "new one")
                .putExtra("description", "text").putExtra("tags", "a,b");
        // Returns the extras as if the asking activity had finished with RESULT_OK; the dashboard
        // then posts the question with them.
        shadowOf(dash).receiveResult(ask, Activity.RESULT_OK, result);
        ForumServerRule.waitFor(() -> dash.getString(R.string.questionSentForApproval).equals(ShadowToast.getTextOfLatestToast()));
        // The new question is looked up as questionId + 1, so this relies on the server giving the
        // next id to the next question.
        Question sent = ForumServerRule.api().getQuestion("getQuestion", questionId + 1, "admin@forum.test").execute().body().getQuestion();
        assertEquals("new one", sent.getQuestionTitle());
        assertEquals("3", sent.getCategoryId());
        // "0" means it still waits for approval, which matches the questionSentForApproval toast.
        assertEquals("0", sent.getIsApprovedByAdmin());
        assertEquals("admin@forum.test", sent.getUserEmail());
    }

    /** Waits for the toast that a failed call shows, then lets the server answer again. */
    private static void failedThenBack(String toast) {
        // Clearing the toast means a later wait cannot match this failure's text by mistake;
        // ApiClient.instance is also cleared before the retry that follows.
        ForumServerRule.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        ApiClient.instance = null;
    }

    @Test
    public void forumRowVotesAgainAfterServerErrors() throws Exception {
        DashboardActivity dash = open();
        ForumFragment forum = forum(dash);
        // Only the first vote fails. The retry must still go through and mark the question as
        // voted.
        ForumServerRule.failActions(500, "addVotedQuestion");
        row(forum.recycler).votesCountLayout.performClick();
        failedThenBack("HTTP 500 Server Error");
        row(forum.recycler).votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> "1".equals(forum.questions.get(0).getUserVotedQuestion()));

        // The same for taking the vote away: one failed deleteVotedQuestion, then a retry that
        // succeeds.
        ForumServerRule.failActions(500, "deleteVotedQuestion");
        row(forum.recycler).votesCountLayout.performClick();
        failedThenBack("HTTP 500 Server Error");
        row(forum.recycler).votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> "0".equals(forum.questions.get(0).getUserVotedQuestion()));
        assertEquals("0", onServer().getVotesCount());
    }

    @Test
    public void forumRowFlagAndUnflagSurviveErrorsAndRefusals() throws Exception {
        DashboardActivity dash = open();
        ForumFragment forum = forum(dash);
        ForumServerRule.failActions(500, "addFlagQuestion");
        flagWithFirstReason(dash, forum.recycler);
        failedThenBack("HTTP 500 Server Error");
        // The progress dialog of the flag call must be closed again after the failure.
        assertFalse(forum.questionMenu.progressDialog.isShowing());
        flagWithFirstReason(dash, forum.recycler);
        ForumServerRule.waitFor(() -> "1".equals(forum.questions.get(0).getUserFlagedQuestion()));

        ForumServerRule.failActions(500, "deleteFlagQuestion");
        row(forum.recycler).flagIcon.performClick();
        failedThenBack("HTTP 500 Server Error");
        // the flag is gone on the server already, so the unflag is refused with its message
        ForumServerRule.api().deleteFlagQuestion("deleteFlagQuestion", questionId, "1").execute();
        // The list still shows the question as flagged, so this tap sends an unflag, and the
        // server's refusal text is shown as the toast.
        row(forum.recycler).flagIcon.performClick();
        ForumServerRule.waitFor(() -> "You have not flagged this".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myAnswersRowVotesAgainAfterErrorsAndRefusals() throws Exception {
        int sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        DashboardActivity dash = open("sara@forum.test", "secret1");
        QuestionListAdapter.QuestionViewHolder row = myAnswersRow(dash, sara);

        ForumServerRule.failActions(500, "addVotedQuestion");
        row.votesCountLayout.performClick();
        failedThenBack("HTTP 500 Server Error");
        // Code 0 makes the call fail with the "connection lost" toast that follows.
        ForumServerRule.failActions(0, "addVotedQuestion");
        row.votesCountLayout.performClick();
        failedThenBack("connection lost");
        // refused with reason 1: the server does not know the account
        SharedPreferences prefs = dash.getSharedPreferences("userData", 0);
        // The stored userId is Base64 text. Replacing it with the encoded "999" makes the next
        // vote go out for an account the server does not have.
        String userId = prefs.getString("userId", null);
        prefs.edit().putString("userId", Base64.encodeToString("999".getBytes(), Base64.NO_WRAP)).commit();
        row.votesCountLayout.performClick();
        // The condition is never true, so this simply waits out the 1000 ms limit for the refused
        // call before the real id is put back.
        ForumServerRule.waitFor(() -> false, 1000);
        prefs.edit().putString("userId", userId).commit();
        row.votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> row.votesCountText.getText().toString().equals("1"));

        ForumServerRule.failActions(500, "deleteVotedQuestion");
        row.votesCountLayout.performClick();
        failedThenBack("HTTP 500 Server Error");
        ForumServerRule.failActions(0, "deleteVotedQuestion");
        row.votesCountLayout.performClick();
        failedThenBack("connection lost");
        row.votesCountLayout.performClick();
        ForumServerRule.waitFor(() -> row.votesCountText.getText().toString().equals("0"));
        assertEquals("0", onServer().getVotesCount());
    }

    @Test
    public void reopeningTheSearchBarTellsEachKeystrokeOnce() throws Exception {
        DashboardActivity dash = open();
        // An array so the anonymous listener can change the counter.
        int[] changes = {0};
        // The icon is tapped twice, so the search bar is opened twice; the test checks that this
        // does not report one keystroke twice.
        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        dash.findViewById(R.id.urdutoolbar_searchIcon).performClick();
        // Replaces the dashboard's own listener so that only text-change calls are counted.
        dash.searchHelper.listener = new SearchBar.SearchListener() {
            public void onQueryTextChange(String query) {
                changes[0]++;
            }

            public void onQueryTextSubmit(String query) {
            }

            public void onSearch(String query) {
            }

            public void onBack() {
            }
        };
        ((EditText) dash.findViewById(R.id.searchEditText)).setText("a");
        // Typing "a" must reach onQueryTextChange exactly once.
        assertEquals(1, changes[0]);
    }
}
