/*
 * Robolectric tests that seed a forum server through ForumServerRule, log in as admin, open
 * AdminQuestionsActivity and check that tapping a question or answer row starts
 * QuestionDetailsActivity with the right id extras. Each test seeds data with api() before open(),
 * waits with waitFor until the fragment's list is filled and its progress bar is gone, then forces
 * a layout through holder() so row views exist to click.
 */
package app.questions;

import static com.zenlator.salahmashwara.ForumServerRule.api;
import static com.zenlator.salahmashwara.ForumServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.Activities.Admin.AdminQuestionsActivity;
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

import app.admin.answers.AdminAnswersFragment;
import app.admin.answers.AdminQuestionFragment;

/** The admin's question and answer rows: a tap opens the details, a reused row shows its own state. */
@RunWith(RobolectricTestRunner.class)
public class AdminRowsTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    /**
     * approved holds the seeded approved question's id; both tests compare it, as a string, with
     * the intent's question id extra.
     */
    private int author, approved;
    private AdminQuestionsActivity activity;

    @Before
    public void questions() throws Exception {
        author = ForumServerRule.newUser("Sara", "sara@forum.test", "secret1");
        approved = ForumServerRule.newApprovedQuestion(author, 1, "Approved one", "about it");
    }

    /**
     * Logging in first means the session already exists when setup() creates, starts and resumes
     * the activity.
     */
    private void open() {
        ForumServerRule.logIn("admin@forum.test", "admin123");
        activity = Robolectric.buildActivity(AdminQuestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdminQuestionsActivity.class)).setup().get();
    }

    /**
     * The exact 1080 by 1920 measure and layout make the RecyclerView bind its visible rows;
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aQuestionRowTapOpensItsDetailsAndAReusedRowShowsTheVotes() throws Exception {
        // Adds the pending question, so the list the wait below expects holds two rows.
        api().addQuestion("addQuestion", "Pending one", "about it", "1700000000000", "null", "",
                author, 1, 0, 0, 0, 0, 0, 0, 0, 0).execute();
        open();
        AdminQuestionFragment f = (AdminQuestionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AdminQuestionsFragment");
        waitFor(() -> f.questions.size() == 2 && f.progressBar.getVisibility() == View.GONE);
        // The test does not fix the row order, so the approved row is found by id: if row 0 holds
        // the approved id, approvedRow is 0 and the pending row is 1.
        int approvedRow = f.questions.get(0).getQuestionId().equals("" + approved) ? 0 : 1;

        holder(f.recyclerView, approvedRow).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("" + approved, details.getStringExtra("getQuestionId"));

        // the pending row's holder reused for the approved question, as a scroll does
        RecyclerView.ViewHolder reused = holder(f.recyclerView, 1 - approvedRow);
        // Binding the approved position into the pending row's holder must make the vote and
        // comment row visible, so the bind sets that state for each item.
        f.adapter.onBindViewHolder(reused, approvedRow);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.adminQuesList_voteCommentRow).getVisibility());
    }

    @Test
    public void anAnswerRowTapOpensItsQuestionsDetails() throws Exception {
        int answer = Integer.parseInt(api().addAnswer("addAnswer", approved, "an answer", "1700000000000", author,
                0, 0, 0, 0, 0, 0, 0).execute().body().getAnswerId());
        // Approving the answer is what lets the wait below see exactly one answer in the admin
        // list.
        api().moderateAnswerApproval("answerApprove", answer, "moderator@forum.test", 1).execute();
        open();
        activity.bottomNavigation.setSelectedItemId(R.id.bottomNavAdmin_answers);
        AdminAnswersFragment f = (AdminAnswersFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AdminAnswersFragment");
        waitFor(() -> f.answersList.size() == 1 && f.progressBar.getVisibility() == View.GONE);

        holder(f.recyclerView, 0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("" + approved, details.getStringExtra("getQuestionId"));
        // An answer row's intent carries the answer's own id as well as its question's id.
        assertEquals("" + answer, details.getStringExtra("getAnswerId"));
    }
}
