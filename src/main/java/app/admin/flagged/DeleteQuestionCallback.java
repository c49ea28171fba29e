/*
 * Receives the result of a delete-question request and applies it to the flagged-question list. A
 * null body goes to onFailure. A true status dismisses the progress dialog and removes the row at
 * position from both the list and the adapter. A false status or a failure only dismisses the
 * dialog and toasts the server or error message.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DeleteQuestionCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;

    public DeleteQuestionCallback(AdminFlaggedQuestionsFragment f, int pos) {
        this.fragment = f;
        this.position = pos;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // Null bodies are wrapped in HttpException so they share the failure handling below.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        Toast toast;
        StatusMessageResponse res = response.body();
        if (res.getStatus()) {
            fragment.progressDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.questionDeleted, Toast.LENGTH_SHORT);
            // The list entry is removed before notifyItemRemoved so the adapter's count already
            // matches when it animates. Every later row's index then drops by one: removing index
            // 2 of 5 rows moves old index 3 to 2.
            fragment.flagQuestions.remove(position);
            fragment.questionsAdapter.notifyItemRemoved(position);
        } else {
            fragment.progressDialog.dismiss();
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
