/*
 * Shows a paged list of users for managing moderators and lets an admin make or remove a moderator
 * through confirmation dialogs. onCreateView wires the views, builds a non-cancelable progress
 * dialog and loads page 1 through loadUsers. A successful load attaches scrollListener, which
 * requests further pages of pageSize users through UsersLoadCallback as the list nears its end.
 * Pull-to-refresh and clearSearch reset the paging state and reload from page 1, while searchUsers
 * replaces the list with one search result and detaches the scroll listener. Every loader appends
 * into the shared moderators list, which the moderator callbacks shrink by position.
 */
package app.admin.moderator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.AdminUser;
import com.zenlator.salahmashwara.API.Response.GetAllUsersAdminResponse;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.api.client.ApiClient;
import app.answers.flag.SearchBar;
import app.questions.adapter.UserAdapter;
import retrofit2.HttpException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import app.util.ApiUtils;

public class ModeratorFragment extends Fragment {

    /**
     * Set from getContext() in onCreateView; the dialog listeners and callbacks in this package
     * read it for their toasts.
     */
    public Context context;
    public FloatingActionButton addButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * List passed to UserAdapter; each loader appends to it, and the make and remove callbacks
     * delete from it by index.
     */
    public List<AdminUser> moderators;
    public SearchView searchView;

    public UrduTextView emptyText;

    public TextView titleText;

    public BottomNavigationView bottomNavigation;

    public UserAdapter adapter;
    public boolean isFiltering;
    public boolean isSearching;

    /**
     * Blocking progress dialog built in onCreateView; the make and remove click listeners show it,
     * and their callbacks or the cancel listeners dismiss it.
     */
    public Dialog progressDialog;

    public androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    /**
     * 1-based page number sent to getAllUsers; reset to 1 by refresh, clearSearch and searchUsers,
     * and advanced by scrollListener before each next-page request.
     */
    public int currentPage = 1;
    public int pageSize = 5;

    public LinearLayoutManager layoutManager;
    /**
     * Number of items from the end of the list at which scrollListener asks for the next page.
     */
    public int visibleThreshold = 5;
    public int totalItemCount;
    public int visibleCount;
    public int firstVisiblePosition;
    /**
     * Paging gate for scrollListener: false means list growth has just been seen and a next-page
     * request is armed; true means a request has gone out and the listener waits until the item
     * count exceeds previousTotal.
     */
    public boolean canPaginate = true;
    /**
     * Item count recorded when paging was last armed; another request is armed only once the count
     * grows past it.
     */
    public int previousTotal = 0;

    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout paginationProgressLayout;
    public SearchBar searchHelper;

    public ModeratorFragment() {
        new HashSet<>();
        new HashSet<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_moderator, container, false);
        context = getContext();

        addButton = view.findViewById(R.id.homeSearch_fabAdd);
        new ArrayList<>();
        moderators = new ArrayList<>();
        recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = view.findViewById(R.id.homeSearch_progressBar);

        searchView = view.findViewById(R.id.homeSearch_searchView);
        emptyText = view.findViewById(R.id.homeSearch_nothingAvailable);

        // The title and bottom navigation views belong to the host activity, so they are looked up
        // there rather than in this fragment's layout.
        titleText = getActivity().findViewById(R.id.urdutoolbar_title);

        bottomNavigation = getActivity().findViewById(R.id.adminMod_bottomNavigationView);
        FirebaseFirestore.getInstance();
        swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        paginationProgressLayout = view.findViewById(R.id.homeSearch_progressBarLayout);


        layoutManager = new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserAdapter(moderators, getContext());


        recyclerView.setAdapter(adapter);

