package app.callbacks;

import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.api.client.ApiClient;

/** Sara's own question on the details screen, when the server fails or refuses. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCallbacksTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    private int sara, questionId;

    @Before
    public void askAndLogIn() throws IOException {
        sara = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        questionId = ForumServerRule.newApprovedQuestion(sara, 7, "Which phone to buy?", "Under 50k please");
        ForumServerRule.logIn("sara@forum.test", "secret1");
    }

    private QuestionDetailsActivity open(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class)
                .putExtra("getQuestionId", String.valueOf(questionId));
        QuestionDetailsActivity activity = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
        waitFor(() -> activity.answers.size() == rows && activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private View row(QuestionDetailsActivity activity, int position, int height) {
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void menu(QuestionDetailsActivity activity, int item) {
        row(activity, 0, 1920).findViewById(R.id.quesList_dotMoreIcon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void toastSays(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From now on the app's calls reach the real server again. */
    private static void serverBack() {
        ApiClient.instance = null;
    }

    private void answer(String text) throws IOException {
        api().addAnswer("addAnswer", questionId, text, String.valueOf(System.currentTimeMillis()), sara,
                1, 0, 0, 0, 0, 0, 0).execute();
    }

    @Test
    public void anAnswersPageThatFailsIsAskedForAgainOnTheNextScroll() throws IOException {
        ForumServerRule.failActions(500, "getAllAnswers");
        open(1);
        toastSays("HTTP 500 Server Error");

        serverBack();
        for (int i = 1; i <= 7; i++) answer("Answer " + i);
        QuestionDetailsActivity activity = open(6);
        ForumServerRule.failActions(500, "getAllAnswers");
        row(activity, 0, 200);
        activity.recyclerView.scrollBy(0, 3000);
        toastSays("HTTP 500 Server Error");
        assertEquals(View.GONE, activity.progressLayout.getVisibility());

        serverBack();
        activity.recyclerView.scrollBy(0, -3000);
        activity.recyclerView.scrollBy(0, 3000);
        waitFor(() -> activity.answers.size() == 8);
        assertEquals("Answer 6", activity.answers.get(6).getAnswerText());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void theEditorGetsTheFlagsCount() throws IOException {
        int omar = ForumServerRule.newUser("Omar", "omar@forum.test", "secret2");
        api().addVotedQuestion("addVotedQuestion", questionId, String.valueOf(omar), "1500000000000").execute();
        QuestionDetailsActivity activity = open(1);
        assertEquals("1", activity.question.getVotesCount());

        menu(activity, R.id.quesDetails_dotMoreIcon_edit);
        Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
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

        ForumServerRule.failActions(500, "editQuestionUser", "deleteQuestion");
        shadowOf(activity).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        toastSays("HTTP 500 Server Error");
        assertFalse(activity.isAnswerChanged);

        ShadowToast.reset();
        menu(activity, R.id.quesDetails_dotMoreIcon_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        toastSays("HTTP 500 Server Error");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedOrFailedAnswerDeleteClosesTheProgressDialog() throws IOException {
        answer("First");
        answer("Second");
        QuestionDetailsActivity activity = open(3);
        // the first answer is deleted elsewhere meanwhile
        api().deleteAnswer("deleteAnswer", Integer.parseInt(activity.answers.get(1).getAnswerId()), questionId).execute();
        row(activity, 1, 1920).findViewById(R.id.answersList_answerDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        toastSays("Answer not found");
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(3, activity.answers.size());

        ForumServerRule.failActions(500, "deleteAnswer");
        row(activity, 2, 1920).findViewById(R.id.answersList_answerDelete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        toastSays("HTTP 500 Server Error");
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(api().getQuestion("getQuestion", questionId, "-1").execute().body().getStatus());
        assertEquals(3, activity.answers.size());
    }
}
