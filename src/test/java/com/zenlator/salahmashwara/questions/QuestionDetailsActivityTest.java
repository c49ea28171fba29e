/*
 * Drives QuestionDetailsActivity under Robolectric as Omar reading Sara's question, against the
 * server held by ForumServerRule. askAndLogIn seeds two users and an approved question and logs
 * Omar in. Each test then seeds answers through answer or api(), opens the screen with open, and
 * works on its rows through row, text and scrollDown, which lay out the RecyclerView first so its
 * view holders exist. Results are checked on the screen, in toasts, and again on the server
 * through serverQuestion and serverAnswers. Flag dialogs are driven by chooseReason, and the
 * broadcasts the screen sends on pause are caught by lastBroadcast.
 */
package com.zenlator.salahmashwara.questions;

import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlator.salahmashwara.API.Response.Answer;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.AnswerQuestionActivity;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.Activities.SplashActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The details screen of a question asked by Sara and read by Omar (logged in). */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsActivityTest {

    /**
     * JUnit applies this public rule around each test, including askAndLogIn.
     */
    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * These are the ids the server gives back in askAndLogIn; omar is also used to seed votes and
     * flags as him behind the screen's back.
     */
    private int sara, omar, questionId;
    /**
     * Kept from open so a test can pause and resume the same activity it checked.
     */
    private ActivityController<QuestionDetailsActivity> controller;

    /**
     * Sara owns the question and Omar is the one logged in, so Omar sees vote, flag and reply
     * controls and no delete on Sara's answers.
     */
    @Before
    public void askAndLogIn() throws IOException {
        sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        omar = ForumServerRule.newUser("Omar", "omar@forum.test", "secret2");
        questionId = ForumServerRule.newApprovedQuestion(sara, 7, "Which phone to buy?", "Under 50k please");
        ForumServerRule.logIn("omar@forum.test", "secret2");
    }

    private void answer(int userId, String text) throws IOException {
        api().addAnswer("addAnswer", questionId, text, String.valueOf(System.currentTimeMillis()), userId,
                1, 0, 0, 0, 0, 0, 0).execute();
    }

    /** Opens details as a question list row does, and waits until `rows` rows (question + answers) are in. */
    private QuestionDetailsActivity open(int rows) {
        // These extras copy what a question list row sends. getAnswersCount is the number of
        // answers, one less than rows, so open(6) sends 5.
        Bundle row = new Bundle();
        row.putString("getQuestionTitle", "Which phone to buy?");
        row.putString("getQuestionId", String.valueOf(questionId));
        row.putInt("getAnswersCount", rows - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class).putExtras(row);
        controller = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup();
        QuestionDetailsActivity activity = controller.get();
        // The screen counts as ready only when the expected rows are in and the progress bar is
        // hidden.
        waitFor(() -> activity.answers.size() == rows && activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * The list is laid out at full height first. A position that is not laid out has no view
     * holder, and the call then throws on null.
     */
    private View row(QuestionDetailsActivity activity, int position) {
        layOut(activity.recyclerView, 1920);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * RecyclerView creates and binds rows only in a measure and layout pass, so the list gets an
     * exact 1080-pixel width and the given height.
     */
    private void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** Drags the list up in a window shorter than its rows. */
    private void scrollDown(QuestionDetailsActivity activity) {
        // A 200-pixel window holds only a row or two, so the 3000-pixel scroll reaches the bottom
        // and the screen asks for its next page.
        layOut(activity.recyclerView, 200);
        activity.recyclerView.scrollBy(0, 3000);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * email decides whose own vote and flag come back, e.g. getUserVotedQuestion reads "1" for
     * Omar after he votes.
     */
    private Question serverQuestion(String email) throws IOException {
        return api().getQuestion("getQuestion", questionId, email).execute().body().getQuestion();
    }

    private List<Answer> serverAnswers() throws IOException {
        // The extra arguments are fixed by this helper. A null list is turned into an empty one so
        // callers can always use get and size.
        List<Answer> list = api().getAllAnswers("getAllAnswers", questionId, "-1", 0, 1, 0, 0, 1, 50).execute().body().getAnswers();
        return list == null ? new ArrayList<>() : list;
    }

    /** Picks a reason in the open flag dialog (FlagReasonDialog or FlagAnswerDialog) and presses OK. */
    private void chooseReason(QuestionDetailsActivity activity, int option) {
        // Runs the main looper so the pending fragment transaction has added the dialog under the
        // tag "dialog" before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // option is a child index in the radio group, so 0 picks the first reason; past the last
        // child getChildAt gives null and the click then throws.
        RadioGroup reasons = dialog.findViewById(R.id.flagRadio_radioGroup);
        ((RadioButton) reasons.getChildAt(option)).performClick();
        dialog.findViewById(R.id.flagRadio_okUrduText).performClick();
    }

    /**
     * The receiver is registered before step runs, because LocalBroadcastManager delivers only to
     * receivers already registered. The method then holds until one intent arrives and returns the
     * latest.
     */
    private Intent lastBroadcast(String action, Runnable step) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        step.run();
        waitFor(() -> !got.isEmpty());
        return got.get(got.size() - 1);
    }

    @Test
    public void showsTheQuestionThenItsAnswersPageByPageUntilTheLastPage() throws IOException {
        // Seven answers make the first page six rows (the question and Answers 1 to 5), hence
        // open(6).
        for (int i = 1; i <= 7; i++) {
            answer(sara, "Answer " + i);
        }
        QuestionDetailsActivity activity = open(6);
        assertEquals("Which phone to buy?", text(row(activity, 0), R.id.quesList_questionTitleTv));
        assertEquals("Under 50k please", text(row(activity, 0), R.id.quesList_questionDescTv));
        // The count reads 7 from the loaded question, although open sent 5 as getAnswersCount.
        assertEquals("7", text(row(activity, 0), R.id.quesList_answersCount));
        assertEquals("Answer 1", text(row(activity, 1), R.id.answersList_answerText));
        assertEquals("Sara", text(row(activity, 1), R.id.answersList_userNameTv));

        // The next page brings the remaining Answers 6 and 7, for eight rows.
        scrollDown(activity);
        waitFor(() -> activity.answers.size() == 8);
        assertEquals("Answer 7", activity.answers.get(7).getAnswerText());

        // A further scroll past the last page finds nothing: the noDataFound toast, no new rows
        // and a hidden paging footer.
        scrollDown(activity);
        waitFor(() -> activity.getString(R.string.noDataFound).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, activity.answers.size());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndARejectedQuestionHidesReplying() throws Exception {
        answer(sara, "Answer 1");
        QuestionDetailsActivity activity = open(2);
        assertEquals(View.VISIBLE, activity.replyFab.getVisibility());

        // The question is rejected on the server after the screen has loaded, so only a refresh
        // can show it.
        api().moderateQuestionRejection("questionReject", questionId, "moderator@forum.test", 1).execute();
        // SwipeRefreshLayout.setRefreshing does not call its listener, so the private mListener
        // field is read by reflection and its onRefresh is called as a swipe would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        waitFor(() -> activity.rejectedText.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.replyFab.getVisibility());
        // After the refresh only the question row remains: no answers are listed for the rejected
        // question, and replying is hidden.
        assertEquals(1, activity.answers.size());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.quesList_rejectLayout).getVisibility());
    }

    @Test
    public void aSharedLinkOpensTheQuestionThroughSplashLoginAndTheDashboard() {
        // A view intent whose link carries questionId in its query, as a shared link arrives.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/question?questionId=" + questionId));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The link has to survive the Login and Dashboard steps, since the details screen at the
        // end must open this question.
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // No credentials are entered here: Omar is logged in from askAndLogIn, and the test needs
        // Login to forward straight after setup.
        Intent toDashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), toDashboard.getComponent().getClassName());

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();
        Intent toDetails = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), toDetails.getComponent().getClassName());

        QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class, toDetails).setup().get();
        // A single row, the question, because it has no answers here.
        waitFor(() -> details.answers.size() == 1);
        assertEquals("Which phone to buy?", details.titleTextView.getText().toString());
    }

    @Test
    public void anAnswerIsComposedPostedAndCounted() throws IOException {
        QuestionDetailsActivity activity = open(1);
        // With no answers, the question row shows the no-answers notice.
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.quesDetails_noAnswersAvailable).getVisibility());

        activity.replyFab.performClick();
        Intent toAnswer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AnswerQuestionActivity.class.getName(), toAnswer.getComponent().getClassName());
        AnswerQuestionActivity compose = Robolectric.buildActivity(AnswerQuestionActivity.class, toAnswer).setup().get();
        assertEquals("Which phone to buy?", text(compose.getWindow().getDecorView(), R.id.answerQuestion_titleTv));
        // The compose screen shows the same date text as the question row.
        assertEquals(text(row(activity, 0), R.id.quesList_dateTv), text(compose.getWindow().getDecorView(), R.id.answerQuestion_dateTv));

        EditText field = compose.findViewById(R.id.answerQuestion_answerText);
        compose.findViewById(R.id.answerQuestion_answerButton).performClick();
        // An empty answer is refused with a field error and the compose screen stays open.
        assertEquals("This field is required", field.getError().toString());
        field.setText("Take the cheaper one");
        compose.findViewById(R.id.answerQuestion_answerButton).performClick();
        assertTrue(compose.isFinishing());

        shadowOf(activity).receiveResult(toAnswer, Activity.RESULT_OK, shadowOf(compose).getResultIntent());
        // Once the result is handed back, the new answer appears as row 1, and the question row's
        // count goes from 0 to 1.
        waitFor(() -> activity.answers.size() == 2);
        assertEquals("Take the cheaper one", text(row(activity, 1), R.id.answersList_answerText));
        assertEquals("1", text(row(activity, 0), R.id.quesList_answersCount));
        assertEquals("Take the cheaper one", serverAnswers().get(0).getAnswerText());

        // a second answer within 15 s is refused
        activity.replyFab.performClick();
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        AnswerQuestionActivity second = Robolectric.buildActivity(AnswerQuestionActivity.class, again).setup().get();
        ((EditText) second.findViewById(R.id.answerQuestion_answerText)).setText("One more");
        second.findViewById(R.id.answerQuestion_answerButton).performClick();
        // The pattern accepts a wait of 0 to 19 seconds, because the seconds left depend on how
        // long the steps above took.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Please wait for 1?\\d seconds"));
        assertFalse(second.isFinishing());
        // The answer posted earlier is reported on pause with isNewCommentAdded.
        assertTrue(lastBroadcast("checkBroadcast", () -> controller.pause()).getBooleanExtra("isNewCommentAdded", false));
    }

    @Test
    public void votesAndUnvotesTheQuestion() throws IOException {
        QuestionDetailsActivity activity = open(1);
        // A click on the votes area toggles the vote: this first click votes and the second click
        // below unvotes.
        row(activity, 0).findViewById(R.id.quesList_votesCountLayout).performClick();
        waitFor(() -> "1".equals(activity.adapter.question.getVotesCount()));
        assertEquals(activity.getString(R.string.questionVoted), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row(activity, 0), R.id.quesList_votesCountTxt));
        // Asked with Omar's email, so the server reports his own vote.
        assertEquals("1", serverQuestion("omar@forum.test").getUserVotedQuestion());
        assertTrue(lastBroadcast("checkBroadcast", () -> controller.pause()).getBooleanExtra("isVoteChanged", false));
        // Resumed before the second click, so the screen is back in the foreground after the pause
        // above.
        controller.resume();

        row(activity, 0).findViewById(R.id.quesList_votesCountLayout).performClick();
        waitFor(() -> "0".equals(activity.adapter.question.getVotesCount()));
        assertEquals(activity.getString(R.string.questionUnvoted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(row(activity, 0), R.id.quesList_votesCountTxt));
        assertEquals("0", serverQuestion("omar@forum.test").getVotesCount());
    }

    @Test
    public void flagsAndUnflagsTheQuestionAndTellsTheListsOnLeaving() throws IOException {
        QuestionDetailsActivity activity = open(1);
        row(activity, 0).findViewById(R.id.quesList_quesFlag).performClick();
        chooseReason(activity, 1);
        waitFor(() -> "1".equals(activity.adapter.question.getUserFlagedQuestion()));
        assertEquals(activity.getString(R.string.questionFlagged), ShadowToast.getTextOfLatestToast());
        assertEquals("1", serverQuestion("omar@forum.test").getFlagsCount());

        // A question this user already flagged is unflagged at once, and no reason dialog is
        // shown, as the null lookup below checks.
        row(activity, 0).findViewById(R.id.quesList_quesFlag).performClick();
        waitFor(() -> "0".equals(activity.adapter.question.getUserFlagedQuestion()));
        assertEquals(activity.getString(R.string.questionUnflagged), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals("0", serverQuestion("omar@forum.test").getFlagsCount());

        // Both flag changes are reported together on leaving, with isFlagChanged.
        Intent told = lastBroadcast("checkBroadcast", () -> controller.pause());
        assertTrue(told.getBooleanExtra("isFlagChanged", false));
    }

    @Test
    public void flaggingWhatWasFlaggedMeanwhileIsRefused() throws IOException {
        answer(sara, "Buy a brick");
        QuestionDetailsActivity activity = open(2);
        // The flags are added on the server as Omar after the screen loaded, so the screen still
        // treats both as unflagged and offers the reason dialog.
        api().addFlagQuestion("addFlagQuestion", questionId, "spam", String.valueOf(omar), "1").execute();
        int answerId = Integer.parseInt(activity.answers.get(1).getAnswerId());
        api().postAction("addFlagAnswer", answerId, "spam", String.valueOf(omar), "1").execute();

        row(activity, 0).findViewById(R.id.quesList_quesFlag).performClick();
        chooseReason(activity, 0);
        // The server refuses the repeated question flag with this exact message, and the progress
        // dialog is closed afterwards.
        waitFor(() -> "You have already flag this question before.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());

        row(activity, 1).findViewById(R.id.answersList_answerFlag).performClick();
        chooseReason(activity, 0);
        // Answer flags use the listener's own progress dialog, which stays up while the request
        // runs.
        assertTrue(activity.listener.progressDialog.isShowing());
        waitFor(() -> !activity.listener.progressDialog.isShowing());
        // The refused flag leaves the answer unflagged on the screen, and the server count stays
        // at 1, so the duplicate was not counted.
        assertEquals("0", activity.answers.get(1).getuserFlagedAnswer());
        assertEquals("1", serverAnswers().get(0).getFlagsCount());
    }

    @Test
    public void flagsAndUnflagsAnAnswer() throws IOException {
        answer(sara, "Buy a brick");
        QuestionDetailsActivity activity = open(2);
        // Omar cannot delete Sara's answer.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.answersList_answerDelete).getVisibility());

        row(activity, 1).findViewById(R.id.answersList_answerFlag).performClick();
        chooseReason(activity, 2);
        waitFor(() -> "1".equals(activity.answers.get(1).getuserFlagedAnswer()));
        assertEquals(activity.getString(R.string.answerFlagged), ShadowToast.getTextOfLatestToast());
        // The answer's progress dialog is closed after a successful flag too.
        assertFalse(activity.listener.progressDialog.isShowing());
        assertEquals("1", serverAnswers().get(0).getFlagsCount());

        // an answer already flagged by this user is unflagged at once, without the dialog
        ShadowToast.reset();
        row(activity, 1).findViewById(R.id.answersList_answerFlag).performClick();
        waitFor(() -> "0".equals(activity.answers.get(1).getuserFlagedAnswer()));
        assertEquals(activity.getString(R.string.answerUnFlagged), ShadowToast.getTextOfLatestToast());
        // The server's flag count goes back from 1 to 0.
        assertEquals("0", serverAnswers().get(0).getFlagsCount());
    }

    @Test
    public void sharesTheQuestionLink() {
        QuestionDetailsActivity activity = open(1);
        row(activity, 0).findViewById(R.id.quesList_shareText).performClick();
        // Sharing goes through a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked: the question link followed by two line breaks.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://share.example/question?questionId=" + questionId + "\n\n"));
    }

    @Test
    public void aLostConnectionOrAServerErrorStopsTheLoadingIndicators() throws Exception {
        // Failing with code 0 gives the "connection lost" message awaited below, whereas the later
        // 500 gives an HTTP status message.
        ForumServerRule.failActions(0, "getQuestion");
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class)
                .putExtra("getQuestionId", String.valueOf(questionId));
        QuestionDetailsActivity activity = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
        waitFor(() -> "connection lost".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        ForumServerRule.failActions(500, "getQuestion");
        // Refreshing is set first so the test can see the error path turn it off again.
        activity.swipeRefreshLayout.setRefreshing(true);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aServerErrorOnFlaggingOrAnsweringIsShownAndLeavesNoDialogUp() {
        QuestionDetailsActivity activity = open(1);
        // From here on, both flagging the question and posting an answer fail with 500.
        ForumServerRule.failActions(500, "addFlagQuestion", "addAnswer");
        ShadowToast.reset();
        row(activity, 0).findViewById(R.id.quesList_quesFlag).performClick();
        chooseReason(activity, 1);
        waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());

        ShadowToast.reset();
        // postAnswer is called directly, without the compose screen; the failed post adds no row.
        activity.postAnswer(String.valueOf(questionId), "Take the cheaper one");
        waitFor(() -> "HTTP 500 Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.answers.size());
    }
}
