/*
 * Shows a paged, searchable list of forum questions for one category, taken from the fragment
 * arguments, and lets the user ask a new question or flag an existing one. loadQuestions fetches
 * the first page and attaches scrollListener. While scrolling down, that listener increments page
 * and calls requestQuestionPage, whose QuestionsPageCallback appends the next page to the same
 * questions list. Refresh, search and onResume all reset page, lastTotalCount and canPaginate and
 * clear the list before fetching. A local broadcast sets flags that onResume uses to decide
 * whether to reload.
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
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import app.answers.flag.CategoryUtils;
import app.answers.flag.FlagReasonDialog;
import app.answers.flag.QuestionFlagger;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.questions.adapter.QuestionAdapter;
import analytics.EventLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

public class CategoryForumFragment extends Fragment implements FlagReasonDialog.ReasonListener {

    public FloatingActionButton addButton;
    public Context context;
    public SearchView searchView;
    public List<Question> questions;

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * page is 1-based and sent as-is to the server. The scroll listener increments it, and
     * refresh, search and onResume put it back to 1.
     */
    public int page = 1, pageSize = 5;
    public QuestionAdapter questionAdapter;
    /**
     * Pagination starts once the rows left below the last visible one are no more than this many.
     */
    public int prefetchThreshold = 5;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout progressBarLayout;
    /**
     * Together with lastTotalCount, this stops a second page request from firing before the
     * previous one has grown the list (see scrollListener).
     */
    public boolean canPaginate = true;
    /**
     * lastTotalCount holds the item count at which the latest page request was armed. Resetting it
     * to 0 lets the first scroll after a reload arm pagination again.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount, lastTotalCount = 0;


    public TextView toolbarTitle;

    public BottomNavigationView bottomNav;
    /**
     * Filled from the result returned by the ask-question activity and passed straight to
     * saveQuestion.
     */
    public String newCategory, newTitle, newDescription, newTags;
    public String categoryName;
    public LinearLayoutManager layoutManager;
    public UrduTextView nothingAvailableText;
    public ImageView searchIcon, menuIcon;
    public View searchSeparator;
    public SearchBar searchBarHelper;
    public boolean searchInProgress, refreshInProgress;

    /**
     * Set by refreshReceiver and read once in onResume, which reloads the list if any flag is true
     * and then clears all three.
     */
    public boolean voteChanged, flagChanged, commentAdded;
    public QuestionFlagger questionFlagger;

    /**
     * Registered for the local action "checkBroadcast" in onCreateView and unregistered in
     * onDestroyView. Each broadcast overwrites all three flags, so a later broadcast without an
     * extra sets that flag back to false.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update state based on what caused the broadcast
            Boolean a = intent.getBooleanExtra("isFlagChanged", false);
            Boolean b = intent.getBooleanExtra("isVoteChanged", false);
            Boolean c = intent.getBooleanExtra("isNewCommentAdded", false);

            Log.v("BroadcastReceiver", "a: " + a);
            Log.v("BroadcastReceiver", "b: " + b);
            Log.v("BroadcastReceiver", "c: " + c);
            flagChanged = a;
            voteChanged = b;
            commentAdded = c;

        }
    };

    /**
     * Static page loader used for pages after the first. It sends the same query as loadQuestions
     * but with the fragment's current page. The result is appended by QuestionsPageCallback
     * instead of the inline callback.
     */
    public static void requestQuestionPage(app.forum.category.CategoryForumFragment fragment, String categoryName) {


        // The stored value is Base64-encoded and decoded before use. When no value is stored, "-1"
        // is sent as the user id.
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userId = preferences.getString("userEmail", null);

        if (userId != null) {
            userId = fragment.decodeBase64(userId);
        } else {
            userId = "-1";
        }

        ApiClient.getInstance()
                .create()
                .getQuestionsByCategory(
                        "getAllQuestionsByCategory",
                        categoryName,
                        userId,
                        0, 1, 0, 0,
                        fragment.page,
                        fragment.pageSize)
                .enqueue(new QuestionsPageCallback(fragment));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here, and the fragment's own views and the host activity's toolbar
        // views are used together. Data loading starts near the end, once the adapter and
        // categoryName are in place.
        View view = inflater.inflate(R.layout.fragment_category_forum, container, false);
        Bundle b = getArguments();
        context = getContext();
        addButton = view.findViewById(R.id.homeSearch_fabAdd);
        new ArrayList<String>();
        questions = new ArrayList<>();
        new ArrayList<String>();
        nothingAvailableText = view.findViewById(R.id.homeSearch_nothingAvailable);
        recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = view.findViewById(R.id.homeSearch_progressBar);
        searchView = view.findViewById(R.id.homeSearch_searchView);
        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
        bottomNav = getActivity().findViewById(R.id.bottomNavigationView);
        FirebaseFirestore.getInstance();
        swipeRefresh = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        progressBarLayout = view.findViewById(R.id.homeSearch_progressBarLayout);


        // The receiver is registered before any reload can happen, so flag, vote or comment
        // broadcasts sent while another screen is on top are caught for onResume.
        LocalBroadcastManager.getInstance(context).registerReceiver(
                refreshReceiver, new IntentFilter("checkBroadcast")
        );

        searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
        menuIcon = getActivity().findViewById(R.id.urdutoolbar_menuIcon);
        searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);

        searchIcon.setVisibility(View.VISIBLE);
        menuIcon.setVisibility(View.VISIBLE);
        searchSeparator.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);


        searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
        //setting  touch background
        int attrID = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (attrID == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                attrID = android.R.attr.selectableItemBackgroundBorderless;
            } else {
                attrID = android.R.attr.selectableItemBackground;
            }
        }
        TypedValue outValue = new TypedValue();
        // resolveRefs is true, so resourceId holds the final drawable reference to use as the
        // search icon's background.
        context.getTheme().resolveAttribute(attrID, outValue, true);
        searchIcon.setBackgroundResource(outValue.resourceId);

        new LinearLayoutManager(getContext());
        // The layout manager is kept in a field because scrollListener reads child count, item
        // count and first visible position from it.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same questions list that the load callbacks add to, so they only
        // need to notify it after changing the list.
        questionAdapter = new QuestionAdapter(questions, getContext());
        recyclerView.setAdapter(questionAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().getTitle().toString();
                Intent askNewQuestion = new Intent(context, AskNewQuestionActivity.class);
                askNewQuestion.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 11 is matched in onActivityResult to pick up the new question's
                // fields.
                startActivityForResult(askNewQuestion, 11);

            }
        });

        progressBar.setVisibility(View.VISIBLE);
        if (b != null) {
            b.getString("getCategoryId");
            // categoryName is used to log analytics, as the toolbar title and in every question
            // request, so the argument "getCategoryName" has to be present.
            categoryName = b.getString("getCategoryName");
            b.getString("pagerQuery");
            b.getString("title");

            EventLogger.logEvent("s_categories_" + CategoryUtils.toEnglishCategory(categoryName), "", context);
        }

        // The platform id of the SearchView's internal text field is resolved by full name. This
        // is done so the bundled font can be applied to the query text.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        Typeface myCustomFont = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        textView.setTypeface(myCustomFont);

        String strcategory = "موضوع سے ہٹ کر";
        categoryName.equals(strcategory);
        toolbarTitle.setText(categoryName);
        try {
            // The first page is loaded with page = 1 and appended to the empty list. The success
            // callback then attaches scrollListener.
            loadQuestions(categoryName);
        } catch (Exception e) {
            Log.v("getAllQuestionAPI", " " + e.getMessage());
        }


        searchBarHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh clears any search text and puts paging back to its start state
                // before reloading, so stale search or paged results don't mix with the fresh
                // first page.
                searchBarHelper.clearText();
                if (refreshInProgress)
                    refreshInProgress = false;
                if (searchInProgress)
                    searchInProgress = false;
                page = 1;
                lastTotalCount = 0;
                canPaginate = true;
                questions.clear();
                questionAdapter.notifyDataSetChanged();
                // Without a connection, the spinner is stopped and a toast is shown, and the list
                // stays empty until the next refresh.
                if(!isNetworkAvailable(context))
                {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        loadQuestions(categoryName);
                    } catch (Exception e) {
                        Log.v("RefreshException", e.getMessage());
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Only shows or hides the add button by scroll direction: it appears when scrolling up
            // (dy < 0) and hides when scrolling down. Pagination is handled by the separate
            // scrollListener.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && !addButton.isShown())
                    addButton.show();

                // If the scroll direction is downward
                else if (dy > 0 && addButton.isShown())
                {
                    addButton.hide();
                }
            }
              @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

        });

        questionAdapter.clickListener = new QuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(Question question, int position) {
                // A new flagger is built for each tap and kept in the field, because
                // onReasonSelected later uses this same instance once the dialog returns a reason.
                questionFlagger = new QuestionFlagger(
                        context,
                        questionAdapter,
                        question,
                        position
                );

                // If removeFlag returns true, the tap is done. Otherwise a reason dialog is shown,
                // with this fragment as its ReasonListener.
                if (questionFlagger.removeFlag())
                    return;

                FlagReasonDialog
                        .newInstance(CategoryForumFragment.this, question.getCategoryName())
                        .show(getFragmentManager(), "dialog");
            }
        };

        return view;
    }

    /**
     * Added only after a successful loadQuestions, and removed by searchQuestions, so search
     * results don't page. Example: with 5 items loaded, 4 visible and the first at 0, a downward
     * scroll arms the request (lastTotalCount = 5), and 5 - 4 = 1 <= 0 + 5, so page 2 is
     * requested. Until the response grows the count past 5, canPaginate stays true and nothing
     * further is requested.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            Log.v("recyclerlistener", "" + searchInProgress);
            if (dy > 0) //check for scroll down
            {
                if (canPaginate) {
                    Log.v("recyclerlistener", "" + searchInProgress);
                    // Arming happens only when the list has grown since the last request. This
                    // keeps one request per page while a response is pending.
                    if (totalItemCount > lastTotalCount) {
                        canPaginate = false;
                        lastTotalCount = totalItemCount;
                    }
                }

                if (!canPaginate) {
                    // The distance to the end is taken as items not on screen minus the first
                    // visible position, and it is compared with prefetchThreshold.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + prefetchThreshold)) {
                        progressBarLayout.setVisibility(View.VISIBLE);
                        page++;


                        try {
                            requestQuestionPage(app.forum.category.CategoryForumFragment.this, categoryName);
                        } catch (Exception e) {
                            Log.v("performPagination", " " + e.getMessage());
                        }
                        // Resetting to true means the next request waits until totalItemCount
                        // exceeds the recorded lastTotalCount.
                        canPaginate = true;
                    }
                }
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The extras come from the ask-question activity. category is later parsed as an
            // integer in saveQuestion.
            newCategory = data.getStringExtra("category");
            newTitle = data.getStringExtra("title");
            newDescription = data.getStringExtra("description");
            newTags = data.getStringExtra("tags");
            Log.v("onActivityResultHome", newCategory);
            Log.v("onActivityResultHome", newTitle);
            Log.v("onActivityResultHome", newDescription);
            Log.v("onActivityResultHome", newTags);

            try {
                // Exceptions thrown while building the request, such as a category or user id that
                // doesn't parse as an integer, are caught here and only logged.
                saveQuestion(newCategory, newTitle, newDescription, newTags);
            } catch (Exception e) {
                Log.v("saveQuestionAPI", " " + e.getMessage());
            }
        }
    }

    /**
     * Decodes a Base64 preference value as UTF-8. If the charset isn't supported, it returns null
     * after printing the stack trace.
     */
    public final String decodeBase64(String string) {
        byte[] data = Base64.decode(string, Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Fetches page `page` of the category and appends the results to questions, so callers have to
     * clear the list and set page to 1 first when a fresh list is wanted.
     */
    public void loadQuestions(String categoryName) {
        SharedPreferences preferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userId = preferences.getString("userEmail", null);

        if (userId != null) {
            userId = decodeBase64(userId);
        } else {
            userId = "-1";
        }


        ApiClient.getInstance()
                .create()
                .getQuestionsByCategory(
                        "getAllQuestionsByCategory",
                        categoryName,
                        userId,
                        0, 1, 0, 0,
                        page,
                        pageSize)
                .enqueue(new Callback<GetAllQuestionsResponse>() {
                    @Override
                    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                        // A response without a body, such as an HTTP error, is handled by the same
                        // failure path as a network error.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        GetAllQuestionsResponse getAllQuestionsResponse = response.body();
                        if (getAllQuestionsResponse.getStatus()) {
                            nothingAvailableText.setVisibility(View.GONE);
                            for (Question question : getAllQuestionsResponse.getQuestions()) {
                                Log.v("getAllQuestionAPI1", question.getQuestionTitle());
                                questions.add(question);
                            }
                            // This loop only logs the positions that are multiples of pageSize
                            // minus one. Unlike searchQuestions, it inserts no placeholders.
                            for (int i = page * pageSize - 1; i <= questions.size(); i+=5){
                                Log.v("admob0", "question now"+ i);
                            }
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            questionAdapter.notifyDataSetChanged();
                            // The listener is removed before being added, so repeated reloads
                            // never attach it twice. This also reattaches it after a search has
                            // removed it.
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                            questionAdapter.setQuestions(questions);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            progressBarLayout.setVisibility(View.GONE);
                            // A false status shows the empty-state text instead of changing the
                            // list.
                            nothingAvailableText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                        ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        progressBarLayout.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void onReasonSelected(String reason) {
        // Uses the flagger created in the most recent question click.
        questionFlagger.flagQuestion(reason);
    }


    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state. If there are none, the manager is missing or any exception is thrown, it returns
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
                if (netInfoArray != null) {
                    for (int i = 0; i < netInfoArray.length; i++) {
                        Log.i(
                                "Class",
                                netInfoArray[i].getState()
                                        .toString());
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

    //Sends the question which user enters for approval.
    public final void saveQuestion(String category, String title, String description, String tags) {
        // The current time in milliseconds, as a string, is sent as the question's time value.
        String idAt = String.valueOf(System.currentTimeMillis());

        SharedPreferences preferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        // Unlike the load methods, this reads the "userId" key. After decoding it must parse as an
        // integer, and "-1" is sent when it is absent.
        String userId = preferences.getString("userId", null);

        if (userId != null) {
            userId = decodeBase64(userId);
        } else {
            userId = "-1";
        }


        ApiClient.getInstance()
                .create()
                .addQuestion(
                        "addQuestion",
                        title,
                        description,
                        idAt,
                        "null",
                        tags,
                        Integer.valueOf(userId),
                        Integer.valueOf(category),
                        0, 0, 0, 0, 0, 0, 0, 0)
                .enqueue(new Callback<AddNewQuestionResponse>() {
                    @Override
                    public void onResponse(Call<AddNewQuestionResponse> call, Response<AddNewQuestionResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        AddNewQuestionResponse addNewQuestionResponse = response.body();
                        // A false status produces no toast. Either way, the server's message is
                        // only logged.
                        if (addNewQuestionResponse.getStatus()) {
                            Toast.makeText(context, R.string.questionSentForApproval, Toast.LENGTH_SHORT).show();
                        }
                        Log.v("saveQuestionFirestore", "" + addNewQuestionResponse.getMessage());
                    }

                    @Override
                    public void onFailure(Call<AddNewQuestionResponse> call, Throwable t) {
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a broadcast reported a flag, vote or comment change since the last
        // resume. The flags are then cleared whether or not a reload happened.
        if (flagChanged || voteChanged || commentAdded) {
            page = 1;
            lastTotalCount = 0;
            canPaginate = true;
            questions.clear();
            questionAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);

            try {
                loadQuestions(categoryName);
            } catch (Exception e) {
                Log.v("getAllQuestionAPI", " " + e.getMessage());
            }
        }

        flagChanged = false;
        voteChanged = false;
        commentAdded = false;
        Log.v("onResumeCategory", "onResume");
    }


    // Reloads the question list from the first page
    public void refreshQuestions() {

        progressBar.setVisibility(View.VISIBLE);

        // Both search and refresh state are cleared, just as the swipe handler does.
        if (refreshInProgress)
            refreshInProgress = false;
        if (searchInProgress)
            searchInProgress = false;

        //reset paging
        page = 1;
        lastTotalCount = 0;
        canPaginate = true;
        //Clear list for fresh new list
        questions.clear();
        questionAdapter.notifyDataSetChanged();
        //check for connection
        if (!isNetworkAvailable(context)) {
            // Unlike the swipe handler, this hides the full-screen progress bar and returns
            // without requesting.
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
            return;
        }
        //Fetch fresh data using API Call
        try {
            loadQuestions(categoryName);
        } catch (Exception e) {
            Log.v("getAllQuestionAPI", " " + e.getMessage());
        }
    }

    /**
     * Runs one unpaged search in the current category with the query ss and replaces the list with
     * its results. It also removes scrollListener, so scrolling through results requests no
     * category pages until a reload reattaches it.
     */
    public void searchQuestions(String ss) {
        EventLogger.logEvent("s_categories_" + CategoryUtils.toEnglishCategory(categoryName) + "_search", "" + ss, context);
        page = 1;
        lastTotalCount = 0;
        canPaginate = true;
        questions.clear();
        questionAdapter.notifyDataSetChanged();

        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences preferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userId = preferences.getString("userEmail", null);

        if (userId != null) {
            userId = decodeBase64(userId);
        } else {
            userId = "-1";
        }

        ApiClient.getInstance()
                .create()
                .searchQuestions(
                        "getSearchedQuestionsCategory",
                        categoryName,
                        userId,
                        0, 1, 0, 0, ss)
                .enqueue(new Callback<GetAllQuestionsResponse>() {
                    @Override
                    public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        GetAllQuestionsResponse getAllQuestionsResponse = response.body();
                        if (getAllQuestionsResponse.getStatus()) {
                            nothingAvailableText.setVisibility(View.GONE);
                            for (Question question : getAllQuestionsResponse.getQuestions()) {
                                Log.v("getAllSearchedQuesAPI1", question.getQuestionTitle());
                                Log.v("getAllSearchedQuesAPI1", question.getQuestionDescription());
                                Log.v("getAllSearchedQuesAPI1", question.getQuestionTags());
                                questions.add(question);
                            }

                            // Leave an empty slot every 5 items for ads
                            for (int i = page * pageSize - 1; i <= questions.size(); i+=5){
                                Log.v("admob0", "question now"+ i);
                                questions.add(i, null);
                            }

                        } else {
                            Log.v("searchQuery", " No data found! ");
                            // On a false status, the list stays cleared and a "no data" toast is
                            // shown.
                            Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                        }
                        recyclerView.removeOnScrollListener(scrollListener);
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        questionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                        ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                        Log.v("getAllSearchedQuesAPI2", "" + t.getMessage());
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    //forum lifecycle
    @Override
    public void onStop() {
        super.onStop();
        Log.v("categoryLifecycle", "onStop called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("categoryLifecycle", "onPause called");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("categoryLifecycle", "onDetach called");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("categoryLifecycle", "onDestroy called");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here to match the registration in onCreateView, which runs again each time
        // the view is recreated.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        Log.v("categoryLifecycle", "onDestroyView called");
    }

}
