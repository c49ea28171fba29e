package app.mod.history;

import android.util.Log;
import android.widget.Toast;

import app.util.ApiUtils;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

/**
 * Callback for an unflag request. On a successful reply it removes the answer from the fragment's
 * list and adapter, then shows the server's message.
 */
public class UnflagCallback implements Callback<StatusMessageResponse> {
    public final FlaggedAnswersFragment fragment;
    public final String answerKey;
    public final int position;

    public UnflagCallback(FlaggedAnswersFragment fragment, String answerKey, int position) {
        this.fragment = fragment;
        this.answerKey = answerKey;
        this.position = position;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final StatusMessageResponse statusMessageResponse = response.body();

        Log.v("saveFlagFirestore2", ApiUtils.logBuilder("A ").append(answerKey).toString());

        // Success needs both a true status and reason code 0. Any other reply only closes the
        // dialog and shows the server's message.
        if ((statusMessageResponse.getStatus()) && statusMessageResponse.getReasonCode() == 0) {
            fragment.loadingDialog.dismiss();
            // position is an int, so this is List.remove(int), which removes by position. It must
            // be the item's index in answers, the same index the adapter is given below.
            fragment.answers.remove(position);

            fragment.adapter.notifyItemRemoved(position);
            Log.v("saveFlagFirestore2", "Answer unflagged successfully.");

            Toast.makeText(fragment.context, statusMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            fragment.loadingDialog.dismiss();
            Toast.makeText(fragment.context, statusMessageResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        // On a network or parse failure, the dialog is closed before the error is shown.
        fragment.loadingDialog.dismiss();
        ApiUtils.showError(t, fragment.context, 0);
    }
}
