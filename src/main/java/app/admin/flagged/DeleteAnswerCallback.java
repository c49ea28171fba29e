/*
 * Handles the server reply to deleting a flagged answer: it closes the owner's loading dialog, and
 * on success removes the answer at the stored position from both the fragment's list and its
 * adapter; otherwise it shows the server's message or the error.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DeleteAnswerCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedAnswersFragment owner;
    public final int answerPosition;

    public DeleteAnswerCallback(AdminFlaggedAnswersFragment owner, int answerPosition) {
        this.owner = owner;
        this.answerPosition = answerPosition;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // Null bodies, as Retrofit gives for non-2xx replies, go through onFailure as an
        // HttpException.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse statusMessageResponse = response.body();
        if(statusMessageResponse.getStatus()){
            owner.loadingDialog.dismiss();
            Toast.makeText(owner.context, "Answer deleted successfully", Toast.LENGTH_SHORT).show();
            // drop the deleted answer from the list and tell the adapter
            owner.flaggedAnswers.remove(answerPosition);
            // Removing from the list before notifying keeps the adapter's item count in step;
            // later items shift down one index.
            owner.answersAdapter.notifyItemRemoved(answerPosition);
        }else {
            owner.loadingDialog.dismiss();
            Toast.makeText(owner.context, ApiUtils.newBuilder("").append(statusMessageResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        owner.loadingDialog.dismiss();
        ApiUtils.showPrefixedError(t,ApiUtils.newBuilder(""),owner.context,Toast.LENGTH_SHORT);
    }

}
