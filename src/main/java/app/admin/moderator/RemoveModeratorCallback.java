/*
 * Handles the server's answer to a remove-moderator request from ModeratorFragment. On a
 * successful status, it removes the row at the position captured when the dialog opened from the
 * fragment's moderators list and tells the adapter about that one removal. A false status shows
 * the server's message instead. Every path dismisses the progress dialog and shows a toast.
 */
package app.admin.moderator;

import android.content.Context;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.HttpException;

public class RemoveModeratorCallback implements retrofit2.Callback<StatusMessageResponse> {
    public final ModeratorFragment moderatorFragment;
    public final int position;

    public RemoveModeratorCallback(ModeratorFragment moderatorFragment, int position) {
        this.moderatorFragment = moderatorFragment;
        this.position = position;
    }

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        // A reply with no body, as with an HTTP error status, is reported through onFailure
        // wrapped in an HttpException.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse moderatorRemovedResponse = response.body();
        if (moderatorRemovedResponse.getStatus()) {
            moderatorFragment.progressDialog.dismiss();
            Toast.makeText(moderatorFragment.context, R.string.removeUserAsModerator, Toast.LENGTH_SHORT).show();
            // The position dates from when the dialog opened, so this relies on the list keeping
            // its order until the reply arrives.
            moderatorFragment.moderators.remove(position);
            moderatorFragment.adapter.notifyItemRemoved(position);
        } else {
            moderatorFragment.progressDialog.dismiss();
            Toast.makeText(moderatorFragment.context, "" + moderatorRemovedResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
        moderatorFragment.progressDialog.dismiss();
        Context context = moderatorFragment.context;
        // Concatenating with an empty string turns a null message into the text null instead of
        // throwing.
        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
