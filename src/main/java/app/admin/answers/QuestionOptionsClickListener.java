/*
 * Handles a tap on the admin's per-question options menu, holding a snapshot of the question's
 * fields and its row index in AdminQuestionFragment. Edit copies the snapshot into extras and
 * opens QuestionEditActivity for a result. Block, Unblock, Delete and Approve show the fragment's
 * loading dialog, then build a non-cancelable yes/no confirmation in
 * fragment.confirmDialogBuilder. Its Yes button gets the question id and row index, and its No
 * button gets a listener for the loading dialog. A label matching none of the five strings does
 * nothing.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
import com.zenlator.salahmashwara.R;

public class QuestionOptionsClickListener
        implements DialogInterface.OnClickListener {

    public final AdminQuestionFragment fragment;
    /**
     * Menu labels in the dialog's item order. onClick reads options[which] and compares it with
     * fixed English strings, so the labels must match them exactly.
     */
    public final String[] options;
    public final String questionTitle;
    public final String createdOn;
    public final String questionDescription;
    public final String questionId;
    public final String lastUpdatedOn;
    public final String tags;
    public final String categoryName;
    public final String userId;
    public final String userImgUrl;
    public final String userName;
    public final int answersCount;
    public final int votesCount;
    public final int isVotedByUser;
    public final int flagsCount;
    public final int isFlaggedByUser;
    public final int isApproved;
    /**
     * Row index in fragment.questions, placed in Edit's extras and given to each confirm listener.
     */
    public final int position;

    public QuestionOptionsClickListener(
            final AdminQuestionFragment fragment,
            final String[] options,
            final String questionTitle,
            final String createdOn,
            final String questionDescription,
            final String questionId,
            final String lastUpdatedOn,
            final String tags,
            final String categoryName,
            final String userId,
            final String userImgUrl,
            final String userName,
            final int answersCount,
            final int votesCount,
            final int isVotedByUser,
            final int flagsCount,
            final int isFlaggedByUser,
            final int isApproved,
            final int position) {
        this.fragment = fragment;
        this.options = options;
        this.questionTitle = questionTitle;
        this.createdOn = createdOn;
        this.questionDescription = questionDescription;
        this.questionId = questionId;
        this.lastUpdatedOn = lastUpdatedOn;
        this.tags = tags;
        this.categoryName = categoryName;
        this.userId = userId;
        this.userImgUrl = userImgUrl;
        this.userName = userName;
        this.answersCount = answersCount;
        this.votesCount = votesCount;
        this.isVotedByUser = isVotedByUser;
        this.flagsCount = flagsCount;
        this.isFlaggedByUser = isFlaggedByUser;
        this.isApproved = isApproved;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which is the index of the tapped menu entry within options.
        if ("Edit".equals(options[which])) {
            final Bundle b = new Bundle();
            // Each field goes under a getter-style key, and the ints use putInt, so the edit
            // screen must read the same key strings with int getters.
            b.putString("getQuestionTitle", questionTitle);
            b.putString("getQuestionCreatedOn", createdOn);
            b.putString("getQuestionDescription", questionDescription);
            b.putString("getQuestionId", questionId);
            b.putString("getQuestionLastUpdatedOn", lastUpdatedOn);
            b.putString("getQuestionTags", tags);
            b.putString("getCategoryName", categoryName);
            b.putString("getUserId", userId);
            b.putString("getUserImgUrl", userImgUrl);
            b.putString("getUserName", userName);
            b.putInt("getAnswersCount", answersCount);
            b.putInt("getVotesCount", votesCount);
            b.putInt("getIsVotedByUser", isVotedByUser);
            b.putInt("getFlagsCount", flagsCount);
            b.putInt("getFlaggedByUser", isFlaggedByUser);
            b.putInt("getIsApprovedByAdmin", isApproved);
            // The row position is sent too, so the edit screen receives the index of the row it
            // was opened from.
            b.putInt("position", position);

            final Intent i = new Intent(fragment.context, QuestionEditActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing QuestionEditActivity in the task to the
            // top and closes activities above it, rather than stacking another instance.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtras(b);

            // 21 is the request code that the fragment's onActivityResult receives for this edit;
            // any handler checking for the edit result must test for the same number.
            fragment.startActivityForResult(i, 21);
        } else if ("Block".equals(options[which])) {
            // Shown before the confirmation; No dismisses it again through
            // DismissBlockQuestionDialogListener.
            fragment.loadingDialog.show();
            // DIALOG OK
            final String questionIdFinal = questionId;
            final int iFinal = position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.blockQuestion);
            // Not cancelable, so back or an outside touch cannot close the dialog without Yes or
            // No.
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes,
                    new UpdateQuestionBlockClickListener(fragment, questionIdFinal, iFinal));
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new DismissBlockQuestionDialogListener(fragment));
            fragment.confirmDialogBuilder.show();
        } else if ("Unblock".equals(options[which])) {
            fragment.loadingDialog.show();
            // DIALOG FOR UNBLOCK
            final String questionIdFinal = questionId;
            final int iFinal = position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.unblockQuestion);
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes,
                    new UnblockQuestionClickListener(fragment, questionIdFinal, iFinal));
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new DismissUnblockQuestionDialogListener(fragment));
            fragment.confirmDialogBuilder.show();
        } else if ("Delete".equals(options[which])) {
            // Yes goes to DeleteConfirmListener with the same question id and row index as the
            // other actions.
            fragment.loadingDialog.show();
            // DIALOG OK
            final String questionIdFinal = questionId;
            final int iFinal = position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.deleteQuestion);
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes,
                    new DeleteConfirmListener(fragment, questionIdFinal, iFinal));
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new QuestionDialogDismissListener(fragment));
            fragment.confirmDialogBuilder.show();
        } else if ("Approve".equals(options[which])) {
            // On Yes, ApproveQuestionClickListener shows the loading dialog again and calls
            // AdminQuestionFragment.approveQuestion; No dismisses the loading dialog.
            fragment.loadingDialog.show();
            // DIALOG OK
            final String questionIdFinal = questionId;
            final int iFinal = position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.approveQuestion);
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes,
                    new ApproveQuestionClickListener(fragment, questionIdFinal, iFinal));
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new DismissApproveQuestionDialogListener(fragment));
            fragment.confirmDialogBuilder.show();
        }
    }

}
