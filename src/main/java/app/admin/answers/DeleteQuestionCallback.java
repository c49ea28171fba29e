/*
 * Handles the server reply to a question delete. On success it closes the loading dialog, drops
 * the question at the stored position from the fragment's list, notifies the adapter and shows a
 * toast. Otherwise it closes the dialog and toasts the server's or the error's message.
 */
package app.admin.answers;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

class DeleteQuestionCallback implements Callback<StatusMessageResponse> {
    private final AdminQuestionFragment fragment;

    private final int position;

    DeleteQuestionCallback(AdminQuestionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // A reply with no parsed body, such as an HTTP error status, is sent to onFailure through
        // an HttpException, so both paths close the dialog the same way.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse body = response.body();
        Toast toast;
        if (body.getStatus()) {
            this.fragment.loadingDialog.dismiss();
            this.fragment.questions.remove(position);
            this.fragment.adapter.notifyItemRemoved(position);
            toast = Toast.makeText(this.fragment.context, "Question deleted successfully", Toast.LENGTH_SHORT);
        } else {
            this.fragment.loadingDialog.dismiss();
            // Concatenating with an empty string means a null message is shown as the text null
            // instead of throwing.
            toast = Toast.makeText(this.fragment.context, "" + body.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        this.fragment.loadingDialog.dismiss();
        Toast.makeText(this.fragment.context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
