/*
 * Handles the server reply to blocking a flagged answer: every outcome closes the owner fragment's
 * loading dialog and shows a short toast.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AnswerBlockCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedAnswersFragment owner;

    public AnswerBlockCallback(AdminFlaggedAnswersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // Retrofit gives a null body for non-2xx replies, so that case is wrapped in an
        // HttpException and routed to onFailure, sharing one error path.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse updatingAnswerResponse = response.body();
        Toast toast;
        // A false status toasts the server's own message rather than the fixed blocked text.
        if(updatingAnswerResponse.getStatus()){
            owner.loadingDialog.dismiss();
            toast = Toast.makeText(owner.context, R.string.answerBlocked, Toast.LENGTH_SHORT);
        }else {
            owner.loadingDialog.dismiss();
            toast = Toast.makeText(owner.context, ApiUtils.newBuilder("").append(updatingAnswerResponse.getMessage()).toString(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        // The dialog is closed before reporting, so a network or parse error never leaves it
        // spinning.
        owner.loadingDialog.dismiss();
        ApiUtils.showPrefixedError(t,ApiUtils.newBuilder(""),owner.context,Toast.LENGTH_SHORT);
    }

}
