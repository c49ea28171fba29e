/*
 * Handles the server reply to an approve request from a questions fragment. A null body is turned
 * into an HttpException and sent to onFailure. A true status removes the row at the saved position
 * from both the list and the adapter. A false status shows the server's message as a toast. Every
 * path first dismisses the fragment's loading dialog.
 */
package app.mod.history;

import android.content.Context;
import android.widget.Toast;

import app.util.ApiUtils;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

public class ApproveResponseCallback implements Callback<StatusMessageResponse> { public final ModQuestionsFragment fragment; public final int position;
public ApproveResponseCallback(final ModQuestionsFragment modQuestionsFragment, final int position) {
    this.fragment = modQuestionsFragment;
    this.position = position;
}
@Override
public void onResponse(final Call<StatusMessageResponse> call, final Response<StatusMessageResponse> response) {
    if (response.body() == null) {
        onFailure(call, new HttpException(response));
        return;
    }
    final StatusMessageResponse body = response.body();
    if (body.getStatus()) {
        this.fragment.loadingDialog.dismiss();
        Toast.makeText(this.fragment.context, R.string.questionApproved, Toast.LENGTH_SHORT).show();
        // The item is removed from the list before notifyItemRemoved, so the adapter's item count
        // already matches when it animates the removal.
        this.fragment.questions.remove(this.position);
        this.fragment.questionAdapter.notifyItemRemoved(this.position);
    }
    else {
        this.fragment.loadingDialog.dismiss();
        final Context context = this.fragment.context;
        final StringBuilder sb = ApiUtils.messageBuilder("");
        sb.append(body.getMessage());
        Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
    }
}

@Override
public void onFailure(final Call<StatusMessageResponse> call, final Throwable t) {
    this.fragment.loadingDialog.dismiss();
    final Context context = this.fragment.context;
    ApiUtils.showErrorWithPrefix(t, ApiUtils.messageBuilder(""), context, 0);
}
}
