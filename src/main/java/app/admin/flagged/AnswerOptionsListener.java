/*
 * Handles a tap on one entry of a flagged answer's options list, choosing the action by the
 * entry's text. "Edit" packs the answer details captured at construction into a Bundle and opens
 * QuestionEditActivity for a result. "Block", "Unblock" and "Delete" first show the fragment's
 * loadingDialog. Each then builds a non-cancelable yes/no confirmation on the fragment's shared
 * pendingCall builder, whose buttons get further listeners holding the answer id and list
 * position. Those listeners reach the same fragment, so loadingDialog, context and pendingCall are
 * state shared across the whole flow.
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
import com.zenlator.salahmashwara.R;
import androidx.appcompat.app.AlertDialog;

public class AnswerOptionsListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedAnswersFragment fragment;

    public final String[] options;
    /**
     * A snapshot of the answer row taken when the listener is built. The edit Bundle is filled
     * from these values, not from the fragment's current list.
     */
    public final String questionId, answerId, answerText, createdOn, answererUserId, answererUserName, userImgUrl;
    /**
     * position is the adapter index handed to the block, unblock and delete listeners, so it must
     * still identify this answer when their work completes. The int flags are copied into the
     * Bundle unchanged.
     */
    public final int isApprovedByAdmin, isBlockedByAdmin, isFlaggedByUser, flagsCount, position;

    public AnswerOptionsListener(AdminFlaggedAnswersFragment f, String[] options, String answerId, String questionId, String answerText, String createdOn, String answererUserId, int isApprovedByAdmin, int isBlockedByAdmin, String answererUserName, String userImgUrl, int isFlaggedByUser, int flagsCount, int position) {
        this.fragment = f;
        this.options = options;
        this.answerId = answerId;
        this.questionId = questionId;
        this.answerText = answerText;
        this.createdOn = createdOn;
        this.answererUserId = answererUserId;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.isBlockedByAdmin = isBlockedByAdmin;
        this.answererUserName = answererUserName;
        this.userImgUrl = userImgUrl;
        this.isFlaggedByUser = isFlaggedByUser;
        this.flagsCount = flagsCount;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Bundle b;
        // Matching is on exact text and casing, so options must contain these literal strings. Any
        // other entry falls through every branch and the tap does nothing. which indexes options
        // directly and must be within its bounds.
        if ("Edit".equals(options[which])) {
            b = new Bundle();
            // Each value is stored under a "get..." key, and the screen reading the Bundle must
            // use the same key to find it.
            b.putString("getAnswerId", answerId);
            b.putString("getQuestionId", questionId);
            b.putString("getAnswerText", answerText);
            b.putString("getAnswerCreatedOn", createdOn);
            b.putString("getAnswererUserId", answererUserId);
            b.putInt("getIsApprovedByAdmin", isApprovedByAdmin);
            b.putInt("getIsBlockedByAdmin", isBlockedByAdmin);
            b.putString("getAnswererUserName", answererUserName);
            b.putString("getUserImgUrl", userImgUrl);
            b.putInt("getIsFlaggedByUser", isFlaggedByUser);
            b.putInt("getFlagsCount", flagsCount);
            Intent i = new Intent(fragment.context, QuestionEditActivity.class);
            // With CLEAR_TOP, if QuestionEditActivity is already in the task, the activities above
            // it are closed and that instance receives the intent instead of a new one being
            // stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtras(b);
            // Started through the fragment, so the fragment's own onActivityResult receives the
            // result under request code 21.
            fragment.startActivityForResult(i, 21);
        } else if ("Block".equals(options[which])) {
            fragment.loadingDialog.show();
            // A fresh builder replaces whatever pendingCall held, so the fragment only keeps a
            // reference to the latest confirmation.
            fragment.pendingCall =new AlertDialog.Builder(fragment.context);
            fragment.pendingCall.setMessage(R.string.blockAnswer);
            // dialog is not cancelable
            fragment.pendingCall.setCancelable(false);
            fragment.pendingCall.setPositiveButton(R.string.yes,new BlockAnswerListener(fragment,answerId,position));
            fragment.pendingCall.setNegativeButton(R.string.no,new BlockDialogDismissListener(fragment));
            fragment.pendingCall.show();
        } else if ("Unblock".equals(options[which])) {
            fragment.loadingDialog.show();
            fragment.pendingCall = new AlertDialog.Builder(fragment.context);
            fragment.pendingCall.setMessage(R.string.unblockAnswer);
            // dialog is not cancelable
            fragment.pendingCall.setCancelable(false);
            fragment.pendingCall.setPositiveButton(R.string.yes,new UnblockAnswerListener(fragment,answerId,position));
            fragment.pendingCall.setNegativeButton(R.string.no,new UnblockDialogDismissListener(fragment));
            fragment.pendingCall.show();
        } else if ("Delete".equals(options[which])) {
            fragment.loadingDialog.show();
            fragment.pendingCall = new AlertDialog.Builder(fragment.context);
            fragment.pendingCall.setMessage(R.string.deleteAnswer);
            // dialog is not cancelable
            fragment.pendingCall.setCancelable(false);
            // Delete also passes questionId, while block and unblock pass only the answer id and
            // position.
            fragment.pendingCall.setPositiveButton(R.string.yes,new DeleteAnswerListener(fragment,questionId,answerId,position));
            // CancelAnswerDialogListener dismisses loadingDialog, so answering "no" clears the
            // loading dialog shown above.
            fragment.pendingCall.setNegativeButton(R.string.no,new CancelAnswerDialogListener(fragment));
            fragment.pendingCall.show();
        }
    }
}
