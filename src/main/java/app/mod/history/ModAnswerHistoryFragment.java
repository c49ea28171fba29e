/*
 * Shows the current moderator's history of answers, split by the filter spinner into an approved
 * or a rejected list and loaded from the API a page at a time. The public fields (answers,
 * adapter, dialogs, progress views, paging counters) are the state that the callbacks and dialog
 * listeners in this package read and change directly, so onCreateView must run before any of them.
 * Spinner selection, swipe refresh and refresh() reset paging and call fetchAnswers for page 1.
 * Its success attaches scrollListener, which raises page and calls fetchFilteredAnswers, whose
 * LoadAnswersCallback appends. searchAnswers replaces the list and detaches scrollListener.
 */
package app.mod.history;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.zenlator.salahmashwara.API.Response.GetAllAnswersModResponse;
import com.zenlator.salahmashwara.API.Response.ModAnswer;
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
import app.questions.adapter.ModAnswerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

public class ModAnswerHistoryFragment extends Fragment {
    public Spinner filterSpinner;
    public boolean isRefreshing;
    public boolean isSearching;
    public BottomNavigationView bottomNavigation;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public SearchBar searchHelper;
    public ProgressBar progressBar;
    public LinearLayout progressBarLayout;
    /**
     * Non-cancelable dialog built in onCreateView. It is dismissed by the approve and reject
     * callbacks, LoadAnswersCallback, fetchAnswers and the dialog listeners.
     */
    public Dialog progressDialog;
    /**
     * The one list of loaded answers. It is cleared and appended in place by this class and
     * LoadAnswersCallback, and the approve and reject callbacks remove items from it.
     */
    public List<ModAnswer> answers;
    public RecyclerView recyclerView;
    public TextView titleText;
    public UrduTextView nothingAvailableText;
    public Context context;
    public ModAnswerAdapter answerAdapter;
    public FloatingActionButton addButton;

    /**
     * 1-based page number sent with list requests. It is reset to 1 on refresh, filter change and
     * search, and raised by scrollListener before each further page.
     */
    public int page = 1;
    public int pageSize = 5;

    /**
     * Set false once scrollListener records a larger item count, and back to true after it
     * requests the next page; see scrollListener for how this gates requests.
     */
    public boolean readyToPaginate = true;
    /**
     * The next page is loaded when no more than this many items remain below the visible window.
     */
    public int visibleThreshold = 5;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    /**
     * Item count seen when the last page was requested; the next request waits until the list
     * grows past it.
     */
    public int previousTotal = 0;

