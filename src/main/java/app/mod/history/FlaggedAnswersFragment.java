/*
 * Shows flagged answers to a moderator in a paged RecyclerView, filtered by the flag type chosen
 * in the spinner and fetched through ApiClient. Choosing a spinner item, swiping to refresh and
 * calling refreshData all reset the paging state, empty answers and call loadAnswers. Its callback
 * replaces the list with the first page and attaches paginationListener. That listener raises
 * pageNumber as the user nears the end and calls fetchAnswers, whose FlaggedAnswersCallback
 * appends each further page. searchAnswers fills the list from a search request and detaches
 * paginationListener, so search results are never paged.
 */
package app.mod.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.answers.flag.FontArrayAdapter;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.util.ApiUtils;
import app.questions.adapter.ModeratorAnswerAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlaggedAnswersFragment extends Fragment {

    /**
     * Set in onCreateView; the callbacks use it for toasts and error display.
     */
    public Context context;

    public Spinner filterSpinner;
    public LinearLayout progressLayout;
    public TextView titleView;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public Dialog loadingDialog;
    public FloatingActionButton addButton;
    /**
     * Created once in onCreateView and handed to the adapter; every reset and every reply clears
     * or refills this same object instead of replacing it.
     */
    public List<FlagAnswer> answers;
    public ModeratorAnswerAdapter adapter;
    public boolean refreshing, canPaginate;
    /**
     * pageSize is how many answers each page request asks for. visibleThreshold is how close to
     * the end of the list the user must scroll before the next page is requested.
     */
    public int pageSize = 5, visibleThreshold = 5;
    /**
     * The highest item count seen so far; reset to 0 on every reload so that the first page counts
     * as new.
     */
    public int maxVisibleItem = 0;
    /**
     * While true, no further page is requested until the item count grows past maxVisibleItem.
     */
    public boolean loadingMore = true;
    public int firstVisibleItem, lastVisibleItem, childCount;
    public SearchBar searchHelper;

    public UrduTextView emptyText;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public BottomNavigationView bottomNavigation;
    /**
     * Starts at 1 and is sent with every page request; each reload sets it back to 1.
     */
    public int pageNumber = 1;

    /**
     * Requests the next page as the user scrolls down near the end of the list; loadAnswers
     * attaches it and searchAnswers removes it.
     */
    public RecyclerView.OnScrollListener paginationListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            childCount = layoutManager.getChildCount();
            // This holds the layout manager's total item count, not a position.
            lastVisibleItem = layoutManager.getItemCount();

            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            ApiUtils.logValue(ApiUtils.newBuilder(""), canPaginate, "recyclerlistener");
            // Only downward scrolls (dy > 0) can trigger a page request.
            if (dy > 0) {
                if (loadingMore) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), canPaginate, "recyclerlistener");

                    // A page has arrived once the item count exceeds the highest count seen. For
                    // example, after page one the count is 5, which is more than 0, so
                    // maxVisibleItem becomes 5 and loadingMore turns false.
                    if (lastVisibleItem > maxVisibleItem) {
                        maxVisibleItem = lastVisibleItem;
                        loadingMore = false;

                    }
                }
                // Example: 5 items in all, 4 on screen, the first at position 0. Then 5 - 4 = 1 <=
                // 0 + 5, so pageNumber goes from 1 to 2 and fetchAnswers runs.
                if (!loadingMore) {
                    // Close enough to the end of the list: load the next page
                    if ((lastVisibleItem - childCount) <= (firstVisibleItem + visibleThreshold)) {
                        progressLayout.setVisibility(View.VISIBLE);
                        pageNumber++;

                        String selectedOption = filterSpinner.getSelectedItem().toString();
                        // An exception while building or enqueueing the request is only logged;
                        // loadingMore is still set to true afterwards.
                        try {
                            fetchAnswers(FlaggedAnswersFragment.this, selectedOption);

                        } catch (Exception e) {
                            Log.v("performPagination", e.getMessage());
                        }
                        // This blocks further requests until the item count grows. If a page comes
                        // back empty, the count never exceeds maxVisibleItem, so no later page is
                        // requested until the next reset.
                        loadingMore = true;
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // The layout is inflated without being attached; all views below except the title and
        // bottom navigation are looked up in it.
        View v = inflater.inflate(R.layout.fragment_modanswers, container, false);

        context = getContext();
        addButton = v.findViewById(R.id.homeSearch_fabAdd);


        answers = new ArrayList<>();
        recyclerView = v.findViewById(R.id.homeSearch_recyclerView);
        progressBar = v.findViewById(R.id.homeSearch_progressBar);
        refreshLayout = v.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressLayout = v.findViewById(R.id.homeSearch_progressBarLayout);
        filterSpinner = v.findViewById(R.id.homeSearch_spinner);
        emptyText = v.findViewById(R.id.homeSearch_nothingAvailable);
        // These two views are found through getActivity(), not through the inflated layout v.
        titleView = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNavigation = getActivity().findViewById(R.id.modQues_bottomNavigationView);

        FirebaseFirestore db = com.google.firebase.firestore.FirebaseFirestore.getInstance();


        //** dialog box creation**//
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater dialogInflater = getLayoutInflater();
        builder.setView(dialogInflater.inflate(R.layout.progress, null));
        loadingDialog = builder.create();
        // Back presses and outside touches cannot close this dialog, so it stays up until code
        // calls dismiss, as the reply callbacks and CancelDialogListener do.
        loadingDialog.setCancelable(false);
        //** end dialog box creation**//
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same answers list that the reset steps and reply callbacks later
        // clear and refill.
        adapter = new ModeratorAnswerAdapter(answers);

        recyclerView.setAdapter(adapter);

        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String title = getActivity().getTitle().toString();
            }
        });

        // The spinner entries come from R.array.flag_options. Their text is what loadAnswers,
        // fetchAnswers and searchAnswers compare against to choose the flag type.
        ArrayAdapter<String> spinnerArrayAdapter = new FontArrayAdapter(context, R.layout.custom_spinner_dropdown_item, getResources().getStringArray(R.array.flag_options));

        // Specify the layout to use when the list of choices appears
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        filterSpinner.setAdapter(spinnerArrayAdapter);

        titleView.setText(getString(R.string.drawer_answers));


        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");

        // The search bar wraps a view in the activity's layout, not in this fragment's.
        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));


        // On a pull to refresh, clears the search text and resets paging, then reloads the first
        // page for the selected flag type.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchHelper.clearText();

                if (refreshing) {

                    refreshing = false;
                }
                if (canPaginate) {

                    canPaginate = false;
                }
                // Page 1, maxVisibleItem 0 and loadingMore true make the scroll listener treat the
                // next item count as a new first page.
                pageNumber = 1;
                maxVisibleItem = 0;
                loadingMore = true;
                answers.clear();
                adapter.notifyDataSetChanged();


                // When offline, only the refresh spinner is stopped and a toast is shown; the list
                // stays empty.
                if (!isNetworkAvailable(context)) {

                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();


                } else {
                    String selectedOption = filterSpinner.getSelectedItem().toString();

                    try {
                        loadAnswers(selectedOption);

                    } catch (Exception e) {
                        Log.v("getDataFromAPI", e.getMessage());
                    }


                }

            }
        });

        // No load is started directly in onCreateView; the first request comes from this listener
        // when the spinner reports its selection. Each later pick reloads from page 1.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String selectedOption = filterSpinner.getSelectedItem().toString();

                // The progress bar is shown here and hidden again by the loadAnswers callback.
                progressBar.setVisibility(View.VISIBLE);

                pageNumber = 1;
                maxVisibleItem = 0;
                loadingMore = true;
                answers.clear();
                adapter.notifyDataSetChanged();
                if (refreshing) {

                    refreshing = false;
                }
                try {

                    loadAnswers(selectedOption);

                } catch (Exception e) {
                    Log.v("getDataFromAPI", e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

        // The adapter's buttons reach this fragment through this handler.
        adapter.listener = new ModeratorClickHandler(this);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        Log.v("forumtime", "Time in milliseconds using Date class: "
                + new Date().getTime());
        Log.v("forumtime", "Time in milliseconds using Calendar: "
                + Calendar.getInstance().getTimeInMillis());

        return v;


    }


    /**
     * Does the same reset and reload as a pull to refresh, but shows progressBar instead of the
     * refresh spinner, leaves the search text as it is, and hides progressBar itself when offline.
     */
    public void refreshData() {
        progressBar.setVisibility(View.VISIBLE);

        if (refreshing) {

            refreshing = false;
        }
        if (canPaginate) {

            canPaginate = false;
        }
        pageNumber = 1;
        maxVisibleItem = 0;
        loadingMore = true;
        answers.clear();
        adapter.notifyDataSetChanged();

        if (!isNetworkAvailable(context)) {

            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);

            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();


        } else {
            String selectedOption = filterSpinner.getSelectedItem().toString();

            try {

                loadAnswers(selectedOption);

            } catch (Exception e) {
                Log.v("getDataFromAPI", e.getMessage());
            }


        }


    }

    /*Answer Search Implementation */


    public void searchAnswers(String query) {


        // Resets paging and empties the list, then sends query to the search endpoint for the
        // selected flag type. There is no network check here; a failed request ends in onFailure.
        pageNumber = 1;
        maxVisibleItem = 0;
        loadingMore = true;
        answers.clear();
        adapter.notifyDataSetChanged();


        progressBar.setVisibility(View.VISIBLE);

        String usertoken = getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);
        if (usertoken != null) {
            decodeBase64(usertoken);
        }

        String option = filterSpinner.getSelectedItem().toString();
        Call<GetAllFlaggedAnswersResponse> call;

        // Text that matches none of the three literals falls to the last branch, which sends the
        // same flag type as the first.
        if (option.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {

            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631", query);
        } else if (option.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646", query);

        } else if (option.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {

            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", "\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f", query);
        } else {
            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631", query);

        }
        call.enqueue(new Callback<GetAllFlaggedAnswersResponse>() {
            @Override
            public void onResponse(Call<GetAllFlaggedAnswersResponse> call, Response<GetAllFlaggedAnswersResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllFlaggedAnswersResponse getAllQuestionmodels1 = response.body();

                if (getAllQuestionmodels1.getStatus()) {


                    // Results are appended to the list that was just emptied, so the list shows
                    // only this search.
                    for (FlagAnswer ma : getAllQuestionmodels1.getFlagAnswers()) {

                        Log.v("getAllQuestionAPI1", ma.getAnswerText());
                        answers.add(ma);
                    }
                } else {

                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();


                }
                // Removing the pagination listener stops scrolling through search results from
                // requesting pages; only a later loadAnswers reply adds it back.
                recyclerView.removeOnScrollListener(paginationListener);
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                adapter.notifyDataSetChanged();
                adapter.allAnswers.clear();
                adapter.allAnswers.addAll(answers);
            }

            @Override
            public void onFailure(Call<GetAllFlaggedAnswersResponse> call, Throwable t) {
                ApiUtils.showError(t, context, 0);
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

            }
        });


    }

    /**
     * Returns true as soon as any network reports the CONNECTED state. It returns false when there
     * is no ConnectivityManager, no network info, no connected network, or when any exception is
     * thrown.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        Log.i("Class", netInfo[i].getState().toString());
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
                        ) {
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
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. It returns null only if UTF-8 is
     * unsupported. Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this
     * method does not catch.
     */
    public final String decodeBase64(String coded) {
        byte[] valueDecoded = Base64.decode(coded, Base64.DEFAULT);
        String decodedStr = null;
        try {
            decodedStr = new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedStr;
    }


    /**
     * Requests page pageNumber of size pageSize. Every caller sets pageNumber to 1 first, because
     * the reply replaces the list rather than appending to it.
     */
    public final void loadAnswers(String selectedOption) {
        Call<GetAllFlaggedAnswersResponse> call;
        // As in searchAnswers, unmatched option text falls to the last branch and uses the first
        // flag type.
        if (selectedOption.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {

            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    pageNumber, pageSize);
        } else if (selectedOption.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName",
                    "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646", pageNumber, pageSize);

        } else if (selectedOption.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {

            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName",
                    "\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f", pageNumber, pageSize);
        } else {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    pageNumber, pageSize);

        }

        call.enqueue(new Callback<GetAllFlaggedAnswersResponse>() {
            @Override
            public void onResponse(Call<GetAllFlaggedAnswersResponse> call, Response<GetAllFlaggedAnswersResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllFlaggedAnswersResponse getAllQuestionmodels1 = response.body();
                // Clearing before filling makes this reply replace the whole list, unlike
                // FlaggedAnswersCallback, which appends.
                answers.clear();


                if (getAllQuestionmodels1.getStatus()) {
                    emptyText.setVisibility(View.GONE);
                    for (FlagAnswer ma : getAllQuestionmodels1.getFlagAnswers()) {

                        Log.v("getAllQuestionAPI1", ma.getAnswerText());
                        answers.add(ma);
                    }
                    progressBar.setVisibility(View.GONE);

                    loadingDialog.dismiss();
                    refreshLayout.setRefreshing(false);

                    adapter.notifyDataSetChanged();


                    // Removing before adding keeps exactly one copy of the listener attached,
                    // however many times a reload succeeds.
                    recyclerView.removeOnScrollListener(paginationListener);
                    recyclerView.addOnScrollListener(paginationListener);


                } else {
                    // A false status leaves answers empty, since it was cleared above, and shows
                    // the empty-state text instead.
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);

                    emptyText.setVisibility(View.VISIBLE);
                }

                // allAnswers is rebuilt in both branches; after a false status it ends up empty as
                // well.
                FlaggedAnswersFragment.this.adapter.allAnswers.clear();
                FlaggedAnswersFragment.this.adapter.allAnswers.addAll(answers);


            }

            @Override
            public void onFailure(Call<GetAllFlaggedAnswersResponse> call, Throwable t) {
                ApiUtils.showError(t, context, 0);
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Static, so it takes the fragment explicitly; it reads pageNumber after the scroll listener
     * has already raised it.
     */
    public static void fetchAnswers(FlaggedAnswersFragment fragment, String selectedOption) {
        Call<GetAllFlaggedAnswersResponse> call;
        if (selectedOption.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {

            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    fragment.pageNumber, fragment.pageSize);
        } else if (selectedOption.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName",
                    "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646", fragment.pageNumber, fragment.pageSize);

        } else if (selectedOption.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {

            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName",
                    "\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f", fragment.pageNumber, fragment.pageSize);
        } else {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631", fragment.pageNumber, fragment.pageSize);

        }
        // The reply goes to FlaggedAnswersCallback, which appends this page to the answers already
        // shown.
        call.enqueue(new FlaggedAnswersCallback(fragment));
    }

    /**
     * The adapter's listener: its buttons cast to this and read the fragment from it.
     */
    public static class ModeratorClickHandler implements ModeratorAnswerAdapter.OnModeratorActionListener {
        public final FlaggedAnswersFragment fragment;

        public ModeratorClickHandler(FlaggedAnswersFragment fragment) {
            this.fragment = fragment;
        }
    }
}
