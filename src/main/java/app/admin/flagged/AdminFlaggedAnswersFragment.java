/*
 * Shows flagged answers to an admin in a paged list, filtered by a spinner label and optionally by
 * a search query. Spinner selection, pull-to-refresh and refreshAnswers all clear the shared list,
 * set page 1 and call getDataFromAPI, which replaces the rows and attaches scrollListener.
 * Scrolling near the end then bumps currentPage and calls performPagination, whose
 * FlaggedAnswersCallback appends the next page. searchAnswers loads matching rows in one request
 * and detaches scrollListener. Page replies also copy the rows into the adapter's allAnswers.
 * Delete, block and unblock taps from the adapter reach the static admin helpers through an
 * AnswerClickHandler subclass.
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
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.util.ApiUtils;
import app.questions.adapter.FlaggedAnswerAdapter;
import app.api.client.ApiClient;
import app.answers.flag.FontArrayAdapter;
import app.answers.flag.SearchBar;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdminFlaggedAnswersFragment extends Fragment  {

    public FloatingActionButton addButton;
    public Context context;
    public boolean canLoadMore = true;
    public TextView toolbarTitle;
    public BottomNavigationView bottomNavigation;
    public Dialog loadingDialog;
    public Spinner filterSpinner;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public LinearLayout progressBarLayout;
    /**
     * The list handed to the adapter. getDataFromAPI replaces its contents, while
     * FlaggedAnswersCallback and search replies append to it, and page replies then copy it into
     * the adapter's allAnswers.
     */
    public List<FlagAnswer> flaggedAnswers;
    public FlaggedAnswerAdapter answersAdapter;
    public RecyclerView recyclerView;
    public UrduTextView emptyMessage;
    public androidx.appcompat.app.AlertDialog.Builder optionsDialogBuilder, pendingCall;
    /**
     * currentPage counts from 1, and every reset path sets it back to 1. pageSize is sent with
     * currentPage on each page request.
     */
    public int currentPage = 1, pageSize = 5;
    public boolean refreshPending, searchActive;
    /**
     * The number of rows that may remain below the visible window before the next page is
     * requested; see the distance check in scrollListener.
     */
    public int prefetchThreshold = 5;
    public LinearLayoutManager layoutManager;
    /**
     * onScrolled stores the child count in visibleItemCount, the item count in totalItemCount and
     * the first visible position in firstVisibleItem. highestLoadedIndex holds the item count that
     * last triggered a load, so no page is asked for again until the list has grown.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount, highestLoadedIndex = 0;
    /**
     * Wraps the host activity's search layout; pull-to-refresh clears its text before reloading.
     */
    public SearchBar searchPanel;

    /**
     * Attached after a successful getDataFromAPI reply and detached by search replies, so paging
     * runs over the filter-only list and not over search results.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            ApiUtils.logValue(ApiUtils.newBuilder(""), refreshPending, "recyclerlistener");

            // Only downward scrolls can trigger a load; upward movement leaves the gate and the
            // page number untouched.
            if (dy > 0) {
                if (canLoadMore) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), refreshPending, "recyclerlistener");
                    // canLoadMore works as a one-shot gate. It closes only when the item count
                    // passes the one that last triggered a load. Example: highestLoadedIndex 0 and
                    // 5 rows close the gate and record 5. Further scrolling triggers nothing until
                    // the next page has made the list longer.
                    if (totalItemCount > highestLoadedIndex) {
                        //if user scrolled to end, start loading the next page in background
                        canLoadMore = false;
                        highestLoadedIndex = totalItemCount;
                    }
                }
                // Reached in the same call that closed the gate, or in later calls while the gate
                // stays closed because the end was not yet near enough.
                if (!canLoadMore) {
                    // Loads when prefetchThreshold or fewer rows lie below the visible window.
                    // With 10 rows, 4 visible and the first at position 1, the check is 10 - 4 = 6
                    // <= 1 + 5, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + prefetchThreshold)) {
                        // Footer spinner; the page reply hides it again on both success and
                        // failure.
                        progressBarLayout.setVisibility(View.VISIBLE);
                        // Incremented before the call because performPagination reads currentPage
                        // from the fragment when it builds the request.
                        currentPage = currentPage + 1;
                        String item = filterSpinner.getSelectedItem().toString();
                        try {
                            performPagination(AdminFlaggedAnswersFragment.this, item);
                        } catch (Exception e) {
                            Log.v("performPagination", e.getMessage());
                        }
                        // Reopened right after enqueueing, before the reply lands.
                        // highestLoadedIndex stops the next scroll from requesting again, because
                        // the row count has not grown yet.
                        canLoadMore = true;
                    }
                }
            }

        }
    };

    public AdminFlaggedAnswersFragment() {
        // Required empty public constructor
    }

    /**
     * Wires views, the adapter, the spinner and the listeners, but fetches nothing directly;
     * loading starts from the spinner's selection callback or from a refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_admin_flagged_answers, container, false);
        context = getContext();
        addButton = root.findViewById(R.id.homeSearch_fabAdd);
        flaggedAnswers = new ArrayList<>();
        flaggedAnswers = new ArrayList<>();
        flaggedAnswers = new ArrayList<>();
        recyclerView = root.findViewById(R.id.homeSearch_recyclerView);
        progressBar = root.findViewById(R.id.homeSearch_progressBar);
        swipeRefresh = root.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = root.findViewById(R.id.homeSearch_progressBarLayout);
        filterSpinner = root.findViewById(R.id.homeSearch_spinner);
        emptyMessage = root.findViewById(R.id.homeSearch_nothingAvailable);
        // These views belong to the host activity's layout, not the fragment's, so the fragment
        // must be attached to an activity that contains them.
        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNavigation = getActivity().findViewById(R.id.adminQues_bottomNavigationView);

        FirebaseFirestore.getInstance();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater1 = getLayoutInflater();
        View dialogView = inflater1.inflate(R.layout.progress, null);
        dialogBuilder.setView(dialogView);

        loadingDialog = dialogBuilder.create();
        // The user cannot cancel the dialog; it closes through the dismiss calls in the page reply
        // handlers.
        loadingDialog.setCancelable(false);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        answersAdapter = new FlaggedAnswerAdapter(flaggedAnswers);
        recyclerView.setAdapter(answersAdapter);


        // Spinner labels come from a string array. The request methods compare the selected label
        // against three fixed literals, so an entry that matches none of them makes the request
        // carry the first literal instead.
        FontArrayAdapter adapter = new FontArrayAdapter(context, R.layout.custom_spinner_dropdown_item, getResources().getStringArray(R.array.flag_options));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapter);

        addButton.setVisibility(View.GONE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getActivity().getTitle().toString();
            }
        });
        toolbarTitle.setText(getString(R.string.drawer_answers));
        Typeface urduTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchPanel = new SearchBar(context, getActivity().findViewById(R.id.search_layout));
        // Pull-to-refresh clears the search text and search state, resets paging and the list, and
        // then reloads page 1 for the selected label. When offline, it stops the spinner and shows
        // a toast instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                searchPanel.clearText();
                if (searchActive) {
                    searchActive = false;
                }
                if (refreshPending) {
                    refreshPending = false;
                }
                // All three paging fields are reset together. Without highestLoadedIndex = 0, a
                // list that had reached 20 rows and then reloaded with 5 would fail the gate check
                // 5 > 20. canLoadMore would stay true, and scrolling would never request page 2.
                currentPage = 1;
                highestLoadedIndex = 0;
                canLoadMore = true;
                // The list is cleared and the adapter notified before the request, so old rows
                // vanish at once instead of lingering until the reply arrives.
                flaggedAnswers.clear();
                answersAdapter.notifyDataSetChanged();
                boolean isConnectionAvailable = isNetworkAvailable(context);
                if (!isConnectionAvailable) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    String item = filterSpinner.getSelectedItem().toString();
                    try {
                        getDataFromAPI(item);
                    } catch (Exception e) {
                        Log.v("getDataFromAPI", e.getMessage());
                    }
                }
            }
        });


        // Changing the filter reloads from page 1 for the new label. Unlike refresh, it does not
        // check connectivity first, so an offline request surfaces through the failure handler.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String item = filterSpinner.getSelectedItem().toString();
                progressBar.setVisibility(View.VISIBLE);
                currentPage = 1;
                highestLoadedIndex = 0;
                canLoadMore = true;
                flaggedAnswers.clear();
                answersAdapter.notifyDataSetChanged();
                if (searchActive) {
                    searchActive = false;
                }
                try {
                    getDataFromAPI(item);
                } catch (Exception e) {
                    Log.v("getDataFromAPI", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only delete, block and unblock are forwarded, each to a static admin helper along with
        // this fragment; the other actions have empty bodies.
        answersAdapter.listener = new AnswerClickHandler() {
            @Override
            public void onEdit(String data, int answerId, String answerText) {

            }

            @Override
            public void onDelete(String questionId, String answerId, int position) {
                deleteAnswerAdmin(AdminFlaggedAnswersFragment.this, questionId, answerId, position);
            }

            @Override
            public void onfav(String data) {

            }

            @Override
            public void onUpvote(String questionId, String questionVote, int position) {

            }

            @Override
            public void onDownvote(String questionId, String questionVote, int position) {

            }

            @Override
            public void onFlag(String questionId, String questionFlag, int position) {

            }

            @Override
            public void onUnflag(String questionId, int position) {

            }

            @Override
            public void onBlock(String questionId, String questionFlag, int position) {
                blockAnswerAdmin(AdminFlaggedAnswersFragment.this, questionId, position);
            }

            @Override
            public void onUnblock(String questionId, int position) {
                unblockAnswerAdmin(AdminFlaggedAnswersFragment.this, questionId, position);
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
        long millis = new Date().getTime();
        Log.v("forumtime", "Time in milliseconds using Date class: " + millis);
        Calendar rightNow = Calendar.getInstance();
        Log.v("forumtime", "Time in milliseconds using Calendar: " + rightNow.getTimeInMillis());
        return root;
    }

    /**
     * Public reload with the same reset as pull-to-refresh. It shows the central progressBar
     * instead of the swipe spinner and leaves the search text alone.
     */
    public void refreshAnswers() {
        progressBar.setVisibility(View.VISIBLE);
        if (searchActive) {
            searchActive = false;
        }
        if (refreshPending) {
            refreshPending = false;
        }
        currentPage = 1;
        highestLoadedIndex = 0;
        canLoadMore = true;
        flaggedAnswers.clear();
        answersAdapter.notifyDataSetChanged();
        boolean isConnectionAvailable = isNetworkAvailable(context);
        if (!isConnectionAvailable) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
            String item = filterSpinner.getSelectedItem().toString();
            try {
                getDataFromAPI(item);
            } catch (Exception e) {
                Log.v("getDataFromAPI", e.getMessage());
            }
        }


    }

    /**
     * Runs a single search request for the selected label and query. Results are appended to the
     * cleared list, and paging is switched off by detaching scrollListener.
     */
    public void searchAnswers(final String searchQuery) {
        currentPage = 1;
        highestLoadedIndex = 0;
        canLoadMore = true;
        flaggedAnswers.clear();
        answersAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String getToken = mSharedPreferences.getString("userEmail", null);
        if (getToken != null) {
            String decodedtoken = decodeBase64(getToken);
        }

        // Each of the three known labels is sent as is, and any other label falls back to the
        // first one, so the request always carries one of the three literals.
        Call<GetAllFlaggedAnswersResponse> call = null;
        String item = filterSpinner.getSelectedItem().toString();
        if (item.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {
            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", item, searchQuery);
        } else if (item.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", item, searchQuery);
        } else if (item.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {
            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", item, searchQuery);
        } else {
            call = ApiClient.getInstance().create().searchFlaggedAnswers("getSearchedFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631", searchQuery);
        }

        call.enqueue(new Callback<GetAllFlaggedAnswersResponse>() {
            @Override
            public void onResponse(Call<GetAllFlaggedAnswersResponse> call, Response<GetAllFlaggedAnswersResponse> response) {
                // A reply without a body is routed to onFailure wrapped in an HttpException, so
                // HTTP errors and transport errors share one error display.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllFlaggedAnswersResponse answersResponse = response.body();

                // A false status shows a toast and leaves the list empty, since it was cleared
                // before the request.
                if (answersResponse.getStatus()) {
                    List<FlagAnswer> answerList = answersResponse.getFlagAnswers();
                    for (FlagAnswer answer : answerList) {
                        Log.v("getAllQuestionAPI1", answer.getAnswerText());
                        flaggedAnswers.add(answer);
                    }

                } else {
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }

                // Detached so that scrolling through matches cannot fetch filter-only pages; a
                // later successful getDataFromAPI reattaches it.
                recyclerView.removeOnScrollListener(scrollListener);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                answersAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(Call<GetAllFlaggedAnswersResponse> call, Throwable t) {
                // The list stays as cleared, and both the central and swipe spinners stop.
                ApiUtils.showError(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        });

    }


    /**
     * The listener the adapter holds: its rows read the fragment through it.
     */
    public class AnswerClickHandler implements FlaggedAnswerAdapter.OnAnswerActionListener {
        /**
         * The enclosing fragment instance, captured when the handler is created.
         */
        public final AdminFlaggedAnswersFragment fragment = AdminFlaggedAnswersFragment.this;

        public void onEdit(String data, int answerId, String answerText) {}
        public void onDelete(String questionId, String answerId, int position) {}
        public void onfav(String data) {}
        public void onUpvote(String questionId, String questionVote, int position) {}
        public void onDownvote(String questionId, String questionVote, int position) {}
        public void onFlag(String questionId, String questionFlag, int position) {}
        public void onUnflag(String questionId, int position) {}
        public void onBlock(String questionId, String questionFlag, int position) {}
        public void onUnblock(String questionId, int position) {}
    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state. A missing manager, a
     * missing network list or any exception, such as one from a null context, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are read only for this one request code with a RESULT_OK result; any other result
        // is ignored.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                // Read the question fields from the returned Intent.
                String questionId = data.getStringExtra("questionId");
                String questionTitle = data.getStringExtra("questionTitle");
                String questionDescription = data.getStringExtra("questionDescription");
                String questionCreatedOn = data.getStringExtra("questionCreatedOn");
                String questionEditedOn = data.getStringExtra("questionLastUpdatedOn");
                String questionTags = data.getStringExtra("questionTags");
                String questionCategoryName = data.getStringExtra("categoryName");
                String questionUserId = data.getStringExtra("userId");
                String questionUserImage = data.getStringExtra("userImgUrl");
                String questionUserName = data.getStringExtra("userName");
                String questionAnswers = data.getStringExtra("answersCount");
                String questionVotes = data.getStringExtra("votesCount");
                String questionVoteStatus = data.getStringExtra("votedByUser");
            }
        }
    }

    /**
     * Decodes standard Base64 and reads the bytes as UTF-8. Malformed Base64 makes Base64.decode
     * throw IllegalArgumentException, which is not caught here. The null fallback in the catch
     * cannot trigger for UTF-8, because every Java platform supports that charset.
     */
    public final String decodeBase64(String coded) {
        byte[] valueDecoded = null;
        valueDecoded = Base64.decode(coded, Base64.DEFAULT);

        try {
            coded = new String(valueDecoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            coded = null;
        }
        return coded;
    }

    /**
     * Sends an admin delete for the answer and question ids, both parsed as integers. A
     * non-numeric id throws NumberFormatException to the caller before any request is made. The
     * row position is passed to DeleteAnswerCallback with the fragment, and the fragment must be
     * attached because getActivity() is read for preferences.
     */
    public static void deleteAnswerAdmin(AdminFlaggedAnswersFragment fragment, final String questionId, final String answerId, final int position) {
        SharedPreferences mSharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String getToken = mSharedPreferences.getString("userEmail", null);
        if (getToken != null) {
            String decodedtoken = fragment.decodeBase64(getToken);
        }
        ApiClient.getInstance().create()
                .deleteAnswer("deleteAnswerAdmin", Integer.valueOf(answerId), Integer.valueOf(questionId))
                .enqueue(new DeleteAnswerCallback(fragment, position));
    }

    /**
     * Blocks an answer by sending its id with the value 1; the reply goes to AnswerBlockCallback.
     * The same integer-parsing and attachment rules as deleteAnswerAdmin apply.
     */
    public static void blockAnswerAdmin(AdminFlaggedAnswersFragment fragment, final String answerId, final int position) {
        SharedPreferences mSharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String getToken = mSharedPreferences.getString("userEmail", null);
        if (getToken != null) {
            String decodedtoken = fragment.decodeBase64(getToken);
        }
        ApiClient.getInstance().create()
                .blockAnswer("answerBlockAdmin", Integer.valueOf(answerId), 1)
                .enqueue(new AnswerBlockCallback(fragment));
    }

    /**
     * Counterpart of blockAnswerAdmin that sends 0 for the same id and hands the reply to
     * UnblockAnswerCallback.
     */
    public static void unblockAnswerAdmin(AdminFlaggedAnswersFragment fragment, final String answerId, final int position) {
        SharedPreferences mSharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String getToken = mSharedPreferences.getString("userEmail", null);
        if (getToken != null) {
            String decodedtoken = fragment.decodeBase64(getToken);
        }
        ApiClient.getInstance().create()
                .unblockAnswer("answerUnblockAdmin", Integer.valueOf(answerId), 0)
                .enqueue(new UnblockAnswerCallback(fragment));
    }

    /**
     * Loads currentPage for the label and, on success, replaces the list with it. The callers
     * reset currentPage to 1 and clear the list first, so this is the first-page load.
     */
    public final void getDataFromAPI(final String item) {
        Call<GetAllFlaggedAnswersResponse> call = null;

        if (item.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", item, currentPage, pageSize);
        } else if (item.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", item, currentPage, pageSize);
        } else if (item.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", item, currentPage, pageSize);
        } else {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631", currentPage, pageSize);
        }

        call.enqueue(new Callback<GetAllFlaggedAnswersResponse>() {
            @Override
            public void onResponse(Call<GetAllFlaggedAnswersResponse> call, Response<GetAllFlaggedAnswersResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllFlaggedAnswersResponse answersResponse = response.body();
                // The list is cleared again on reply, so this response replaces the rows instead
                // of adding to them.
                flaggedAnswers.clear();
                if (answersResponse.getStatus()) {
                    emptyMessage.setVisibility(View.GONE);
                    List<FlagAnswer> answerList = answersResponse.getFlagAnswers();
                    for (FlagAnswer answer : answerList) {
                        Log.v("getAllQuestionAPI1", answer.getAnswerText());
                        flaggedAnswers.add(answer);

                    }

                    progressBar.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                    answersAdapter.notifyDataSetChanged();

                    // Removing before adding keeps scrollListener registered once. RecyclerView
                    // would otherwise call it once per registration after repeated reloads.
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                    } else {
                    // A false status shows the empty message; the list stays empty because it was
                    // cleared above.
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    progressBarLayout.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                }


                // This runs after both status branches, so allAnswers is rebuilt from the list
                // after every reply with a body, including empty ones.
                FlaggedAnswerAdapter adapter = answersAdapter;
                List<FlagAnswer> modifiedList = flaggedAnswers;

                adapter.allAnswers.clear();
                adapter.allAnswers.addAll(modifiedList);


            }

            // Rows the caller cleared stay cleared, and the empty message is not shown on failure.
            @Override
            public void onFailure(Call<GetAllFlaggedAnswersResponse> call, Throwable t) {
                ApiUtils.showError(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                progressBarLayout.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Takes the fragment explicitly and reads its currentPage and pageSize at call time, using the
     * same label fallback as getDataFromAPI. The reply goes to FlaggedAnswersCallback, which
     * appends instead of replacing.
     */
    public static void performPagination(AdminFlaggedAnswersFragment fragment, final String item) {
        Call<GetAllFlaggedAnswersResponse> call = null;

        if (item.equals("\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", item, fragment.currentPage, fragment.pageSize);
        } else if (item.equals("\u063a\u06cc\u0631 \u0645\u06c1\u0630\u0628 \u0632\u0628\u0627\u0646")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", item, fragment.currentPage, fragment.pageSize);
        } else if (item.equals("\u0642\u0627\u0628\u0644 \u0627\u0639\u062a\u0631\u0627\u0636 \u0645\u0648\u0627\u062f")) {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", item, fragment.currentPage, fragment.pageSize);
        } else {
            call = ApiClient.getInstance().create().getFlaggedPage("getAllFlagAnswersWithFlagTypeName", "\u0646\u0641\u0631\u062a \u0627\u0646\u06af\u06cc\u0632 \u062a\u0642\u0631\u06cc\u0631", fragment.currentPage, fragment.pageSize);
        }

        call.enqueue(new FlaggedAnswersCallback(fragment));

    }
}
