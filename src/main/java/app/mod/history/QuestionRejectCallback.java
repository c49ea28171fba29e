/*
 * Handles the server's reply to rejecting a question. On success it closes the loading dialog,
 * shows a confirmation and removes the question at the stored position from both the fragment's
 * list and the adapter. On a false status or a failure it shows the server's message or the error
 * instead.
 */
package app.mod.history;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.HttpException;

public class QuestionRejectCallback implements retrofit2.Callback<StatusMessageResponse> {
    public final ModQuestionsFragment fragment;
    /**
     * Adapter position captured when the confirm dialog was built. It is meaningful only while the
     * list has not been reloaded or reordered since.
     */
    public final int position;

    public QuestionRejectCallback(ModQuestionsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        // A reply with no body is wrapped in an HttpException and handled as a failure, so the
        // dialog is still dismissed.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse body = response.body();
        if (body.getStatus()) {
            fragment.loadingDialog.dismiss();
            Toast.makeText(fragment.context, R.string.questionRejected, Toast.LENGTH_SHORT).show();
            // List.remove(int) shifts every later question up by one. notifyItemRemoved tells the
            // adapter only that single row left, so the two must use the same index. For example,
            // removing index 2 of 5 leaves 4 items, and the former index 3 becomes 2.
            fragment.questions.remove(position);
            fragment.questionAdapter.notifyItemRemoved(position);
        } else {
            fragment.loadingDialog.dismiss();
            // A false status keeps the row and shows the server's message.
            Toast.makeText(fragment.context, ApiUtils.newStringBuilder("").append(body.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        ApiUtils.appendMessageAndToast(t, ApiUtils.newStringBuilder(""), fragment.context, 0);
    }
}
