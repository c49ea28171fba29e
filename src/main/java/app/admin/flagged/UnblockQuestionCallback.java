/*
 * Receives the result of an unblock-question request and applies it to the flagged-question list.
 * A null body goes to onFailure. A true status dismisses the progress dialog, resets the row at
 * position to "0" for not blocked and redraws that row. A false status or a failure only dismisses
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

public class UnblockQuestionCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public UnblockQuestionCallback(AdminFlaggedQuestionsFragment f, int position) {
        this.fragment = f;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // A null body is handled as an HTTP failure through HttpException, so the progress dialog
        // still gets dismissed.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        Toast toast;
        StatusMessageResponse res = response.body();
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionUnblocked, Toast.LENGTH_SHORT);
            // This is the reverse of the block callback's "1". position must still point at the
            // same question, and the model is set before notifyItemChanged so the rebind shows it
            // unblocked.
            fragment.flagQuestions.get(position).setIsBlockedByAdmin("0");
            fragment.questionsAdapter.notifyItemChanged(position);
        } else {
            fragment.progressDialog.dismiss();
            // "" + ensures makeText gets a string; a null server message is shown as "null".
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
