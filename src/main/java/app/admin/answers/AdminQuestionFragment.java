/*
 * Lists questions for the admin, filtered by the status chosen in statusSpinner, fetching pages of
 * pageSize rows into questions and refreshing adapter after each change. A spinner selection,
 * pull-to-refresh or refreshQuestions resets currentPage, lastTotalItemCount and paginationReady,
 * empties the list and calls loadQuestions for page 1. A successful page attaches scrollListener,
 * which then appends later pages through loadQuestionsFor. searchQuestions shows one unpaged
 * result set and detaches that listener. Row actions arrive through adapter.listener, ask for
 * confirmation, then call static request methods whose callbacks receive the fragment and the row
 * position.
 */
package app.admin.answers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsAdminResponse;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.api.client.ApiClient;
import app.answers.flag.SearchBar;
import app.questions.adapter.AdminQuestionAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

/**
 * Admin fragment for viewing and managing questions.
 */
public class AdminQuestionFragment extends Fragment {

    /**
     * Captured once from getContext() in onCreateView and used afterwards for toasts, dialogs,
     * connectivity checks and error display. Like the other view fields, it stays null until
     * onCreateView has run.
     */
    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * The rows on screen, in the order the server sent them. Page responses append to it, and
     * every reset or search empties it first. It is created in onCreateView, so every method here
     * depends on that having run.
     */
    public List<ModQuestion> questions;
    public AdminQuestionAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout progressBarLayout;
    public TextView toolbarTitle;
    public BottomNavigationView bottomNav;
    /**
     * The same manager is installed on recyclerView and read by scrollListener to get the visible
     * and total row counts.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Its selected label decides which server endpoint each list, search and action request uses.
     * The label is read afresh at every request rather than stored.
     */
    public Spinner statusSpinner;
    /**
     * Made visible only when a page request returns a false status, and hidden again by the next
     * successful page.
     */
    public UrduTextView emptyMessageView;
    public SearchBar searchHelper;
    public androidx.appcompat.app.AlertDialog.Builder optionsDialogBuilder;
    public androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder;

    /**
     * Pull-to-refresh and refreshQuestions reset both flags to false. A status change resets only
     * filterActive.
     */
    public boolean filterActive;
    public boolean searchActive;
    public FloatingActionButton addButton;
    /**
     * 1-based. It goes with pageSize on every list request; search requests send neither.
     */
    public int currentPage = 1;
    /**
     * Rows requested per page. It is sent unchanged with every list request, so page 1 and then
     * page 2 ask for two batches of 5.
     */
    public int pageSize = 5;
    /**
     * How many rows may still lie below the visible ones before the next page is fetched; see the
     * near-end test in scrollListener.
     */
    public  int visibleThreshold = 5;
    /**
     * True while scrollListener may treat a larger item count as the trigger for a page. It stays
     * false from the moment a larger count is seen until the near-end test sends the page request.
     */
    public boolean paginationReady = true;
    /**
     * Snapshots of the layoutManager counts, taken at the start of every onScrolled call.
     */
    public int firstVisiblePosition, visibleItemCount, totalItemCount;
    /**
     * The largest item count that has armed pagination. 0 means nothing has been seen since the
     * last reset.
     */
    public int lastTotalItemCount = 0;
    public Dialog loadingDialog;

