/*
 * Shows the stored user's own questions in a paged RecyclerView, with pull-to-refresh, local
 * filtering, a server search and an add-question button whose result is posted to the server.
 * loadQuestions fetches a page and, on a true status, attaches paginationListener. Each qualifying
 * downward scroll then increments page and calls the static loadQuestionsPage, whose
 * QuestionsLoadCallback appends to the same questions list the adapter holds. page, previousTotal
 * and loading make up the paging state; pull-to-refresh, refreshQuestions and searchQuestions all
 * reset them and clear the list before requesting again. Requests identify the user by a
 * Base64-decoded value from the "userData" preferences, or "-1" when none is stored.
 */
package app.forum.category;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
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
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.API.Response.AddNewQuestionResponse;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsResponse;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.util.ApiUtils;
import app.questions.adapter.QuestionAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyQuestionsFragment extends Fragment {

    public ProgressBar progressBar;
    public SearchView searchView;
    public FloatingActionButton addButton;
    public RecyclerView recyclerView;
    public UrduTextView emptyText;

    /**
     * This is the single list instance shared with questionsAdapter. Callbacks append to it and
     * reset paths clear it, each followed by notifyDataSetChanged so the RecyclerView matches.
     */
    public List<Question> questions;
    public QuestionAdapter questionsAdapter;
    public Context context;

    public BottomNavigationView bottomNavigation;

    public String title, description, tags, categoryId;

    /**
     * True while the search box holds text; both refresh paths set it back to false.
     */
    public boolean searching = false;

    public TextView toolbarTitle;

    public SwipeRefreshLayout swipeRefresh;

    public boolean searchRefreshing = false;

    public View searchSeparator;

    public ImageView searchIcon;

    public SearchBar searchHelper;

    public LinearLayoutManager layoutManager;
    /**
     * These counts are copied from layoutManager on every scroll event of paginationListener and
     * then used by its load test.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem;

    // pagination
    public int page = 1;
    /**
     * Sent as the page size with every getAllQuestions request; page is the 1-based page number,
     * reset to 1 by each refresh or search.
     */
    public int pageSize = 5;
    /**
     * Items of slack in the load test: the next page is requested once firstVisibleItem +
     * visibleThreshold reaches totalItemCount - visibleItemCount.
     */
    public int visibleThreshold = 5;
    /**
     * True means a page request is outstanding or assumed to be. No further page is asked for
     * until totalItemCount grows past previousTotal and flips this back to false.
     */
    public boolean loading = true;
    /**
     * Holds the highest totalItemCount that has already triggered a request. It is reset to 0
     * together with page.
     */
    public int previousTotal = 0;
    /**
     * Footer spinner shown when a page request starts; it is hidden by QuestionsLoadCallback, and
     * by loadQuestions on failure or a false status.
     */
    public LinearLayout paginationProgressLayout;

    /**
     * Paging listener, attached only after loadQuestions gets a true-status reply and detached
     * again by searchQuestions.
     */
    public RecyclerView.OnScrollListener paginationListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            ApiUtils.logValue(ApiUtils.newBuilder(""), searching, "recyclerlistener");

            // Only downward scrolls can trigger paging; an upward or zero dy leaves the state
            // untouched apart from the counts above.
            if (dy > 0) {
                if (loading) {
                    ApiUtils.logValue(ApiUtils.newBuilder(""), searching, "recyclerlistener");
                    // Example: previousTotal 0 and totalItemCount 3. loading goes false,
                    // previousTotal becomes 3, page 1 becomes 2 and is requested, and loading is
                    // set true again. The next request waits until totalItemCount exceeds 3.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // load the next page once the end of the list comes within the threshold
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    // Worked example of the test above: 5 items, 3 attached children and first
                    // visible 0 give 5 - 3 = 2 <= 0 + 5. With visibleThreshold and pageSize both
                    // 5, the first downward scroll after a new page arrives already requests the
                    // next one.
                    paginationProgressLayout.setVisibility(View.VISIBLE);

                    // Incremented before the call because loadQuestionsPage reads page from the
                    // fragment when it builds the request.
                    page++;
                    try {
                        loadQuestionsPage(MyQuestionsFragment.this);
                    } catch (Exception e) {
                        ApiUtils.logException(e, ApiUtils.newBuilder(" "), "performPagination");
                    }
                    // Set true even when the call threw, so nothing more is requested until
                    // totalItemCount passes previousTotal again.
                    loading = true;

                }
            }
        }
    };

    /**
     * Requests the current page for the stored user and leaves appending to QuestionsLoadCallback,
     * so earlier pages stay in the list. It is static and takes the fragment explicitly, reading
     * page and pageSize at call time. The fragment must still be attached, because getActivity()
     * is dereferenced at once.
     */
    public static void loadQuestionsPage(MyQuestionsFragment fragment) {
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        // The stored email is Base64 text; when none is saved, the literal "-1" is sent in its
        // place.
        String userEmail = sharedPreferences.getString("userEmail", null);
        if (userEmail != null) {
            userEmail = fragment.decodeBase64(userEmail);
        } else {
            userEmail = "-1";
        }

        Call<GetAllQuestionsResponse> getAllQuestionsCall = ApiClient.getInstance().create().getAllQuestions(
                "getAllQuestionsByUser", userEmail, 0,
                1, 0, 0, fragment.page, fragment.pageSize);

        getAllQuestionsCall.enqueue(new QuestionsLoadCallback(fragment));

    }

    /**
     * Inflates the layout, wires the list, adapter, search, refresh and add-question button, and
     * starts the first page load.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myquestions, container, false);

        Bundle getArgs = this.getArguments();

        // Kept for use inside asynchronous callbacks and the connectivity check, which run after
        // this method returns.
        context = getContext();

        addButton = view.findViewById(R.id.homeSearch_fabAdd);

        new ArrayList<>();
        questions = new ArrayList<>();
        new ArrayList<>();
        recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
        progressBar = view.findViewById(R.id.homeSearch_progressBar);
        searchView = view.findViewById(R.id.homeSearch_searchView);

        toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);

        bottomNavigation = getActivity().findViewById(R.id.bottomNavigationView);

        FirebaseFirestore.getInstance();

        swipeRefresh = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        paginationProgressLayout = view.findViewById(R.id.homeSearch_progressBarLayout);

        // for pagination

        layoutManager = new LinearLayoutManager(getContext());

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the questions list itself, which is why clearing or appending to
        // questions plus notifyDataSetChanged updates the screen.
        questionsAdapter = new QuestionAdapter(questions, getContext());
        recyclerView.setAdapter(questionsAdapter);

        emptyText = view.findViewById(R.id.homeSearch_nothingAvailable);

        // The in-layout SearchView stays hidden. The activity toolbar's search icon and separator
        // are shown instead, and searchHelper drives the activity's search layout.
        searchView.setVisibility(View.GONE);
        searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        searchSeparator.setVisibility(View.VISIBLE);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getTitle().toString();
                // Request code 11 is the one onActivityResult checks before posting the new
                // question.
                Intent addQuestionIntent = new Intent(context, AskNewQuestionActivity.class);
                addQuestionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(addQuestionIntent, 11);
            }
        });

        progressBar.setVisibility(View.VISIBLE);

        if (getArgs != null) {
            getArgs.getString("getCategoryId");
            getArgs.getString("getCategoryName");
            getArgs.getString("pagerQuery");
        }

        // The query field inside SearchView has no public accessor, so it is found by its
        // framework resource name to give it the Nastaliq font from assets.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        textView.setTypeface(type);

        // Exceptions thrown while building the request are only logged; network and server errors
        // arrive later in the callback's onFailure instead.
        try {
            loadQuestions();
        } catch (Exception e) {
            ApiUtils.logException(e, ApiUtils.newBuilder(" "), "getAllQuestionAPI");
        }

        searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));

        // Pull-to-refresh clears the search text and flags and resets paging to page 1, with
        // previousTotal 0 and loading true. It then empties the list and reloads only if a network
        // is connected. Unlike refreshQuestions, it does not show the central progressBar.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                searchHelper.clearText();

                if (searchRefreshing) {
                    searchRefreshing = false;
                }

                if (searching) {
                    searching = false;
                }

                // for resetting pagination

                page = 1;
                previousTotal = 0;
                loading = true;

                // The list is emptied before the reload because loadQuestions appends; without
                // this, page 1 would be added after the old items.
                questions.clear();
                questionsAdapter.notifyDataSetChanged();

                boolean isConnected = isNetworkConnected(context);
                // When offline, the refresh spinner is stopped here since no callback will run to
                // stop it, and the list stays empty.
                if (!isConnected) {
                    Log.v("checkNet3", " false");
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    Log.v("checkNet4", " true");
                    try {
                        loadQuestions();
                    } catch (Exception e) {
                        Log.v("RefreshException", e.getMessage());
                    }
                }

            }
        });

        // Filtering here is done by the adapter's filter on what is already loaded; no server
        // search is made. Returning false keeps SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.isEmpty()) {
                    searching = false;
                    ApiUtils.logValue(ApiUtils.newBuilder("onQueryTextSubmit "), searching, "recyclerlistener");
                }
                if (questionsAdapter != null) {
                    questionsAdapter.filter.filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.isEmpty()) {
                    searching = true;
                } else {
                    searching = false;
                    ApiUtils.logValue(ApiUtils.newBuilder("onQueryTextChange "), searching, "recyclerlistener");
                }
                if (questionsAdapter != null) {
                    questionsAdapter.filter.filter(newText);
                }
                return false;
            }
        });

        // Separate from paginationListener: hides the add button while scrolling down and shows it
        // again on any upward scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // for floating button
                if (dy < 0 && !addButton.isShown()) {
                    addButton.show();
                } else if (dy > 0 && addButton.isShown()) {
                    addButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("getDataFromFirebase", "onResume");
    }

    /**
     * Performs the same reset and reload as pull-to-refresh, but shows the central progressBar and
     * leaves the search text as it is.
     */
    public void refreshQuestions() {
        progressBar.setVisibility(View.VISIBLE);

        if (searchRefreshing) {
            searchRefreshing = false;
        }

        if (searching) {
            searching = false;
        }

        // for resetting pagination

        page = 1;
        previousTotal = 0;
        loading = true;

        questions.clear();
        questionsAdapter.notifyDataSetChanged();

        boolean isConnected = isNetworkConnected(context);
        if (!isConnected) {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            swipeRefresh.setRefreshing(false);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                loadQuestions();
            } catch (Exception e) {
                ApiUtils.logException(e, ApiUtils.newBuilder(" "), "getAllQuestionAPI");
            }
        }
    }

    /**
     * Runs a server-side search of the user's questions for text. Paging state is reset and the
     * list cleared first, and results are appended unpaged. paginationListener is detached so
     * scrolling cannot append unrelated pages; only a later successful loadQuestions attaches it
     * again.
     */
    public void searchQuestions(String text) {
        page = 1;
        previousTotal = 0;
        loading = true;

        questions.clear();
        questionsAdapter.notifyDataSetChanged();

        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userEmail = sharedPreferences.getString("userEmail", null);
        if (userEmail != null) {
            userEmail = decodeBase64(userEmail);
        } else {
            userEmail = "-1";
        }

        Log.v("myquestionfrag", userEmail);

        Call<GetAllQuestionsResponse> getAllQuestionsCall = ApiClient.getInstance().create().getSearchedQuestions(
                "getSearchedQuestionsByUser", userEmail, 0,
                1, 0, 0, text);

        getAllQuestionsCall.enqueue(new Callback<GetAllQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsResponse body = response.body();

                if (body.getStatus()) {
                    emptyText.setVisibility(View.GONE);
                    for (Question question : body.getQuestions()) {
                        Log.v("getAllSearchedQuesAPI1", question.getQuestionTitle());
                        Log.v("getAllSearchedQuesAPI1", question.getQuestionDescription());
                        Log.v("getAllSearchedQuesAPI1", question.getQuestionTags());
                        questions.add(question);
                    }
                } else {
                    // On a false status the list stays empty from the clear above and only a toast
                    // is shown; emptyText keeps whatever visibility it had.
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }
                // Removed on both status branches; removing a listener that is not attached has no
                // effect.
                recyclerView.removeOnScrollListener(paginationListener);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                questionsAdapter.notifyDataSetChanged();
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

    /**
     * Returns true on the first network entry whose state is CONNECTED. A missing service, a null
     * array, no connected entry or any exception gives false.
     */
    public static boolean isNetworkConnected(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info[] = cm.getAllNetworkInfo();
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

    /**
     * Handles only request 11 with RESULT_OK: the four extras are read into fields and posted
     * through saveQuestion. Errors it throws before enqueueing, such as for a non-numeric
     * category, are logged here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            categoryId = data.getStringExtra("category");
            title = data.getStringExtra("title");
            description = data.getStringExtra("description");
            tags = data.getStringExtra("tags");

            Log.v("onActivityResultHome", categoryId);
            Log.v("onActivityResultHome", title);
            Log.v("onActivityResultHome", description);
            Log.v("onActivityResultHome", tags);

            try {
                saveQuestion(categoryId, title, description, tags);
            } catch (Exception e) {
                ApiUtils.logException(e, ApiUtils.newBuilder(" "), "saveQuestionAPI");
            }
        }
    }

    /**
     * Decodes Base64 with the DEFAULT flags and reads the bytes as UTF-8. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException to the caller; null is returned only if the
     * UTF-8 conversion throws.
     */
    public final String decodeBase64(String data) {
        byte[] decodeString = null;
        String email = null;

        decodeString = Base64.decode(data, Base64.DEFAULT);
        try {
            email = new String(decodeString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return email;
    }

    /**
     * Loads the current page for the stored user into the list. A true status appends the
     * questions, hides the spinners and attaches paginationListener; a false status hides the
     * spinners and shows emptyText. Callers reset page to 1 and clear questions first when a fresh
     * list is wanted.
     */
    public void loadQuestions() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userEmail = sharedPreferences.getString("userEmail", null);
        if (userEmail != null) {
            userEmail = decodeBase64(userEmail);
        } else {
            userEmail = "-1";
        }

        Call<GetAllQuestionsResponse> getAllQuestionsCall = ApiClient.getInstance().create().getAllQuestions(
                "getAllQuestionsByUser", userEmail, 0,
                1, 0, 0, page, pageSize);

        getAllQuestionsCall.enqueue(new Callback<GetAllQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsResponse> call, Response<GetAllQuestionsResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsResponse body = response.body();

                if (body.getStatus()) {
                    emptyText.setVisibility(View.GONE);
                    for (Question question : body.getQuestions()) {
                        Log.v("getAllQuestionAPI1", question.getQuestionTitle());
                        questions.add(question);
                    }
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    questionsAdapter.notifyDataSetChanged();
                    // Removing before adding keeps exactly one copy attached across repeated
                    // loads; each extra copy would request another page on the same scroll.
                    recyclerView.removeOnScrollListener(paginationListener);
                    recyclerView.addOnScrollListener(paginationListener);
                    questionsAdapter.setQuestions(questions);
                } else {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    paginationProgressLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetAllQuestionsResponse> call, Throwable t) {
                ApiUtils.showError(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                paginationProgressLayout.setVisibility(View.GONE);
            }
        });
    }

    public final void saveQuestion(String category, String title, String description, String tags) {
        // The date sent is the current epoch time in milliseconds as a decimal string, and
        // adminResponse is the four-letter text "null", not a null reference.
        String date = String.valueOf(System.currentTimeMillis());
        String adminResponse = "null";
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", null);
        // Example: no saved userId gives "-1", sent as -1. A saved value must decode to digits,
        // otherwise Integer.valueOf throws NumberFormatException before the call is made, as it
        // also does for a null or non-numeric category.
        if (userId != null) {
            userId = decodeBase64(userId);
        } else {
            userId = "-1";
        }

        Call<AddNewQuestionResponse> addNewQuestionCall = ApiClient.getInstance().create().addQuestion(
                "addQuestion", title, description, date,
                adminResponse,
                tags, Integer.valueOf(userId),
                Integer.valueOf(category),
                0, 0,
                0, 0, 0,
                0, 0, 0);

        addNewQuestionCall.enqueue(new Callback<AddNewQuestionResponse>() {
            @Override
            public void onResponse(Call<AddNewQuestionResponse> call, Response<AddNewQuestionResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                AddNewQuestionResponse body = response.body();

                // Only a true status shows the approval toast; the server message is logged either
                // way and the list is not reloaded.
                if (body.getStatus()) {
                    Toast.makeText(context, R.string.questionSentForApproval, Toast.LENGTH_SHORT).show();
                }

                Log.v("saveQuestionFirestore", ApiUtils.newBuilder("").append(body.getMessage()).toString());
            }

            @Override
            public void onFailure(Call<AddNewQuestionResponse> call, Throwable t) {
                ApiUtils.showErrorWithPrefix(t, ApiUtils.newBuilder(""), context, 0);
            }
        });
    }
}
