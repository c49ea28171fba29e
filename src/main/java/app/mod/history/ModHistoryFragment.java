/*
 * Shows a moderator the questions they approved or rejected, chosen by a filter spinner, loaded a
 * page at a time, searchable, and with approve and reject actions on each row. One questions list
 * is shared by the adapter, the scroll listener and the callbacks in this package. Every fresh
 * load resets page, previousTotal and canPaginate before clearing that list. fetchQuestions loads
 * page 1 and, on success, attaches scrollListener, which then calls performPagination, whose
 * results LoadQuestionsCallback appends. Approve and reject go through confirmation dialogs whose
 * listeners call the static request methods here.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.GetAllQuestionsModResponse;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.answers.flag.FontArrayAdapter;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.util.ApiUtils;
import app.questions.adapter.ModQuestionAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ModHistoryFragment extends Fragment {

    /**
     * The one backing list for the screen. The adapter wraps it, loads append to it, refresh,
     * filter change and search clear it, and the approve and reject callbacks remove rows from it
     * by index.
     */
    public List<ModQuestion> questions;
    public ModQuestionAdapter adapter;
    /**
     * Sent with page on every list request as the number of questions to return per page.
     */
    public int pageSize = 5;
    /**
     * The first three counts are refreshed from the layout manager on every scroll.
     * visibleThreshold is how close to the end, in rows, the user must scroll before the next page
     * is requested.
     */
    public int totalItemCount, visibleItemCount, firstVisibleItem, visibleThreshold = 5;
    /**
     * One-based page number. It is reset to 1 by refresh, filter change and search, and is
     * incremented just before each pagination request.
     */
    public int page = 1;
    /**
     * Works with previousTotal so the scroll listener sends only one request per arrived page; see
     * the trace in scrollListener.
     */
    public boolean canPaginate = true;
    public LinearLayoutManager layoutManager;
    public Spinner filterSpinner;
    public ProgressBar progressBar;
    public LinearLayout paginationLayout;
    public SearchBar searchHelper;

    public boolean refreshing, searching;
    public Context context;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BottomNavigationView bottomNavigation;
    public int previousTotal = 0;
    public androidx.appcompat.app.AlertDialog.Builder dialog;
    public RecyclerView recyclerView;
    /**
     * Built in onCreateView as non-cancelable. The approve and reject click listeners show it, and
     * only an explicit dismiss from a listener or callback closes it.
     */
    public Dialog loadingDialog;
    public TextView toolbarTitle;

    public FloatingActionButton addButton;
    public UrduTextView emptyMessage;

    /**
     * Attached only when fetchQuestions gets a successful first page, and removed when search
     * results arrive, so search results never paginate. Only downward scrolls (dy > 0) can trigger
     * a request.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            ModHistoryFragment.this.visibleItemCount = ModHistoryFragment.this.layoutManager.getChildCount();
            ModHistoryFragment.this.totalItemCount = ModHistoryFragment.this.layoutManager.getItemCount();
            ModHistoryFragment.this.firstVisibleItem = ModHistoryFragment.this.layoutManager.findFirstVisibleItemPosition();
            ApiUtils.logDebug(ApiUtils.messageBuilder(""), ModHistoryFragment.this.searching, "recyclerlistener");
            if (dy > 0) {
                if (ModHistoryFragment.this.canPaginate) {
                    ApiUtils.logDebug(ApiUtils.messageBuilder(""), ModHistoryFragment.this.searching, "recyclerlistener");
                    // A total above the count recorded at the last request means a new page has
                    // arrived. canPaginate is cleared and the new total recorded, which arms the
                    // near-end check below.
                    if (ModHistoryFragment.this.totalItemCount > ModHistoryFragment.this.previousTotal) {
                        ModHistoryFragment.this.canPaginate = false;
                        ModHistoryFragment.this.previousTotal = ModHistoryFragment.this.totalItemCount;
                    }
                }
                // Requests the next page once the rows left below the visible ones fit within the
                // threshold. Example: 10 items, 4 visible, first visible index 1 gives 10 - 4 = 6
                // and 1 + 5 = 6; since 6 <= 6, page goes from 1 to 2 and a request is sent.
                if (!ModHistoryFragment.this.canPaginate && ModHistoryFragment.this.totalItemCount - ModHistoryFragment.this.visibleItemCount <= ModHistoryFragment.this.firstVisibleItem + ModHistoryFragment.this.visibleThreshold) {
                    ModHistoryFragment.this.paginationLayout.setVisibility(View.VISIBLE);
                    // Incremented before the call, because performPagination reads fragment.page
                    // to choose which page to ask for.
                    ++ModHistoryFragment.this.page;
                    final String selectedItem = ModHistoryFragment.this.filterSpinner.getSelectedItem().toString();
                    try {
                        performPagination(ModHistoryFragment.this, selectedItem);
                    }
                    catch (Exception e) {
                        ApiUtils.logException(e, ApiUtils.messageBuilder(" "), "performPagination");
                    }
                    // Set back right after enqueuing, not when the reply comes. Until the item
                    // total exceeds previousTotal, later scrolls skip both branches, so no
                    // duplicate request goes out while the page is pending. A page that adds
                    // nothing means no further request is made.
                    ModHistoryFragment.this.canPaginate = true;
                }
            }
        }
    };


    /**
     * Called from ApproveClickListener. It reads the stored e-mail from the userData preferences,
     * Base64-decodes it (or sends -1 when none is stored), and enqueues the approval. questionId
     * must parse as an integer, or Integer.valueOf throws NumberFormatException back to the click
     * listener, which logs it. The position goes to the callback so it can remove the approved
     * row.
     */
    public static void approveQuestion(ModHistoryFragment fragment, String questionId, int position) {
        String userEmail = fragment.getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);
        String userEmail1 = userEmail != null ? fragment.decodeBase64(userEmail) : "-1";
        ApiClient.getInstance().create().moderateQuestionApproval("questionApprove", Integer.valueOf(questionId), userEmail1, 1)
                .enqueue(new ApproveQuestionCallback(fragment, position));
    }

    /**
     * Mirror of approveQuestion that sends the rejection request. RejectCallback then removes the
     * row at the given position on success.
     */
    public static void rejectQuestion(ModHistoryFragment fragment, String questionId, int position) {
        String userEmail = fragment.getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);
        String userEmail1 = userEmail != null ? fragment.decodeBase64(userEmail) : "-1";
        ApiClient.getInstance().create().moderateQuestionRejection("questionReject", Integer.valueOf(questionId), userEmail1, 1)
                .enqueue(new RejectCallback(fragment, position));
    }

    /**
     * Requests the page currently held in fragment.page for the chosen filter label and lets
     * LoadQuestionsCallback append the results. The three integer arguments are sent as 1,0,0 for
     * the first label and for any unmatched label, and as 0,0,1 for the second.
     */
    public static void performPagination(ModHistoryFragment fragment, String filter) {
        String userEmail = fragment.getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);
        String userEmail1 = userEmail != null ? fragment.decodeBase64(userEmail) : "-1";

        Call<GetAllQuestionsModResponse> call;

        // Filter labels: approved, rejected; any other label loads the approved questions
        if (filter.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
            call = ApiClient.getInstance().create().getAllQuestionsByMod(
                    "getAllQuestionsApprovedByMod",
                    userEmail1,
                    1,
                    0,
                    0,
                    fragment.page,
                    fragment.pageSize);

        } else if (filter.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
            call = ApiClient.getInstance().create().getAllQuestionsByMod(
                    "getAllQuestionsRejectedByMod",
                    userEmail1,
                    0,
                    0,
                    1,
                    fragment.page,
                    fragment.pageSize);

        } else {
            // A label matching neither string gets the same request as the first branch, so an
            // unexpected spinner entry still loads a list.
            call = ApiClient.getInstance().create().getAllQuestionsByMod(
                    "getAllQuestionsApprovedByMod",
                    userEmail1,
                    1,
                    0,
                    0,
                    fragment.page,
                    fragment.pageSize);
        }

        // Asynchronous: this returns at once, and the scroll listener resets canPaginate before
        // the reply arrives.
        call.enqueue(new LoadQuestionsCallback(fragment));
    }

    /**
     * Inflates the layout, looks up views in both the fragment view and the hosting activity, then
     * builds the loading dialog, the list, the adapter and all listeners. No request is sent here
     * directly; loads start from the spinner's selection listener.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mod_history_question, container, false);
        final Bundle bundle = getArguments();
        this.context = this.getContext();


        addButton = (FloatingActionButton) view.findViewById(R.id.homeSearch_fabAdd);


        new ArrayList<ModQuestion>();
        questions = new ArrayList<ModQuestion>();
        new ArrayList<ModQuestion>();

        this.recyclerView = (RecyclerView) view.findViewById(R.id.homeSearch_recyclerView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.homeSearch_progressBar);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.homeSearch_swipeRefreshLayout);
        this.paginationLayout = (LinearLayout) view.findViewById(R.id.homeSearch_progressBarLayout);
        this.filterSpinner = (Spinner) view.findViewById(R.id.homeSearch_spinner);

        // Looked up in the activity rather than the fragment view. If the activity layout lacks
        // this id, the result is null and the setText call below throws.
        this.toolbarTitle = (TextView) this.getActivity().findViewById(R.id.urdutoolbar_title);
        emptyMessage = (UrduTextView) view.findViewById(R.id.homeSearch_nothingAvailable);

        // Spinner entries come from the modHistory_filter2 array. The request methods compare the
        // selected entry's text with two fixed labels, so an entry must match one of them exactly
        // to get that branch's request.
        final ArrayAdapter<String> langSpinnerAdapter = new FontArrayAdapter(this.context, R.layout.custom_spinner_dropdown_item,
                this.getResources().getStringArray(R.array.modHistory_filter2));
        langSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.filterSpinner.setAdapter(langSpinnerAdapter);

        bottomNavigation = (BottomNavigationView) this.getActivity().findViewById(R.id.modQues_bottomNavigationView);

        FirebaseFirestore.getInstance();


        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(this.getLayoutInflater().inflate(R.layout.progress, null));
        this.loadingDialog = builder.create();
        // Non-cancelable, so back presses and outside taps cannot close it; only code that calls
        // dismiss can.
        this.loadingDialog.setCancelable(false);
        new LinearLayoutManager(this.getContext());
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The adapter wraps the same questions list, so changes to that list become visible after
        // a notify call.
        this.adapter = new ModQuestionAdapter(this.questions);
        this.recyclerView.setAdapter(this.adapter);

        addButton.setVisibility(View.GONE);

        {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModHistoryFragment.this.getActivity().getTitle().toString();
                }
            });
        }
        if (bundle != null) {
            bundle.getString("getCategoryId");
            bundle.getString("getCategoryName");
            bundle.getString("pagerQuery");
        }


        toolbarTitle.setText(getString(R.string.drawer_questions));


        Typeface.createFromAsset(this.getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        // The search bar is built on the activity's search_layout view, not on this fragment's
        // view.
        this.searchHelper = new SearchBar(this.context, this.getActivity().findViewById(R.id.search_layout));
        // Pull-to-refresh clears the search text, resets the paging state and the list, then
        // reloads page 1 for the current filter. Without a network it only stops the swipe
        // indicator and shows a toast.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ModHistoryFragment.this.searchHelper.clearText();
                if (refreshing) {
                    refreshing = false;
                }
                if (searching) {
                    searching = false;
                }
                page = 1;
                previousTotal = 0;
                canPaginate = true;

                questions.clear();
                // Notified straight after clearing, so the adapter is not left showing rows for
                // items that are no longer in the list.
                adapter.notifyDataSetChanged();
                if (!isNetworkAvailable(context))
                {
                    Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                }
                else {

                    String spinnerfilterString = filterSpinner.getSelectedItem().toString();

                    try {

                        fetchQuestions(spinnerfilterString);

                    } catch (final Exception e) {
                        Log.v("RefreshException", e.getMessage());
                    }
                }
            }
        });
        // Every selection resets paging, clears the list, shows the progress bar and loads page 1
        // for the newly selected filter.
        this.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                final String selectedItem = ModHistoryFragment.this.filterSpinner.getSelectedItem().toString();

                ModHistoryFragment.this.progressBar.setVisibility(View.VISIBLE);
                ModHistoryFragment.this.page = 1;
                ModHistoryFragment.this.previousTotal = 0;
                ModHistoryFragment.this.canPaginate = true;
                ModHistoryFragment.this.questions.clear();
                ModHistoryFragment.this.adapter.notifyDataSetChanged();
                if (refreshing) {
                    refreshing = false;
                }

                try {

                    fetchQuestions(selectedItem);

                } catch (Exception e) {
                    ApiUtils.logException(e, ApiUtils.messageBuilder(" "), "getDataFromAPI");
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        // Row action callbacks. Each opens a non-cancelable yes/no dialog that captures the
        // question id and row index as they are when the row's action fires; the listeners then
        // use that index after the request succeeds.
        this.adapter.listener = new ModQuestionAdapter.ModQuestionActionListener() {
            @Override
            public void rejectQuestion(final List<ModQuestion> list, final int n) {
                final String questionId = list.get(n).getQuestionId();
                dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                dialog.setMessage(R.string.rejectQuestion);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.yes, new RejectClickListener(ModHistoryFragment.this, questionId, n));
                dialog.setNegativeButton(R.string.no, new DismissQuestionDialogListener(ModHistoryFragment.this));
                dialog.show();
            }

            @Override
            public void approveQuestion(final List<ModQuestion> list, final int n) {
                final String questionId = list.get(n).getQuestionId();
                dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                dialog.setMessage(R.string.approveQuestion);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.yes, new ApproveClickListener(ModHistoryFragment.this, questionId, n));
                dialog.setNegativeButton(R.string.no, new CancelClickListener(ModHistoryFragment.this));
                dialog.show();
            }
        };
        // Both methods are empty; pagination is handled by scrollListener, which fetchQuestions
        // attaches.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            }

        });
        final Date date = new Date();
        Log.v("forumtime", "Time in milliseconds using Date class: " + date.getTime());
        final Calendar calendar = Calendar.getInstance();
        Log.v("forumtime", "Time in milliseconds using Calendar: " + calendar.getTimeInMillis());
        return view;
    }

    /**
     * Same reset and reload as pull-to-refresh, except that it shows the progress bar instead of
     * the swipe indicator and does not clear the search text.
     */
    public void refreshList() {
        progressBar.setVisibility(View.VISIBLE);
        if (refreshing) {
            refreshing = false;
        }
        if (searching) {
            searching = false;
        }
        page = 1;

        previousTotal = 0;
        canPaginate = true;
        questions.clear();
        adapter.notifyDataSetChanged();
        if (!isNetworkAvailable(context))
        {
            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        }
        else {

            String spinnerfilterString = filterSpinner.getSelectedItem().toString();

            try {

                fetchQuestions(spinnerfilterString);

            } catch (final Exception e) {
                ApiUtils.logException(e, ApiUtils.messageBuilder(" "), "getDataFromAPI");
            }
        }
    }

    /**
     * Replaces the list with search results for the query under the current filter. The request
     * carries no page or page size, so all matches come in one response. On success the scroll
     * listener is removed, and the list stays unpaginated until a later fetchQuestions attaches it
     * again.
     */
    public void searchQuestions(String searchQuery) {
        page = 1;
        previousTotal = 0;
        canPaginate = true;
        questions.clear();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        String userEmail = this.getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);

        String userEmail1 = userEmail != null ? decodeBase64(userEmail) : "-1";

        Call<GetAllQuestionsModResponse> call;
        String allQuestions = filterSpinner.getSelectedItem().toString();

        // Filter labels: approved, rejected; any other label searches the approved questions
        if (allQuestions.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
            call = ApiClient.getInstance().create().getSearchedQuestionsByMod(
                    "getSearchedQuestionsApprovedByMod",
                    userEmail1,
                    1,
                    0,
                    0,
                    searchQuery);

        } else if (allQuestions.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
            call = ApiClient.getInstance().create().getSearchedQuestionsByMod(
                    "getSearchedQuestionsRejectedByMod",
                    userEmail1,
                    0,
                    0,
                    1,
                    searchQuery);
        } else {
            // An unmatched label searches with the same request as the first branch.
            call = ApiClient.getInstance().create().getSearchedQuestionsByMod(
                    "getSearchedQuestionsApprovedByMod",
                    userEmail1,
                    1,
                    0,
                    0,
                    searchQuery);
        }
        call.enqueue(new Callback<GetAllQuestionsModResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsModResponse> call, Response<GetAllQuestionsModResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsModResponse questionsResponse = response.body();

                if (questionsResponse.getStatus()) {

                    List<ModQuestion> myList = questionsResponse.getQuestions();
                    for (ModQuestion question : myList) {
                        Log.v("getAllQuestionAPI1", question.getQuestionTitle());
                        questions.add(question);
                    }

                } else {
                    Log.v("searchQuery", " No data found! ");
                    Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
                }
                // Detached here so that scrolling through search results cannot request further
                // pages of the unfiltered list.
                recyclerView.removeOnScrollListener(scrollListener);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                adapter.replaceItems(questions);
            }

            @Override
            public void onFailure(Call<GetAllQuestionsModResponse> call, Throwable t) {
                // The list was cleared before the request, so after a failure the screen stays
                // empty.
                ApiUtils.showErrorMessage(t, context, 0);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns true as soon as any network that the connectivity service lists is in the CONNECTED
     * state. A null service, a null array or any exception makes it return false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

    /**
     * Turns the Base64 e-mail stored in preferences into a UTF-8 string. Base64.decode throws
     * IllegalArgumentException on malformed input, and that exception is not caught here, so it
     * reaches the caller. The UnsupportedEncodingException branch returns null.
     */
    public final String decodeBase64(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        String decoded;
        try {
            decoded = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decoded = null;
        }
        return decoded;
    }

    /**
     * Loads the page held in page for the given filter label. Callers set page to 1 and clear the
     * list first. A true status appends the results, hides the indicators and attaches
     * scrollListener so that later pages load on scroll.
     */
    public final void fetchQuestions(String filter) {
        String userEmail = this.getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);

        String userEmail1 = userEmail != null ? decodeBase64(userEmail) : "-1";

        Call<GetAllQuestionsModResponse> call;

        // Filter labels: approved, rejected; any other label loads the approved questions
        if (filter.equals("\u0645\u0646\u0638\u0648\u0631 \u0634\u062f\u06c1")) {
                call = ApiClient.getInstance().create().getAllQuestionsByMod(
                        "getAllQuestionsApprovedByMod",
                        userEmail1,
                        1,
                        0,
                        0,
                        page,
                        pageSize);

        } else if (filter.equals("\u0645\u0633\u062a\u0631\u062f \u0634\u062f\u06c1")) {
                call = ApiClient.getInstance().create().getAllQuestionsByMod(
                        "getAllQuestionsRejectedByMod",
                        userEmail1,
                        0,
                        0,
                        1,
                        page,
                        pageSize);

        } else
            {
                call = ApiClient.getInstance().create().getAllQuestionsByMod(
                        "getAllQuestionsApprovedByMod",
                        userEmail1,
                        1,
                        0,
                        0,
                        page,
                        pageSize);
            }

        call.enqueue(new Callback<GetAllQuestionsModResponse>() {
            @Override
            public void onResponse(Call<GetAllQuestionsModResponse> call, Response<GetAllQuestionsModResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetAllQuestionsModResponse questionsResponse = response.body();

                if (questionsResponse.getStatus()) {

                    emptyMessage.setVisibility(View.GONE);
                    List<ModQuestion> myList = questionsResponse.getQuestions();
                    for (ModQuestion question : myList) {
                        Log.v("getAllQuestionAPI1", question.getQuestionTitle());
                        questions.add(question);
                    }
                    progressBar.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.replaceItems(questions);
                    adapter.notifyDataSetChanged();
                    // Removed before it is added, so repeated first-page loads from refresh or
                    // filter changes leave exactly one registration.
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                    adapter.replaceItems(questions);

                } else {
                    // A false status shows the empty-state message, and the list, already cleared
                    // by the caller, stays empty.
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    paginationLayout.setVisibility(View.GONE);
                    emptyMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetAllQuestionsModResponse> call, Throwable t) {
                // On failure the indicators are hidden and the loading dialog is dismissed, but
                // the empty-state message is not shown.
                ApiUtils.showErrorMessage(t, context, 0);

                progressBar.setVisibility(View.GONE);
                loadingDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
