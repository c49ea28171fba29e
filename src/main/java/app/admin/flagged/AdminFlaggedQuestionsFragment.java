/*
 * Shows admins the flagged questions from the server, one flag type at a time, in a RecyclerView
 * that grows page by page and can be swapped for search results. onCreateView wires the views and
 * listeners. The spinner, pull-to-refresh and refreshList each reset the shared paging fields and
 * call loadFlaggedQuestions, whose callback fills flagQuestions and attaches scrollListener.
 * scrollListener then increments pageNumber and calls fetchFlaggedPage, which reads that number
 * back from the fragment. searchQuestions replaces the rows with results and detaches
 * scrollListener, while static helpers send delete, block, unblock, approve and edit requests and
 * pass the fragment and row position to callback classes.
 */
package app.admin.flagged;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.FlagQuestion;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedQuestionsResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.answers.flag.FontArrayAdapter;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.questions.adapter.FlaggedQuestionAdapter;
import app.util.ApiUtils;
import retrofit2.HttpException;

/**
 * Admin list of flagged questions, filtered by the flag type chosen in the spinner and loaded page
 * by page as the list scrolls. Refresh, filter change and search all reset the paging state to
 * page 1 before fetching.
 */
public class AdminFlaggedQuestionsFragment extends Fragment {


    /**
     * The manager attached to recyclerView. scrollListener reads child count, item count and first
     * visible position from this instance, so it must be the one set on the list.
     */
    public LinearLayoutManager layoutManager;
    /**
     * 1-based page index sent with each flag-type request. Every reset path sets it to 1, and
     * scrollListener increments it just before fetchFlaggedPage reads it.
     */
    public int pageNumber = 1;
    /**
     * Items requested per page. pageNumber starts at 1 and goes up by one for each further page
     * fetched.
     */
    public int pageSize = 5;

    /**
     * Set from getContext in onCreateView and used later by toasts, the connectivity check and
     * failure handling, all of which assume the view was created first.
     */
    public Context context;
    public FloatingActionButton addFab;

    /**
     * Rows shown in the list. It is built once in onCreateView and passed to the adapter, then
     * only cleared and appended, with each change followed by notifyDataSetChanged on
     * questionsAdapter.
     */
    public List<FlagQuestion> flagQuestions;
    /**
     * Holds the row listener set in onCreateView and an allQuestions list that
     * loadFlaggedQuestions refills from flagQuestions after each page-1 response.
     */
    public FlaggedQuestionAdapter questionsAdapter;
    public RecyclerView recyclerView;
    /**
     * The next page is requested once fewer than this many rows lie past the visible ones (see
     * scrollListener).
     */
    public int visibleThreshold = 5;
    /**
     * Guard for scrollListener: true means no page has been requested yet for the current
     * itemCount. Each reset path sets it back to true together with maxItemCountSeen = 0.
     */
    public boolean canLoadMore = true;
    public boolean isRequestPending;
    /**
     * Non-cancelable dialog with the progress layout, dismissed when a page-1 load succeeds.
     */
    public Dialog progressDialog;
    public boolean isSearchPending;
    /**
     * Largest itemCount for which a page has already been requested. It must go back to 0 whenever
     * the list is cleared. Otherwise a new list shorter than the old one would never trigger
     * another page.
     */
    public int maxItemCountSeen = 0, itemCount;
    /**
     * Snapshot written at the start of every onScrolled call and used by the near-end test in the
     * same call.
     */
    public int firstVisiblePosition, childCount;
    /**
     * Wraps the activity's search_layout. Pull-to-refresh empties its text.
     */
    public SearchBar searchHelper;
    public SwipeRefreshLayout swipeRefreshLayout;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder, dialogController;
    /**
     * Footer indicator. scrollListener shows it when it requests another page, and
     * loadFlaggedQuestions hides it on a false status or a failure.
     */
    public LinearLayout progressBarLayout;
    public ProgressBar progressBar;
    public Spinner filterSpinner;
    /**
     * Shown when a page-1 load comes back with a false status, and hidden when one succeeds.
     */
    public UrduTextView nothingAvailableText;
    public TextView toolbarTitle;
    public BottomNavigationView bottomNavigationView;

