/*
 * Exercises the ask-a-question form: picking a category from a RecyclerView, adding and removing
 * tag chips, solving the captcha shown on screen and submitting. The helpers open the activity
 * with a launch intent, fill fields by id, click a category row and read the current code from
 * CaptchaImageView. A successful ask finishes the activity with RESULT_OK and the question fields
 * as extras. The other tests show that empty fields, a wrong or outdated captcha, a missing
 * category or a server error on the category lookup leave the activity open with no result.
 */
package com.zenlator.salahmashwara.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.ForumServerRule;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.CaptchaImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.answers.flag.CategoryUtils;

@RunWith(RobolectricTestRunner.class)
public class AskNewQuestionActivityTest {

    @Rule
    public ForumServerRule server = new ForumServerRule();

    private AskNewQuestionActivity open() {
        // as the forum fragments start it (for result 11)
        Intent intent = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup() runs create, start and resume, so all views are inflated before the helpers look
        // them up by id.
        return Robolectric.buildActivity(AskNewQuestionActivity.class, intent).setup().get();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void pickCategory(AskNewQuestionActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.askNewQs_recyclerView);
        // Under Robolectric the list has no size and binds no rows until it is measured and laid
        // out, so a fixed size of 1080 by 400 is forced here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // scrollToPosition only records the target; a second measure and layout pass is needed
        // before a holder exists for that position, or findViewHolderForAdapterPosition returns
        // null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void addTag(AskNewQuestionActivity activity, String tag) {
        type(activity, R.id.askNewQs_etTags, tag);
        activity.findViewById(R.id.askNewQs_addTagsButton).performClick();
    }

    private String captcha(AskNewQuestionActivity activity) {
        // Reads the code the captcha view currently holds, so the test can type the right answer;
        // the code changes on refresh.
        return ((CaptchaImageView) activity.findViewById(R.id.askNewQs_imageCaptcha)).getCaptchaCode();
    }

    @Test
    public void asksWithCategoryTagsAndCaptchaAndReturnsTheCategoryId() {
        AskNewQuestionActivity activity = open();
        pickCategory(activity, 2);
        // The selected name is shown with a leading space; once a category is picked, the list is
        // hidden and the selection layout is shown.
        assertEquals(" " + CategoryUtils.categoryNames[2],
                ((TextView) activity.findViewById(R.id.askNewQs_selected_itemName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.askNewQs_selected_CategoryLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.askNewQs_recyclerView).getVisibility());

        type(activity, R.id.askNewQs_etTitle, "Which phone to buy?");
        type(activity, R.id.askNewQs_etDesc, "Under 50k please");
        addTag(activity, "mobile phones");
        addTag(activity, "budget");
        addTag(activity, "old");
        ChipGroup chips = activity.findViewById(R.id.askNewQs_tagsChipGroup);
        assertEquals(3, chips.getChildCount());
        // Chips are added in typing order, so index 2 is "old", the last tag added.
        Chip old = (Chip) chips.getChildAt(2);
        assertTrue(old.isCloseIconVisible());
        old.performCloseIconClick();
        assertEquals(2, chips.getChildCount());
        // Spaces are removed from a tag, so "mobile phones" is stored as "mobilephones".
        assertEquals("mobilephones", ((Chip) chips.getChildAt(0)).getText().toString());

        type(activity, R.id.askNewQs_etCaptcha, captcha(activity));
        activity.findViewById(R.id.askNewQs_askButton).performClick();
        // The ask looks up the category on the server before finishing, so the test polls for
        // finishing instead of checking at once.
        ForumServerRule.waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The test expects id "3" for the name at index 2. The tags come back joined by commas in
        // chip order, without the chip that was closed.
        assertEquals("3", result.getStringExtra("category"));
        assertEquals("Which phone to buy?", result.getStringExtra("title"));
        assertEquals("Under 50k please", result.getStringExtra("description"));
        assertEquals("mobilephones,budget", result.getStringExtra("tags"));
    }

    @Test
    public void refusesEmptyFieldsAWrongCaptchaAndNoCategory() {
        AskNewQuestionActivity activity = open();
        EditText title = activity.findViewById(R.id.askNewQs_etTitle);
        EditText description = activity.findViewById(R.id.askNewQs_etDesc);
        View ask = activity.findViewById(R.id.askNewQs_askButton);

        // A title of only spaces counts as empty. Each later step fixes the field that failed
        // before, so the clicks show the checks in order: title, description, captcha, category.
        type(activity, R.id.askNewQs_etTitle, "   ");
        ask.performClick();
        assertEquals("This field is required", title.getError().toString());

        type(activity, R.id.askNewQs_etTitle, "A title");
        ask.performClick();
        assertEquals("This field is required", description.getError().toString());

        type(activity, R.id.askNewQs_etDesc, "A description");
        String before = captcha(activity);
        type(activity, R.id.askNewQs_etCaptcha, "x" + before);
        ask.performClick();
        assertEquals("Code does not match!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.askNewQs_refreshCaptcha).performClick();
        // Idling the looper lets the refresh finish, so a new code is in place before it is read.
        ShadowLooper.idleMainLooper();
        assertNotEquals(before, captcha(activity));
        type(activity, R.id.askNewQs_etCaptcha, before);
        // The code that was right before the refresh is now refused; the reset clears the earlier
        // toast, so the assertion sees a fresh one.
        ShadowToast.reset();
        ask.performClick();
        assertEquals("Code does not match!", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.askNewQs_etCaptcha, captcha(activity));
        ask.performClick();
        // The category is checked only after the captcha passes.
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void aServerErrorOnTheCategoryLookupKeepsTheFormOpen() {
        AskNewQuestionActivity activity = open();
        pickCategory(activity, 2);
        type(activity, R.id.askNewQs_etTitle, "Which phone to buy?");
        type(activity, R.id.askNewQs_etDesc, "Under 50k please");
        type(activity, R.id.askNewQs_etCaptcha, captcha(activity));
        // getCategoryWithName now answers HTTP 500, so the lookup the ask button starts fails; the
        // reset clears older toasts so the wait ends on this error.
        ForumServerRule.failActions(500, "getCategoryWithName");
        ShadowToast.reset();

        activity.findViewById(R.id.askNewQs_askButton).performClick();
        ForumServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