    /**
     * Appends the next page while scrolling down. paginationReady and lastTotalItemCount let it fire once
     * per growth of the item count. It arms only when getItemCount() exceeds the largest count
     * seen so far, sends one request, and then stays idle until the list grows again. A page that
     * adds no rows therefore stops further requests until a reset sets lastTotalItemCount back to 0.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Refreshed on every scroll event, so the test below always works on the current
            // layout. getChildCount counts only the rows currently attached on screen.
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            Log.v("recyclerlistener", "" + searchActive);

            // Only downward scrolls can trigger a load. Upward scrolls and calls with dy of 0 are
            // ignored.
            if (dy > 0) {
                // Arming step. A count above the recorded one means a new page has arrived, or
                // this is the first page after a reset, so the count is remembered and the
                // listener waits for the near-end test.
                if (paginationReady) {
                    Log.v("recyclerlistener", "" + searchActive);
                    if (totalItemCount > lastTotalItemCount) {
                        paginationReady = false;
                        // Example: after a first page of 5 rows with lastTotalItemCount at 0, 5 >
                        // 0 arms and records 5. A page adding 5 more makes 10 > 5 and arms again.
                        lastTotalItemCount = totalItemCount;
                    }
                }
                // Also reached on later scrolls while still armed. A list that is not yet near its
                // end therefore keeps being checked on each downward scroll until it is.
                if (!paginationReady) {
                    // Near-end test, which amounts to "at most visibleThreshold rows below the
                    // visible ones". With 12 items, 4 on screen and the first visible at index 3:
                    // 12 - 4 = 8 and 3 + 5 = 8, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisiblePosition + visibleThreshold)) {
                        progressBarLayout.setVisibility(View.VISIBLE);
                        // Advanced before the call, because loadQuestionsFor reads
                        // fragment.currentPage to choose the page.
                        currentPage++;
                        // Read at request time, so the page fetched here follows whatever status
                        // is selected at that moment.
                        String status = statusSpinner.getSelectedItem().toString();
                        // A failure while building or enqueueing the request is only logged, and
                        // currentPage stays advanced.
                        try {
                            loadQuestionsFor(AdminQuestionFragment.this, status);
                        } catch (Exception e) {
                            Log.v("performPagination", e.getMessage());
                        }
                        // Re-armed at once, but the guard above stays false until the new page
                        // raises the item count past lastTotalItemCount. So one scroll burst sends one
                        // request, not one per scroll event.
                        paginationReady = true;
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_admin_questions,container,false);

        // arguments from previous page
        Bundle bundle = getArguments();
        String pagerQuery = "";

        String getCategoryId = "";
        String getCategoryName = "";
        context = getContext();

        // *** all views
        addButton = view.findViewById(R.id.homeSearch_fabAdd);

        // A fresh list on every view creation, so rows from an earlier view are not carried over.
        questions = new ArrayList<>();
        recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = view.findViewById(R.id.homeSearch_progressBar);
        swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = view.findViewById(R.id.homeSearch_progressBarLayout);
        statusSpinner = view.findViewById(R.id.homeSearch_spinner);
        emptyMessageView = view.findViewById(R.id.homeSearch_nothingAvailable);
        // Both views are looked up in the host activity. If its layout lacks urdutoolbar_title,
        // toolbarTitle is null and the setText calls below throw.
        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNav = getActivity().findViewById(R.id.adminQues_bottomNavigationView);
        // initialize db
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // progress Dialog ---------------
        AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(this.context);
        View dialogView = getLayoutInflater().inflate(R.layout.progress, null);
        loadingBuilder.setView(dialogView);
        loadingDialog = loadingBuilder.create();
        // The request callbacks in this file are what call dismiss() on it.
        loadingDialog.setCancelable(false); // Prevent dialog from being dismissed on outside touch or back press
        // ------------- progress Dialog

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());

        // Initialize layout manager for recyclerview
        this.layoutManager = new LinearLayoutManager(getContext());

        // Set layout manager to recyclerview
        this.recyclerView.setLayoutManager(layoutManager);

        // Set adapter to recyclerview
        adapter = new AdminQuestionAdapter(questions);
        // The adapter receives the questions list. The code below changes questions and then calls
        // notifyDataSetChanged().
        recyclerView.setAdapter(adapter);
        // Hidden on this screen and never made visible again in this class.
        addButton.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getTitle().toString();
            }
        });


        // Both branches set the same title, so the toolbar shows the questions title whether or
        // not arguments were passed.
        if (bundle != null) {
            getCategoryId = bundle.getString("getCategoryId");
            getCategoryName = bundle.getString("getCategoryName");
            pagerQuery = bundle.getString("pagerQuery");
            toolbarTitle.setText(getString(R.string.drawer_questions));
        } else {
            toolbarTitle.setText(getString(R.string.drawer_questions));
        }
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");


        // Built on the activity's search_layout. onRefresh calls clearText on it, so it must exist
        // before the refresh listener can fire.
        searchHelper = new SearchBar(this.context, getActivity().findViewById(R.id.search_layout));
        // Pull-to-refresh clears the search text and flags and reloads page 1 of the selected
        // status. The three paging fields are reset together before the list is cleared. A stale
        // lastTotalItemCount would stay above the new item count and keep pagination from arming.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clearing the text first keeps the search box in step with the unfiltered list
                // about to load.
                searchHelper.clearText();
                if (filterActive) {
                    filterActive = false;
                }
                if (searchActive) {
                    searchActive = false;
                }

                currentPage = 1;
                lastTotalItemCount = 0;
                paginationReady = true;
                questions.clear();
                // Notified before any request, so the old rows disappear at once rather than when
                // the response arrives.
                adapter.notifyDataSetChanged();
                // The list was emptied above, so when offline the list stays empty and only the
                // refresh indicator is stopped.
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Read when the refresh happens, so the reload uses the currently selected
                    // status.
                    String status = statusSpinner.getSelectedItem().toString();
                    try {
                        loadQuestions(status);
                    } catch (Exception e) {
                        Log.v("getDataFromAPI", e.getMessage());
                    }
                }

            }
        });

        // A Spinner also reports its initial selection once laid out. This listener therefore
        // performs the first load as well as every later status change.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected status from the Spinner
                String status = statusSpinner.getSelectedItem().toString();
                // Stays visible until the loadQuestions callback hides it, on a success, a false
                // status or a failure.
                progressBar.setVisibility(View.VISIBLE);
                currentPage = 1;
                lastTotalItemCount = 0;
                paginationReady = true;
                // Cleared here and again when the response arrives, so rows from the previous
                // status never mix with the new ones.
                questions.clear();
                adapter.notifyDataSetChanged();
                // Only filterActive is reset here, so searchActive keeps its value across a status
                // change.
                if (filterActive) {
                    filterActive = false;
                }
                try {
                    loadQuestions(status);
                } catch (Exception e) {
                    Log.v("getDataFromAPI", e.getMessage());
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });


        // Each action checks connectivity, then asks for confirmation. Nothing is sent until the
        // positive button is pressed. position is the row index at the moment the action was
        // raised, and it is handed to the callback that updates the list.
        adapter.listener = new AdminQuestionClickListener() {
            @Override
            public void onDeleteQuestion(String questionId, int position) {
                // When offline, nothing is asked or sent. The swipe indicator is stopped in case a
                // refresh is showing, and a toast gives the reason.
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ic_info_black_24dp);
                    builder.setTitle("سوال حذف کریں");
                    // DeleteConfirmListener calls deleteQuestion with the same id and position.
                    builder.setPositiveButton("ہاں", new DeleteConfirmListener(AdminQuestionFragment.this, questionId, position));
                    builder.setNegativeButton("نہیں",null);
                    builder.show();
                }
            }

            @Override
            public void onApproveQuestion(String questionId, int position) {
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                        // Unlike delete, approval builds its own listener and calls
                        // approveQuestion directly. Any exception thrown there is logged, and no
                        // request is enqueued.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Set the title and icon of the dialog
                        builder.setTitle("کیا آپ واقعی اس سوال کو منظور کرنا چاہتے ہیں؟");
                        builder.setIcon(R.drawable.ic_info_black_24dp);

                        // Set the positive button text
                        builder.setPositiveButton("ہاں", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // approveQuestion reads the spinner and the stored login
                                    // itself, so only the id and position are passed.
                                    approveQuestion(AdminQuestionFragment.this, questionId, position);
                                } catch (Exception e) {
                                    Log.v("editQuestionByReviewerAPI2", e.getMessage());
                                }
                            }
                        });

                        // Set the negative button text
                        builder.setNegativeButton("نہیں", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Do nothing, close the dialog
                            }
                        });

                        // Create and show the dialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                }
            }

            @Override
            public void onBlockQuestion(String questionId, int position) {
                // Same offline check and confirmation flow as approval; only the request made
                // after confirmation differs.
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Set the title and icon of the dialog
                    builder.setTitle("کیا آپ واقعی اس سوال کو بلاک کرنا چاہتے ہیں؟");
                    builder.setIcon(R.drawable.ic_info_black_24dp);

                    // Set the positive button text
                    builder.setPositiveButton("ہاں", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // blockQuestion sends 1 as the block value for this id. Exceptions
                                // from it, such as a non-numeric id, are logged here.
                                blockQuestion(AdminQuestionFragment.this, questionId, position);
                            } catch (Exception e) {
                                Log.v("editQuestionByReviewerAPI2", e.getMessage());
                            }
                        }
                    });

                    // Set the negative button text
                    builder.setNegativeButton("نہیں", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing, close the dialog
                        }
                    });

                    // Create and show the dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onUnblockQuestion(String questionId, int position) {
                // Unblock follows the same steps as block but sends its request through
                // unblockQuestion.
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Set the title and icon of the dialog
                    builder.setTitle("کیا آپ واقعی اس سوال کو ان بلاک کرنا چاہتے ہیں؟");
                    builder.setIcon(R.drawable.ic_info_black_24dp);

                    // Set the positive button text
                    builder.setPositiveButton("ہاں", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                unblockQuestion(AdminQuestionFragment.this, questionId, position);
                            } catch (Exception e) {
                                Log.v("editQuestionByReviewerAPI2", e.getMessage());
                            }
                        }
                    });

                    // Set the negative button text
                    builder.setNegativeButton("نہیں", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing, close the dialog
                        }
                    });

                    // Create and show the dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onShowReadMore(int questionNumber) {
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


        Date date = new Date(); // Your date
        long milliseconds = date.getTime();
        Log.v("forumtime", "Time in milliseconds using Date class: " + milliseconds);

        Calendar calendar = Calendar.getInstance();
        milliseconds = calendar.getTimeInMillis();
        Log.v("forumtime", "Time in milliseconds using Calendar: " + milliseconds);


        return view;
}

    /**
     * Same reset and reload as pull-to-refresh, but it shows progressBar, not the swipe indicator.
     * When offline it hides progressBar again.
     */
    public void refreshQuestions() {
        // Shown before the connectivity check, so the user sees activity at once.
        progressBar.setVisibility(View.VISIBLE);
        if (filterActive) {
            filterActive = false;
        }
        if (searchActive) {
            searchActive = false;
        }
        currentPage = 1;
        lastTotalItemCount = 0;
        paginationReady = true;
        questions.clear();
        adapter.notifyDataSetChanged();
        if (!isNetworkAvailable(context)) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
            // As in every other load, the spinner's current label picks the endpoint.
            String status = statusSpinner.getSelectedItem().toString();
            try {
                loadQuestions(status);
            } catch (Exception e) {
                Log.v("getDataFromAPI", e.getMessage());
            }
        }

    }

    /**
     * Search replaces the list with the matches for the selected status, delivered in a single
     * response. Once a response arrives, the paging listener is removed so scrolling does not
     * append unfiltered pages. loadQuestions adds it back.
     */
    public void searchQuestions(String query) {
        // With the list emptied and lastTotalItemCount at 0, scrollListener cannot arm while the
        // search is in flight, because a count of 0 is never greater than 0.
        currentPage = 1;
        lastTotalItemCount = 0;
        paginationReady = true;
        questions.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences loginPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userLoginStatus = loginPreferences.getString("userEmail", null);
        String userId = "";

        if (userLoginStatus != null) {
            userId = decodeBase64(userLoginStatus);

        }


        Call<GetAllQuestionsAdminResponse> getSearchedQuestionsCall;

        String status = statusSpinner.getSelectedItem().toString();
        // Each escaped label must equal a spinner entry exactly. Any other selection goes to the
        // unfiltered admin endpoint. The same label chain appears in loadQuestionsFor and
        // loadQuestions, so a label change must be made in all three places.
        if(status.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
            getSearchedQuestionsCall = ApiClient.getInstance().create().getSearchedQuestionsApprovedAdmin("getSearchedQuestionsApprovedAdmin", query);
        } else if(status.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
            getSearchedQuestionsCall = ApiClient.getInstance().create().getSearchedQuestionsRejectedAdmin("getSearchedQuestionsRejectedAdmin", query);
        } else if(status.equals("\u0628\u0644\u0627\u06a9 \u0634\u062f\u06c1")) {
            getSearchedQuestionsCall = ApiClient.getInstance().create().getSearchedQuestionsBlockedAdmin("getSearchedQuestionsBlockedAdmin", query);
        } else {
            getSearchedQuestionsCall = ApiClient.getInstance().create().getSearchedQuestionsAdmin("getSearchedQuestionsAdmin", query);
        }

        getSearchedQuestionsCall.enqueue(new Callback<GetAllQuestionsAdminResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsAdminResponse> call, Response<GetAllQuestionsAdminResponse> response) {
                // A response without a body, such as an HTTP error, is passed to onFailure wrapped
                // in HttpException. HTTP errors and network failures therefore end in the same
                // handler.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsAdminResponse allReviewerQuestionsResponse = response.body();
                // Matches are appended to a list emptied at the start of this method, so the list
                // then holds only this response.
                if (allReviewerQuestionsResponse.getStatus()) {
                    List<ModQuestion> filteredQuestions = allReviewerQuestionsResponse.getQuestions();
                    for (ModQuestion ques : filteredQuestions) {
                        Log.v("getAllQuestionAPI1", ques.getQuestionTitle());
                        questions.add(ques);
                    }
                } else {
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }

                // Removed even when the status is false, so after any search response paging stays
                // off until the next full load.
                recyclerView.removeOnScrollListener(AdminQuestionFragment.this.scrollListener);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GetAllQuestionsAdminResponse> call, Throwable t) {
                // Reports the error through ApiUtils.showError. The list stays as it was cleared
                // at the start, so a failed search leaves it empty.
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The listener the adapter holds: its rows read the fragment through it.
     */
    public class AdminQuestionClickListener implements AdminQuestionAdapter.AdminQuestionActionListener {
        /**
         * Exposes the outer fragment to holders of this listener; it is always the same instance
         * as AdminQuestionFragment.this.
         */
        public final AdminQuestionFragment fragment = AdminQuestionFragment.this;

        /**
         * The default bodies do nothing. onCreateView overrides all five in an anonymous subclass.
         */
        public void onDeleteQuestion(String questionId, int position) {}
        public void onApproveQuestion(String questionId, int position) {}
        public void onBlockQuestion(String questionId, int position) {}
        public void onUnblockQuestion(String questionId, int position) {}
        public void onShowReadMore(int questionNumber) {}
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Any exception, including one from a
     * null context, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Walks every network the manager reports and logs each state. The first CONNECTED one
        // ends the search with true.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // getAllNetworkInfo covers every network, not only the default one, so any
                // connected interface counts.
                NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        Log.i("Class", netInfo[i].getState().toString());
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing is connected, when the service or the array is missing, or after a
        // caught exception.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results for request code 21 that finished with RESULT_OK send an update. position
        // becomes -1 when the extra is missing. Integer.valueOf throws on a null or non-numeric
        // questionId; the catch below logs it, and nothing is sent.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply for request code 21 must carry an Intent, because its extras are
            // read directly.
            String questionId = data.getStringExtra("questionId");
            String titleInput = data.getStringExtra("questionTitle");
            String descInput = data.getStringExtra("questionDescription");
            int position = data.getIntExtra("position", -1);
            // Only questionId, title and description reach the request below. position, title and
            // description also go to UpdateQuestionCallback.
            String createdOn = data.getStringExtra("questionCreatedOn");
            String lastUpdatedOn = data.getStringExtra("questionLastUpdatedOn");
            String tags = data.getStringExtra("questionTags");
            String categoryName = data.getStringExtra("categoryName");
            String userId = data.getStringExtra("userId");
            String userImgUrl = data.getStringExtra("userImgUrl");
            String userName = data.getStringExtra("userName");

            try {
                // The update time is sent as milliseconds since the epoch, in string form.
                String currentTime = String.valueOf(System.currentTimeMillis());
                // The request carries the numeric id, the new title and description, and the
                // timestamp taken just above.
                Call<StatusMessageResponse> editQuestion = ApiClient.getInstance().create().editQuestionBasic("editQuestionBasic", Integer.valueOf(questionId), titleInput, descInput, currentTime);
                editQuestion.enqueue(new UpdateQuestionCallback(this, position, titleInput, descInput));
            } catch (Exception e) {
                Log.v("updateQuestionEditAPI", e.getMessage());
            }
        }

    }

    /**
     * Decodes Base64 and reads the bytes as UTF-8, so "MTIz" gives "123". It returns null only if
     * UTF-8 is unsupported, which Java platforms always support. Input that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException.
     */
    public final String decodeBase64(String data) {
        byte[] dataDec = Base64.decode(data, Base64.DEFAULT);
        String decodedString = null;
        try {
            decodedString = new String(dataDec, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Static, with the fragment passed in, so listeners outside the fragment can call it. userId
     * stays "-1" when no login is stored. The spinner status is read at confirmation time and
     * handed to the callback.
     */
    public static void approveQuestion(AdminQuestionFragment fragment, String questionId, int position) {
        String userId = "-1";

        String status = fragment.statusSpinner.getSelectedItem().toString();
        // getActivity() is dereferenced, so the fragment must still be attached when the dialog
        // button is pressed.
        SharedPreferences loginPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userLoginStatus = loginPreferences.getString("userEmail", null);
        if (userLoginStatus != null) {
            // logged in: decode the stored id, else keep -1
            userId = fragment.decodeBase64(userLoginStatus);
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric id before anything is
        // sent, and the dialog handler logs it. The 1 is sent as the approval value together with
        // the user id.
        Call<StatusMessageResponse> approve = ApiClient.getInstance().create().questionApproveAdmin("questionApproveAdmin", Integer.valueOf(questionId), 1, userId);

        approve.enqueue(new ApproveQuestionCallback(fragment, status, position));
    }

    /**
     * On a true status, the callback removes the row at position from questions and from the
     * adapter.
     */
    public static void deleteQuestion(AdminQuestionFragment fragment, String questionId, int position) {
        String userLoginStatus = "", userId = "-1";

        // Requires an attached fragment, since getActivity() is dereferenced here.
        SharedPreferences loginPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        userLoginStatus = loginPreferences.getString("userEmail", null);
        if (userLoginStatus != null) {
            // logged in: decode the stored id, else keep -1
            userId = fragment.decodeBase64(userLoginStatus);
        }
        // Only the numeric id is sent. A non-numeric id throws here, before anything is enqueued.
        Call<StatusMessageResponse> deleteQuestion = ApiClient.getInstance().create().deleteQuestionAdmin("deleteQuestionAdmin", Integer.valueOf(questionId));

        deleteQuestion.enqueue(new DeleteQuestionCallback(fragment, position));

    }

    /**
     * Sends the block request for one question with the value 1. It has the same preconditions as
     * approveQuestion: an attached fragment and a numeric id. BlockQuestionCallback receives the
     * fragment and the row position.
     */
    public static void blockQuestion(AdminQuestionFragment fragment, String questionId, int position) {
        String status = fragment.statusSpinner.getSelectedItem().toString();
        String userLoginStatus = "", userId = "-1";
        SharedPreferences loginPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        userLoginStatus = loginPreferences.getString("userEmail", null);
        if (userLoginStatus != null) {
            // logged in: decode the stored id, else keep -1
            userId = fragment.decodeBase64(userLoginStatus);
        }

        Call<StatusMessageResponse> block = ApiClient.getInstance().create().questionBlockAdmin("questionBlockAdmin", Integer.valueOf(questionId), 1);

        block.enqueue(new BlockQuestionCallback(fragment, position));
    }

    /**
     * Mirrors blockQuestion but sends 0 where blockQuestion sends 1. It also passes the current
     * spinner status to its callback.
     */
    public static void unblockQuestion(AdminQuestionFragment fragment, String questionId, int position) {
        String userLoginStatus = "", userId = "-1";

        String status = fragment.statusSpinner.getSelectedItem().toString();
        SharedPreferences loginPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        userLoginStatus = loginPreferences.getString("userEmail", null);
        if (userLoginStatus != null) {
            // logged in: decode the stored id, else keep -1
            userId = fragment.decodeBase64(userLoginStatus);
        }
        // Sends 0 as the value. A non-numeric id throws before enqueueing, and the dialog handler
        // logs it.
        Call<StatusMessageResponse> unblock = ApiClient.getInstance().create().questionUnblockAdmin("questionUnblockAdmin", Integer.valueOf(questionId), 0);

        unblock.enqueue(new UnblockQuestionCallback(fragment, status, position));
    }

    /**
     * Static page fetch used by the scroll listener. It reads currentPage and pageSize from the
     * fragment and appends the result through FetchQuestionsCallback. loadQuestions, by contrast,
     * replaces the list.
     */
    public static void loadQuestionsFor(AdminQuestionFragment fragment, String status) {
        Call<GetAllQuestionsAdminResponse> getQuestionCall;

        if(status.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
            getQuestionCall = ApiClient.getInstance().create().getAllQuestionsApprovedAdmin("getAllQuestionsApprovedAdmin", fragment.currentPage, fragment.pageSize);
        } else if(status.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
            getQuestionCall = ApiClient.getInstance().create().getAllQuestionsRejectedAdmin("getAllQuestionsRejectedAdmin", fragment.currentPage, fragment.pageSize);
        } else if(status.equals("\u0628\u0644\u0627\u06a9 \u0634\u062f\u06c1")) {
            getQuestionCall = ApiClient.getInstance().create().getAllQuestionsBlockedAdmin("getAllQuestionsBlockedAdmin", fragment.currentPage, fragment.pageSize);
        } else {
            getQuestionCall = ApiClient.getInstance().create().getAllQuestionsAdmin("getAllQuestionsAdmin", fragment.currentPage, fragment.pageSize);
        }

        // FetchQuestionsCallback is given the fragment explicitly, because this static method has
        // no outer instance to reach.
        getQuestionCall.enqueue(new FetchQuestionsCallback(fragment));
    }

    /**
     * Loads one page and replaces questions with it. Every reset uses this for page 1. On a true
     * status it attaches the paging listener. adapter.allQuestions is refilled from questions
     * whatever the status.
     */
    public final void loadQuestions(String status) {
        // Uses this fragment's own currentPage, which every caller shown here sets to 1 just
        // before calling.
        Call<GetAllQuestionsAdminResponse> loadCall;

        if(status.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
            loadCall = ApiClient.getInstance().create().getAllQuestionsApprovedAdmin("getAllQuestionsApprovedAdmin", currentPage, pageSize);
        } else if(status.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
            loadCall = ApiClient.getInstance().create().getAllQuestionsRejectedAdmin("getAllQuestionsRejectedAdmin", currentPage, pageSize);
        } else if(status.equals("\u0628\u0644\u0627\u06a9 \u0634\u062f\u06c1")) {
            loadCall = ApiClient.getInstance().create().getAllQuestionsBlockedAdmin("getAllQuestionsBlockedAdmin", currentPage, pageSize);
        } else {
            loadCall = ApiClient.getInstance().create().getAllQuestionsAdmin("getAllQuestionsAdmin", currentPage, pageSize);
        }

        loadCall.enqueue(new Callback<GetAllQuestionsAdminResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsAdminResponse> call, Response<GetAllQuestionsAdminResponse> response) {
                // A missing body goes through onFailure, as in searchQuestions.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsAdminResponse allReviewerQuestionsResponse = response.body();
                // Cleared here as well, so rows that arrived after the reset are replaced by this
                // response, not duplicated.
                questions.clear();
                // A true status fills the list. A false one is treated as no questions for this
                // status.
                if (allReviewerQuestionsResponse.getStatus()) {
                    emptyMessageView.setVisibility(View.GONE);

                    List<ModQuestion> allapprovedquestions = allReviewerQuestionsResponse.getQuestions();
                    for (ModQuestion ques : allapprovedquestions) {
                        Log.v("getAllQuestionAPI1", ques.getQuestionTitle());
                        questions.add(ques);
                    }
                    progressBar.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    // Paging is attached only after a successful page. A false status shows the
                    // empty message and leaves paging off.
                    recyclerView.removeOnScrollListener(AdminQuestionFragment.this.scrollListener);
                    recyclerView.addOnScrollListener(AdminQuestionFragment.this.scrollListener);
                } else {
                    // A false status hides every indicator, including the paging footer, and shows
                    // the empty message over the now-empty list.
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    progressBarLayout.setVisibility(View.GONE);
                    emptyMessageView.setVisibility(View.VISIBLE);
                }
                // Runs for both statuses. After a false status, allQuestions ends up empty along
                // with questions.
                AdminQuestionFragment.this.adapter.allQuestions.clear();
                AdminQuestionFragment.this.adapter.allQuestions.addAll(questions);
            }

            @Override
            public void onFailure(Call<GetAllQuestionsAdminResponse> call, Throwable t) {
                // Reports the error through ApiUtils.showError. The list stays as the reset left
                // it, empty, and emptyMessageView is not shown, so a failed load leaves a blank
                // list.
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                progressBarLayout.setVisibility(View.GONE);
            }
        });
    }

}
