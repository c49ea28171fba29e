/*
 * Handles the server's reply to an add-flag request and updates the screen through the shared
 * AnswerFlagger. An empty body is routed to onFailure as an HttpException. A true status with
 * reason code 0 marks the answer flagged ("1"), replaces and refreshes its adapter row, and toasts
 * success. Every other reply closes the progress dialog and shows the server message, except a
 * false status with code 2, which is only logged.
 */
package app.answers.flag;

import android.util.Log;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.FlagResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FlagCallback implements Callback<FlagResponse> {

    /**
     * Shared with the dialog that sent the request; its position must still index the same answer
     * in the adapter list.
     */
    private final AnswerFlagger state;

    public FlagCallback(AnswerFlagger state) {
        this.state = state;
    }

    @Override
    public void onResponse(Call<FlagResponse> call, Response<FlagResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        FlagResponse data = response.body();
        if (data.getStatus()) {
            // With a true status, only code 0 marks the answer as flagged ("1"). Other codes
            // dismiss the progress dialog and show the server's message.
            switch (data.getReasonCode()) {
                case 0:
                    state.progressDialog.dismiss();
                    state.answer.setuserFlagedAnswer("1");
                    // set replaces the element at position and throws IndexOutOfBoundsException if
                    // the list has shrunk; notifyItemChanged then rebinds only that row.
                    state.adapter.answers.set(state.position, state.answer);
                    state.adapter.notifyItemChanged(state.position);
                    Log.v("saveFlagFirestore2", "Answer flagged successfully.");
                    Toast.makeText(state.context, R.string.answerFlagged, Toast.LENGTH_SHORT).show();
                    return;
            }
            state.progressDialog.dismiss();
            Toast.makeText(state.context, data.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        state.progressDialog.dismiss();
        // Example: status false with code 2 means the user flagged this answer before; the dialog
        // closes but no toast appears.
        switch (data.getReasonCode()) {
            case 2:
                Log.v("saveFlagFirestore2", "You have already flag this answer before.");
                return;
            default:
                state.progressDialog.dismiss();
                Toast.makeText(state.context, data.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void onFailure(Call<FlagResponse> call, Throwable t) {
        // Network errors and empty bodies both end here; the progress dialog closes before the
        // error is shown, so the screen isn't left blocked.
        state.progressDialog.dismiss();
        ApiUtils.showError(t, state.context, 0);

    }
}
