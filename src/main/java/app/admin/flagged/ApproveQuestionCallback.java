/*
 * Receives the result of an approve-question request and applies it to the flagged-question list.
 * A null body is sent to onFailure. A true status dismisses the progress dialog, marks the row at
 * position as approved with "1" and has the adapter redraw only that row. A false status or a
 * failure just dismisses the dialog and toasts the server or error message.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApproveQuestionCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public ApproveQuestionCallback(AdminFlaggedQuestionsFragment f, int pos) {
        this.fragment = f;
        this.position = pos;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // A null body, for example from a non-2xx reply, is wrapped in HttpException so it takes
        // the same dismiss-and-toast path as a network failure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        Toast toast;
        StatusMessageResponse res = response.body();
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionApproved, Toast.LENGTH_SHORT);

            // position must still index the approved question in flagQuestions; the model is
            // changed first so the redraw below binds the new value.
            fragment.flagQuestions.get(position).setIsApprovedByAdmin("1");
            fragment.questionsAdapter.notifyItemChanged(position);
        } else {
            fragment.progressDialog.dismiss();
            // Concatenating with "" makes a null message show as the text "null" instead of
            // passing null to makeText.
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
