/*
 * Handles the server reply to unblocking a flagged answer: each outcome closes the owner
 * fragment's loading dialog and shows a short toast, mirroring the block callback but without
 * touching the list.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import app.util.ApiUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UnblockAnswerCallback implements Callback<StatusMessageResponse> {
    public final AdminFlaggedAnswersFragment owner;

    public UnblockAnswerCallback(AdminFlaggedAnswersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // A null body, which Retrofit returns for non-2xx replies, is turned into an HttpException
        // and handled by onFailure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse updatingAnswerResponse = response.body();
        Toast toast;
        // On a false status the toast carries the server's message.
        if(updatingAnswerResponse.getStatus()){
            owner.loadingDialog.dismiss();
            toast = Toast.makeText(owner.context, "Answer unblocked successfully" , Toast.LENGTH_SHORT);

        }else {
            owner.loadingDialog.dismiss();
            toast = Toast.makeText(owner.context, ApiUtils.newBuilder("").append(updatingAnswerResponse.getMessage()).toString(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
        // Closing first keeps failed calls from leaving the dialog open.
        owner.loadingDialog.dismiss();
        ApiUtils.showPrefixedError(t,ApiUtils.newBuilder(""),owner.context,Toast.LENGTH_SHORT);
    }

}
