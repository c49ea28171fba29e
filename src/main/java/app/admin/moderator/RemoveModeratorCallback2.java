package app.admin.moderator;

import android.content.Context;
import android.widget.Toast;

import app.api.client.ApiUtils;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import i.b_2;
import i.d_2;
import i.n;

/**
 * Result of removing a user's moderator role. The progress dialog is dismissed on every path:
 * success, a false status or call failure. On success the row at position is removed from the list
 * and the adapter, so position must still index that user.
 */
public class RemoveModeratorCallback2 implements d_2<StatusMessageResponse> {
    @Override
    public void a(b_2<StatusMessageResponse> call, n<StatusMessageResponse> response) {
        StatusMessageResponse serverResponse = response.b;

        if (serverResponse.getStatus()) {
            fragment.progressDialog.dismiss();
            Toast.makeText(fragment.context, R.string.removeUserAsModerator, Toast.LENGTH_SHORT).show();

            fragment.users.remove(position);
            fragment.adapter.l(position);

        } else {
            fragment.progressDialog.dismiss();
            Toast.makeText(fragment.context, ApiUtils.newStringBuilder("").append(serverResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void b(b_2<StatusMessageResponse> call, Throwable ti) {
        fragment.progressDialog.dismiss();
        Context context = fragment.context;
        ApiUtils.showPrefixedError(ti, ApiUtils.newStringBuilder(""), context, 0);
    }

    public final UsersFragment fragment;
    public final int position;

    public RemoveModeratorCallback2(UsersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
}
