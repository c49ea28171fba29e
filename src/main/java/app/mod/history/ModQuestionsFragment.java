/*
 * Moderator screen that lists questions in a paged RecyclerView, filtered by the label chosen in a
 * spinner, with swipe-to-refresh, search and approve/reject actions on each row. The questions
 * list and the paging fields are shared state that the callback and listener classes read and
 * write directly. A filter change, refresh or search resets paging to page 1 and clears the list.
 * fetchQuestions then replaces the list with the first page and attaches scrollListener, which
 * calls loadQuestions on downward scrolls to append later pages through QuestionsLoadCallback.
 * Approving and rejecting each start from a confirmation dialog and send the decoded stored user
 * email, or "-1", with the question id.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsModResponse;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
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
import app.questions.adapter.ModQuestionAdapter;
import app.util.ApiUtils;
import retrofit2.HttpException;

public class ModQuestionsFragment extends Fragment {

    public Context context;

    public TextView toolbarTitle;
    /**
     * The same list instance is handed to the adapter in onCreateView. The fetch, search and page
     * callbacks mutate it in place and then notify the adapter, and reject callbacks remove rows
     * from it by index.
     */
    public List<com.zenlator.salahmashwara.API.Response.ModQuestion> questions;

    public ProgressBar progressBar;

    public ModQuestionAdapter questionAdapter;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent to the paged list call. It is reset to 1 by refresh, filter
     * change and search, and incremented by scrollListener before each further page is requested.
     */
    public int page = 1;
    public int pageSize = 5;
    public LinearLayoutManager layoutManager;
    public boolean isSearching;
    public androidx.appcompat.app.AlertDialog.Builder confirmDialog;

    public BottomNavigationView bottomNavigation;
    /**
     * Progress dialog built non-cancelable in onCreateView. It is shown before a moderation
     * request and dismissed by the response callbacks, so the user cannot interact with the list
     * until the reply arrives.
     */
    public Dialog loadingDialog;

    public LinearLayout progressBarLayout;
    /**
     * Scroll metrics that scrollListener reads from layoutManager on each scroll event.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * A further page is requested once the unseen items below the viewport number no more than
     * this many past the first visible position.
     */
    public int prefetchDistance = 5;
    /**
     * Gate for pagination. With lastSeenTotal, it allows at most one page request per growth in
     * the item count (see scrollListener).
     */
    public boolean canLoadMore = true;
    /**
     * Item count recorded when the last page request was triggered. Setting it back to 0 lets the
     * first scroll after a reset arm the next request.
     */
    public int lastSeenTotal = 0;
    public boolean isRefreshing;
    public SearchBar searchHelper;
    public RecyclerView recyclerView;
    public UrduTextView emptyText;
    public FloatingActionButton addButton;
    public Spinner filterSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen, wires the list, spinner, dialogs and listeners, and returns the
        // root view. The spinner's initial selection performs the first load.
        View view = inflater.inflate(R.layout.fragment_modquestion, container, false);

        Bundle bundle = getArguments();
        context = getContext();

        AlertDialog.Builder builder;

        addButton = view.findViewById(R.id.homeSearch_fabAdd);
        new ArrayList<>();
        questions = new ArrayList<>();
        new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = view.findViewById(R.id.homeSearch_progressBar);
        swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = view.findViewById(R.id.homeSearch_progressBarLayout);
        filterSpinner = view.findViewById(R.id.homeSearch_spinner);
        emptyText = view.findViewById(R.id.homeSearch_nothingAvailable);
        // The spinner shows the entries of the modQuestion_filter2 array. fetchQuestions,
        // searchQuestions and loadQuestions compare the selected text to fixed labels, so those
        // labels must match the array entries exactly, or the default branch is taken.
        ArrayAdapter<String> mAdapter = new FontArrayAdapter(context, R.layout.custom_spinner_dropdown_item,
                getResources().getStringArray(R.array.modQuestion_filter2));
        mAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(mAdapter);

        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNavigation = getActivity().findViewById(R.id.modQues_bottomNavigationView);
        FirebaseFirestore.getInstance();
        builder = new AlertDialog.Builder(context);
        builder.setView(getLayoutInflater().inflate(R.layout.progress,null));
        // Built once and reused by every moderation request. Because it is not cancelable, only a
        // dismiss call from code closes it.
        loadingDialog = builder.create();
        loadingDialog.setCancelable(false);
        new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the fragment's questions list, so clearing or filling that list and
        // then notifying is what updates the rows.
        questionAdapter = new ModQuestionAdapter(questions);
        recyclerView.setAdapter(questionAdapter);
        addButton.setVisibility(View.GONE);


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = getActivity().getTitle().toString();
            }
        });


        if (bundle != null) {
            bundle.getString("getCategoryId");
            bundle.getString("getCategoryName");
            bundle.getString("pagerQuery");
        }
        toolbarTitle.setText(getString(R.string.drawer_questions));
        Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");

        // Initialize the SearchBar helper
        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));


        // Pull-to-refresh clears the search text, drops the search flag, resets paging, empties
        // the list and reloads page 1 for the current filter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchHelper.clearText();
                if (isRefreshing) {
                    isRefreshing = false;
                }
                if (isSearching) {
                    isSearching = false;
                }


                // Paging must be reset before the fetch, because fetchQuestions sends the current
                // page value. Leaving page at, say, 3 would reload the third page as the first.
                page = 1;
                lastSeenTotal = 0;
                canLoadMore = true;
                questions.clear();
                questionAdapter.notifyDataSetChanged();
                // Without a connection the refresh spinner is stopped at once and a toast is
                // shown. The list stays empty until a later refresh.
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    String filterType = filterSpinner.getSelectedItem().toString();
                    try {
                        fetchQuestions(filterType);
                    } catch (Exception e) {
                        Log.v("RefreshException", e.getMessage());
                    }
                }
            }
        });

        // Android spinners report their initial selection once laid out, so this listener also
        // drives the first load as well as every later filter change. Each time it shows the
        // progress bar, resets paging and fetches page 1.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                String filterType = filterSpinner.getSelectedItem().toString();
                progressBar.setVisibility(View.VISIBLE);
                page = 1;
                lastSeenTotal = 0;
                canLoadMore = true;
                questions.clear();
                questionAdapter.notifyDataSetChanged();
                if (isRefreshing) {
                    isRefreshing = false;
                }
                try {
                    fetchQuestions(filterType);
                } catch (Exception e) {
                    ApiUtils.appendMessageAndLog(e, ApiUtils.newStringBuilder(" "), "getDataFromAPI");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Row actions from the adapter open a non-cancelable yes/no dialog. The list position is
        // captured when the dialog is built, and the yes listener later uses it to update that
        // row.
        questionAdapter.listener = new ModQuestionAdapter.ModQuestionActionListener() {
            @Override
            public void rejectQuestion(List<com.zenlator.salahmashwara.API.Response.ModQuestion> questions, int position) {
                com.zenlator.salahmashwara.API.Response.ModQuestion modQuestion = questions.get(position);
                String questionId = modQuestion.getQuestionId();
                confirmDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                confirmDialog.setMessage(R.string.rejectQuestion);
                confirmDialog.setCancelable(false);
                confirmDialog.setPositiveButton(R.string.yes, new RejectConfirmListener(ModQuestionsFragment.this, questionId, position));
                confirmDialog.setNegativeButton(R.string.no, new DismissClickListener(ModQuestionsFragment.this));

                confirmDialog.show();
            }

            @Override
            public void approveQuestion(List<com.zenlator.salahmashwara.API.Response.ModQuestion> questions, int position) {
                com.zenlator.salahmashwara.API.Response.ModQuestion modQuestion = questions.get(position);
                String question_id = modQuestion.getQuestionId();
                confirmDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                confirmDialog.setMessage(R.string.approveQuestion);
                confirmDialog.setCancelable(false);
                // The yes button runs ApproveConfirmListener with the question id and position.
                // The no button runs ApproveCancelListener.
                confirmDialog.setPositiveButton(R.string.yes, new ApproveConfirmListener(ModQuestionsFragment.this, question_id, position));
                confirmDialog.setNegativeButton(R.string.no, new ApproveCancelListener(ModQuestionsFragment.this));

                confirmDialog.show();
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

        Log.v("forumtime", "Time in milliseconds using Date class: " + new Date().getTime());
        Log.v("forumtime", "Time in milliseconds using Calendar: " + Calendar.getInstance().getTimeInMillis());

        return view;
    }

    /**
     * Same reset-and-reload sequence as pull-to-refresh, but with the main progress bar as the
     * busy indicator and no search-text clearing, for callers outside the swipe gesture.
     */
    public void refreshQuestions() {
        progressBar.setVisibility(View.VISIBLE);

        if (isRefreshing) {
            isRefreshing = false;
        }
        if (isSearching) {
            isSearching = false;
        }

        page = 1;
        lastSeenTotal = 0;
        canLoadMore = true;
        questions.clear();
        questionAdapter.notifyDataSetChanged();
        // When offline, the progress bar is hidden again so the screen does not stay in a loading
        // state.
        if (!isNetworkAvailable(context)) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            String filterType = filterSpinner.getSelectedItem().toString();
            try {
                fetchQuestions(filterType);
            } catch (Exception e) {
                ApiUtils.appendMessageAndLog(e, ApiUtils.newStringBuilder(" "), "getDataFromAPI");
            }
        }
    }

    /**
     * Runs a search for query within the current filter. It resets paging and empties the list
     * first, then fills the list with the search results in one request.
     */
    public void searchQuestions(String query) {
        page = 1;
        lastSeenTotal = 0;
        canLoadMore = true;
        questions.clear();
        questionAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        // The stored email is read and decoded here, but the search request is built only from the
        // filter flags and the query.
        SharedPreferences pref = getActivity().getSharedPreferences("userData", 0); // 0 - for private mode
        String userId = pref.getString("userEmail", null);
        if (userId != null) {
            userId = decodeBase64(userId);
        }
        retrofit2.Call<GetAllQuestionsModResponse> getAllQuestionsModResponseCall;
        String filterType = filterSpinner.getSelectedItem().toString();
        // The three numeric arguments are chosen by the selected label. The first label and any
        // unknown label send 0,0,0, the second label sends 1,0,0 and the third sends 0,0,1. This
        // is the same mapping fetchQuestions and loadQuestions use.
        switch (filterType) {
            case "\u0645\u0646\u0638\u0648\u0631\u06cc \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u06c1\u06d2":
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .getSearchQuestionMod("getSearchedQuestionsMod", 0, 0, 0, query);
                break;
            case "\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1":
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .getSearchQuestionMod("getSearchedQuestionsMod", 1, 0, 0, query);
                break;
            case "\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1":
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .getSearchQuestionMod("getSearchedQuestionsMod", 0, 0, 1, query);
                break;
            default:
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .getSearchQuestionMod("getSearchedQuestionsMod", 0, 0, 0, query);

        }
        getAllQuestionsModResponseCall.enqueue(new retrofit2.Callback<GetAllQuestionsModResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetAllQuestionsModResponse> call, retrofit2.Response<GetAllQuestionsModResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsModResponse getAllQuestionsModResponse = response.body();
                // A true status appends every returned question to the emptied list. A false
                // status leaves it empty and shows the no-data toast.
                if (getAllQuestionsModResponse.getStatus()) {
                    List<com.zenlator.salahmashwara.API.Response.ModQuestion> getAllQuestionPojos = getAllQuestionsModResponse.getQuestions();
                    for (com.zenlator.salahmashwara.API.Response.ModQuestion modQuestion : getAllQuestionPojos) {
                        Log.v("getAllQuestionAPI1", modQuestion.getQuestionTitle());
                        questions.add(modQuestion);
                    }
                } else {
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound,
                            Toast.LENGTH_SHORT).show();
                }

                // Search results are not paged. Removing scrollListener stops scrolling from
                // requesting further pages, and it is only attached again when fetchQuestions
                // succeeds.
                recyclerView.removeOnScrollListener(scrollListener);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                questionAdapter.notifyDataSetChanged();
                questionAdapter.replaceItems(questions);

            }

            @Override
            public void onFailure(retrofit2.Call<GetAllQuestionsModResponse> call, Throwable t) {
                // On failure the list stays as cleared above, and only the busy indicators are
                // turned off.
                ApiUtils.toastMessage(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    // Helper method to check network connectivity
    public static boolean isNetworkAvailable(Context mContext) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
                if (netInfoArr != null) {
                    for (int i = 0; i < netInfoArr.length; i++) {
                        Log.i("Class", netInfoArr[i].getState().toString());
                        if (netInfoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Requests the next page on downward scrolls near the end of the list. For example, with 5
     * items loaded and lastSeenTotal 0, the first downward scroll sets canLoadMore false and
     * lastSeenTotal 5. With 4 items visible from position 0, the check 5-4 <= 0+5 holds, so page
     * becomes 2, a load is queued and canLoadMore returns to true. Further scrolls do nothing
     * until the count grows past 5.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            ApiUtils.logValue(ApiUtils.newBuilder(""), isSearching, "recyclerlistener");
            // Only downward scrolls (positive dy) are considered. Upward scrolls and layout passes
            // with dy 0 never trigger a load.
            if (dy > 0) { //check for scroll down
                if (canLoadMore) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), isSearching, "recyclerlistener");
                    // The request is armed only when the item count has grown since the last one.
                    // An empty page therefore stops further requests, because the count no longer
                    // grows.
                    if (totalItemCount > lastSeenTotal) {
                        canLoadMore = false;
                        lastSeenTotal = totalItemCount;
                    }
                }
                // True when the items not yet shown, counted from the viewport, fall within
                // prefetchDistance of the first visible position, which means the user is near the
                // bottom.
                if (!canLoadMore && totalItemCount - visibleItemCount <= (firstVisibleItem + prefetchDistance)) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                    // The page is incremented before the request, because loadQuestions reads
                    // fragment.page when building the call.
                    page++;
                    String filterType = filterSpinner.getSelectedItem().toString();

                        try {
                            loadQuestions(ModQuestionsFragment.this, filterType);
                        } catch (Exception e) {
                            ApiUtils.appendMessageAndLog(e, ApiUtils.newStringBuilder(" "), "performPagination");
                        }


                    // Re-enabled right away. The next load still waits until totalItemCount
                    // exceeds lastSeenTotal, which happens only after the appended page arrives.
                    canLoadMore = true;

                }
            }
        }
    };


    // Helper method to decode a Base64 encoded string
    public final String decodeBase64(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
        String decodedString = null;
        try {
            decodedString = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    // Helper method to fetch questions based on filter type
    public final void fetchQuestions(String filterType) {
        retrofit2.Call<GetAllQuestionsModResponse> getAllQuestionsModResponseCall;
        switch (filterType) {
            case "\u0645\u0646\u0638\u0648\u0631\u06cc \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u06c1\u06d2":
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .listQuestionsModPaged("getAllQuestionsMod", 0, 0, 0, page, pageSize);
                break;
            case "\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1":
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .listQuestionsModPaged("getAllQuestionsMod", 1, 0, 0, page, pageSize);
                break;
            case "\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1":
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .listQuestionsModPaged("getAllQuestionsMod", 0, 0, 1, page, pageSize);
                break;
            default:
                getAllQuestionsModResponseCall =
                        ApiClient
                                .getInstance()
                                .create()
                                .listQuestionsModPaged("getAllQuestionsMod", 0, 0, 0, page, pageSize);
        }

        getAllQuestionsModResponseCall.enqueue(new retrofit2.Callback<GetAllQuestionsModResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetAllQuestionsModResponse> call, retrofit2.Response<GetAllQuestionsModResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsModResponse getAllQuestionsModResponse = response.body();
                // Cleared before filling, so a late or repeated reply never leaves duplicate rows
                // from an earlier load.
                questions.clear();
                if (getAllQuestionsModResponse.getStatus()) {
                    emptyText.setVisibility(View.GONE);
                    List<com.zenlator.salahmashwara.API.Response.ModQuestion> getAllQuestionPojos = getAllQuestionsModResponse.getQuestions();
                    for (com.zenlator.salahmashwara.API.Response.ModQuestion modQuestion : getAllQuestionPojos) {
                        Log.v("getAllQuestionAPI1", modQuestion.getQuestionTitle());
                        questions.add(modQuestion);
                    }
                    progressBar.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    questionAdapter.notifyDataSetChanged();
                    // Removing before adding keeps exactly one copy of scrollListener attached,
                    // even after repeated refreshes or filter changes.
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                } else {
                    // A false status shows the empty-state text and stops every loading indicator,
                    // including the bottom page loader.
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    progressBarLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Hands the list, which is now either filled or empty, to the adapter in both
                // branches.
                questionAdapter.replaceItems(questions);

            }

            @Override
            public void onFailure(retrofit2.Call<GetAllQuestionsModResponse> call, Throwable t) {
                // The failure path leaves the list and the empty-state text unchanged and only
                // stops the indicators.
                ApiUtils.toastMessage(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // Helper method to approve a question
    public static void approveQuestion(ModQuestionsFragment fragment, String questionId, int position) {
        SharedPreferences pref = fragment.getActivity().getSharedPreferences("userData", 0); // 0 - for private mode
        String userId = pref.getString("userEmail", null);
        if (userId != null) {
            userId = fragment.decodeBase64(userId);
        } else {
            userId = "-1";
        }
        retrofit2.Call<StatusMessageResponse> moderateQuestionApprovalResponseCall = ApiClient.getInstance().create().moderateQuestionApproval("questionApprove", Integer.valueOf(questionId), userId, 1);
        // ApproveResponseCallback receives the fragment and position so it can act on the row that
        // was approved.
        moderateQuestionApprovalResponseCall.enqueue(new ApproveResponseCallback(fragment, position));
    }

    // Helper method to reject a question
    public static void rejectQuestion(ModQuestionsFragment fragment, String questionId, int position) {
        SharedPreferences pref = fragment.getActivity().getSharedPreferences("userData", 0); // 0 - for private mode
        String userId = pref.getString("userEmail", null);
        if (userId != null) {
            userId = fragment.decodeBase64(userId);
        } else {
            userId = "-1";
        }
        retrofit2.Call<StatusMessageResponse> moderateQuestionApprovalResponseCall = ApiClient.getInstance().create().moderateQuestionRejection("questionReject", Integer.valueOf(questionId), userId, 1);
        moderateQuestionApprovalResponseCall.enqueue(new QuestionRejectCallback(fragment, position));
    }

    // Method to load questions with given filter type
    public static void loadQuestions(ModQuestionsFragment fragment, String filterType) {
        retrofit2.Call<GetAllQuestionsModResponse> getAllQuestionsModResponseCall;
        if (filterType.equals("\u0645\u0646\u0638\u0648\u0631\u06cc \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u06c1\u06d2")) {
            getAllQuestionsModResponseCall = ApiClient.getInstance().create().listQuestionsModPaged("getAllQuestionsMod", 0, 0, 0, fragment.page, fragment.pageSize);
        } else if (filterType.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
            getAllQuestionsModResponseCall = ApiClient.getInstance().create().listQuestionsModPaged("getAllQuestionsMod", 1, 0, 0, fragment.page, fragment.pageSize);
        } else if (filterType.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
            getAllQuestionsModResponseCall = ApiClient.getInstance().create().listQuestionsModPaged("getAllQuestionsMod", 0, 0, 1, fragment.page, fragment.pageSize);
        } else {
            getAllQuestionsModResponseCall = ApiClient.getInstance().create().listQuestionsModPaged("getAllQuestionsMod", 0, 0, 0, fragment.page, fragment.pageSize);
        }

        getAllQuestionsModResponseCall.enqueue(new QuestionsLoadCallback(fragment));
    }

}
