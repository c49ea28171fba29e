/*
 * Drives QuestionDetailsActivity under Robolectric as the admin, against the per-test forum
 * server, with one approved question and one approved answer made before each test. Each test
 * opens the screen and waits until loading ends and the answers list holds two entries, the answer
 * being at index 1. It then taps controls inside RecyclerView rows that have been laid out.
 * Failures are injected per action with ForumServerRule.failActions, and failedThenBack waits for
 * the error toast and then clears ApiClient.instance before the retry. Results are checked on the
 * model fields the screen holds, polled with waitFor because replies arrive on the main looper.
 */
package app.questions;

import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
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
import org.robolectric.shadows.ShadowToast;

import app.api.client.ApiClient;

/** The admin on a question's details screen: the question row's vote and flag, an answer's flag. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsRowsTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * Set afresh in every setup, because the rule starts a new server for each test.
     */
    private int questionId, answerId;

    @Before
    public void questionWithAnswer() throws Exception {
        // The author is a separate account from the admin who later opens the screen.
        int author = ForumServerRule.newUser("Bilal", "bilal@forum.test", "secret1");
        questionId = ForumServerRule.newApprovedQuestion(author, 1, "a question", "details");
        // The new id comes back as a string in the reply body and is parsed here; if that body is
        // null, this throws and setup fails.
        answerId = Integer.parseInt(api().addAnswer("addAnswer", questionId, "an answer", "1700000000000", author,
                0, 0, 0, 0, 0, 0, 0).execute().body().getAnswerId());
        // The answer is approved by the seeded moderator, just as newApprovedQuestion approves the
        // question.
        api().moderateAnswerApproval("answerApprove", answerId, "moderator@forum.test", 1).execute();
    }

    private ActivityController<QuestionDetailsActivity> open() {
        // logIn clears any stored session and returns the dashboard intent. The copy keeps that
        // intent's extras and flags, setClass retargets it to the details screen, and the question
        // id goes in as a string extra.
        Intent intent = new Intent(ForumServerRule.logIn("admin@forum.test", "admin123"))
                .setClass(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class)
                .putExtra("getQuestionId", "" + questionId);
        ActivityController<QuestionDetailsActivity> details = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup();
        // setup only starts the load. Waiting for the progress bar to hide and for both entries
        // keeps the test from tapping rows before the question and answer are bound.
        waitFor(() -> details.get().progressBar.getVisibility() == View.GONE && details.get().answers.size() == 2);
        return details;
    }

    private static View row(RecyclerView rv, int position) {
        // Without an explicit measure and layout pass the rows may not exist, and
        // findViewHolderForAdapterPosition would return null. The pass is repeated on every call,
        // so rows that have been rebound since are found again.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the toast that a failed call shows, then lets the server answer again. */
    private static void failedThenBack(String toast) {
        // Matches the latest toast text exactly, for example HTTP 500 Server Error.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The reset keeps a later wait from matching this old toast.
        ShadowToast.reset();
        // The failing interceptor lives on the shared instance, so dropping it lets the retry
        // reach the server normally.
        ApiClient.instance = null;
    }

    /** Picks the first reason in the open reason dialog and confirms. */
    private static void firstReason(QuestionDetailsActivity details) {
        // The reason dialog is a fragment with the tag dialog and can appear only after a later
        // looper pass, so the test polls for it.
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialog");
        RadioGroup reasons = dialog.getDialog().findViewById(R.id.flagRadio_radioGroup);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        // Clicking the OK view sends the flag with the checked reason.
        dialog.getDialog().findViewById(R.id.flagRadio_okUrduText).performClick();
    }

    @Test
    public void questionVoteAndUnvoteWorkAgainAfterServerErrors() {
        QuestionDetailsActivity details = open().get();
        // Only addVotedQuestion fails, so the calls that loaded the screen are untouched.
        ForumServerRule.failActions(500, "addVotedQuestion");
        row(details.recyclerView, 0).findViewById(R.id.quesList_votesCountLayout).performClick();
        failedThenBack("HTTP 500 Server Error");
        row(details.recyclerView, 0).findViewById(R.id.quesList_votesCountLayout).performClick();
        // A vote that succeeds sets the question's vote state to 1.
        waitFor(() -> "1".equals(details.adapter.question.getUserVotedQuestion()));

        // failedThenBack removed the earlier interceptor, so the unvote needs its own failActions
        // call.
        ForumServerRule.failActions(500, "deleteVotedQuestion");
        row(details.recyclerView, 0).findViewById(R.id.quesList_votesCountLayout).performClick();
        failedThenBack("HTTP 500 Server Error");
        row(details.recyclerView, 0).findViewById(R.id.quesList_votesCountLayout).performClick();
        waitFor(() -> "0".equals(details.adapter.question.getUserVotedQuestion()));
    }

    @Test
    public void answerFlagAndUnflagSurviveErrorsAndRefusals() throws Exception {
        QuestionDetailsActivity details = open().get();
        ForumServerRule.failActions(500, "addFlagAnswer");
        row(details.recyclerView, 1).findViewById(R.id.answersList_answerFlag).performClick();
        firstReason(details);
        failedThenBack("HTTP 500 Server Error");
        // The error path must also close the listener's progress dialog.
        assertFalse(details.listener.progressDialog.isShowing());
        row(details.recyclerView, 1).findViewById(R.id.answersList_answerFlag).performClick();
        firstReason(details);
        // The flag state is read from the answer entry at index 1.
        waitFor(() -> "1".equals(details.answers.get(1).getuserFlagedAnswer()));

        ForumServerRule.failActions(500, "deleteFlagAnswer");
        row(details.recyclerView, 1).findViewById(R.id.answersList_answerFlag).performClick();
        failedThenBack("HTTP 500 Server Error");
        // the flag is gone on the server already, so the unflag is refused with its message
        api().deleteFlagAnswer("deleteFlagAnswer", answerId, "1").execute();
        // The unflag call itself succeeds but carries a refusal, and the screen must show the
        // server's message as a toast.
        row(details.recyclerView, 1).findViewById(R.id.answersList_answerFlag).performClick();
        waitFor(() -> "You have not flagged this".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReasonDialogRecreatedByRotationClosesAndFlagWorksAgain() {
        ActivityController<QuestionDetailsActivity> details = open();
        row(details.get().recyclerView, 0).findViewById(R.id.quesList_quesFlag).performClick();
        waitFor(() -> details.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // recreate destroys and rebuilds the activity, which reloads the question.
        details.recreate();
        waitFor(() -> details.get().progressBar.getVisibility() == View.GONE);
        // The dialog that the fragment manager would restore must be gone after the reload.
        assertNull(details.get().getSupportFragmentManager().findFragmentByTag("dialog"));

        // A new tap must open a fresh dialog and flag the question, so the rebuilt row's listener
        // has to work.
        row(details.get().recyclerView, 0).findViewById(R.id.quesList_quesFlag).performClick();
        firstReason(details.get());
        waitFor(() -> "1".equals(details.get().adapter.question.getUserFlagedQuestion()));
    }
}
