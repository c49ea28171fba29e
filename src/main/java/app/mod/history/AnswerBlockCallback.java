/*
 * Handles the server's reply to a request to block a flagged answer. It closes the fragment's
 * loading dialog on every outcome and reports the result to the user in a short toast.
 */
package app.mod.history;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.HttpException;

public class AnswerBlockCallback implements retrofit2.Callback<StatusMessageResponse> {
    public final FlaggedAnswersFragment fragment;

    public AnswerBlockCallback(FlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        // A reply with no body, such as a non-2xx status where Retrofit leaves body null, is
        // wrapped in an HttpException and sent through onFailure, so errors and network failures
        // share one path.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse body = response.body();
        Toast toast;
        // A true status shows the fixed success string. A false status shows the message text the
        // server sent instead.
        if (body.getStatus()) {
            fragment.loadingDialog.dismiss();
            toast = Toast.makeText(fragment.context, R.string.answerBlocked, Toast.LENGTH_SHORT);
        } else {
            fragment.loadingDialog.dismiss();
            toast = Toast.makeText(fragment.context, ApiUtils.newStringBuilder("").append(body.getMessage()).toString(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        ApiUtils.appendMessageAndToast(t, ApiUtils.newStringBuilder(""), fragment.context, 0);
    }
}
