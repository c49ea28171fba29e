/*
 * Handles the server's answer to a make-moderator request started from ModeratorFragment. It keeps
 * the list index captured when the dialog was shown. On a successful status, the user's row is
 * removed from the fragment's moderators list and the adapter is told about that single removal.
 * Every path dismisses the fragment's progress dialog and shows a toast.
 */
package app.admin.moderator;

import android.content.Context;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.HttpException;

public class MakeModeratorCallback implements retrofit2.Callback<StatusMessageResponse> {
    public final ModeratorFragment moderatorFragment;
    public final int position;

    public MakeModeratorCallback(ModeratorFragment moderatorFragment, int position) {
        this.moderatorFragment = moderatorFragment;
        this.position = position;
    }

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        // A missing body is passed to onFailure as an HttpException, so the toast shows that
        // exception's message.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        StatusMessageResponse moderatorAddedResponse = response.body();
        if (moderatorAddedResponse.getStatus()) {
            moderatorFragment.progressDialog.dismiss();
            Toast.makeText(moderatorFragment.context, R.string.madeUserAsModerator, Toast.LENGTH_SHORT).show();
            // The position is the index from when the dialog opened, so this relies on the list
            // not having changed order since then.
            moderatorFragment.moderators.remove(position);
            moderatorFragment.adapter.notifyItemRemoved(position);
        } else {
            moderatorFragment.progressDialog.dismiss();
            Toast.makeText(moderatorFragment.context, "" + moderatorAddedResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
