/*
 * Handles the question details overflow menu. Edit copies the question's fields into a Bundle and
 * starts QuestionEditActivity for a result with request code 12. Delete opens a yes/no
 * confirmation; its yes button sends a deleteQuestion request through the shared ApiClient and
 * passes the reply to QuestionDeleteCallback. The screen is reached through the holder's activity
 * field, so that activity must still be live when an item is chosen. Handled items return true and
 * any other id returns false.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.Activities.AnswerActionListener;
import com.zenlator.salahmashwara.Activities.QuestionEditActivity;
import com.zenlator.salahmashwara.R;

import app.api.client.ApiClient;

import app.util.ApiUtils;

public class QuestionMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    private final AnswerActionListener holder;
    /**
     * Source of the edit extras only; the delete path reads the question id from the activity
     * instead.
     */
    private final Question question;

    public QuestionMenuClickListener(final AnswerActionListener holder, final Question question) {
        this.holder = holder;
        this.question = question;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.quesDetails_dotMoreIcon_edit:
                this.question.getQuestionTitle();
                this.question.getQuestionDescription();
                this.question.getAnswersCount();
                this.question.getVotesCount();

                // The keys are the getter names, so the edit screen must read the same strings.
                // Most values go in as strings, but flags and approval are converted with
                // Integer.valueOf and stored as ints.
                final Bundle bundle = new Bundle();
                bundle.putString("getQuestionId", this.question.getQuestionId());
                bundle.putString("getQuestionTitle", this.question.getQuestionTitle());
                bundle.putString("getQuestionDescription", this.question.getQuestionDescription());
                bundle.putString("getQuestionCreatedOn", this.question.getQuestionCreatedOn());
                bundle.putString("getQuestionTags", this.question.getCategoryTags());
                bundle.putString("getUserId", this.question.getUserId());
                bundle.putString("getCategoryName", this.question.getCategoryName());
                bundle.putString("getAnswersCount", this.question.getAnswersCount());
                bundle.putString("getVotesCount", this.question.getVotesCount());
                bundle.putInt("getFlagsCount", Integer.valueOf(this.question.getFlagsCount()));
                bundle.putInt("getIsApprovedByAdmin", Integer.valueOf(this.question.getIsApprovedByAdmin()));
                final Intent intent = new Intent(this.holder.activity.context, QuestionEditActivity.class);
                // If a QuestionEditActivity is already in the task, the activities above it are
                // cleared and it receives this intent instead of a new copy starting.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtras(bundle);

                //noinspection deprecation
                this.holder.activity.startActivityForResult(intent, 12);
                return true;
            case R.id.quesDetails_dotMoreIcon_delete:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.activity.context);
                builder.setMessage("Are you sure you want to delete?");
                // The dialog cannot be cancelled with back or an outside touch, so it closes only
                // through Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        try {
                            final QuestionDetailsActivity activity = QuestionMenuClickListener.this.holder.activity;
                            final String questionId = QuestionMenuClickListener.this.holder.activity.questionId;
                            // The id is parsed with Integer.valueOf; a non-numeric id throws
                            // NumberFormatException, which the catch below only logs, so no
                            // request is sent.
                            ApiClient.getInstance().create().deleteQuestion("deleteQuestion", Integer.valueOf(questionId))
                                    .enqueue(new QuestionDeleteCallback(activity));
                        } catch (Exception e) {
                            ApiUtils.logException(e, ApiUtils.createBuilder(" "), "makeModeratorAPI");
                        }
                    }
                });
                // The No handler is empty because AlertDialog dismisses itself when one of its
                // buttons is pressed.
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Do nothing
                    }
                });
                builder.show();
                return true;
            default:
                // Do nothing
        }
        // Reached only through the default branch, telling the menu the item was not handled here.
        return false;
    }
}
