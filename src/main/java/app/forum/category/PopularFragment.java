/*
 * Shows a paged list of forum questions fetched through a Retrofit API, and lets the user search,
 * pull to refresh, flag questions and submit new ones. fetchQuestions loads the first page into
 * the shared questions list that QuestionAdapter displays. scrollListener then requests further
 * pages through loadNextPage, and QuestionsCallback appends those pages to the same list. Paging
 * state lives in CURRENT_PAGE, pre and load; pull-to-refresh, refreshQuestions, search and a
 * flagged onResume reset it to page 1 and empty the list before fetching. A local broadcast sets
 * change flags that onResume consumes to reload, and questions written in AskNewQuestionActivity
 * come back through onActivityResult to be posted by saveQuestion.
 */
package app.forum.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.API.Response.AddNewQuestionResponse;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.util.ApiUtils;
import app.questions.adapter.QuestionAdapter;
import app.api.client.ApiClient;
import app.answers.flag.FlagReasonDialog;
import app.answers.flag.QuestionFlagger;
import app.answers.flag.SearchBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FlagReasonDialog.ReasonListener so the reason picked in the flag dialog comes back to
 * onReasonSelected.
 */
public class PopularFragment extends Fragment implements FlagReasonDialog.ReasonListener {

    public RecyclerView popular_recyclerView;
    public QuestionAdapter questionAdapter;
    /**
     * The one list that the adapter and every fetch path share. It holds Question objects plus
     * null entries that stand for ad slots, and resets clear it in place so the adapter keeps the
     * same reference.
     */
    public List<Question> questions;
    /**
     * Copy of questions taken when a search starts; only the search failure path reads it, to
     * restore the earlier list.
     */
    public List<Question> searchBackup;
    public ProgressBar popular_progressBar;
    public EditText searchEditText;
    public SearchView popular_searchView;
    public Context context;
    public UrduTextView popular_nothingAvailable;
    public ImageView searchIcon;
    public View searchSeparator;
    public FloatingActionButton fabAdd;
    public BottomNavigationView bottomNavView;
    private static final String PREF_NAME = "userData";
    public SwipeRefreshLayout popularFragment_swipeRefreshLayout;
    public LinearLayout popularFragment_progressBarLayout;
    public boolean isRefresh, isLoadingInProgress;
    public Dialog progressDialog;
    public String category;
    public String title;
    public String description;
    public String tags;
    /**
     * Adapter position of the most recently tapped question, handed to QuestionFlagger.
     */
    public int selectedPosition;
    /**
     * Written by questionChangeReceiver, then read and cleared by onResume.
     */
    public boolean isFlagChanged, isVoteChanged, isNewCommentAdded;
    public LinearLayoutManager layoutManager;
    public SearchBar searchLayoutHelper;
    public QuestionFlagger questionFlagger;

