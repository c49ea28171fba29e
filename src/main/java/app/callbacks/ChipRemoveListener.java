/*
 * Removes one tag chip when it is clicked: the chip leaves its group and its text is removed from
 * the activity's tags, so the visible chips and the stored tags stay in step.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;

// this class is to remove chip when clicked
 public class ChipRemoveListener implements  View.OnClickListener{

    final public AskNewQuestionActivity activity;
    final public ChipGroup chipGroup;
    final public Chip chip;

    public ChipRemoveListener(AskNewQuestionActivity activity, ChipGroup chipGroup, Chip chip) {
        this.activity = activity;
        this.chipGroup = chipGroup;
        this.chip = chip;
    }

    @Override
    public void onClick(View v) {
        chipGroup.removeView(chip);
        // Removal goes by the chip's displayed text, so that text must equal the entry stored when
        // the tag was added.
        activity.tags.remove(chip.getText());
    }
}
