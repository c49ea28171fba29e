/*
 * Drives QuestionDetailsActivity under Robolectric as the author of the question, against the
 * server behind ForumServerRule, and checks both the screen and what the server then stores.
 * Before each test, askAndLogIn seeds a user, an approved question and a login. Each test then
 * opens the screen with open and reaches the question row's menu, answer rows and dialogs through
 * the row, menu and press helpers. Server failures are switched on with failActions and off again
 * with serverBack, and toastSays waits for the message the screen shows. The screen reports
 * changes by local broadcast, so broadcasts must register its receiver before the step that sends
 * them.
 */
package com.zenlator.salahmashwara.questions;

import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.client.ApiClient;

/**
 * What Sara can do on the details screen of her own question, and what she sees when the server
 * fails or refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnQuestionTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * These are the ids the server hands back when askAndLogIn seeds the data; questionId is also
     * the key sent to the screen and to every api() call.
     */
    private int sara, questionId;
    /**
     * Kept from the last open call so a test can drive lifecycle steps such as pause on the same
     * activity it checked.
     */
    private ActivityController<QuestionDetailsActivity> controller;

    /**
     * Sara owns the question and is also the one logged in, which is why the edit, delete and
     * answer-delete controls are expected on the screen.
     */
    @Before
    public void askAndLogIn() throws IOException {
        sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        questionId = ForumServerRule.newApprovedQuestion(sara, 7, "Which phone to buy?", "Under 50k please");
        ForumServerRule.logIn("sara@forum.test", "secret1");
    }

    /**
     * The count includes the question itself at index 0 of answers, so open(1) means no answers
     * are loaded and open(3) means two are.
     */
    private QuestionDetailsActivity open(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class)
                .putExtra("getQuestionId", String.valueOf(questionId));
        // setup runs create, start and resume, so the screen has already begun its first load when
        // this returns.
        controller = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup();
        QuestionDetailsActivity activity = controller.get();
        // Waiting on both conditions keeps a test from acting while the first page is still in
        // flight.
        waitFor(() -> activity.answers.size() == rows && activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private View row(QuestionDetailsActivity activity, int position) {
        return row(activity, position, 1920);
    }

    /**
     * RecyclerView binds rows only in a measure and layout pass, so the list first gets an exact
     * 1080 by height frame. A position outside that frame has no view holder, and the last line
     * then throws on null. A short height such as 200 leaves rows off-screen, so that scrollBy has
     * room to move.
     */
    private View row(QuestionDetailsActivity activity, int position, int height) {
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the question row's overflow menu and fires the chosen item through the popup's
     * listener, because Robolectric shows no real popup to tap. The visibility check fails the
     * test early when the more icon is hidden.
     */
    private void menu(QuestionDetailsActivity activity, int item) {
        View more = row(activity, 0).findViewById(R.id.quesList_dotMoreIcon);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Returns the list the receiver fills. Call this before the step that broadcasts, because
     * LocalBroadcastManager delivers only to receivers registered at that time.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter(action));
        return told;
    }

    /**
     * After the click, the main looper is run so that the dialog's posted work, such as its
     * dismissal, is done before the next assertion.
     */
    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A stale toast with the same text would pass at once, which is why tests reset ShadowToast
     * before expecting a message they have already seen.
     */
    private static void toastSays(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From now on the app's calls reach the real server again. */
    private static void serverBack() {
        ApiClient.instance = null;
    }

    /**
     * Posts an answer by Sara straight to the server, stamped with the current time in
     * milliseconds, so the screen finds it on its next load.
     */
    private void answer(String text) throws IOException {
        api().addAnswer("addAnswer", questionId, text, String.valueOf(System.currentTimeMillis()), sara,
                1, 0, 0, 0, 0, 0, 0).execute();
    }

    @Test
    public void editsTheQuestionWhichGoesBackForApproval() throws IOException {
        QuestionDetailsActivity activity = open(1);
        // Her own question shows no flag button.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.quesList_quesFlag).getVisibility());
        menu(activity, R.id.quesDetails_dotMoreIcon_edit);
        // The edit item starts the editor for a result, so its intent is taken from the activities
        // started for result.
        Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QuestionEditActivity.class.getName(), toEdit.getComponent().getClassName());

        QuestionEditActivity edit = Robolectric.buildActivity(QuestionEditActivity.class, toEdit).setup().get();
        EditText title = edit.findViewById(R.id.editQues_etTitle);
        // The editor fills its fields with a leading space before the stored text, and the
        // assertions include that space.
        assertEquals(" Which phone to buy?", title.getText().toString());
        assertEquals(" موبائل", ((TextView) edit.findViewById(R.id.editQues_categoryName)).getText().toString());
        // A title of only a space counts as empty: it is refused with a field error and the editor
        // stays open.
        title.setText(" ");
        edit.findViewById(R.id.editQues_confirmButton).performClick();
        assertEquals("This field is required", title.getError().toString());
        title.setText("Which phone under 50k?");
        edit.findViewById(R.id.editQues_confirmButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Registered before the result is handed back, because handling that result is what sends
        // the update broadcast.
        List<Intent> told = broadcasts("questionUpdateBroadcast");
        // The details screen sends the edit to the server when it gets this result; the editor
        // only returned it, as the failure test below also shows.
        shadowOf(activity).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> !told.isEmpty());
        assertEquals(String.valueOf(questionId), told.get(0).getStringExtra("questionId"));
        assertTrue(told.get(0).getBooleanExtra("isQuestionUpdated", false));
        assertEquals("Updated question has been sent for approval", ShadowToast.getTextOfLatestToast());
        Question stored = api().getQuestion("getQuestion", questionId, "-1").execute().body().getQuestion();
        assertEquals("Which phone under 50k?", stored.getQuestionTitle());
        // The stored edit is marked "0", not approved, so the question waits for approval again.
        assertEquals("0", stored.getIsApprovedByAdmin());
    }

    @Test
    public void deletesTheQuestionAndCloses() throws IOException {
        QuestionDetailsActivity activity = open(1);
        menu(activity, R.id.quesDetails_dotMoreIcon_delete);
        // Cancelling the confirmation leaves the screen open; the same item is then chosen again
        // and confirmed.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        menu(activity, R.id.quesDetails_dotMoreIcon_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(activity::isFinishing);
        assertEquals("Deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Once the question is deleted, getQuestion answers this id with a false status.
        assertFalse(api().getQuestion("getQuestion", questionId, "-1").execute().body().getStatus());
    }

    @Test
    public void deletesOwnAnswerOnlyWhenConfirmed() throws IOException {
        // Two answers make three rows, and rows follow posting order: row 1 is First and row 2 is
        // Second.
        answer("First");
        answer("Second");
        QuestionDetailsActivity activity = open(3);
        View delete = row(activity, 2).findViewById(R.id.answersList_answerDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // The progress dialog goes up as soon as delete is tapped, before the confirmation, so
        // cancelling has to take it down again.
        assertTrue(activity.progressDialog.isShowing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(3, activity.answers.size());

        // The row is looked up again after the dialog, rather than reusing the earlier view.
        row(activity, 2).findViewById(R.id.answersList_answerDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.answers.size() == 2);
        assertEquals("First", activity.answers.get(1).getAnswerText());
        assertFalse(activity.progressDialog.isShowing());
        // Both the question row's count and the server's count drop from 2 to 1.
        assertEquals("1", ((TextView) row(activity, 0).findViewById(R.id.quesList_answersCount)).getText().toString());
        assertEquals("1", api().getQuestion("getQuestion", questionId, "-1").execute().body().getQuestion().getAnswersCount());

        // The change is reported only on pause, with isNewCommentAdded set even though an answer
        // was removed.
        List<Intent> told = broadcasts("checkBroadcast");
        controller.pause();
        waitFor(() -> !told.isEmpty());
        assertTrue(told.get(0).getBooleanExtra("isNewCommentAdded", false));
    }

    @Test
    public void anAnswersPageThatFailsIsAskedForAgainOnTheNextScroll() throws IOException {
        // With getAllAnswers failing, open(1) can only wait for the question row.
        ForumServerRule.failActions(500, "getAllAnswers");
        open(1);
        toastSays("HTTP 500 Server Error");

        serverBack();
        // Seven answers give six rows on the first page (the question plus five answers), which
        // leaves two for the next page.
        for (int i = 1; i <= 7; i++) answer("Answer " + i);
        QuestionDetailsActivity activity = open(6);
        // The failure is switched on after the first page has loaded, so only the next page
        // request meets it.
        ForumServerRule.failActions(500, "getAllAnswers");
        // A 200-pixel frame keeps most rows off-screen, so the scroll below reaches the end of the
        // list and asks for the next page.
        row(activity, 0, 200);
        // Reset so the earlier 500 toast cannot satisfy toastSays.
        ShadowToast.reset();
        activity.recyclerView.scrollBy(0, 3000);
        toastSays("HTTP 500 Server Error");
        // The paging footer is hidden again after the failed page.
        assertEquals(View.GONE, activity.progressLayout.getVisibility());

        serverBack();
        // Scrolling back up and down again reaches the end anew, which asks for the same page once
        // more.
        activity.recyclerView.scrollBy(0, -3000);
        activity.recyclerView.scrollBy(0, 3000);
        waitFor(() -> activity.answers.size() == 8);
        // Index 0 is the question, so Answer 6 at index 6 shows the failed page was asked for
        // again rather than skipped; the 8 rows are the question plus all seven answers.
        assertEquals("Answer 6", activity.answers.get(6).getAnswerText());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void theEditorGetsTheFlagsCount() throws IOException {
        int omar = ForumServerRule.newUser("Omar", "omar@forum.test", "secret2");
        // This is a vote by Omar, not a flag, so the screen shows 1 vote while the flags count
        // below stays 0.
        api().addVotedQuestion("addVotedQuestion", questionId, String.valueOf(omar), "1500000000000").execute();
        QuestionDetailsActivity activity = open(1);
        assertEquals("1", activity.question.getVotesCount());

        menu(activity, R.id.quesDetails_dotMoreIcon_edit);
        Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The default of -1 tells a missing extra apart from a real count of 0.
        assertEquals(0, toEdit.getIntExtra("getFlagsCount", -1));
    }

    @Test
    public void aFailedEditOrDeleteIsReported() {
        QuestionDetailsActivity activity = open(1);
        menu(activity, R.id.quesDetails_dotMoreIcon_edit);
        Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
        QuestionEditActivity edit = Robolectric.buildActivity(QuestionEditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.editQues_etTitle)).setText("Which phone under 50k?");
        edit.findViewById(R.id.editQues_confirmButton).performClick();

        // The editor has already returned its result, so only the details screen's save and the
        // later delete meet the failure.
        ForumServerRule.failActions(500, "editQuestionUser", "deleteQuestion");
        shadowOf(activity).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        toastSays("HTTP 500 Server Error");
        // A failed save leaves isAnswerChanged false.
        assertFalse(activity.isAnswerChanged);

        ShadowToast.reset();
        menu(activity, R.id.quesDetails_dotMoreIcon_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        toastSays("HTTP 500 Server Error");
        // A failed delete keeps the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedOrFailedAnswerDeleteClosesTheProgressDialog() throws IOException {
        answer("First");
        answer("Second");
        QuestionDetailsActivity activity = open(3);
        // the first answer is deleted elsewhere meanwhile
        api().deleteAnswer("deleteAnswer", Integer.parseInt(activity.answers.get(1).getAnswerId()), questionId).execute();
        // Row 1 still shows the First answer, which is now gone from the server. The refusal comes
        // back as "Answer not found", and the list keeps its three rows.
        row(activity, 1).findViewById(R.id.answersList_answerDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        toastSays("Answer not found");
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(3, activity.answers.size());

        // Second, in row 2, still exists on the server, so this time it is the switched-on failure
        // that makes the delete fail.
        ForumServerRule.failActions(500, "deleteAnswer");
        row(activity, 2).findViewById(R.id.answersList_answerDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        toastSays("HTTP 500 Server Error");
        assertFalse(activity.progressDialog.isShowing());
        // The question itself still exists after both failed answer deletes.
        assertTrue(api().getQuestion("getQuestion", questionId, "-1").execute().body().getStatus());
        assertEquals(3, activity.answers.size());
    }
}
