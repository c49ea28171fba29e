/*
 * Shows an admin list of users loaded page by page from the API, with pull-to-refresh, search and
 * per-user moderator actions. onCreateView wires the views and adapter and calls loadUsers for the
 * first page. A successful load attaches scrollListener, which requests further pages through
 * UsersPageCallback. Every loader appends into the shared users list that the adapter displays, so
 * refresh, clearSearch and searchUsers first reset currentPage, lastTotalItemCount and canLoadMore
 * and empty the list. Search results come from one unpaged request and detach scrollListener so no
 * list pages get mixed in.
 */
package app.admin.moderator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.util.ApiUtils;
import app.questions.adapter.UserAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.AdminUser;
import com.zenlator.salahmashwara.API.Response.GetAllUsersAdminResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class UsersFragment extends Fragment {
    public UrduTextView emptyView;
    public LinearLayoutManager layoutManager;
    public FloatingActionButton addButton;
    public BottomNavigationView bottomNavigationView;
    public RecyclerView recyclerView;
    public UserAdapter adapter;
    /**
     * Shared, growing list of loaded users; the adapter is built on this list and
     * UsersPageCallback appends to it, so resets clear it in place rather than replacing it.
     */
    public List<AdminUser> users;
    public Context context;
    public SearchView searchView;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;
    /**
     * Page number sent with getAllUsers, starting at 1; the scroll listener increments it before
     * each further request and every reset sets it back to 1.
     */
    public int currentPage = 1;
    /**
     * Number of users asked for in every getAllUsers request.
     */
    public int pageSize = 5;
    /**
     * A next page is requested once at most this many items lie below the visible rows.
     */
    public int loadThreshold = 5;
    /**
     * True while the scroll listener waits for the item count to grow past lastTotalItemCount; it
     * turns false when a new page has arrived and back to true as soon as the next page is
     * requested, so one request goes out per growth of the list.
     */
    public boolean canLoadMore = true;
    /**
     * Item count recorded when the last page arrived, compared with the current count to tell that
     * a requested page has landed.
     */
    public int lastTotalItemCount = 0;
    /**
     * Non-cancelable dialog holding the progress layout; CancelClickListener dismisses it.
     */
    public Dialog progressDialog;
    public boolean isSearching, isRefreshing;
    public TextView toolbarTitle;

    /**
     * Latest layout-manager snapshot, refreshed on every scroll event.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;

    public SearchBar searchHelper;
    public SwipeRefreshLayout swipeRefreshLayout;

    public androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder;      // builder for the yes/no confirmation dialogs

    /**
     * Drives pagination: with pageSize 5 and page 1 loaded (total 5, lastTotalItemCount 0), a
     * downward scroll sees 5 > 0, sets canLoadMore false and records 5; with 4 rows visible from
     * position 0, 5 - 4 = 1 <= 0 + 5, so page 2 is requested and canLoadMore returns to true.
     * Later scrolls see a total of 5, not above 5, so nothing more is sent until page 2 adds rows.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = layoutManager.getChildCount();            // get the currently visible items count
            totalItemCount = layoutManager.getItemCount();              // get the total number of items
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();         // first visible position

            ApiUtils.logValue(ApiUtils.newBuilder(""), isRefreshing, "recyclerlistener");
            // Upward and horizontal-only scrolls never trigger a page request.
            if (dy > 0) {   // scrolling downward
                // the requested page has arrived once the item count grows
                if (canLoadMore) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), isRefreshing, "recyclerlistener");
                    if (totalItemCount > lastTotalItemCount) {
                        canLoadMore = false;
                        lastTotalItemCount = totalItemCount;
                    }
                }

                // near the end of the list: request the next page
                if (!canLoadMore && (totalItemCount - visibleItemCount) <= (firstVisibleItem + loadThreshold)) {


                    // Shows the footer progress layout; UsersPageCallback hides it on response or
                    // failure.
                    progressLayout.setVisibility(View.VISIBLE);
                    // Incremented before the call; if this page fails or adds no rows the count
                    // never grows, so no further page is requested until onRefresh or clearSearch
                    // resets the paging state.
                    currentPage += 1;
                    try {
                        ApiClient.getInstance()
                                .create()
                                .getAllUsers("getAllUsers", 0, 1, 0, 0, currentPage, pageSize)
                                .enqueue(new UsersPageCallback(UsersFragment.this));
                    } catch (Exception ex) {
                        ApiUtils.logException(ex, ApiUtils.newStringBuilder(" "), "performPagination");
                    }

                    canLoadMore = true; // wait for this page before requesting another
                }

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users, container, false);

        context = getContext();


        addButton = view.findViewById(R.id.homeSearch_fabAdd);

        // The list must exist before the adapter, which is constructed on it.
        users = new ArrayList<>();
        recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = view.findViewById(R.id.homeSearch_progressBar);
        searchView = view.findViewById(R.id.homeSearch_searchView);
        emptyView = view.findViewById(R.id.homeSearch_nothingAvailable);

        // Toolbar title and bottom navigation belong to the host activity, so they are looked up
        // there, which requires the fragment to be attached while its view is created.
        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNavigationView = getActivity().findViewById(R.id.adminMod_bottomNavigationView);

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressLayout = view.findViewById(R.id.homeSearch_progressBarLayout);


        layoutManager = new LinearLayoutManager(getContext());

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserAdapter(users, getContext());

        recyclerView.setAdapter(adapter);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(getLayoutInflater().inflate(R.layout.progress, null));
        progressDialog = builder.create();
        // Specify the dialog is not cancelable
        progressDialog.setCancelable(false);


        // Search view and add button start hidden; the central progress bar stays visible until
        // the first page or an error arrives.
        searchView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);


        // The SearchView's inner text field is found by resolving the platform id name at run
        // time, so the Urdu font from the assets can be set on the typed text.
        int searchSrcTextId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = searchView.findViewById(searchSrcTextId);

        Typeface urduTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEditText.setTypeface(urduTypeface);

        toolbarTitle.setText("\u0635\u0627\u0631\u0641\u06cc\u0646");

        // call this function to load all the data and update the fragment

        try {
            // Only errors thrown while building or enqueuing the call land in this catch; network
            // and server failures arrive in the callback's onFailure.
            loadUsers();
        } catch (Exception ex) {
            ApiUtils.logException(ex, ApiUtils.newStringBuilder(" "), "getDataFromAPI");
        }

        // search bar helper bound to the activity's search layout
        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));


        /*
            pull to refresh: reset the paging state and reload the users
        */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the search box because the reload below fetches the unfiltered list.
                searchHelper.clearText();
                if (isSearching) {
                    isSearching = false;
                }
                if (isRefreshing) {
                    isRefreshing = false;
                }

                // Full reset is needed because loadUsers appends to users; without the clear, page
                // 1 would be added again below the old rows.
                currentPage = 1;
                lastTotalItemCount = 0;
                canLoadMore = true;
                users.clear();
                // Notifying before the load makes the emptied list draw at once.
                adapter.notifyDataSetChanged();


                // check for the internet connection
                if (!isNetworkAvailable(context)) {
                    // When offline no callback will run, so the swipe indicator is stopped here.
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        loadUsers();
                    } catch (Exception ex) {
                        Log.v("RefreshException", ex.getMessage());
                    }
                }
            }
        });

        // Adapter callbacks for the per-row moderator buttons; each opens a non-cancelable yes/no
        // dialog and hands the row's email and position to the yes-button listener.
        adapter.listener = new UserAdapter.UserActionListener() {
            @Override
            public void toggleModerator(List<AdminUser> users, int position) {
                String email = users.get(position).getUserEmail();

                // popup with yes and no
                // if user selects yes, make the user a moderator else do nothing

                confirmDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                confirmDialogBuilder.setMessage(R.string.madeUserAsModerator);
                confirmDialogBuilder.setCancelable(false);
                confirmDialogBuilder.setPositiveButton(R.string.yes, new UsersMakeModeratorListener(UsersFragment.this, email, position));
                // The no button only dismisses progressDialog through CancelClickListener.
                confirmDialogBuilder.setNegativeButton(R.string.no, new CancelClickListener(UsersFragment.this));
                confirmDialogBuilder.show();

            }

            @Override
            public void removeUser(List<AdminUser> users, int position) {
                String email = users.get(position).getUserEmail();

                // popup with yes and no
                // if user selects yes, remove the user as a moderator else do nothing

                confirmDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                confirmDialogBuilder.setMessage(R.string.removeUserAsModerator);
                confirmDialogBuilder.setCancelable(false);
                confirmDialogBuilder.setPositiveButton(R.string.yes, new RemoveModeratorDialogListener(UsersFragment.this, email, position));
                confirmDialogBuilder.setNegativeButton(R.string.no, new CancelModeratorDialogListener(UsersFragment.this));
                confirmDialogBuilder.show();


            }
        };


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        return view;
    }


    /*
        reset the paging state and load the users again from the first page
    */
    public void clearSearch() {

        // Uses the central progress bar instead of the swipe indicator, and unlike onRefresh
        // leaves the search box text alone.
        progressBar.setVisibility(View.VISIBLE);
        if (isSearching) {
            isSearching = false;
        }

        if (isRefreshing) {
            isRefreshing = false;

        }

        // Same paging reset as onRefresh, required because loadUsers appends.
        currentPage = 1;
        lastTotalItemCount = 0;
        canLoadMore = true;
        users.clear();
        adapter.notifyDataSetChanged();
        // check for the internet connection
        if (!isNetworkAvailable(context)) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            // Offline means no callback will hide the progress bar, so it is hidden here.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                loadUsers();
            } catch (Exception ex) {
                ApiUtils.logException(ex, ApiUtils.newStringBuilder(" "), "getDataFromAPI");
            }
        }
    }

    /*
        Main task to load data if a user searches something
    */

    public void searchUsers(String query) {
        // Resets paging so that a later refresh or clearSearch starts from page 1 with no stale
        // count.
        currentPage = 1;
        lastTotalItemCount = 0;
        canLoadMore = true;
        // Clear the existing data
        users.clear();

        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        // One unpaged request for the query; its results are appended to the just-cleared users
        // list.
        ApiClient.getInstance().
                create().
                getSearchUsers("getSearchUsers", 0, 1, 0, 0, query)
                .enqueue(new Callback<GetAllUsersAdminResponse>() {
                    @Override
                    public void onResponse(Call<GetAllUsersAdminResponse> call, Response<GetAllUsersAdminResponse> response) {
                        // A missing body becomes an HttpException carrying the response and goes
                        // to onFailure, so error display and hiding indicators stay in one place.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        GetAllUsersAdminResponse serverResponse = response.body();
                        if (serverResponse.getStatus()) {
                            List<AdminUser> userList = serverResponse.getUsers();
                            for (AdminUser data : userList) {
                                Log.v("getDataFromAPI", data.getUserEmail());
                                users.add(data);
                            }
                        } else {
                            // A false status leaves the list empty and only shows a toast;
                            // emptyView is not changed here.
                            Log.v("searchQuery", " No data found! ");
                            Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                        }

                        // Detaching the pagination listener stops scrolling through search results
                        // from appending getAllUsers pages of the unfiltered list; the next
                        // successful loadUsers attaches it again.
                        recyclerView.removeOnScrollListener(scrollListener);
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<GetAllUsersAdminResponse> call, Throwable ti) {
                        ApiUtils.showError(ti, context, 0);
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a null
     * manager, a null array or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context con) {
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        Log.i("Class", networkInfo[i].getState().toString());

                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {

                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Fetches currentPage with pageSize and appends the result to users; callers wanting a fresh
     * list reset the page and clear the list first.
     */
    public void loadUsers() {

        ApiClient.getInstance()
                .create()
                .getAllUsers("getAllUsers", 0, 1, 0, 0, currentPage, pageSize)
                .enqueue(new Callback<GetAllUsersAdminResponse>() {
                    @Override
                    public void onResponse(Call<GetAllUsersAdminResponse> call, Response<GetAllUsersAdminResponse> response) {
                        // A missing body is routed to onFailure as an HttpException, same as in
                        // searchUsers.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        GetAllUsersAdminResponse serverResponse = response.body();
                        if (serverResponse.getStatus()) {

                            emptyView.setVisibility(View.GONE);
                            List<AdminUser> userList = serverResponse.getUsers();
                            for (AdminUser data : userList) {
                                Log.v("getDataFromAPI", data.getUserEmail());
                                users.add(data);
                            }
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            // Removing before adding keeps exactly one registration of
                            // scrollListener however many loads succeed.
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);

                            // hand the loaded users to the adapter
                            adapter.setUsers(users);

                        } else {
                            // A false status counts as no users: every indicator is hidden and
                            // emptyView shown, while rows already in users stay.
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            progressLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);


                        }
                    }

                    @Override
                    public void onFailure(Call<GetAllUsersAdminResponse> call, Throwable ti) {
                        // On failure the list keeps whatever it held and all three loading
                        // indicators are hidden.
                        ApiUtils.showError(ti, context, 0);
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

}
