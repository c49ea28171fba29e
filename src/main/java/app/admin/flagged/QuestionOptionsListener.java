/*
 * Handles a tap on one entry of a flagged question's options list, choosing the action by the
 * entry's text. "Edit" copies the question details captured at construction into a Bundle and
 * opens QuestionEditActivity for a result. "Block", "Unblock", "Delete" and "Approve" show the
 * fragment's progress dialog. Each then builds a non-cancelable yes/no confirmation on the
 * fragment's shared dialogController. Its positive button gets a listener holding the question id
 * and position, and its negative button gets a listener holding the fragment. Those listeners then
 * use the same progressDialog, context and list state on the fragment.
 */
package app.admin.flagged;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
import com.zenlator.salahmashwara.R;
import androidx.appcompat.app.AlertDialog;

public class QuestionOptionsListener implements DialogInterface.OnClickListener {
    public final AdminFlaggedQuestionsFragment fragment;

    public final String[] options;
    /**
     * A snapshot of the question row at construction; the edit Bundle uses these values even if
     * the list row changes while the options dialog is open.
     */
    public final String questionId, createdOn, questionTitle, questionDescription, questionTags, lastUpdatedOn, categoryName, userId, userName, userImgUrl;
    /**
     * position is the adapter index handed to the confirmation listeners and must still identify
     * this question when their request finishes. The int counts and flags are forwarded to the
     * Bundle unchanged.
     */
    public final int answersCount, votesCount, isVotedByUser, flagsCount, flaggedByUser, isApprovedByAdmin, position;

    public QuestionOptionsListener(AdminFlaggedQuestionsFragment f, String[] options, String questionTitle, String createdOn, String questionDescription, String questionId, String lastUpdatedOn, String questionTags, String categoryName, String userId, String userImgUrl, String userName, int answersCount, int votesCount, int isVotedByUser, int flagsCount, int flaggedByUser, int isApprovedByAdmin,int position) {
        this.fragment = f;
        this.options = options;
        this.questionTitle = questionTitle;
        this.createdOn = createdOn;
        this.questionDescription = questionDescription;
        this.questionId = questionId;
        this.lastUpdatedOn = lastUpdatedOn;
        this.questionTags = questionTags;
        this.categoryName = categoryName;
        this.userId = userId;
        this.userImgUrl = userImgUrl;
        this.userName = userName;
        this.answersCount = answersCount;
        this.votesCount = votesCount;
        this.isVotedByUser = isVotedByUser;
        this.flagsCount = flagsCount;
        this.flaggedByUser = flaggedByUser;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Bundle b;
        // Matching is on the exact option text, so options must contain these literal strings. Any
        // other entry matches no branch and the tap has no effect. which must be a valid index
        // into options.
        if ("Edit".equals(options[which])) {
            b = new Bundle();
            // Each value goes under a "get..." key, and the edit screen must read it back with the
            // same key.
            b.putString("getQuestionTitle", questionTitle);
            b.putString("getQuestionCreatedOn", createdOn);
            b.putString("getQuestionDescription", questionDescription);
            b.putString("getQuestionId", questionId);
            b.putString("getQuestionLastUpdatedOn", lastUpdatedOn);
            b.putString("getQuestionTags", questionTags);
            b.putString("getCategoryName", categoryName);
            b.putString("getUserId", userId);
            b.putString("getUserImgUrl", userImgUrl);
            b.putString("getUserName", userName);
            b.putInt("getAnswersCount", answersCount);
            b.putInt("getVotesCount", votesCount);
            b.putInt("getIsVotedByUser", isVotedByUser);
            b.putInt("getFlagsCount", flagsCount);
            b.putInt("getFlaggedByUser", flaggedByUser);
            b.putInt("getIsApprovedByAdmin", isApprovedByAdmin);
            Intent i = new Intent(fragment.context, QuestionEditActivity.class);
            // With CLEAR_TOP, an existing QuestionEditActivity in the task is brought forward with
            // the activities above it closed, rather than a second copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtras(b);
            // Started from the fragment, so the fragment's onActivityResult gets the result under
            // request code 21.
            fragment.startActivityForResult(i, 21);
        } else if ("Block".equals(options[which])) {
            // The progress dialog is shown before the confirmation. The "no" listener dismisses
            // it, and for a confirmed request the result callback dismisses it.
            fragment.progressDialog.show();
            // Each branch overwrites dialogController with a new builder, so the fragment only
            // holds the most recent confirmation.
            fragment.dialogController =new AlertDialog.Builder(fragment.context);
            fragment.dialogController.setMessage(R.string.blockQuestion);
            // dialog is not cancelable
            fragment.dialogController.setCancelable(false);
            fragment.dialogController.setPositiveButton(R.string.yes,new BlockQuestionListener(fragment,questionId,position));
            // CancelBlockQuestionListener only dismisses the progress dialog, so "no" leaves the
            // question unchanged.
            fragment.dialogController.setNegativeButton(R.string.no,new CancelBlockQuestionListener(fragment));
            fragment.dialogController.show();
        } else if ("Unblock".equals(options[which])) {
            fragment.progressDialog.show();
            fragment.dialogController = new AlertDialog.Builder(fragment.context);
            fragment.dialogController.setMessage(R.string.unblockQuestion);
            // dialog is not cancelable
            fragment.dialogController.setCancelable(false);
            // ConfirmUnblockQuestionListener does not show the progress dialog again, because it
            // is already visible from the line above.
            fragment.dialogController.setPositiveButton(R.string.yes,new ConfirmUnblockQuestionListener(fragment,questionId,position));
            fragment.dialogController.setNegativeButton(R.string.no,new CancelUnblockQuestionListener(fragment));
            fragment.dialogController.show();
        } else if ("Delete".equals(options[which])) {
            fragment.progressDialog.show();
            fragment.dialogController = new AlertDialog.Builder(fragment.context);
            fragment.dialogController.setMessage(R.string.deleteQuestion);
            // dialog is not cancelable
            fragment.dialogController.setCancelable(false);
            // Delete passes the same question id and position, and its callback later removes that
            // row from the list.
            fragment.dialogController.setPositiveButton(R.string.yes,new DeleteQuestionListener(fragment,questionId,position));
            fragment.dialogController.setNegativeButton(R.string.no,new DismissQuestionDialogListener(fragment));
            fragment.dialogController.show();
        } else if ("Approve".equals(options[which])) {
            fragment.progressDialog.show();
            fragment.dialogController = new AlertDialog.Builder(fragment.context);
            fragment.dialogController.setMessage(R.string.approveQuestion);
            // dialog is not cancelable
            fragment.dialogController.setCancelable(false);
            fragment.dialogController.setPositiveButton(R.string.yes,new ApproveQuestionListener(fragment,questionId,position));
            // CancelApproveQuestionListener only dismisses the progress dialog, so choosing "no"
            // sends no request.
            fragment.dialogController.setNegativeButton(R.string.no,new CancelApproveQuestionListener(fragment));
            fragment.dialogController.show();
        }
    }
}
