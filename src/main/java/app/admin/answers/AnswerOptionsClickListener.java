/*
 * Handles a tap on one entry of the admin's per-answer options menu, holding a snapshot of the
 * chosen answer's fields and its row index in AdminAnswersFragment. The tapped label decides the
 * path. Edit copies the snapshot into a Bundle and an Intent for QuestionEditActivity. Block,
 * Unblock and Delete first show the fragment's loading dialog, then build a non-cancelable yes/no
 * confirmation whose Yes button passes the answer id and row index to the matching listener. The
 * confirmation builder is stored in the fragment's confirmDialogBuilder field, so each tap
 * replaces the previous builder.
 */
package app.admin.answers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
import com.zenlator.salahmashwara.R;
import androidx.appcompat.app.AlertDialog;

public class AnswerOptionsClickListener
        implements DialogInterface.OnClickListener {

    /**
     * Fragment whose context, loadingDialog and confirmDialogBuilder fields this listener reads
     * and writes.
     */
    public final AdminAnswersFragment fragment;

    /**
     * Menu labels in the dialog's item order; onClick looks up the tapped label here and compares
     * it with fixed English strings.
     */
    public final String[] options;
    public final String answerId;
    public final String questionId;
    public final String answerText;
    public final String createdOn;
    public final String userId;
    public final int isApproved;
    public final int isBlocked;
    public final String userName;
    public final String userImgUrl;
    public final int isFlagged;
    public final int flagsCount;
    /**
     * Row index of the answer in the fragment's list, handed on to the Yes listeners of the
     * confirmations.
     */
    public final int position;

    public AnswerOptionsClickListener(
            final AdminAnswersFragment fragment,
            final String[] options,
            final String answerId,
            final String questionId,
            final String answerText,
            final String createdOn,
            final String userId,
            final int isApproved,
            final int isBlocked,
            final String userName,
            final String userImgUrl,
            final int isFlagged,
            final int flagsCount,
            final int position) {
        this.fragment = fragment;
        this.options = options;
        this.answerId = answerId;
        this.questionId = questionId;
        this.answerText = answerText;
        this.createdOn = createdOn;
        this.userId = userId;
        this.isApproved = isApproved;
        this.isBlocked = isBlocked;
        this.userName = userName;
        this.userImgUrl = userImgUrl;
        this.isFlagged = isFlagged;
        this.flagsCount = flagsCount;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int position) {
        if ("Edit".equals(options[position])) {
            final Bundle bundle = new Bundle();
            // Each value goes under a getter-style key, and the ints go in with putInt, so
            // whatever reads these extras must use the same key strings and int getters.
            bundle.putString("getAnswerId", answerId);
            bundle.putString("getQuestionId", questionId);
            bundle.putString("getAnswerText", answerText);
            bundle.putString("getAnswerCreatedOn", createdOn);
            bundle.putString("getAnswererUserId", userId);
            bundle.putInt("getIsApprovedByAdmin", isApproved);
            bundle.putInt("getIsBlockedByAdmin", isBlocked);
            bundle.putString("getAnswererUserName", userName);
            bundle.putString("getUserImgUrl", userImgUrl);
            bundle.putInt("getIsFlaggedByUser", isFlagged);
            bundle.putInt("getFlagsCount", flagsCount);
            // Intent
            final Intent i = new Intent(fragment.context, QuestionEditActivity.class).putExtras(bundle);
        } else if ("Block".equals(options[position])) {
            // Shown before the confirmation appears, so it sits behind it while the admin decides.
            fragment.loadingDialog.show();
            // DIALOG FOR BLOCK ANSWER
            final String answerIdFinal = answerId;
            // The row index comes from the field, not from the onClick parameter, which is the
            // menu index.
            final int iFinal = this.position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.blockAnswer);
            // Not cancelable, so back or a touch outside cannot close the dialog; only Yes or No
            // ends it.
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes, new BlockAnswerClickListener(fragment, answerIdFinal, iFinal));
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new AnswerDialogDismissListener(fragment));
            fragment.confirmDialogBuilder.show();
        } else if ("Unblock".equals(options[position])) {
            fragment.loadingDialog.show();
            // DIALOG FOR UNBLOCK ANSWER
            final String answerIdFinal = answerId;
            final int iFinal = this.position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.unblockAnswer);
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes, new UnblockAnswerClickListener(fragment, answerIdFinal, iFinal));
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new AnswerLoadingDismissListener(fragment));
            fragment.confirmDialogBuilder.show();
        } else if ("Delete".equals(options[position])) {
            // Delete passes the question id as well as the answer id, unlike Block and Unblock.
            fragment.loadingDialog.show();
            // DIALOG FOR DELETE ANSWER
            final String questionIdFinal = questionId;
            final String answerIdFinal = answerId;
            final int iFinal = this.position;
            fragment.confirmDialogBuilder = new AlertDialog.Builder(fragment.context);
            fragment.confirmDialogBuilder.setMessage(R.string.deleteAnswer);
            fragment.confirmDialogBuilder.setCancelable(false);
            fragment.confirmDialogBuilder.setPositiveButton(R.string.yes,
                    new DeleteAnswerClickListener(fragment, questionIdFinal, answerIdFinal, iFinal));
            // No closes the loading dialog through DismissAnswerDialogListener.
            fragment.confirmDialogBuilder.setNegativeButton(R.string.no, new DismissAnswerDialogListener(fragment));
            fragment.confirmDialogBuilder.show();
        }
    }

}
