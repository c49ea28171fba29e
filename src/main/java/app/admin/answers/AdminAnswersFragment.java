/*
 * Shows admin answers in a paged RecyclerView filtered by a status spinner, and sends delete,
 * block and unblock requests for single rows. Every reload path (spinner selection, swipe refresh,
 * refreshAnswers, searchAnswers) first resets currentPage, lastTotalItemCount and canLoadMore and
 * empties answersList, which the adapter holds directly. It then issues one Retrofit call whose
 * callback fills that list and notifies the adapter. Page 1 comes from loadAnswers, whose success
 * attaches scrollListener; that listener requests later pages through loadAnswersByStatus as the
 * user nears the end, and a search response detaches it again. The static row actions take the
 * fragment as an argument and end in callback classes that dismiss loadingDialog and update the
 * row at the given position.
 */
package app.admin.answers;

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
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.GetAllAnswersAdminResponse;
import com.zenlator.salahmashwara.API.Response.ModAnswer;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.questions.adapter.AdminAnswerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

public class AdminAnswersFragment extends Fragment {
  /**
   * Set from getContext() in onCreateView; the callbacks use it for toasts, so it is null until
   * the view has been created.
   */
  public Context context;

  public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
  public androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder;

  public RecyclerView recyclerView;
  public com.google.android.material.floatingactionbutton.FloatingActionButton addFab;
  /**
   * The same list instance is handed to the adapter, so adding or removing here and then calling a
   * notify method is how rows change on screen; callbacks index it by adapter position.
   */
  public List<ModAnswer> answersList;

  public AdminAnswerAdapter answersAdapter;
  public LinearLayoutManager layoutManager;
  public ProgressBar progressBar;
  public LinearLayout progressBarLayout;

  public SwipeRefreshLayout swipeRefreshLayout;

  public Spinner statusSpinner;

  public UrduTextView nothingAvailableText;

  public TextView toolbarTitle;
  /**
   * Built as non-cancelable in onCreateView, so only code can close it: the row-action callbacks,
   * the dismiss listeners and a successful loadAnswers.
   */
  public Dialog loadingDialog;

  public boolean isFilterPending;

  public BottomNavigationView bottomNavigation;

  public boolean isSearchActive;
  public SearchBar searchHelper;

  /**
   * 1-based page number sent with pageSize on every list request; each reload path resets it to 1
   * and the scroll listener increments it before asking for the next page.
   */
  public int currentPage = 1;
  public int pageSize = 5;

  /**
   * Number of rows left below the visible ones at or under which the next page is requested.
   */
  public int prefetchThreshold = 5;
  public int childCount;
  public int totalItemCount;
  public int firstVisiblePosition;
  /**
   * Together with lastTotalItemCount, this gate limits paging to one request per growth of the
   * item count.
   */
  public boolean canLoadMore = true;

  public int lastTotalItemCount = 0;

  /**
   * Attached only after loadAnswers succeeds, and removed first so that it never runs twice per
   * scroll; searchAnswers removes it so that search results are not extended with status pages.
   */
  public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      childCount = layoutManager.getChildCount();
      totalItemCount = layoutManager.getItemCount();
      firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();


      Log.v("recyclerlistener", "" + isSearchActive);
      // Scrolling down
      if (dy > 0) {
        // A request is armed only when the adapter holds more rows than at the last request. While
        // the count stays the same, canLoadMore stays true and the block below is skipped.
        if (canLoadMore) {
          Log.v("recyclerlistener", "" + isSearchActive);
          if (totalItemCount > lastTotalItemCount) {
            canLoadMore = false;
            lastTotalItemCount = totalItemCount;
          }
        }

        if (!canLoadMore) {
          // Remaining rows below the viewport compared with the threshold. Example: a full first
          // page of 5 rows with 3 visible from position 0 gives 5 - 3 = 2 <= 0 + 5, so page 2 is
          // requested on the first downward scroll.
          if ((totalItemCount - childCount) <= (firstVisiblePosition + prefetchThreshold)) {
            progressBarLayout.setVisibility(View.VISIBLE);
            currentPage++;


            // The status is read at scroll time, so the next page comes from the same endpoint
            // that loadAnswers used for the current filter.
            String selectedStatus = statusSpinner.getSelectedItem().toString();

            try {
              loadAnswersByStatus(AdminAnswersFragment.this, selectedStatus);
            } catch (Exception ex) {
              Log.v("performPagination", ex.getMessage());
            }

            // Re-enabled at once; the item-count check above is what stops repeated requests until
            // the new page arrives.
            canLoadMore = true;
          }
        }
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_admin_answers, container, false);
    context = getContext();

