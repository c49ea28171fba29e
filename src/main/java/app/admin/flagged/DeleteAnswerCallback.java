package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import app.util.MessageHelper;
import i.b_2;
import i.d_2;
import i.n;

/**
 * Handles the delete-answer result. answerPosition is captured when the request starts and must
 * still point at that answer here.
 */
public class DeleteAnswerCallback implements d_2<StatusMessageResponse> {
    public final AdminFlaggedAnswersFragment owner;
    public final int answerPosition;

    public DeleteAnswerCallback(AdminFlaggedAnswersFragment owner, int answerPosition) {
        this.owner = owner;
        this.answerPosition = answerPosition;
    }

    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {
        StatusMessageResponse statusMessageResponse = response.b;
        if(statusMessageResponse.getStatus()){
            owner.loadingDialog.dismiss();
            Toast.makeText(owner.context, "Answer deleted successfully", Toast.LENGTH_SHORT).show();
            // drop the deleted answer from the list and tell the adapter
            owner.flaggedAnswers.remove(answerPosition);
            // Uses the same position as the removal so the list and adapter stay in step.
            owner.answersAdapter.l(answerPosition);
        }else {
            owner.loadingDialog.dismiss();
            Toast.makeText(owner.context, MessageHelper.newBuilder("").append(statusMessageResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable t) {
        owner.loadingDialog.dismiss();
        MessageHelper.appendAndToast(t,MessageHelper.newBuilder(""),owner.context,Toast.LENGTH_SHORT);
    }

}