        searchView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        // The dialog uses the progress layout and cannot be dismissed by back or outside taps, so
        // only the listeners and callbacks close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(getLayoutInflater().inflate(R.layout.progress, null));
        progressDialog = builder.create();
        progressDialog.setCancelable(false);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getActivity().getTitle().toString();
                Intent intent = new Intent(context, AskNewQuestionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens the new-question screen for a result, using request code 11.
                startActivityForResult(intent, 11);

            }
        });

        progressBar.setVisibility(View.VISIBLE);
        // The inner text field of the framework SearchView is found by resource name at runtime,
        // so the Nastaliq font from assets can be applied to it.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = searchView.findViewById(searchTextId);

        Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchText.setTypeface(myfont);

        titleText.setText("ناظمین");

        // loadUsers only enqueues the request, so this catch sees errors raised while building the
        // call; network failures reach onFailure instead.
        try {
            loadUsers();

        } catch (Exception e) {
            Log.v("getDataFromAPI", " " + e.getMessage());
        }

        // SearchBar wraps the activity's search_layout; refresh uses it to clear the typed text.
        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the same state as clearSearch: page 1, previousTotal 0 and
                // canPaginate true, and it empties the list before reloading, so the old pages are
                // not kept alongside the new ones.
                searchHelper.clearText();
                if (isFiltering) {
                    isFiltering = false;
                }
                if (isSearching) {
                    isSearching = false;
                }
                currentPage = 1;
                previousTotal = 0;
                canPaginate = true;
                moderators.clear();
                adapter.notifyDataSetChanged();
                // When offline, the swipe spinner is stopped and a toast is shown; the list stays
                // empty because it was cleared above.
                boolean isConnected = isNetworkAvailable(context);
                if (!isConnected) {
                    String connectionString = getResources().getString(R.string.internet_error);
                    Log.v("checkConnection9", connectionString);
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        loadUsers();
                    } catch (Exception e) {
                        try {
                            Log.v("getDataFromAPI", " " + e.getMessage());
                        } catch (Exception e1) {
                            Log.v("RefreshException", e1.getMessage());
                        }

                    }
                }
            }
        });

        // Each adapter action opens a non-cancelable yes/no dialog. The user's email and row
        // position are captured into the positive listener, which sends the request only after the
        // admin confirms.
        adapter.listener = new UserAdapter.UserActionListener() {
            @Override
            public void toggleModerator(List<AdminUser> users, int position) {
                AdminUser user = users.get(position);
                String userEmail = user.getUserEmail();

                alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

                alertBuilder.setMessage(R.string.madeUserAsModerator);
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(R.string.yes, new MakeModeratorClickListener(ModeratorFragment.this, userEmail, position));
                alertBuilder.setNegativeButton(R.string.no, new CancelMakeListener(ModeratorFragment.this));
                alertBuilder.show();
            }

            @Override
            public void removeUser(List<AdminUser> users, int position) {
                AdminUser user = users.get(position);
                String userEmail = user.getUserEmail();

                alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

                alertBuilder.setMessage(R.string.removeUserAsModerator);
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(R.string.yes, new RemoveModeratorClickListener(ModeratorFragment.this, userEmail, position));
                alertBuilder.setNegativeButton(R.string.no, new CancelRemoveListener(ModeratorFragment.this));
                alertBuilder.show();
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

    /**
     * Resets search and paging state and reloads page 1, using the centre progress bar instead of
     * the swipe indicator. When offline, it hides the bar and shows the internet error toast.
     */
    public void clearSearch() {
        progressBar.setVisibility(View.VISIBLE);
        if (isFiltering) {
            isFiltering = false;
        }
        if (isSearching) {
            isSearching = false;
        }
        currentPage = 1;
        previousTotal = 0;
        canPaginate = true;
        moderators.clear();
        adapter.notifyDataSetChanged();

        boolean isConnected = isNetworkAvailable(context);
        if (!isConnected) {
            String connectionString = getResources().getString(R.string.internet_error);
            Log.v("checkConnection9", connectionString);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                loadUsers();
            } catch (Exception e) {
                Log.v("getDataFromAPI", " " + e.getMessage());
            }
        }
    }

    /**
     * Replaces the list with the users matching filter, fetched in one request that carries no
     * page number. The reply detaches scrollListener, so scrolling the results does not append
     * getAllUsers pages.
     */
    public void searchUsers(String filter) {
        currentPage = 1;
        previousTotal = 0;
        canPaginate = true;
        moderators.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance()
                .create()
                .getSearchUsers("getSearchUsers", 0, 1, 1, 0, filter)
                .enqueue(new retrofit2.Callback<GetAllUsersAdminResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<GetAllUsersAdminResponse> call, retrofit2.Response<GetAllUsersAdminResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        GetAllUsersAdminResponse userResponse = response.body();
                        if (userResponse.getStatus()) {
                            for (AdminUser currUser : userResponse.getUsers()) {
                                Log.v("getDataFromAPI", currUser.getUserEmail());
                                moderators.add(currUser);
                            }
                        } else {
                            // A false status leaves the list empty, since it was cleared before
                            // the request, and shows the no-data toast.
                            Log.v("searchQuery", " No data found! ");
                            Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                        }

                        recyclerView.removeOnScrollListener(scrollListener);
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<GetAllUsersAdminResponse> call, Throwable t) {
                        ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. A null manager or array, an empty array, or any exception, such as one from a null
     * context, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netArr = connectivityManager.getAllNetworkInfo();
                if (netArr != null) {
                    for (int i = 0; i < netArr.length; i++) {
                        Log.i("Class", netArr[i].getState().toString());
                        if (netArr[i].getState() == NetworkInfo.State.CONNECTED) {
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

    // Loads the next page once the list is scrolled near its end
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Worked example with pageSize 5 and visibleThreshold 5: after page 1, a total of 5
            // exceeds previousTotal 0, so canPaginate drops to false and previousTotal becomes 5.
            // With 5 items visible and the first at 0, 5 - 5 = 0 <= 0 + 5, so page 2 is requested
            // and canPaginate returns to true. Later scrolls do nothing until the count grows past
            // 5.
            visibleCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = (layoutManager.findFirstVisibleItemPosition());
            Log.v("recyclerlistener", "" + isSearching);
            if (dy > 0) {
                if (canPaginate) {
                    Log.v("recyclerlistener", "" + isSearching);
                    // A page that adds no users leaves totalItemCount equal to previousTotal, so
                    // paging stays disarmed until a reset sets previousTotal back to 0.
                    if (totalItemCount > previousTotal) {
                        canPaginate = false;
                        previousTotal = totalItemCount;
                    }
                }
                if (!canPaginate) {
                    if ((totalItemCount - visibleCount) <= (firstVisiblePosition + visibleThreshold)) {
                        paginationProgressLayout.setVisibility(View.VISIBLE);
                        // The page number advances before the request; UsersLoadCallback appends
                        // the reply to moderators.
                        currentPage++;
                        try {
                            ApiClient.getInstance()
                                    .create()
                                    .getAllUsers("getAllUsers", 0, 1, 1, 0, currentPage, pageSize)
                                    .enqueue(new UsersLoadCallback(ModeratorFragment.this));
                        } catch (Exception e) {
                            Log.v("performPagination", " " + e.getMessage());
                        }
                        // Disarms at once, so further scroll events cannot send a second request
                        // before this one grows the list.
                        canPaginate = true;
                    }
                }
            }
        }
    };

    /**
     * Requests page currentPage of users. On success, it appends the page, hides the empty text
     * and re-attaches scrollListener, removing it first so repeated loads never register it twice.
     */
    public void loadUsers() {
        ApiClient.getInstance()
                    .create()
                    .getAllUsers("getAllUsers", 0, 1, 1, 0, currentPage, pageSize)
                    .enqueue(new retrofit2.Callback<GetAllUsersAdminResponse>() {
                @Override
                public void onResponse(retrofit2.Call<GetAllUsersAdminResponse> call,
                              retrofit2.Response<GetAllUsersAdminResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    GetAllUsersAdminResponse userResponse = response.body();
                    if (userResponse.getStatus()) {
                        emptyText.setVisibility(View.GONE);
                        for (AdminUser user : userResponse.getUsers()) {
                            Log.v("getDataFromAPI", user.getUserEmail());
                            moderators.add(user);
                        }
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                        adapter.setUsers(moderators);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        paginationProgressLayout.setVisibility(View.GONE);
                        // A false status shows the empty message and leaves the list as it was.
                        emptyText.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<GetAllUsersAdminResponse> call, Throwable t) {
                    ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    paginationProgressLayout.setVisibility(View.GONE);
                }
            });
    }
}