    /**
     * Inflates the layout, finds the views, builds the progress dialog, adapter and spinner, then
     * registers the listeners. getActivity() must be non-null here, because the toolbar title,
     * bottom navigation and search layout are looked up in the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_admin_flagged_questions, container, false);

        Bundle bundle = getArguments();
        context = getContext();


        addFab = view.findViewById(R.id.homeSearch_fabAdd);
        new ArrayList<>();
        flagQuestions = new ArrayList<>();
        new ArrayList<>();

        recyclerView = view.findViewById(R.id.homeSearch_recyclerView);

        progressBar = view.findViewById(R.id.homeSearch_progressBar);


        swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = view.findViewById(R.id.homeSearch_progressBarLayout);
        filterSpinner = view.findViewById(R.id.homeSearch_spinner);
        nothingAvailableText = view.findViewById(R.id.homeSearch_nothingAvailable);

        // These views live in the host activity's layout, not the fragment's. If the activity
        // lacks them, findViewById returns null and the setText call below throws.
        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNavigationView = getActivity().findViewById(R.id.adminQues_bottomNavigationView);


        FirebaseFirestore.getInstance();
        // The progress layout is inflated with a null root, so layout params on its root view are
        // not applied and the dialog window sizes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater1 = getLayoutInflater();
        builder.setView(inflater1.inflate(R.layout.progress, null));
        progressDialog = builder.create();
        // Back presses and outside taps cannot close it. Only progressDialog.dismiss() does.
        progressDialog.setCancelable(false);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same list object that the fragment later clears and fills.
        questionsAdapter = new FlaggedQuestionAdapter(flagQuestions);
        recyclerView.setAdapter(questionsAdapter);

        /**
         * Spinner with the flag types
         */
        FontArrayAdapter dataAdapter = new FontArrayAdapter(context, R.layout.custom_spinner_dropdown_item,
                getResources().getStringArray(R.array.flag_options));

        // The closed spinner uses custom_spinner_dropdown_item, given to the FontArrayAdapter
        // constructor. The open list uses the platform's simple dropdown row.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        filterSpinner.setAdapter(dataAdapter);