    /**
     * Receives "checkBroadcast" local broadcasts. Each broadcast overwrites all three flags, so a
     * missing extra counts as false and clears a flag that an earlier broadcast set but onResume
     * has not yet consumed.
     */
    public BroadcastReceiver questionChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean flagChanged = intent.getBooleanExtra("isFlagChanged", false);
            Boolean voteChanged = intent.getBooleanExtra("isVoteChanged", false);
            Boolean commentAdded = intent.getBooleanExtra("isNewCommentAdded", false);
            Log.v("BroadcastReceiver", "a: " + flagChanged);
            Log.v("BroadcastReceiver", "b: " + voteChanged);
            Log.v("BroadcastReceiver", "c: " + commentAdded);
            isFlagChanged = flagChanged;
            isVoteChanged = voteChanged;
            isNewCommentAdded = commentAdded;

        }
    };



    //entries attributes
    public int CURRENT_PAGE = 1;
    /**
     * Page size sent with every getAllQuestions request. CURRENT_PAGE starts at 1, rises by one
     * per scroll-triggered load and returns to 1 on every reload.
     */
    public int ITEM_PER_LOAD = 5;

    /**
     * Snapshots of the layout manager, refreshed on every scroll event in scrollListener.
     */
    public int firstVisibleItemPosition, currentVisibleItemCount,
            totalItemCount;

    /**
     * Spacing between ad slots, used by the page callbacks when they place null entries.
     */
    public static final int ITEM_PER_AD = 5;

    public int prefetchThreshold = 5;
    /**
     * load and pre gate scrollListener so that a new page is requested only after the item count
     * has grown past the count recorded at the last request.
     */
    public boolean load = true;
    public int pre = 0;

    /**
     * Requests page CURRENT_PAGE of ITEM_PER_LOAD questions, so the caller must advance
     * CURRENT_PAGE first. The stored email is Base64, is decoded here, and "-1" is sent when none
     * is stored. QuestionsCallback appends the result.
     */
    public static void loadNextPage(PopularFragment view){
        SharedPreferences sharedPreferences = view.getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String userEmail = sharedPreferences.getString("userEmail", null);
        String decodedEmail = userEmail != null ? view.decodeBase64(userEmail) : "-1";
        final Call<GetAllQuestionsResponse> getAllQuestionsCall= ApiClient.getInstance().create().getAllQuestions("getAllQuestions",decodedEmail,1,1,0,0, view.CURRENT_PAGE,view.ITEM_PER_LOAD);
        getAllQuestionsCall.enqueue(new QuestionsCallback(view));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        Bundle bundle = this.getArguments();
        context = getContext();
        fabAdd = (FloatingActionButton) view.findViewById(R.id.homeSearch_fabAdd);
        new ArrayList<>();
        questions = new ArrayList<>();
        new ArrayList<>();
        popular_recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
        popular_progressBar = view.findViewById(R.id.homeSearch_progressBar);
        popular_searchView = view.findViewById(R.id.homeSearch_searchView);
        popular_nothingAvailable = view.findViewById(R.id.homeSearch_nothingAvailable);
        // bottomNavView, searchEditText, searchIcon and searchSeparator are looked up in the
        // hosting activity's layout, not the fragment's, so that activity must contain these ids
        // or the calls on them below throw.
        bottomNavView = (BottomNavigationView) getActivity().findViewById(R.id.bottomNavigationView);
        FirebaseFirestore.getInstance();
        popularFragment_swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        popularFragment_progressBarLayout = view.findViewById(R.id.homeSearch_progressBarLayout);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        popular_recyclerView.setLayoutManager(layoutManager);
        searchEditText = (EditText) getActivity().findViewById(R.id.searchEditText);
        // The adapter gets the questions reference itself; later code changes that list and calls
        // notifyDataSetChanged instead of building a new adapter.
        questionAdapter = new QuestionAdapter(questions, getContext());
        popular_recyclerView.setAdapter(questionAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(getLayoutInflater().inflate(R.layout.progress, null));
        // Non-cancelable, so a back press cannot dismiss it.
        progressDialog = builder.create();
        progressDialog.setCancelable(false);

        // The fragment's own SearchView stays hidden; searching goes through the toolbar search
        // icon and search layout of the activity.
        popular_searchView.setVisibility(View.GONE);
        searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        searchSeparator.setVisibility(View.VISIBLE);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getTitle().toString();
                // Request code 11 here must match the check in onActivityResult, or the new
                // question is never posted.
                Intent addQuestion = new Intent(context, AskNewQuestionActivity.class);
                addQuestion.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(addQuestion, 11);
            }

        });

        popular_progressBar.setVisibility(View.VISIBLE);

        if (bundle != null) {
            String getCatId = bundle.getString("getCategoryId");
            String getCatName = bundle.getString("getCategoryName");
            String pagerQuery = bundle.getString("pagerQuery");
        }
        // The SearchView's inner text field has no public id in this layout, so it is found
        // through the platform resource name to give it the same Nastaliq typeface as the toolbar
        // field.
        int searchEditId = popular_searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEdit = (TextView) popular_searchView.findViewById(searchEditId);
        Typeface search_t = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEdit.setTypeface(search_t);
        searchEditText.setTypeface(search_t);



        // Registered with the context captured above; onDestroyView unregisters with that same
        // context, so each created view holds one registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(questionChangeReceiver, new IntentFilter("checkBroadcast"));

        // The catch only sees exceptions thrown while building or enqueuing the call; network and
        // server errors arrive later in the callback's onFailure.
        try {
            fetchQuestions();
        } catch (Exception e){
            ApiUtils.logException(e,ApiUtils.newLogBuilder(" "),"getAllQuestionAPI");
        }

        // Wraps the activity's search layout; pull-to-refresh clears its text so the reloaded list
        // is not paired with an old query.
        searchLayoutHelper = new SearchBar(context,getActivity().findViewById(R.id.search_layout));

        popularFragment_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                searchLayoutHelper.clearText();
                if (isRefresh) {
                    isRefresh = false;
                }
                if (isLoadingInProgress) {
                    isLoadingInProgress = false;
                }

                // Paging is reset to page 1 with pre 0 and load true so scrollListener starts
                // over, and the list is emptied first so the fetched page replaces the old rows
                // instead of being appended.
                CURRENT_PAGE = 1;
                pre = 0;
                load=true;
                questions.clear();
                questionAdapter.notifyDataSetChanged();
                // When offline, only the spinner is stopped; the list stays empty until a later
                // refresh succeeds.
                if (!isNetworkAvailable(context)) {
                    Log.v("checkConnection9",getResources().getString(R.string.internet_error));
                    popularFragment_swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        fetchQuestions();
                    } catch (Exception e){
                        ApiUtils.logException(e,ApiUtils.newLogBuilder(" "),"getAllQuestionAPI");
                    }
                }
            }
        });

        popular_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The add button hides while the list scrolls down (dy > 0) and shows again when
                // it scrolls up.
                if (dy < 0 && !fabAdd.isShown())
                    fabAdd.show();
                else if (dy > 0 && fabAdd.isShown())
                    fabAdd.hide();
            }
        });
        questionAdapter.clickListener = new QuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(Question question, int position) {
                selectedPosition = position;
                // A new QuestionFlagger is made on every click and kept in questionFlagger, because
                // onReasonSelected uses it after the dialog closes. The reason dialog opens only
                // when removeFlag returns false.
                questionFlagger = new QuestionFlagger(context,questionAdapter,question,selectedPosition);
                if(!questionFlagger.removeFlag()){
                    FlagReasonDialog dialog = FlagReasonDialog.newInstance(PopularFragment.this, question.getCategoryName());
                    dialog.show(getFragmentManager(), "dialog");
                }
            }
        };
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any change announced while the fragment was away reloads the list from the first page,
        // with paging reset as pull-to-refresh does.
        if(isFlagChanged||isVoteChanged||isNewCommentAdded){
            CURRENT_PAGE = 1;
            pre = 0;
            load=true;
            questions.clear();
            questionAdapter.notifyDataSetChanged();
            popular_progressBar.setVisibility(View.VISIBLE);
            try {
                fetchQuestions();
            }catch (Exception e){
                ApiUtils.logException(e,ApiUtils.newLogBuilder(" "),"getAllQuestionAPI");
            }
        }
        // Cleared whether or not a reload ran, so one broadcast triggers at most one reload.
        isFlagChanged = false;
        isVoteChanged = false;
        isNewCommentAdded = false;
        Log.v("onResumePolupar","onResume");
    }

    /**
     * Same reset as pull-to-refresh, but it shows the central progress bar instead of the swipe
     * spinner and leaves the search text alone.
     */
    public void refreshQuestions() {
        popular_progressBar.setVisibility(View.VISIBLE);
        if (isRefresh) {
            isRefresh = false;
        }
        if (isLoadingInProgress) {
            isLoadingInProgress = false;
        }
        CURRENT_PAGE = 1;
        pre = 0;
        load=true;
        questions.clear();
        questionAdapter.notifyDataSetChanged();
        if (!isNetworkAvailable(context)) {
            Log.v("checkConnection9",getResources().getString(R.string.internet_error));
            popular_progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        }else {
            try {
                fetchQuestions();
            } catch (Exception e){
                ApiUtils.logException(e,ApiUtils.newLogBuilder(" "),"getAllQuestionAPI");
            }
        }
    }

     /**
      * Replaces the list with the results of getSearchedQuestions for query. The results arrive in
      * one response without page numbers, which is why both outcomes detach the paging listener.
      */
     public void searchQuestions(String query) {

        CURRENT_PAGE = 1;
        pre = 0;
        load=true;
        // The backup is a new list each time, so it holds only the rows visible right before this
        // search.
        searchBackup = new ArrayList<>();
        searchBackup.clear();
        searchBackup.addAll(questions);
        questions.clear();
        questionAdapter.notifyDataSetChanged();
        popular_progressBar.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String userEmail = sharedPreferences.getString("userEmail", null);
        String decodedEmail = userEmail != null ? decodeBase64(userEmail) : "-1";
        final Call<GetAllQuestionsResponse> getAllQuestionsCall= ApiClient.getInstance().create().getSearchedQuestions("getSearchedQuestions",decodedEmail,1,1,0,0, query);
        getAllQuestionsCall.enqueue(new Callback<GetAllQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                // A response without a body goes through onFailure with an HttpException, so
                // errors have one handling path, including the backup restore.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsResponse getAllQuestionsResponse = response.body();
                if (getAllQuestionsResponse.getStatus()){
                    popular_nothingAvailable.setVisibility(View.GONE);
                    for (Question question:getAllQuestionsResponse.getQuestions()) {
                        Log.v("getAllSearchedQuesAPI1",question.getQuestionTitle());
                        Log.v("getAllSearchedQuesAPI1",question.getQuestionDescription());
                        Log.v("getAllSearchedQuesAPI1",question.getQuestionTags());
                        questions.add(question);
                    }
                    // null entries mark ad slots in the list
                    for (int i = (CURRENT_PAGE * ITEM_PER_LOAD - 1); i <= questions.size(); i += 5) {
                        Log.v("admob0", "question now" + (i));
                        // With CURRENT_PAGE reset to 1, the first slot index is 4. For 12 results,
                        // nulls go in at 4, 9 and 14 as the size grows from 12 to 15; i <= size
                        // lets the last slot be appended at the end. This leaves four questions
                        // before each slot.
                        questions.add(i,null);
                    }
                }else {
                    // When the status is false the list stays empty, because the backup is
                    // restored only on failure.
                    Log.v("searchQuery"," No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }
                // Detached so scrolling through search results does not append unfiltered pages;
                // the next successful fetchQuestions attaches it again.
                popular_recyclerView.removeOnScrollListener(scrollListener);
                popular_progressBar.setVisibility(View.GONE);
                popularFragment_swipeRefreshLayout.setRefreshing(false);
                questionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                Log.v("getAllSearchedQuesAPI2", "" + t.getMessage());
                // A failed search puts back the list from before it. Paging stays detached, as after a
                // search that succeeds.
                questions.addAll(searchBackup);
                popular_recyclerView.removeOnScrollListener(scrollListener);
                questionAdapter.notifyDataSetChanged();
                popular_progressBar.setVisibility(View.GONE);
                popularFragment_swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when there is no ConnectivityManager, when none is connected, or when any exception
     * occurs.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the add-question screen started with code 11 is handled; a
        // cancelled screen leaves data unused.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                category = data.getStringExtra("category");
                title = data.getStringExtra("title");
                description = data.getStringExtra("description");
                tags = data.getStringExtra("tags");
                ApiUtils.logDebug(ApiUtils.newLogBuilder(""),category,"onActivityResultHome");
                Log.v("onActivityResultHome", title);
                Log.v("onActivityResultHome", description);
                Log.v("onActivityResultHome", tags);
                try {
                    // The catch covers exceptions thrown synchronously by saveQuestion, such as a
                    // NumberFormatException from parsing the category or the user id.
                    saveQuestion(category, title, description, tags);
                } catch (Exception e){
                    ApiUtils.logException(e,ApiUtils.newLogBuilder(" "),"saveQuestionAPI");
                }
            }
        }
    }
    /**
     * Decodes a Base64 string with default flags and reads the bytes as UTF-8; it returns null
     * only if that charset is reported unsupported.
     */
    public final String decodeBase64(String base64Encoded) {
        byte[] decodedBytes = Base64.decode(base64Encoded, Base64.DEFAULT);
        String decodedString = null;
        try {
            decodedString = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Requests page CURRENT_PAGE and appends the questions to the current list, so callers that
     * reload clear the list and reset the page first.
     */
    public void fetchQuestions() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String userEmail = sharedPreferences.getString("userEmail", null);
        String decodedEmail = userEmail != null ? decodeBase64(userEmail) : "-1";
        final Call<GetAllQuestionsResponse> getAllQuestionsCall= ApiClient.getInstance().create().getAllQuestions("getAllQuestions",decodedEmail,1,1,0,0, CURRENT_PAGE,ITEM_PER_LOAD);
        getAllQuestionsCall.enqueue(new Callback<GetAllQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsResponse getAllQuestionsResponse = response.body();
                if (getAllQuestionsResponse.getStatus()){
                    popular_nothingAvailable.setVisibility(View.GONE);
                    for (Question question:getAllQuestionsResponse.getQuestions()) {
                        Log.v("getAllQuestionAPI1",question.getQuestionTitle());
                        questions.add(question);
                    }
                    // These log lines only trace where ad slots would go for this page; this path
                    // inserts no nulls.
                    int start = (CURRENT_PAGE * ITEM_PER_LOAD - 1);
                    for (int i = start; i <= questions.size(); i=i+ITEM_PER_AD) {
                        Log.v("admob0", "question now" + (i));
                    }
                    popular_progressBar.setVisibility(View.GONE);
                    popularFragment_swipeRefreshLayout.setRefreshing(false);
                    questionAdapter.notifyDataSetChanged();
                    // Removing before adding keeps scrollListener registered once however many
                    // fetches succeed, because RecyclerView would otherwise call a listener added
                    // twice two times per scroll.
                    popular_recyclerView.removeOnScrollListener(scrollListener);
                    popular_recyclerView.addOnScrollListener(scrollListener);
                    questionAdapter.setQuestions(questions);
                }else {
                    popular_progressBar.setVisibility(View.GONE);
                    popularFragment_swipeRefreshLayout.setRefreshing(false);
                    popularFragment_progressBarLayout.setVisibility(View.GONE);
                    popular_nothingAvailable.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                ApiUtils.showError(t,context,0);
                popular_progressBar.setVisibility(View.GONE);
                popularFragment_swipeRefreshLayout.setRefreshing(false);
                popularFragment_progressBarLayout.setVisibility(View.GONE);
            }
        });
    }

    // loads the next page once the end of the list comes near
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            currentVisibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            ApiUtils.logValue(ApiUtils.newBuilder(""),isLoadingInProgress,"recyclerlistener");
            if(dy > 0){
                // If the adapter now holds more items than pre, the last requested page has
                // arrived or this is the first scroll, so load drops to false and pre records the
                // count. For example, with pre 0 and 5 items after the first page, load becomes
                // false and pre becomes 5.
                if(load){
                    ApiUtils.logValue(ApiUtils.newBuilder(""),isLoadingInProgress,"recyclerlistener");
                    if(totalItemCount > pre) {
                        load = false;
                        pre = totalItemCount ;
                    }
                }
                // With prefetchThreshold 5, 20 items and 6 children on screen, 20 - 6 = 14 must be at most
                // the first visible position + 5. The next page is therefore requested once the
                // first visible position reaches 9.
                if(!load  &&  ((totalItemCount - currentVisibleItemCount ) <= (firstVisibleItemPosition + prefetchThreshold))){
                    if(!isLoadingInProgress){
                        popularFragment_progressBarLayout.setVisibility(View.VISIBLE);
                        // Advanced before the call because loadNextPage reads CURRENT_PAGE from
                        // the fragment.
                        CURRENT_PAGE += 1;
                        try{
                            loadNextPage(PopularFragment.this);
                        } catch (Exception e){
                            ApiUtils.logException(e,ApiUtils.newLogBuilder(" "),"clearUserDeviceIdAPI");
                        }
                        // Setting load back to true blocks further requests until the item count
                        // grows past pre, so a page is requested once even if scrolling continues
                        // before it arrives.
                        load = true ;
                    }
                }
            }
        }
    };

    /**
     * Uses the flagger created on the most recent question click, so the reason applies to that
     * question and position.
     */
    @Override
    public void onReasonSelected(String reason) {
        questionFlagger.flagQuestion(reason);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so a recreated view does not leave an extra
        // receiver behind.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(questionChangeReceiver);
    }

    /**
     * Posts a new question with the current epoch milliseconds as its date. The stored user id is
     * Base64-decoded, with "-1" when none is stored. Integer.valueOf throws a
     * NumberFormatException for a non-numeric id or category before any request is made. A true
     * status only shows the "sent for approval" toast, and the displayed list is not changed here.
     */
    public final void saveQuestion(String categoryId, String title, String description, String tags) {
        String stringDate = String.valueOf(System.currentTimeMillis());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", null);
        String id = userId != null ? decodeBase64(userId) : "-1";
        final Call<AddNewQuestionResponse> addQuestionCall= ApiClient.getInstance().create().addQuestion("addQuestion",title,description,stringDate,"null",tags,Integer.valueOf(id),Integer.valueOf(categoryId),0,0,0,0,0,0,0,0);
        addQuestionCall.enqueue(new Callback<AddNewQuestionResponse>() {
            @Override
            public void onResponse(Call<AddNewQuestionResponse> call, Response<AddNewQuestionResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                AddNewQuestionResponse addNewQuestionResponse = response.body();
                if (addNewQuestionResponse.getStatus()){
                    Toast.makeText(context, R.string.questionSentForApproval, Toast.LENGTH_SHORT).show();
                }
                Log.v("saveQuestionFirestore", ApiUtils.newLogBuilder("").append(addNewQuestionResponse.getMessage()).toString());
            }
            @Override
            public void onFailure(Call<AddNewQuestionResponse> call, Throwable t) {
                ApiUtils.showPrefixedError(t,ApiUtils.newBuilder(""),context,Toast.LENGTH_SHORT);
            }
        });
    }
}
