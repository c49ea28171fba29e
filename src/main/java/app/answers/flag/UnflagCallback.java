/*
 * Handles the server's reply to an unflag request for the answer held in the shared AnswerFlagger.
 * An empty body becomes an HttpException and goes to onFailure. A true status with reason code 0
 * clears the flag ("0"), sets flagged, replaces and refreshes the adapter row, and toasts success.
 * Any other reply closes the progress dialog and toasts the server message.
 */
package app.answers.flag;

import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UnflagCallback implements Callback<StatusMessageResponse> {

    private final AnswerFlagger state;
    /**
     * Used only in a log line; the row to change comes from state.position, not from this id.
     */
    private final String answerId;

    public UnflagCallback(AnswerFlagger state, String answerId) {
        this.state = state;
        this.answerId = answerId;
    }
    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse data = response.body();
        Log.v("saveFlagFirestore2", "A " + answerId);
        // This branch takes every reply that is not status true with code 0, leaving only the
        // success case for the switch below.
        if (!data.getStatus() || data.getReasonCode() != 0) {
            state.progressDialog.dismiss();
            Toast.makeText(state.context, data.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (data.getStatus()) {
            // Only reason code 0 changes the row. A false status or any other code leaves it
            // as it was.
            switch (data.getReasonCode()) {
                case 0:
                    state.progressDialog.dismiss();
                    state.flagged = true;
                    state.answer.setuserFlagedAnswer("0");
                    // The row is found by the position captured when the flagger was built; if the
                    // list has changed since then, a different row is updated, or set throws.
                    state.adapter.answers.set(state.position, state.answer);
                    state.adapter.notifyItemChanged(state.position);
                    Log.v("saveFlagFirestore2", "Answer unflagged successfully.");
                    Toast.makeText(state.context, R.string.answerUnFlagged, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }
    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        // As in FlagCallback, the progress dialog closes before the error is shown, so a failed
        // request doesn't leave the screen blocked.
        state.progressDialog.dismiss();
        ApiUtils.showError(t, state.context, 0);

    }
}