    public ModAnswerHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mod_history_answer, container, false);

        // Kept for the callbacks that show Toasts after the view is built.
        context = getContext();
        addButton = (FloatingActionButton) view.findViewById(R.id.homeSearch_fabAdd);
        answers = new ArrayList<>();
        new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.homeSearch_progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = (LinearLayout) view.findViewById(R.id.homeSearch_progressBarLayout);
        filterSpinner = (Spinner) view.findViewById(R.id.homeSearch_spinner);
        bottomNavigation = (BottomNavigationView) getActivity().findViewById(R.id.modQues_bottomNavigationView);
        FirebaseFirestore.getInstance();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater1 = getLayoutInflater();
        View dialogView1 = inflater1.inflate(R.layout.progress, null);
        //set layout to alertdialog builder
        dialogBuilder.setView(dialogView1);

        progressDialog = dialogBuilder.create();
        // Back press and outside taps cannot close the dialog, so it stays until code dismisses
        // it.
        progressDialog.setCancelable(false);

        //manage the layout
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over answers, the list the callbacks change before notifying it.
        answerAdapter = new ModAnswerAdapter(answers);
        recyclerView.setAdapter(answerAdapter);

        titleText = getActivity().findViewById(R.id.urdutoolbar_title);
        nothingAvailableText = (UrduTextView) view.findViewById(R.id.homeSearch_nothingAvailable);
        addButton.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getActivity().getTitle().toString();

            }
        });

        String[] titles = getResources().getStringArray(R.array.modHistory_filter2);
        FontArrayAdapter spinnerAdapter= new FontArrayAdapter(context,R.layout.custom_spinner_dropdown_item,titles);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(spinnerAdapter);
        titleText.setText(getString(R.string.drawer_answers));

        Typeface arabicTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");


        // Wraps the activity's search layout; swipe refresh clears its text before reloading.
        searchHelper = new SearchBar(context,getActivity().findViewById(R.id.search_layout));

        // Swipe refresh drops any search text and loaded pages, then reloads page 1 of the
        // selected filter. The list is cleared and the adapter notified before the request, so
        // stale rows vanish at once.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchHelper.clearText();
                if (isRefreshing)
                    isRefreshing = false;
                if (isSearching)
                    isSearching = false;

                page = 1;
                previousTotal = 0;
                readyToPaginate = true;
                answers.clear();

                answerAdapter.notifyDataSetChanged();

                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    // No request is made, so no callback would stop the swipe indicator; it is
                    // stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();

                } else {
                    // The selected item's text chooses between the approved and rejected endpoints
                    // in fetchAnswers.
                    String spinnerValue = filterSpinner.getSelectedItem().toString();
                    // Only exceptions thrown while building or enqueuing the call are caught here;
                    // network and server errors arrive in the callback's onFailure.
                    try {
                        fetchAnswers(spinnerValue);
                    } catch (Exception e) {
                        Log.v("getDataFromAPI", e.getMessage());
                    }
                }
            }
        });

        // Changing the filter resets paging and the list like a refresh, with three differences:
        // it shows the centre progress bar instead of the swipe indicator, keeps the search text
        // and skips the network check. Android also delivers the initial selection here, which is
        // how the first page loads; onCreateView starts no request itself.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //get value of the selected item in the spinner
                String itemValue = filterSpinner.getSelectedItem().toString();
                //initialize the progress bar in case of switching between answers
                progressBar.setVisibility(View.VISIBLE);

                //reset all data
                page = 1;

                previousTotal = 0;
                readyToPaginate = true;
                answers.clear();

                answerAdapter.notifyDataSetChanged();

                if (isRefreshing)
                    isRefreshing = false;

                try {
                    fetchAnswers(itemValue);
                } catch (Exception e) {
                    Log.v("getDataFromAPI", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        answerAdapter.listener = new ModAnswerItemListener(this);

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

        return view;
    }

    /**
     * Reload entry point for other code. It does the same reset and page-1 fetch as swipe refresh,
     * shows the centre progress bar, and leaves the search text as it is.
     */
    public void refresh() {
        progressBar.setVisibility(View.VISIBLE);
        if (isRefreshing)
            isRefreshing = false;
        if (isSearching)
            isSearching = false;

        page = 1;
        previousTotal = 0;
        readyToPaginate = true;
        answers.clear();

        answerAdapter.notifyDataSetChanged();

        if (!isNetworkAvailable(context)) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            // Offline, no callback will run, so the progress bar is hidden here.
            progressBar.setVisibility(View.GONE);

            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();

        } else {
            String spinnerValue = filterSpinner.getSelectedItem().toString();
            try {
                fetchAnswers(spinnerValue);
            } catch (Exception e) {
                Log.v("getDataFromAPI", e.getMessage());
            }
        }

    }

    /**
     * Runs a search within the selected filter and shows its results in place of the loaded pages.
     * It checks no network state, and it picks the action name and the three integer flags by the
     * same filter rule as fetchAnswers.
     */
    public void searchAnswers(String searchQuery) {
        page = 1;
        previousTotal = 0;
        readyToPaginate = true;
        answers.clear();

        answerAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        // The stored email is Base64 text; it is decoded, or sent as "-1" when none is stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("userEmail", null);

        if (email != null) {
            email = decodeEmail(email);
        } else {
            email = "-1";
        }

        String spinnerValue = filterSpinner.getSelectedItem().toString();

        Call<GetAllAnswersModResponse> call;
        // The first test adds nothing: the rejected endpoint is used only when the value equals
        // the second literal. Every other value, including an empty or unknown one, uses the
        // approved endpoint.
        if (spinnerValue.equals("منظور شدہ") || !spinnerValue.equals("مسترد شدہ")) {
            call = ApiClient.getInstance().create().searchAnswersModerator("getSearchedAnswersApprovedByMod", email, 1, 0, 0, searchQuery);
        } else {
            call = ApiClient.getInstance().create().searchAnswersModerator("getSearchedAnswersRejectedByMod", email, 0, 0, 1, searchQuery);
        }

        call.enqueue(new Callback<GetAllAnswersModResponse>() {
            @Override
            public void onResponse(Call<GetAllAnswersModResponse> call, Response<GetAllAnswersModResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllAnswersModResponse allTags = response.body();

                if (allTags.getStatus()) {
                    for (ModAnswer r : allTags.getAnswers()) {
                        Log.v("getAllAnswerAPI1", r.getAnswerText());
                        answers.add(r);
                    }
                } else {
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }

                // Search results are not paged. The scroll listener is detached so scrolling does
                // not append normal history pages, and only the next successful fetchAnswers
                // attaches it again.
                recyclerView.removeOnScrollListener(scrollListener);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                answerAdapter.notifyDataSetChanged();
                answerAdapter.updateAnswers(answers);

            }

            @Override
            public void onFailure(Call<GetAllAnswersModResponse> call, Throwable t) {

                // On failure the cleared list stays empty; only the progress views are reset.
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Requests the next page when a downward scroll nears the end. Trace with pageSize 5: after
     * page 1, totalItemCount is 5 and previousTotal 0, so the first downward scroll sets
     * readyToPaginate false and previousTotal 5. With 4 rows visible from index 0, 5 - 4 = 1 <= 0
     * + 5, so page becomes 2 and a request goes out. Later scrolls see 5, which is not above 5, so
     * the flag is not cleared and no duplicate request is sent until page 2 grows the list to 10.
     * A page that adds no rows stops further requests.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            Log.v("recyclerlistener", "" + isSearching);

            if (dy > 0) {
                if (readyToPaginate) {

                    Log.v("recyclerlistener", "" + isSearching);

                    if (totalItemCount > previousTotal) {
                        readyToPaginate = false;
                        previousTotal = totalItemCount;
                    }

                }
                // True when the items below the visible window (total minus first visible minus
                // visible count) number at most visibleThreshold.
                if (!readyToPaginate && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached
                    progressBarLayout.setVisibility(View.VISIBLE);

                    // page is raised first because fetchFilteredAnswers reads fragment.page when
                    // it builds the call.
                    page++;
                    String spinnerValue = filterSpinner.getSelectedItem().toString();
                    try {
                        fetchFilteredAnswers(ModAnswerHistoryFragment.this, spinnerValue);
                    } catch (Exception e) {
                        Log.v("performPagination", " " + e.getMessage());
                    }
                    // Re-armed at once; repeated requests are still held back because the
                    // previousTotal check only clears the flag again after the list has grown.
                    readyToPaginate = true;
                }
            }
        }
    };

    /**
     * Returns true as soon as any network that the ConnectivityManager reports is in the CONNECTED
     * state. A null manager, a null array, no connected network or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
                if (netInfoArray != null) {
                    for (int i = 0; i < netInfoArray.length; i++) {
                        Log.i("Class", netInfoArray[i].getState().toString());
                        if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reverses the Base64 encoding of the stored email and reads the bytes as UTF-8. Base64.decode
     * throws IllegalArgumentException for malformed input, which is not caught here.
     */
    public final String decodeEmail(String email) {
        // Receiving side
        byte[] data = Base64.decode(email, Base64.DEFAULT);
        String encodedEmail = null;
        try {
            encodedEmail = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedEmail;
    }



    /**
     * Requests the current page of the selected filter. On success it appends the page, clears the
     * loading views and attaches scrollListener so further pages load by scrolling. A false status
     * shows the nothing-available text and leaves the list as it was.
     */
    public final void fetchAnswers(String spinnerValue) {

        //create encodedEmail for credentials
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("userEmail", null);

        if (email != null) {
            email = decodeEmail(email);
        } else {
            email = "-1";
        }

        Call<GetAllAnswersModResponse> call;

        // Same filter rule as searchAnswers: only the second literal selects the rejected
        // endpoint.
        if (spinnerValue.equals("منظور شدہ") || !spinnerValue.equals("مسترد شدہ")) {
            // The two endpoints differ in action name and in the three integer flags (1, 0, 0
            // versus 0, 0, 1); page and pageSize are sent as they stand.
            call = ApiClient.getInstance().create().listAnswersModerated("getAllAnswersApprovedByMod", email, 1, 0, 0, page, pageSize);
        } else {
            call = ApiClient.getInstance().create().listAnswersModerated("getAllAnswersRejectedByMod", email, 0, 0, 1, page, pageSize);
        }

        call.enqueue(new Callback<GetAllAnswersModResponse>() {
            @Override
            public void onResponse(Call<GetAllAnswersModResponse> call, Response<GetAllAnswersModResponse> response) {
                // A null body, which Retrofit gives for non-2xx replies, is turned into an
                // HttpException and handled by onFailure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllAnswersModResponse allTags = response.body();
                if (allTags.getStatus()) {
                    nothingAvailableText.setVisibility(View.GONE);

                    for (ModAnswer r : allTags.getAnswers()) {
                        Log.v("getAllanswerAPI1", r.getAnswerText());
                        answers.add(r);
                    }

                    progressBar.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);

                    answerAdapter.updateAnswers(answers);

                    answerAdapter.notifyDataSetChanged();

                    // Removing before adding keeps scrollListener registered once, since each
                    // reload passes through here again.
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);

                    answerAdapter.updateAnswers(answers);

                } else {
                    // Hides every loading view and shows the nothing-available text instead of
                    // rows.
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    progressBarLayout.setVisibility(View.GONE);
                    nothingAvailableText.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<GetAllAnswersModResponse> call, Throwable t) {
                // Loaded rows are kept; ApiUtils shows the error and the loading views are
                // cleared.
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Loads a further page for scrollListener, using the same email and endpoint choice as
     * fetchAnswers. It hands the reply to LoadAnswersCallback, which appends the page without
     * attaching the scroll listener again or changing the nothing-available text. It is static, so
     * callers pass the fragment whose page, pageSize and list it uses.
     */
    public static void fetchFilteredAnswers(ModAnswerHistoryFragment fragment, String spinnerValue) {
        // Retrieve and decode the email
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("userEmail", null);
        email = (email != null) ? fragment.decodeEmail(email) : "-1";

        // Prepare parameters for the API call
        int page = fragment.page;
        int pageSize = fragment.pageSize;

        // Select the appropriate API endpoint based on spinner value
        Call<GetAllAnswersModResponse> call;
        if (spinnerValue.equals("منظور شدہ") || !spinnerValue.equals("مسترد شدہ")) {
            call = ApiClient.getInstance().create().listAnswersModerated("getAllAnswersApprovedByMod", email, 1, 0, 0, page, pageSize);
        } else {
            call = ApiClient.getInstance().create().listAnswersModerated("getAllAnswersRejectedByMod", email, 0, 0, 1, page, pageSize);
        }

        // Execute the API call
        call.enqueue(new LoadAnswersCallback(fragment));
    }

    /**
     * The adapter's listener: its buttons cast to this and read the fragment from it.
     */
    public static class ModAnswerItemListener implements ModAnswerAdapter.ModAnswerListener {
        public final ModAnswerHistoryFragment fragment;

        public ModAnswerItemListener(ModAnswerHistoryFragment fragment) {
            this.fragment = fragment;
        }
    }
}