    new ArrayList<>();
    answersList = new ArrayList<ModAnswer>();
    new ArrayList<>();

    addFab = view.findViewById(R.id.homeSearch_fabAdd);
    recyclerView = view.findViewById(R.id.homeSearch_recyclerView);
    progressBar = view.findViewById(R.id.homeSearch_progressBar);
    swipeRefreshLayout = view.findViewById(R.id.homeSearch_swipeRefreshLayout);
    progressBarLayout = view.findViewById(R.id.homeSearch_progressBarLayout);
    statusSpinner = view.findViewById(R.id.homeSearch_spinner);
    nothingAvailableText = view.findViewById(R.id.homeSearch_nothingAvailable);


    // These views belong to the host activity, not to this layout, so the activity must contain
    // these ids or setText below fails.
    toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);
    bottomNavigation = getActivity().findViewById(R.id.adminQues_bottomNavigationView);


     FirebaseFirestore.getInstance();

    AlertDialog.Builder loadingDialogBuilder = new AlertDialog.Builder(context);

    View loadingLayout = getLayoutInflater().inflate(R.layout.progress, null);

    loadingDialogBuilder.setView(loadingLayout);

    loadingDialog = loadingDialogBuilder.create();

    // Back presses and outside taps cannot close the loading dialog; every path that shows it has
    // to dismiss it.
    loadingDialog.setCancelable(false);

    new LinearLayoutManager(getContext());
    layoutManager = new LinearLayoutManager(getContext());


    recyclerView.setLayoutManager(layoutManager);

    // The adapter is built on answersList itself rather than a copy, which the reload and
    // row-action code rely on.
    answersAdapter = new AdminAnswerAdapter(answersList);
    recyclerView.setAdapter(answersAdapter);


    // The add button stays hidden; its click handler only reads the activity title.
    addFab.setVisibility(View.GONE);
    addFab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String toolbarTitleText = getActivity().getTitle().toString();
      }
    });


    toolbarTitle.setText(getString(R.string.drawer_answers));


    // The search bar wraps the activity's search_layout; swipe refresh clears its text through
    // clearText.
    searchHelper = new SearchBar(context, getActivity().findViewById(R.id.search_layout));


    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");

    // Swipe refresh clears the search text and resets paging before checking connectivity. When
    // offline, it stops the spinner and shows a toast without sending a request, so the list stays
    // empty until the next refresh.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        searchHelper.clearText();

        if (isFilterPending) {
          isFilterPending = false;
        }
        if (isSearchActive) {
          isSearchActive = false;
        }

        currentPage = 1;
        lastTotalItemCount = 0;
        canLoadMore = true;
        answersList.clear();
        answersAdapter.notifyDataSetChanged();


        if (!isNetworkConnected(context)) {
          Log.v("checkConnection9", getResources().getString(R.string.internet_error));
          swipeRefreshLayout.setRefreshing(false);
          Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
        } else {
          String selectedStatus = statusSpinner.getSelectedItem().toString();
          try {
            loadAnswers(selectedStatus);
          } catch (Exception ex) {
            Log.v("getDataFromAPI", ex.getMessage());
          }
        }

      }
    });


    // Choosing a status starts over from page 1 of that status's endpoint; the progress bar shown
    // here is hidden by loadAnswers' callbacks.
    statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Get the selected item from the spinner
        String selectedValue = statusSpinner.getSelectedItem().toString();

        // Call the API when a new item is selected
        progressBar.setVisibility(View.VISIBLE);
        currentPage = 1;
        lastTotalItemCount = 0;
        canLoadMore = true;
        answersList.clear();

        answersAdapter.notifyDataSetChanged();

        if (isFilterPending) {
          isFilterPending = false;
        }

        try {
          loadAnswers(selectedValue);
        } catch (Exception ex) {
          Log.v("getDataFromAPI", ex.getMessage());

        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {
        // Do nothing when no item is selected
      }
    });

    // Rows reach the fragment through this listener's fragment field.
    answersAdapter.listener = new AdminAnswerItemListener() {

    };


    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

      }
    });

    long longStartTime = new Date().getTime();

    long currentTime = Calendar.getInstance().getTimeInMillis();

    Log.v("forumtime", "Time in milliseconds using Date class: "
      + longStartTime);

    Log.v("forumtime", "Time in milliseconds using Calendar: " + currentTime);
    return view;
  }

  /**
   * The same reset and reload as swipe refresh, but progress shows through progressBar and the
   * search text is left untouched.
   */
  public void refreshAnswers() {
    progressBar.setVisibility(View.VISIBLE);

    if (isFilterPending) {
      isFilterPending = false;
    }
    if (isSearchActive) {
      isSearchActive = false;
    }

    currentPage = 1;
    lastTotalItemCount = 0;
    canLoadMore = true;
    answersList.clear();
    answersAdapter.notifyDataSetChanged();

    if (!isNetworkConnected(context)) {

      Log.v("checkConnection9", getResources().getString(R.string.internet_error));
      progressBar.setVisibility(View.GONE);

      Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();

    } else {
      String selectedStatus = statusSpinner.getSelectedItem().toString();
      try {

        loadAnswers(selectedStatus);

      } catch (Exception ex) {
        Log.v("getDataFromAPI", ex.getMessage());
      }
    }
  }

  /**
   * Runs one search request and adds its rows to the emptied list; no paging follows, because the
   * response detaches scrollListener.
   */
  public void searchAnswers(String queryText) {


    currentPage = 1;
    lastTotalItemCount = 0;
    canLoadMore = true;
    answersList.clear();
    answersAdapter.notifyDataSetChanged();

    progressBar.setVisibility(View.VISIBLE);

    SharedPreferences sharedPreferences =
      getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
    String userEmail = sharedPreferences.getString("userEmail", null);

    if (userEmail != null) {
      String storedUserEmail = decodeBase64(userEmail);
    }

    String selectedStatus = statusSpinner.getSelectedItem().toString();
    if (!selectedStatus.equals("منظور شدہ") && !selectedStatus.equals("مسترد شدہ")) {
      selectedStatus.equals("بلاک شدہ");
    }

    // The approved search is used for every status
    Call<GetAllAnswersAdminResponse> call = ApiClient
        .getInstance().create()
        .getSearchedAnswersApprovedAdmin("getSearchedAnswersApprovedAdmin", queryText);

    call.enqueue(new Callback<GetAllAnswersAdminResponse>() {
      @Override
      public void onResponse(Call<GetAllAnswersAdminResponse> call, Response<GetAllAnswersAdminResponse> response) {
        // A missing body, as on an HTTP error status, is wrapped in HttpException and sent to
        // onFailure so errors are handled in one place.
        if (response.body() == null) {
          onFailure(call, new HttpException(response));
          return;
        }
        GetAllAnswersAdminResponse result = response.body();

        // When status is false, nothing is added and only a toast appears; the empty-text view
        // keeps whatever visibility it had.
        if (result.getStatus()) {
          for (ModAnswer answer : result.getAnswers()) {
            Log.v("getAllQuestionAPI1", answer.getAnswerText());
            answersList.add(answer);
          }
        } else {
          Log.v("searchQuery", " No data found! ");
          Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
        }

        // Scrolling through search results must not fetch status pages into them; a later
        // successful loadAnswers attaches the listener again.
        recyclerView.removeOnScrollListener(scrollListener);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        answersAdapter.notifyDataSetChanged();

      }

      @Override
      public void onFailure(Call<GetAllAnswersAdminResponse> call, Throwable t) {
        ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }


  /**
   * Ids are parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException here,
   * before any request is sent. The question id goes before the answer id, and
   * DeleteAnswerCallback removes the row at position on success.
   */
  public static void deleteAnswer(AdminAnswersFragment fragment, String answerId, String questionId, int position) {
    SharedPreferences sharedPreferences =
      fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
    String userEmail = sharedPreferences.getString("userEmail", null);
    if (userEmail != null) {
      String storedUserEmail = fragment.decodeBase64(userEmail);
    }
    Call<StatusMessageResponse> call = ApiClient.getInstance().create().deleteAnswerAdmin("deleteAnswerAdmin", Integer.valueOf(questionId), Integer.valueOf(answerId));
    call.enqueue(new DeleteAnswerCallback(fragment, position));
  }

  /**
   * Sends flag 1, and BlockAnswerCallback then marks the row with "1" in place.
   */
  public static void blockAnswer(AdminAnswersFragment fragment, String answerId, int position) {
    String selectedStatus = fragment.statusSpinner.getSelectedItem().toString();
    SharedPreferences sharedPreferences =
      fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
    String userEmail = sharedPreferences.getString("userEmail", null);
    if (userEmail != null) {
      String storedUserEmail = fragment.decodeBase64(userEmail);
    }

    Call<StatusMessageResponse> call = ApiClient.getInstance().create().answerBlockAdmin("answerBlockAdmin", Integer.valueOf(answerId), 1);

    call.enqueue(new BlockAnswerCallback(fragment, position));
  }

  /**
   * Sends flag 0. The spinner label captured here goes to UnblockAnswerCallback, so the callback
   * decides between removing and updating the row using the filter in force when the request was
   * sent.
   */
  public static void unblockAnswer(AdminAnswersFragment fragment, String answerId, int position) {
    String selectedStatus = fragment.statusSpinner.getSelectedItem().toString();
    SharedPreferences sharedPreferences =
      fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
    String userEmail = sharedPreferences.getString("userEmail", null);
    if (userEmail != null) {
      String storedUserEmail = fragment.decodeBase64(userEmail);
    }

    Call<StatusMessageResponse> call = ApiClient.getInstance().create().answerUnblockAdmin("answerUnblockAdmin", Integer.valueOf(answerId), 0);

    call.enqueue(new UnblockAnswerCallback(fragment, selectedStatus, position));
  }

  // Loads the current page of answers for the selected status while paginating
  public static void loadAnswersByStatus(AdminAnswersFragment fragment, String selectedStatus) {
    Call<GetAllAnswersAdminResponse> call;

    // Uses the same exact label matches as loadAnswers; any other label, including one that
    // matches none of the three, falls through to getAllAnswersAdmin. Responses are handled by
    // GetAllAnswersCallback.
    if (selectedStatus.equals("منظور شدہ")) {
      call = ApiClient
        .getInstance().create().getAllAnswersApprovedAdmin("getAllAnswersApprovedAdmin", fragment.currentPage, fragment.pageSize);

    } else if (selectedStatus.equals("مسترد شدہ")) {
      call = ApiClient
        .getInstance().create().getAllAnswersRejectedAdmin("getAllAnswersRejectedAdmin", fragment.currentPage, fragment.pageSize);

    } else if (selectedStatus.equals("بلاک شدہ")) {
      call = ApiClient
        .getInstance().create().getAllAnswersBlockedAdmin("getAllAnswersBlockedAdmin", fragment.currentPage, fragment.pageSize);

    } else {
      call = ApiClient
        .getInstance().create().getAllAnswersAdmin("getAllAnswersAdmin", fragment.currentPage, fragment.pageSize);

    }
    call.enqueue(new GetAllAnswersCallback(fragment));
  }

  /**
   * The listener the adapter holds: its rows read the fragment through it.
   */
  public class AdminAnswerItemListener implements AdminAnswerAdapter.AnswerActionListener {
    public final AdminAnswersFragment fragment = AdminAnswersFragment.this;
  }

  /**
   * Returns true at the first NetworkInfo whose state is CONNECTED. It returns false when the
   * manager or array is null, when the array is empty, or when any exception is thrown, which is
   * printed and swallowed.
   */
  public static boolean isNetworkConnected(Context context) {
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      if (cm != null) {
        final NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        if (netInfo != null) {
          for (int ctr = 0; ctr < netInfo.length; ctr++) {
            Log.i("Class", netInfo[ctr].getState().toString());

            if (netInfo[ctr].getState() == NetworkInfo.State.CONNECTED) {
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


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (requestCode == 21) {
      if (resultCode == Activity.RESULT_OK) {
        String questionKey = data.getStringExtra("questionId");
        String updated_questionTitle = data.getStringExtra("questionTitle");
        String updated_questionDesc = data.getStringExtra("questionDescription");
        String questionCreatedOn = data.getStringExtra("questionCreatedOn");
        String questionLastUpdatedOn = data.getStringExtra("questionLastUpdatedOn");
        String questionTags = data.getStringExtra("questionTags");
        String questionCategory = data.getStringExtra("categoryName");
        String postedByID = data.getStringExtra("userId");
        String postedByimgURL = data.getStringExtra("userImgUrl");
        String postedByName = data.getStringExtra("userName");
        String answersCount = data.getStringExtra("answersCount");
        String votesCount = data.getStringExtra("votesCount");
        String isVoted = data.getStringExtra("votedByUser");
      }
    }
  }

  /**
   * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; null is returned only if that
   * charset lookup throws.
   */
  public final String decodeBase64(String base64Text) {
    byte[] decodedBytes = Base64.decode(base64Text, Base64.DEFAULT);
    String decodedText = null;
    try {
      decodedText = new String(decodedBytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return decodedText;
  }

  /**
   * Requests the page given by currentPage and pageSize from the endpoint matched to the label;
   * callers reset currentPage to 1 first.
   */
  public final void loadAnswers(String selectedStatus) {

    // Prepare the API call based on the selected status
    Call<GetAllAnswersAdminResponse> call = null;

    if (selectedStatus.equals("منظور شدہ")) {
      call = ApiClient
        .getInstance().create().getAllAnswersApprovedAdmin("getAllAnswersApprovedAdmin", currentPage, pageSize);

    } else if (selectedStatus.equals("مسترد شدہ")) {
      call = ApiClient
        .getInstance().create().getAllAnswersRejectedAdmin("getAllAnswersRejectedAdmin", currentPage, pageSize);

    } else if (selectedStatus.equals("بلاک شدہ")) {
      call = ApiClient
        .getInstance().create().getAllAnswersBlockedAdmin("getAllAnswersBlockedAdmin", currentPage, pageSize);

    } else {
      call = ApiClient
        .getInstance().create().getAllAnswersAdmin("getAllAnswersAdmin", currentPage, pageSize);

    }
    call.enqueue(new Callback<GetAllAnswersAdminResponse>() {
      @Override
      public void onResponse(Call<GetAllAnswersAdminResponse> call, Response<GetAllAnswersAdminResponse> response) {
        if (response.body() == null) {
          onFailure(call, new HttpException(response));
          return;
        }
        GetAllAnswersAdminResponse result = response.body();
        // Clearing first makes the list hold exactly the rows of this response.
        answersList.clear();
        if (result.getStatus()) {
          nothingAvailableText.setVisibility(View.GONE);

          for (ModAnswer answer : result.getAnswers()) {
            Log.v("getAllQuestionAPI1", answer.getAnswerText());
            answersList.add(answer);
          }
          progressBar.setVisibility(View.GONE);
          loadingDialog.dismiss();
          swipeRefreshLayout.setRefreshing(false);
          answersAdapter.notifyDataSetChanged();


          // Removing before adding keeps a single registration, since RecyclerView accepts the
          // same listener more than once.
          recyclerView.removeOnScrollListener(scrollListener);
          recyclerView.addOnScrollListener(scrollListener);
        } else {
          progressBar.setVisibility(View.GONE);
          swipeRefreshLayout.setRefreshing(false);
          progressBarLayout.setVisibility(View.GONE);
          nothingAvailableText.setVisibility(View.VISIBLE);

        }

        // Runs after both branches so the adapter's allAnswers mirrors answersList, and is empty
        // on a false status.
        answersAdapter.allAnswers.clear();
        answersAdapter.allAnswers.addAll(answersList);
      }

      // On failure the error is shown and every progress indicator is hidden, leaving the list
      // empty after the reset.
      @Override
      public void onFailure(Call<GetAllAnswersAdminResponse> call, Throwable t) {
        ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        progressBarLayout.setVisibility(View.GONE);

      }
    });
  }

}
