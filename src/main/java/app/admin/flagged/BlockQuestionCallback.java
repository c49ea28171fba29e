/*
 * Receives the result of a block-question request and applies it to the flagged-question list. A
 * null body goes to onFailure. A true status dismisses the progress dialog, sets the row at
 * position to blocked with "1" and redraws that row. A false status or a failure only dismisses
 * the dialog and toasts the server or error message.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BlockQuestionCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public BlockQuestionCallback(AdminFlaggedQuestionsFragment f, int pos) {
        this.fragment = f;
        this.position = pos;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // A missing body is treated as an HTTP failure, so the progress dialog is always dismissed
        // and a message is shown.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        Toast toast;
        StatusMessageResponse res = response.body();
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionBlocked, Toast.LENGTH_SHORT);

            // position must still point at the blocked question; the row's model is updated before
            // notifyItemChanged so the rebind shows the blocked state.
            fragment.flagQuestions.get(position).setIsBlockedByAdmin("1");
            fragment.questionsAdapter.notifyItemChanged(position);
        } else {
            fragment.progressDialog.dismiss();
            // "" + turns a null message into the text "null" rather than handing null to makeText.
            toast = Toast.makeText(fragment.context, "" + res.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
