/*
 * Appends each further page of users requested by ModeratorFragment's scroll listener to the
 * fragment's moderators list. A successful status adds the page's users. A false status is only
 * logged, which leaves the list size unchanged and so keeps the scroll listener from arming
 * another request. On any reply, the adapter is given the list and redrawn, and all three loading
 * indicators are hidden.
 */
package app.admin.moderator;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.AdminUser;
import com.zenlator.salahmashwara.API.Response.GetAllUsersAdminResponse;

import retrofit2.HttpException;
import app.util.ApiUtils;

public class UsersLoadCallback implements retrofit2.Callback<GetAllUsersAdminResponse> {
    public final ModeratorFragment fragment;

    public UsersLoadCallback(ModeratorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<GetAllUsersAdminResponse> call, retrofit2.Response<GetAllUsersAdminResponse> response) {
        // A missing body goes to onFailure as an HttpException.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllUsersAdminResponse userResponse = response.body();
        if (userResponse.getStatus()) {
            for (AdminUser user : userResponse.getUsers()) {
                Log.v("getDataFromAPI", user.getUserEmail());
                fragment.moderators.add(user);
            }
        } else {
            Log.v("ModeratorFragment", "" + userResponse.getMessage());
        }

        // setUsers and the redraw run even on a false status, so after any reply the adapter
        // reflects the current list.
        fragment.adapter.setUsers(fragment.moderators);
        fragment.adapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.paginationProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(retrofit2.Call<GetAllUsersAdminResponse> call, Throwable t) {
        ApiUtils.showError(t, fragment.context, Toast.LENGTH_SHORT);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.paginationProgressLayout.setVisibility(View.GONE);
    }
}
