/*
 * Shows the forum's questions as a paged list, with pull-to-refresh, scroll-triggered loading,
 * search, flagging and posting of new questions. Every path shares the questions list created in
 * onCreateView and given to QuestionAdapter, so onCreateView must run before the other methods;
 * loads append to the list and resets clear it in place. fetchQuestions requests page currentPage
 * of size pageSize and re-attaches scrollListener, which advances currentPage and calls
 * loadNextPage as the end nears. Swipe refresh, refreshQuestions and onResume after a change
 * broadcast reset paging and reload from page 1. Requests identify the user by a Base64-decoded
 * value from the "userData" preferences, or "-1" when none is stored.
 */
package app.forum.category;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenlator.salahmashwara.API.Response.AddNewQuestionResponse;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.answers.flag.FlagReasonDialog;
import app.answers.flag.QuestionFlagger;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.questions.adapter.QuestionAdapter;
import app.util.ApiUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ForumFragment extends Fragment implements FlagReasonDialog.ReasonListener {
    public String category, title;
    public String description;
    public String tags;
    public UrduTextView noDataText;
    /**
     * Reset to false by both refresh paths; scrollListener requests another page only while it is
     * false.
     */
    public boolean isLoading = false;
    public View searchSeparator;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public List<Question> questions;
    public BottomNavigationView bottomNavigation;
    public QuestionAdapter questionAdapter;
    public boolean pendingRefresh;
    public QuestionFlagger questionMenu;
    /**
     * These three are written by changeReceiver, then read and cleared by onResume.
     */
    public boolean flagChanged;
    public boolean voteChanged;
    public boolean commentAdded;
    /**
     * One-based page sent with each list request. scrollListener increments it before calling
     * loadNextPage, and every reset sets it back to 1.
     */
    public int currentPage = 1;
    public int pageSize = 5;
    /**
     * Number of rows allowed below the last visible one before scrollListener asks for the next
     * page.
     */
    public int prefetchThreshold = 5;
    public RecyclerView recycler;
    public LinearLayoutManager layoutManager;
    public boolean canPaginate = true;
    public Context context;
    public LinearLayout progressBarLayout;
    public ImageView searchIcon;
    public FloatingActionButton addButton;
    public SearchView searchView;
    public SearchBar searchHelper;
    public TextView toolbarTitle;
    public EditText searchEditText;
    public int firstVisible, visibleCount, totalCount;
    /**
     * Largest adapter item count scrollListener has seen since the last reset. Resets set it to 0,
     * so the first scroll after a reload can page again.
     */
    public int highestTotalCount = 0;

    /**
     * Every broadcast overwrites all three flags, and a missing extra reads as false. A later
     * broadcast can therefore clear a true value before onResume consumes it.
     */
    public BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean p = intent.getBooleanExtra("isFlagChanged", false);
            Boolean q = intent.getBooleanExtra("isVoteChanged", false);
            Boolean r = intent.getBooleanExtra("isNewCommentAdded", false);
            Log.v("BroadcastReceiver", "a: " + p);
            Log.v("BroadcastReceiver", "b: " + q);
            Log.v("BroadcastReceiver", "c: " + r);

            flagChanged = p;
            voteChanged = q;
            commentAdded = r;
        }
    };

    /**
     * Builds the same request as fetchQuestions and hands the response to AllQuestionsCallback. It
     * reads currentPage at call time, so callers must advance the page first. It dereferences
     * getActivity(), which is null once the fragment is detached. A malformed stored value makes
     * Base64.decode throw IllegalArgumentException. Both failures reach the caller.
     */
    public static void loadNextPage(ForumFragment fragment) {
        SharedPreferences sp = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String encodedUserEmail = sp.getString("userEmail", null);
        String encodedUserIdquery = "-1";
        if (encodedUserEmail != null) {
            encodedUserIdquery = fragment.decodeBase64(encodedUserEmail);
        }
        ApiClient.getInstance()
                .create()
                .getAllQuestions("getAllQuestionsForum",
                        encodedUserIdquery, 1,
                        0, 0,
                        fragment.currentPage, fragment.pageSize
                )
                .enqueue(new AllQuestionsCallback(fragment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_forum, container, false);
        Bundle bundle = this.getArguments();
        context = getContext();
        addButton = rootView.findViewById(R.id.homeSearch_fabAdd);
        questions = new ArrayList<>();
        questions = new ArrayList<>();
        noDataText = rootView.findViewById(R.id.homeSearch_nothingAvailable);

        List<String> status = new ArrayList<>();
        recycler = rootView.findViewById(R.id.homeSearch_recyclerView);
        progressBar = rootView.findViewById(R.id.homeSearch_progressBar);
        searchView = rootView.findViewById(R.id.homeSearch_searchView);
        swipeRefresh = rootView.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = rootView.findViewById(R.id.homeSearch_progressBarLayout);
        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNavigation = getActivity().findViewById(R.id.bottomNavigationView);
        searchEditText = getActivity().findViewById(R.id.searchEditText);
        FirebaseFirestore.getInstance();
        layoutManager = new LinearLayoutManager(getContext());

        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        // Resets elsewhere clear this list in place rather than assigning a new one, and each
        // change is followed by notifyDataSetChanged.
        questionAdapter = new QuestionAdapter(questions, getContext());
        recycler.setAdapter(questionAdapter);


        // The fragment's own SearchView stays hidden, while the toolbar search icon and separator
        // that CategoryFragment hides are shown again.
        searchView.setVisibility(View.GONE);
        searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);

        searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        searchSeparator.setVisibility(View.VISIBLE);
        // Launches the question form with request code 11, which onActivityResult matches in order
        // to post the returned fields.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getTitle().toString();
                Intent question = new Intent(context, AskNewQuestionActivity.class);
                question.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(question, 11);


            }
        });
        // Listens only for the "checkBroadcast" action. Senders must use that action and the extra
        // names read in changeReceiver for onResume to refetch.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(changeReceiver, new IntentFilter("checkBroadcast"));

        // Stays visible until a fetchQuestions callback hides it.
        progressBar.setVisibility(View.VISIBLE);


        if (bundle != null) {
            bundle.getString("getCategoryId");
            bundle.getString("getCategoryName");
            bundle.getString("pagerQuery");

        }

        // Same font setup as the category screen. searchEditText comes from the host activity and
        // must exist there, or setTypeface throws.
        int searchSrcTextId = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = searchView.findViewById(searchSrcTextId);
        Typeface nastaliqFont = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchTextView.setTypeface(nastaliqFont);
        searchEditText.setTypeface(nastaliqFont);


        // Loads page 1 into the empty list. The catch only sees synchronous failures, such as an
        // undecodable stored value, because network errors go to the callback.
        try {

            fetchQuestions();

        } catch (Exception e) {
            ApiUtils.logError(e, ApiUtils.newBuilder(" "), "getAllQuestionAPI");
        }


        // Built over the activity's search_layout; onRefresh clears its text before reloading.
        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));
        // Drops the list and paging state before checking the network, so an offline pull leaves
        // an empty list, stops the spinner and shows a toast.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchHelper.clearText();
                if (pendingRefresh) {
                    pendingRefresh = false;
                }
                if (isLoading) {
                    isLoading = false;
                }


                currentPage = 1;
                highestTotalCount = 0;
                canPaginate = true;

                questions.clear();
                questionAdapter.notifyDataSetChanged();
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefresh.setRefreshing(false);

                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {

                    fetchQuestions();


                } catch (Exception e) {
                    Log.v("RefreshException", e.getMessage());
                }


            }
        });

        // Only toggles the add button: scrolling down (positive dy) hides it and scrolling up
        // shows it. Paging is handled by scrollListener, which fetchQuestions attaches after a
        // successful load.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && !addButton.isShown()) {
                    addButton.show();

                } else if (dy > 0 && addButton.isShown()) {
                    addButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        Date a = new Date();
        Calendar b = Calendar.getInstance();
        long timeInMilliseconds = a.getTime();
        long timeInMilliseconds2 = b.getTimeInMillis();
        Log.v("forumtime", "Time in milliseconds using Date class: " + timeInMilliseconds);
        Log.v("forumtime", "Time in milliseconds using Calendar: " + timeInMilliseconds2);


        questionAdapter.clickListener = new QuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(Question question, int position) {
                // Each click replaces questionMenu with a QuestionFlagger for that question. When
                // removeFlag returns false, a reason dialog opens, and its choice comes back
                // through onReasonSelected, which uses this questionMenu.
                questionMenu = new QuestionFlagger(
                        context, questionAdapter, question, position
                );
                boolean isFlagSet = questionMenu.removeFlag();
                if (!isFlagSet) {
                    FlagReasonDialog dialog = FlagReasonDialog.newInstance(ForumFragment.this, question.getCategoryName());
                    dialog.show(getFragmentManager(), "dialog");
                }

            }
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.v("getDataFromFirebase", "onResume");


        // changeReceiver stays registered from onCreateView until onDestroyView. Changes broadcast
        // while another screen is in front are therefore held in the flags and acted on here with
        // a full reload from page 1.
        if (flagChanged || voteChanged || commentAdded) {
            currentPage = 1;
            highestTotalCount = 0;
            canPaginate = true;
            questions.clear();
            questionAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
            try {
                fetchQuestions();

            } catch (Exception e) {
                ApiUtils.logError(e, ApiUtils.newBuilder(" "), "getAllQuestionAPI");
            }
        }
        // The flags are cleared whether or not a reload ran, so one set of flags causes at most
        // one reload.
        flagChanged = false;
        voteChanged = false;
        commentAdded = false;
        Log.v("onResumeForum", "onResume");


    }



    /**
     * Performs the same reset as the swipe handler, but uses progressBar instead of the swipe
     * spinner and leaves the search text untouched.
     */
    public void refreshQuestions() {
        progressBar.setVisibility(View.VISIBLE);
        if (pendingRefresh) {
            pendingRefresh = false;
        }
        if (isLoading) {
            isLoading = false;
        }


        currentPage = 1;
        highestTotalCount = 0;
        canPaginate = true;

        questions.clear();
        questionAdapter.notifyDataSetChanged();
        if (!isNetworkAvailable(context)) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            fetchQuestions();


        } catch (Exception e) {
            ApiUtils.logError(e, ApiUtils.newBuilder(" "), "getAllQuestionAPI");
        }
    }

    /**
     * Replaces the list with the results for query. It resets currentPage and highestTotalCount
     * but not canPaginate. Once a response with a body arrives, it detaches scrollListener, so the
     * results are not extended by paging until a later fetchQuestions re-attaches it.
     */
    public void searchQuestions(String query) {

        currentPage = 1;
        highestTotalCount = 0;
        questions.clear();
        questionAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences sp = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String encodedUserEmail = sp.getString("userEmail", null);
        String encodedUserId = "-1";
        if (encodedUserEmail != null) {
            encodedUserId = decodeBase64(encodedUserEmail);
        }

        ApiClient.getInstance()
                .create()
                .getSearchedQuestions("getSearchedQuestions",
                        encodedUserId, 0,
                        1, 0,
                        0, query
                )
                .enqueue(new Callback<GetAllQuestionsResponse>() {
                    @Override
                    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        GetAllQuestionsResponse body = response.body();

                        if (body.getStatus()) {
                            noDataText.setVisibility(View.GONE);

                            // adding in recycler
                            for (Question question : body.getQuestions()) {
                                Log.v("getAllSearchedQuesAPI1", question.getQuestionTitle());
                                Log.v("getAllSearchedQuesAPI1", question.getQuestionDescription());
                                Log.v("getAllSearchedQuesAPI1", question.getQuestionTags());

                                questions.add(question);
                            }

                            // Inserts nulls starting at index currentPage * pageSize - 1, then
                            // every 5 positions, while the index is at most the size; an index
                            // equal to the size appends. With page 1, size 5 and 12 results, nulls
                            // go in at 4 (size 13), 9 (size 14) and 14 (appended, size 15), then
                            // 19 exceeds 15 and the loop stops. With 3 results, 4 > 3, so nothing
                            // is inserted.
                            int questionNow = currentPage * pageSize - 1; // -1 as size starts from 0
                            while (questionNow <= questions.size()) {
                                Log.v("admob0", "question now" + questionNow);
                                questions.add(questionNow, null);
                                // add dummy object at question now
                                questionNow = questionNow + 5;

                            }
                        } else {
                            // The list was already cleared, so a search with no match shows an
                            // empty list and the toast; noDataText is not shown on this path.
                            Log.v("searchQuery", " No data found! ");
                            Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                        }
                        recycler.removeOnScrollListener(scrollListener);
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        questionAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                        // On failure, the cleared list stays empty and scrollListener stays
                        // attached.
                        ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                        Log.v("getAllSearchedQuesAPI2", "" + t.getMessage());
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);

                    }
                });
    }



    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the manager or
     * its list is null, when none is connected, or when any exception is thrown. It is static and
     * needs only a Context.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();

                if (info != null) {

                    for (int i = 0; i < info.length; i++) {
                        Log.i("Class", info[i].getState().toString());
                        if (info[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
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
        if (requestCode == 11
                && resultCode == Activity.RESULT_OK) {
            category = data.getStringExtra("category");
            title = data.getStringExtra("title");
            description = data.getStringExtra("description");
            tags = data.getStringExtra("tags");
            Log.v("onActivityResultHome", category);
            Log.v("onActivityResultHome", title);
            Log.v("onActivityResultHome", description);
            Log.v("onActivityResultHome", tags);
            // Code 11 matches the launch from the add button. A non-numeric category or stored
            // user id makes addQuestion's Integer.valueOf throw NumberFormatException before
            // anything is enqueued; this catch logs it, and the question is not sent.
            try {
                addQuestion(category, title, description, tags);
            } catch (Exception e) {
                ApiUtils.logError(e, ApiUtils.newBuilder(" "), "performPagination");
            }

        }
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Malformed input makes
     * Base64.decode throw IllegalArgumentException to the caller. The null return would only be
     * reached if UTF-8 were unsupported, and every Java platform is required to support it.
     */
    public final String decodeBase64(String encodedEmail) {
        byte[] decodedBytes = android.util.Base64.decode(encodedEmail, Base64.DEFAULT);
        String decodedEmail = null;
        try {
            decodedEmail = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedEmail;
    }


    /**
     * Appends page currentPage to questions without clearing it, so callers choose between a
     * reload and an append by clearing first. It reads the "userEmail" preference, while
     * addQuestion reads "userId".
     */
    public void fetchQuestions() {
        SharedPreferences sp = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String encodedUserEmail = sp.getString("userEmail", null);
        String encodedUserIdquery = "-1";
        if (encodedUserEmail != null) {
            encodedUserIdquery = decodeBase64(encodedUserEmail);
        }
        ApiClient.getInstance()
                .create()
                .getAllQuestions("getAllQuestionsForum",
                        encodedUserIdquery, 1,
                        0, 0,
                        currentPage, pageSize
                )
                .enqueue(new Callback<GetAllQuestionsResponse>() {
                    @Override
                    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        GetAllQuestionsResponse body = response.body();

                        if (body.getStatus()) {
                            noDataText.setVisibility(View.GONE);
                            for (Question question : body.getQuestions()) {
                                Log.v("getAllQuestionAPI1", question.getQuestionTitle());


                                questions.add(question);
                            }

                            int questionNow = currentPage * pageSize - 1; // -1 as size starts from 0
                            while (questionNow < questions.size()) {
                                Log.v("admob0", "question now " + questionNow);
                                questions.get(questionNow);
                                questionNow = questionNow + 5;
                            }
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            questionAdapter.notifyDataSetChanged();
                            // Removing scrollListener before adding it keeps a single
                            // registration, because RecyclerView stores duplicate listeners and
                            // each one would request its own page.
                            recycler.removeOnScrollListener(scrollListener);
                            recycler.addOnScrollListener(scrollListener);
                            questionAdapter.setQuestions(questions);


                        } else {

                            // A false status hides every spinner and shows noDataText; any rows
                            // already in the list stay.
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            progressBarLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                        // Failure hides the spinners and leaves the list and scrollListener as
                        // they were.
                        ApiUtils.showError(t, context, 0);
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        progressBarLayout.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * canPaginate is cleared only when totalCount rises above the highest value recorded since
     * the last reset. The next block then requests one page and sets canPaginate back to true.
     * Each new high therefore allows at most one request, and only while dy > 0.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // These counts are refreshed on every scroll callback, including upward ones, before
            // the downward-only checks below use them.
            visibleCount = layoutManager.getChildCount();
            totalCount = layoutManager.getItemCount();
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            ApiUtils.logValue(ApiUtils.newBuilder(""), isLoading, "recyclerlistener");

            if (dy > 0) {
                if (canPaginate) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), isLoading, "recyclerlistener");
                    if (totalCount > highestTotalCount) {
                        canPaginate = false;
                        highestTotalCount = totalCount;
                    }
                }
                // The middle test means that rows below the last visible one number at most
                // prefetchThreshold. Example: totalCount 10, visibleCount 4 and firstVisible 2
                // give 10 - 4 = 6 <= 2 + 5 = 7, so the next page is requested; with firstVisible 0
                // it is 6 <= 5, which fails, so nothing loads yet.
                if ((!canPaginate) && totalCount - visibleCount <= (firstVisible + prefetchThreshold) && !isLoading) {
                    progressBarLayout.setVisibility(View.VISIBLE); // Show progress bar
                    // Incremented before the call because loadNextPage reads currentPage when it
                    // builds the request.
                    currentPage += 1;
                    try {
                        loadNextPage(ForumFragment.this);
                    } catch (Exception e) {
                        ApiUtils.logError(e, ApiUtils.newBuilder(" "), "performPagination");
                    }
                    canPaginate = true; // Reset the flag after loading more items
                }
            }
        }
    };

    @Override
    public void onReasonSelected(String reason) {
        // Applies the reason to the question from the most recent click. questionMenu is only
        // assigned by the item click handler, so this must follow a dialog opened from that path.
        questionMenu.flagQuestion(reason);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. A recreated view registers the same
        // receiver again, and unregistering here keeps it from being registered twice.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(changeReceiver);
    }

    /**
     * Posts a new question with the current epoch milliseconds as its time. The user id comes from
     * the "userId" preference decoded from Base64; when none is stored, "-1" parses to -1.
     * Integer.valueOf on the user id and on category throws NumberFormatException for non-numeric
     * text before anything is enqueued.
     */
    public final void addQuestion(String category, String title, String description, String tags) {
        String time = String.valueOf(System.currentTimeMillis());
        SharedPreferences spr = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String storedUserId = spr.getString("userId", null);
        String encodedUserId = "-1";
        if (storedUserId != null) {
            encodedUserId = decodeBase64(storedUserId);
        }

        ApiClient.getInstance()
                .create()
                .addQuestion("addQuestion",
                        title,
                        description,
                        time,
                        "null",
                        tags,
                        Integer.valueOf(encodedUserId),
                        Integer.valueOf(category),
                        0, 0,
                        0, 0,
                        0, 0,
                        0, 0)
                .enqueue(new Callback<AddNewQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AddNewQuestionResponse> call, Response<AddNewQuestionResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        AddNewQuestionResponse body = response.body();
                        // Success only shows a toast and does not reload the list; the server
                        // message is logged whatever the status.
                        if (body.getStatus()) {
                            Toast.makeText(context, R.string.questionSentForApproval, Toast.LENGTH_SHORT).show();


                        }
                        Log.v("saveQuestionFirestore", ApiUtils.newBuilder("") + body.getMessage());
                    }

                    @Override
                    public void onFailure(Call<AddNewQuestionResponse> call, Throwable t) {
                        ApiUtils.showErrorWithPrefix(t, ApiUtils.newBuilder(""), context, 0);

                    }
                });

    }
}
