/*
 * Handles the server reply to a reject request from the history fragment's reject dialog. A null
 * body becomes an HttpException passed to onFailure. A true status shows a rejected toast and
 * removes the row at the saved position from both the list and the adapter. A false status shows
 * the server's message instead. Every path dismisses the loading dialog that RejectClickListener
 * showed.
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

public class RejectCallback implements Callback<StatusMessageResponse> { public final ModHistoryFragment fragment; public final int position;
public RejectCallback(final ModHistoryFragment modHistoryFragment, final int position) {
    this.fragment = modHistoryFragment;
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
        Toast.makeText(this.fragment.context, R.string.questionRejected, Toast.LENGTH_SHORT).show();
        // The position was captured when the row's reject action fired, so it indexes the shared
        // list as it was then.
        this.fragment.questions.remove(this.position);
        this.fragment.adapter.notifyItemRemoved(this.position);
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
