/*
 * Handles the server's reply to a make-moderator request for one row of UsersFragment. It reads
 * and changes the fragment's shared progressDialog, users list and adapter. A null body is routed
 * to onFailure as an HttpException. A true status toasts a confirmation and drops the row, and a
 * false status toasts the server's own message.
 */
package app.admin.moderator;

import android.content.Context;
import android.widget.Toast;

import app.util.ApiUtils;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Result of making a user a moderator. The progress dialog shown by UsersMakeModeratorListener is
 * dismissed on every path. On success the row at position is removed from the list and the
 * adapter, so position must still index that user.
 */
public class UsersMakeModeratorCallback implements Callback<StatusMessageResponse> {
    @Override
    public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
        // Retrofit leaves body() null when the HTTP code is not successful, so those replies also
        // reach onFailure and share its dialog and toast handling.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse serverResponse = response.body();

        if (serverResponse.getStatus()) {
            fragment.progressDialog.dismiss();
            Toast.makeText(fragment.context, R.string.madeUserAsModerator, Toast.LENGTH_SHORT).show();
            // The list entry is removed before notifyItemRemoved so that the adapter's item count
            // already matches the list when it lays out again.
            fragment.users.remove(position);
            fragment.adapter.notifyItemRemoved(position);
        } else {
            fragment.progressDialog.dismiss();
            // Appending to an empty builder turns a null message into the text null instead of
            // passing null to Toast.
            Toast.makeText(fragment.context, ApiUtils.newStringBuilder("").append(serverResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<StatusMessageResponse> call, Throwable ti) {
        fragment.progressDialog.dismiss();
        Context context = fragment.context;
        // Duration 0 is Toast.LENGTH_SHORT, and the empty prefix means the toast shows only the
        // throwable's message.
        ApiUtils.showPrefixedError(ti, ApiUtils.newStringBuilder(""), context, 0);
    }

    public final UsersFragment fragment;
    public final int position;

    public UsersMakeModeratorCallback(UsersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
