/*
 * Handles the response to one page request sent by UsersFragment's scroll listener. Users from a
 * successful page are appended to the fragment's shared list. Whatever the outcome, the adapter is
 * refreshed and the central, swipe and footer indicators are hidden. A response without a body
 * goes to onFailure as an HttpException.
 */
package app.admin.moderator;

import android.util.Log;
import android.view.View;

import app.util.ApiUtils;

import com.zenlator.salahmashwara.API.Response.AdminUser;
import com.zenlator.salahmashwara.API.Response.GetAllUsersAdminResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;

public class UsersPageCallback implements Callback<GetAllUsersAdminResponse> {
    @Override
    public void onResponse(Call<GetAllUsersAdminResponse> call, Response<GetAllUsersAdminResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllUsersAdminResponse serverResponse = response.body();

        // A false status appends nothing, so the item count does not grow and the scroll listener
        // sends no further page request.
        if (serverResponse.getStatus()) {
            Log.v("recyclerlistenerpage", " if ");
            List<AdminUser> userList = serverResponse.getUsers();
            for(AdminUser data : userList) {
                Log.v("getDataFromAPI", data.getUserEmail());
                fragment.users.add(data);
                Log.v("recyclerlistenerpage", " if2 ");
            }
        } else {
            Log.v("UserFragment", ApiUtils.newStringBuilder("").append(serverResponse.getMessage()).toString());
            Log.v("recyclerlistenerpage", " else ");
        }
        // refresh the adapter and hide all loading indicators
        fragment.adapter.setUsers(fragment.users);
        // Redrawing the list makes the grown item count visible to the layout manager, which is
        // what lets the scroll listener request the next page.
        fragment.adapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<GetAllUsersAdminResponse> call, Throwable ti) {
        ApiUtils.showError(ti,fragment.context, 0);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Fragment whose list, adapter and indicators are updated when the response arrives, so its
     * views must still exist at that time.
     */
    public final UsersFragment fragment;

    public UsersPageCallback(UsersFragment fragment) {
        this.fragment =fragment;
    }
}