        // The add button is hidden on this screen.
        addFab.setVisibility(View.GONE);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fragTitle = getActivity().getTitle().toString();
            }
        });

        if (bundle != null) {
            bundle.getString("getCategoryId");
            bundle.getString("getCategoryName");
            bundle.getString("pagerQuery");
        }
        /**
         * Setting the Toolbar Title
         */
        toolbarTitle.setText(getString(R.string.drawer_questions));

        // Built from the activity's search_layout view, so the search box belongs to the host
        // activity rather than this fragment's layout.
        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));
        Typeface urdu_font = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");


        // Pull-to-refresh clears the search, resets paging and reloads page 1 of the selected flag
        // type.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Emptied because the reload brings back the flag-type list, not search results,
                // so a leftover query would not describe the rows shown.
                searchHelper.clearText();
                if (isSearchPending) {
                    isSearchPending = false;
                }
                if (isRequestPending) {
                    isRequestPending = false;
                }
                // Reset the paging state before page 1 is fetched again, in the same order as
                // refreshList and the spinner listener.
                pageNumber = 1;
                maxItemCountSeen = 0;
                canLoadMore = true;
                flagQuestions.clear();
                questionsAdapter.notifyDataSetChanged();
                // With no connection no request is sent, so no callback will stop the refresh
                // indicator. It is stopped here instead.
                if (!isNetworkConnected(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The selected label decides the flag type name sent, and loadFlaggedQuestions
                    // maps it to one of three names.
                    String dropDownOptions = filterSpinner.getSelectedItem().toString();
                    try {
                        // loadFlaggedQuestions only builds and enqueues the call. This catch
                        // therefore sees errors from building the request, while network errors go
                        // to its callback.
                        loadFlaggedQuestions(dropDownOptions);
                    } catch (Exception e) {
                        Log.v("getDataFromAPI", e.getMessage());

                    }
                }
            }
        });

        // Choosing a flag type starts a fresh page-1 load for that type. No other code in
        // onCreateView fetches data, so the first list also arrives through this listener when the
        // spinner reports its starting selection.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Read from the spinner rather than from position, so it is the label text that
                // picks the flag type.
                String dropDownOptions = filterSpinner.getSelectedItem().toString();

                // Hidden again by loadFlaggedQuestions' callback on success, false status or
                // failure.
                progressBar.setVisibility(View.VISIBLE);


                // Reset before the call so the new type's page 1 starts from an empty list and an
                // armed scroll guard.
                pageNumber = 1;
                maxItemCountSeen = 0;
                canLoadMore = true;
                flagQuestions.clear();
                questionsAdapter.notifyDataSetChanged();
                if (isSearchPending) {
                    isSearchPending = false;
                }

                // No connectivity check is made on this path. Without a network the request fails,
                // and onFailure hides the progress bar and shows a toast.
                try {
                    loadFlaggedQuestions(dropDownOptions);
                } catch (Exception e) {
                    Log.v("getDataFromAPI", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });





        // Gives the adapter's rows a FlaggedActionHandler whose fragment field points back at this
        // fragment.
        questionsAdapter.listener = new FlaggedActionHandler() {

        };




        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });


        Date date = new Date();
        long timeMilli = date.getTime();
        Log.v("forumtime", "Time in milliseconds using Date class: " + timeMilli);
        Calendar calendar = Calendar.getInstance();
        long timeMilli1 = calendar.getTimeInMillis();

        Log.v("forumtime", "Time in milliseconds using Calendar: " + timeMilli1);


        return view;
    }


    /**
     * Reloads page 1 for the current filter, like a pull-to-refresh, but shows progressBar instead
     * of the swipe indicator.
     */
    public void refreshList() {

        // Unlike pull-to-refresh, this path leaves the search text as it is.
        progressBar.setVisibility(View.VISIBLE);
        if (isSearchPending) {
            isSearchPending = false;
        }
        if (isRequestPending) {
            isRequestPending = false;
        }
        // Same reset as the other page-1 paths: page 1, no page requested yet, guard armed, rows
        // cleared.
        pageNumber = 1;
        maxItemCountSeen = 0;
        canLoadMore = true;
        flagQuestions.clear();
        questionsAdapter.notifyDataSetChanged();
        // With no connection no callback runs, so the progress bar is hidden here rather than left
        // visible.
        if (!isNetworkConnected(context)) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);

            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
            String dropDownOptions = filterSpinner.getSelectedItem().toString();
            try {
                loadFlaggedQuestions(dropDownOptions);
            } catch (Exception e) {
                Log.v("getDataFromAPI", e.getMessage());

            }
        }
    }


    /**
     * Searches within the current flag type. The request carries no page number or size. The list
     * is cleared before the call, so one search's results replace whatever was shown.
     */
    public void searchQuestions(String stringQuery) {
        // The reset matches the page-1 paths, so once the flag-type list is loaded again, paging
        // starts from page 1.
        pageNumber = 1;
        maxItemCountSeen = 0;
        canLoadMore = true;
        flagQuestions.clear();
        questionsAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);


        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);

        String userEmail = sharedPreferences.getString("userEmail", null);
        if (userEmail != null) {

            String userEmail1 = decodeBase64(userEmail);

        }

        // The search is limited to the flag type shown in the spinner.
        String dropDownOptions = filterSpinner.getSelectedItem().toString();


        retrofit2.Call<GetAllFlaggedQuestionsResponse> call;

        // Spinner labels are matched exactly against these literals. Each entry in
        // R.array.flag_options must keep the same text to select its own flag type.
        if (dropDownOptions.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {
            call = ApiClient.getInstance().create().getSearchedFlagQuestionsWithFlagTypeName(
                    "getSearchedFlagQuestionsWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    stringQuery);
        } else if (dropDownOptions.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getSearchedFlagQuestionsWithFlagTypeName(
                    "getSearchedFlagQuestionsWithFlagTypeName",
                    "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646",
                    stringQuery);
        } else if (dropDownOptions.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {
            call = ApiClient.getInstance().create().getSearchedFlagQuestionsWithFlagTypeName(
                    "getSearchedFlagQuestionsWithFlagTypeName",
                    "\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f",
                    stringQuery);
        } else {
            // A label that matches none of the three options falls back to the first option's flag
            // type name.
            call = ApiClient.getInstance().create().getSearchedFlagQuestionsWithFlagTypeName(
                    "getSearchedFlagQuestionsWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    stringQuery);
        }

        // Retrofit delivers these callbacks on the Android main thread, so they can update views
        // directly.
        call.enqueue(new retrofit2.Callback<GetAllFlaggedQuestionsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetAllFlaggedQuestionsResponse> call, retrofit2.Response<GetAllFlaggedQuestionsResponse> response) {
                // A null body, as with an error status, goes to onFailure with an HttpException
                // built from the response, so both cases share one error path.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                final GetAllFlaggedQuestionsResponse resultsList = response.body();


                // On a false status the list stays empty, because it was cleared before the
                // request.
                if (resultsList.getStatus()) {


                    // Results are appended in the order the server returns them, into a list that
                    // was emptied before the request.
                    for (FlagQuestion question : resultsList.getFlagQuestions()) {
                        Log.v("getAllQuestionAPI1", question.getQuestionTitle());

                        flagQuestions.add(question);
                    }
                } else {
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }



                // Search results are not paged, so scrollListener is removed. Otherwise scrolling
                // would append flag-type pages to them. The next successful loadFlaggedQuestions
                // attaches it again.
                recyclerView.removeOnScrollListener(scrollListener);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                // One notify after all rows are added, instead of one per row.
                questionsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(retrofit2.Call<GetAllFlaggedQuestionsResponse> call, Throwable t) {
                // The failure is shown as a toast and both indicators are stopped, leaving the
                // cleared list empty.
                ApiUtils.toastFailure(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * The listener the adapter holds: its rows read the fragment through it.
     */
    public class FlaggedActionHandler implements FlaggedQuestionAdapter.FlaggedActionListener {
        /**
         * Bound to the enclosing instance, so handlers reached through the adapter act on this
         * fragment.
         */
        public final AdminFlaggedQuestionsFragment fragment = AdminFlaggedQuestionsFragment.this;
    }

    /**
     * Returns true if any network reports a connected state.
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception from the service lookup or the network query is caught, so callers get
        // false instead of a crash.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Each entry is checked in turn. Any one CONNECTED network is enough, whether or
                // not it can reach the server.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {

                    // Returns at the first network in CONNECTED state. A null service, a null
                    // array or any exception ends in false.
                    for (int i = 0; i < info.length; i++) {
                        Log.i("Class", info[i].getState().toString());
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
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
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Input that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public final String decodeBase64(String sourceStr) {
        byte[] data = Base64.decode(sourceStr, Base64.DEFAULT);
        String sourceText = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run. If it did, null would be returned.
            sourceText = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sourceText;
    }

    /**
     * Deletes the question on the server and hands position to the callback so it can update that
     * row. questionID must parse as an int, or Integer.valueOf throws NumberFormatException before
     * any request is sent.
     */
    public static void deleteQuestion(AdminFlaggedQuestionsFragment fragment, String questionID, int position) {
        // The fragment must still be attached, because getActivity() returns null after detach and
        // this call would throw.
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);

        String userEmail = sharedPreferences.getString("userEmail", null);
        String userEmail1 = userEmail;
        if (userEmail != null) {
            userEmail1 = fragment.decodeBase64(userEmail);

        }


        // The row position travels with the callback, so the row to update is fixed when the
        // request starts.
        ApiClient.getInstance().create().deleteQuestionAdmin("deleteQuestionAdmin", Integer.valueOf(questionID)).enqueue(new DeleteQuestionCallback(fragment, position));
    }

    /**
     * Marks the question blocked on the server. As with deleteQuestion, questionID must parse as
     * an int and the fragment must be attached. BlockQuestionCallback receives the row position.
     */
    public static void blockQuestion(AdminFlaggedQuestionsFragment fragment, String questionID, int position) {

        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);

        String userEmail = sharedPreferences.getString("userEmail", null);

        String userEmail1 = userEmail;
        if (userEmail != null) {
            userEmail1 = fragment.decodeBase64(userEmail);

        }
        // Block and unblock use separate endpoints but also pass the flag value explicitly: 1
        // here, 0 in unblockQuestion.
        ApiClient.getInstance().create().questionBlockAdmin("questionBlockAdmin", Integer.valueOf(questionID), 1).enqueue(new BlockQuestionCallback(fragment, position));
    }

    /**
     * Reverses blockQuestion through its own endpoint, sending 0 as the flag value, and hands the
     * row position to UnblockQuestionCallback.
     */
    public static void unblockQuestion(AdminFlaggedQuestionsFragment fragment, String questionID, int position) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);

        String userEmail = sharedPreferences.getString("userEmail", null);
        String userEmail1 = userEmail;
        if (userEmail != null) {
            userEmail1 = fragment.decodeBase64(userEmail);

        }
        ApiClient.getInstance().create().questionUnblockAdmin("questionUnblockAdmin", Integer.valueOf(questionID), 0).enqueue(new UnblockQuestionCallback(fragment, position));

    }

    /**
     * Approves the question on the server. It is the only action here that sends the admin's email
     * with the request, and ApproveQuestionCallback receives the row position.
     */
    public static void approveQuestion(AdminFlaggedQuestionsFragment fragment, String questionID, int position) {

        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);

        String userEmail = sharedPreferences.getString("userEmail", null);
        // Sent as "-1" when no email is stored. Otherwise the decoded stored email goes with the
        // approval.
        String userEmail1 = "-1";
        // The stored email is kept Base64-encoded, so it is decoded before sending. Malformed
        // stored data makes decodeBase64 throw before any request goes out.
        if (userEmail != null) {
            userEmail1 = fragment.decodeBase64(userEmail);

        }
        // Arguments are the question id parsed from questionID, the literal 1, and the email
        // chosen above.
        ApiClient.getInstance().create().questionApproveAdmin("questionApproveAdmin", Integer.valueOf(questionID), 1, userEmail1).enqueue(new ApproveQuestionCallback(fragment, position));
    }

    // Loads the next page once the list is scrolled close to its end
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // RecyclerView also calls onScrolled with dy 0 after layout changes. The dy > 0 test below
        // limits those calls to refreshing the snapshot.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            childCount = layoutManager.getChildCount();
            itemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            ApiUtils.logValue(ApiUtils.newBuilder(""), isRequestPending, "recyclerlistener");

            if (dy > 0) { //dy>0 to scroll down only
                if (canLoadMore) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), isRequestPending, "recyclerlistener");
                    // A page is requested only after the list has grown past maxItemCountSeen.
                    // While the previous page is still loading, itemCount stays equal to it and
                    // canLoadMore stays true, so the request below is skipped and the same page is
                    // never asked for twice. If a page adds no rows, itemCount never grows and
                    // paging stops.
                    if (itemCount > maxItemCountSeen) {
                        // Claims the current itemCount. For example, after a first page of 5 rows,
                        // itemCount 5 > 0 sets maxItemCountSeen to 5, and page 2 is requested only
                        // once a later scroll sees itemCount above 5.
                        canLoadMore = false;
                        maxItemCountSeen = itemCount;
                    }
                }

                // Near-end test. With itemCount 10, childCount 4 and visibleThreshold 5, it fires
                // once firstVisiblePosition reaches 1, since 10 - 4 = 6 <= 1 + 5.
                if (!canLoadMore && itemCount - childCount <= firstVisiblePosition + visibleThreshold) {

                    // Shown as a footer while the next page loads.
                    progressBarLayout.setVisibility(View.VISIBLE);

                    // Must be incremented before fetchFlaggedPage runs, because that method reads
                    // pageNumber from the fragment.
                    pageNumber++;
                    // The current spinner selection decides which flag type the next page belongs
                    // to.
                    String dropDownOptions = filterSpinner.getSelectedItem().toString();


                    try {
                        // fetchFlaggedPage is static and receives this fragment, so it can read
                        // pageNumber and pageSize and pass the fragment on to
                        // FlaggedQuestionsCallback.
                        fetchFlaggedPage(AdminFlaggedQuestionsFragment.this, dropDownOptions);
                    } catch (Exception e) {
                        ApiUtils.logError(e, ApiUtils.newBuilder(" "), "performPagination");
                    }



                    // Rearms the guard whether or not the fetch threw. The next request still
                    // waits for itemCount to exceed maxItemCountSeen.
                    canLoadMore = true;
                }
            }
        }
    };

    /**
     * Fetches page pageNumber of the chosen flag type and replaces the list with it. It is used
     * for page-1 loads; later pages go through fetchFlaggedPage.
     */
    public final void loadFlaggedQuestions(String dropDownOptions) {
        // pageNumber and pageSize are read when the call is built, and every caller sets
        // pageNumber to 1 first.
        retrofit2.Call<GetAllFlaggedQuestionsResponse> call;

        // Same label-to-name chain as searchQuestions and fetchFlaggedPage. Adding or renaming a
        // flag type means changing all three and R.array.flag_options together.
        if (dropDownOptions.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    pageNumber,
                    pageSize
            );
        } else if (dropDownOptions.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646",
                    pageNumber,
                    pageSize
            );
        } else if (dropDownOptions.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f",
                    pageNumber,
                    pageSize
            );
        } else {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    pageNumber,
                    pageSize
            );
        }

        call.enqueue(new retrofit2.Callback<GetAllFlaggedQuestionsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetAllFlaggedQuestionsResponse> call, retrofit2.Response<GetAllFlaggedQuestionsResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                final GetAllFlaggedQuestionsResponse resultsList = response.body();
                // Cleared on every response, so on a false status the empty-list text shows with
                // no old rows left behind.
                flagQuestions.clear();

                // A false status is treated as no data rather than as an error: no toast, only the
                // empty-list text.
                if (resultsList.getStatus()) {
                    nothingAvailableText.setVisibility(View.GONE);

                    for (FlagQuestion question : resultsList.getFlagQuestions()) {
                        Log.v("getAllQuestionAPI1", question.getQuestionTitle());
                        flagQuestions.add(question);

                    }

                    // Stops every indicator that may have started this load: the progress bar from
                    // the spinner or refreshList, the dialog, and the swipe indicator.
                    progressBar.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    questionsAdapter.notifyDataSetChanged();

                    // Removed and then added, so the listener stays registered once however many
                    // page-1 loads succeed. Adding it twice would run it twice per scroll.
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);

                } else {
                    progressBar.setVisibility(View.GONE);

                    swipeRefreshLayout.setRefreshing(false);
                    // Also hides the footer, in case a paging request was showing it.
                    progressBarLayout.setVisibility(View.GONE);
                    nothingAvailableText.setVisibility(View.VISIBLE);
                }
                // Refilled from flagQuestions after every successful response, so a false status
                // empties it too.
                questionsAdapter.allQuestions.clear();
                questionsAdapter.allQuestions.addAll(flagQuestions);

            }

            @Override
            public void onFailure(retrofit2.Call<GetAllFlaggedQuestionsResponse> call, Throwable t) {
                // Failure stops every indicator but leaves flagQuestions as the reset left it,
                // which is empty.
                ApiUtils.toastFailure(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                progressBarLayout.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Handles the later pages with the same flag-type mapping and fallback as
     * loadFlaggedQuestions. It reads the paging values from the given fragment and passes the
     * response to FlaggedQuestionsCallback.
     */
    public static void fetchFlaggedPage(AdminFlaggedQuestionsFragment fragment, String dropDownOptions) {
        retrofit2.Call<GetAllFlaggedQuestionsResponse> call;

        if (dropDownOptions.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    fragment.pageNumber,
                    fragment.pageSize
                    );
        } else if (dropDownOptions.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646",
                    fragment.pageNumber,
                    fragment.pageSize
            );
        } else if (dropDownOptions.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f",
                    fragment.pageNumber,
                    fragment.pageSize
            );
        } else {
            call = ApiClient.getInstance().create().getAllFlagQuestionsWithFlagTypeName(
                    "getAllFlagQuestionsWithFlagTypeName",
                    "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631",
                    fragment.pageNumber,
                    fragment.pageSize
            );
        }

        // The page's response goes to FlaggedQuestionsCallback along with the fragment, unlike
        // page 1, which is handled inline in loadFlaggedQuestions.
        call.enqueue(new FlaggedQuestionsCallback(fragment));
    }

    /**
     * Handles the result of the question edit screen by sending the edited title and description
     * to the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 21 is the request code of the question edit screen
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            // Integer.valueOf below throws on a missing or non-numeric questionId. The catch logs
            // it and no request goes out.
            String questionID = data.getStringExtra("questionId");
            String questionTitle = data.getStringExtra("questionTitle");
            String questionDescription = data.getStringExtra("questionDescription");
            String questionCreatedOn = data.getStringExtra("questionCreatedOn");
            String questionLastUpdatedOn = data.getStringExtra("questionLastUpdatedOn");
            String questionTags = data.getStringExtra("questionTags");
            String categoryName = data.getStringExtra("categoryName");
            String userName, userId, userImgUrl;
            // Defaults to -1 when the extra is absent. The edit callback indexes flagQuestions
            // with this value, so the edit screen must send back the row position it was opened
            // with.
            int position = data.getIntExtra("position", -1);
            userId = data.getStringExtra("userId");
            userImgUrl = data.getStringExtra("userImgUrl");
            userName = data.getStringExtra("userName");



            try {
                // Sent as epoch milliseconds in decimal text.
                String time = String.valueOf(System.currentTimeMillis());
                // QuestionEditCallback receives this fragment, the row position and the new title
                // and description.
                ApiClient.getInstance().create().editQuestionBasic(
                        "editQuestionBasic",
                        Integer.valueOf(questionID),
                        questionTitle,
                        questionDescription,
                        time
                ).enqueue(new QuestionEditCallback(this, position, questionTitle, questionDescription));
            } catch (Exception e) {
                // Any exception while building or enqueueing the request is only logged. The edit
                // is not sent, and this path shows the user no message.
                ApiUtils.logError(e, ApiUtils.newBuilder(" "), "updateQuestionEditAPI");
            }

        }
    }
}
