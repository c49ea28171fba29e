/*
 * Lists the questions the current user has answered, fetched from the API in pages, and lets the
 * list be refreshed, searched and reloaded. The user id is read from shared preferences as Base64
 * and decoded before each request, with "-1" sent when none is stored. fetchAnsweredQuestions
 * loads a page into answeredQuestions and attaches scrollListener, which raises currentPage and
 * calls fetchNextPage near the list's end. Swipe refresh, reloadAnswers, searchAnswers and
 * onResume reset paging and clear the list before loading; onResume does so only after
 * changeReceiver reports a change. An entry screen's result is submitted as a new question.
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

import app.answers.flag.FlagReasonDialog;
import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.questions.adapter.QuestionListAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.AddNewQuestionResponse;
import com.zenlator.salahmashwara.API.Response.AnsweredQuestion;
import com.zenlator.salahmashwara.API.Response.GetAllAnsweredQuestionsByUserResponse;
import com.zenlator.salahmashwara.Models.Question;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.util.ApiUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyAnswersFragment extends Fragment implements FlagReasonDialog.ReasonListener {
    public SearchBar searchController;
	public String questionCategory, questionTitle, questionDescription, questionTags;
	public ImageView searchIcon;
	public View searchSeparator;
	public FloatingActionButton addButton;
	public SearchView searchView;
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout refreshLayout;
	public LinearLayout progressBarLayout;
	public UrduTextView emptyMessage;
	public List<Question> questions;
	public List<AnsweredQuestion> answeredQuestions;
	public List<String> queryHistory;
	public List<String> categoryNames;
    public boolean refreshing;
	public boolean loadingMore;
	/**
	 * Cleared by scrollListener to arm one next-page request and set back once that request is
	 * enqueued; every reset sets it true.
	 */
	public boolean paginationReady = true;
	/**
	 * Pages are numbered from 1; each reset returns here, and each next-page request adds one
	 * before fetching.
	 */
	public int currentPage=1;
	public int totalItemCount, firstVisiblePosition, visibleItemCount;
	public int pageSize=5;
	/**
	 * How many items past the first visible one the list end may be before the next page is
	 * requested; see the near-end test in scrollListener.
	 */
	public int prefetchDistance=5 ;

	public Context context;
	public BottomNavigationView bottomNavigation;
	public TextView toolbarTitle;
	public QuestionListAdapter answersAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_myanswers, container,
				false);
		Bundle bundle = this.getArguments();
		context=getContext();
		addButton=rootView.findViewById(R.id.homeSearch_fabAdd);
		questions = new ArrayList<>();
		answeredQuestions = new ArrayList<>();
		new ArrayList<>();
		queryHistory = new ArrayList<>();
		categoryNames = new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		new ArrayList<>();
		emptyMessage=rootView.findViewById(R.id.homeSearch_nothingAvailable);
		recyclerView = rootView.findViewById(R.id.homeSearch_recyclerView);
		progressBar=rootView.findViewById(R.id.homeSearch_progressBar);
		searchView=rootView.findViewById(R.id.homeSearch_searchView);
		toolbarTitle=MyAnswersFragment.this.getActivity().findViewById(R.id.urdutoolbar_title);
		bottomNavigation = getActivity().findViewById(R.id.bottomNavigationView);
		FirebaseFirestore.getInstance();
		refreshLayout = rootView.findViewById(R.id.homeSearch_swipeRefreshLayout);
		progressBarLayout = rootView.findViewById(R.id.homeSearch_progressBarLayout);
		layoutManager = new LinearLayoutManager(getContext());
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		// Each later load mutates answeredQuestions and then calls notifyDataSetChanged on this
		// adapter.
		answersAdapter = new QuestionListAdapter(answeredQuestions);
		recyclerView.setAdapter(answersAdapter);
		// The list's own search view and add button stay hidden; the toolbar's search icon and
		// separator are shown instead.
		searchView.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);
		searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);
		searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
		searchIcon.setVisibility(View.VISIBLE);
		searchSeparator.setVisibility(View.VISIBLE);

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().getTitle().toString();
			}
		});

		progressBar.setVisibility(View.VISIBLE);

		if(bundle!=null) {
			String categoryId = bundle.getString("getCategoryId");
			String categoryName = bundle.getString("getCategoryName");
			String pagerQuery = bundle.getString("pagerQuery");
		}
		// getIdentifier finds the SearchView's internal text field by its framework resource name
		// so the Nastaliq font can be applied to it.
		int search_plate_id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView1 = searchView.findViewById(search_plate_id);
		Typeface myfont=Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
		textView1.setTypeface(myfont);

		// The receiver only records which changes were reported; onResume does the reload.
		LocalBroadcastManager.getInstance(context).registerReceiver(changeReceiver,
				new IntentFilter("checkBroadcast"));

		// Only exceptions thrown while building or enqueuing the request land here; reply errors
		// go to the callback's onFailure.
		try {
			fetchAnsweredQuestions();
		}catch (Exception E){
			ApiUtils.logException(E,ApiUtils.newBuilder(" "),"getAnsweredQuestionsAPI");
		}

		searchController = new SearchBar(context, getActivity().findViewById(R.id.search_layout));

	//////--------REFRESH STARTS-------------------/////////////////////////////////

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				searchController.clearText();
				if (refreshing)
							refreshing = false;

						if (loadingMore)
							loadingMore = false;

						currentPage = 1;
						maxItemCount = 0;
						paginationReady = true;
						questions.clear();
						answeredQuestions.clear();
						queryHistory.clear();
						categoryNames.clear();
						answersAdapter.notifyDataSetChanged();

						// When offline the spinner is stopped and a toast shown, leaving the list
						// empty until the next refresh.
						if (!isNetworkConnected(context)) {
							Log.v("checkConnection9", MyAnswersFragment.this.getResources().getString(R.string.internet_error));
							refreshLayout.setRefreshing(false);
							Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
						} else {
							try {
								fetchAnsweredQuestions();
							} catch (Exception E) {
								Log.v("RefreshException", E.getMessage());
							}
						}

			}
		});

		// Both bodies are empty; paging is driven by scrollListener, which fetchAnsweredQuestions
		// attaches after a successful load.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int newState) { }

			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) { }
		});

		answersAdapter.actionListener = new QuestionListAdapter.QuestionActionListener() {

		};

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("onResumePopular","onResume");
		// The flags start false, so the onResume that follows creation does not repeat the load
		// made in onCreateView.
		if(flagChanged || voteChanged || newCommentAdded){
			currentPage = 1;
			maxItemCount = 0;
			paginationReady = true;
			questions.clear();
			answeredQuestions.clear();
			queryHistory.clear();
			categoryNames.clear();
			answersAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.VISIBLE);
			try {
				fetchAnsweredQuestions();
			}catch (Exception E){
				ApiUtils.logException(E,ApiUtils.newBuilder(" "),"getAnsweredQuestionsAPI");
			}
		}
		// Cleared whether or not a reload ran, so one broadcast triggers at most one reload.
		flagChanged = false;
		voteChanged = false;
		newCommentAdded = false;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView so the receiver does not outlive this view.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(changeReceiver);
	}

	/**
	 * Unlike the swipe refresh, this clears only answeredQuestions and shows the central progress
	 * bar rather than the refresh spinner.
	 */
	public void reloadAnswers(){
		progressBar.setVisibility(View.VISIBLE);
		if (refreshing)
			refreshing = false;

		if (loadingMore)
			loadingMore = false;

		currentPage = 1;
		maxItemCount = 0;
		paginationReady = true;
		answeredQuestions.clear();
		answersAdapter.notifyDataSetChanged();

		if (!isNetworkConnected(context)) {
			Log.v("checkConnection9", MyAnswersFragment.this.getResources().getString(R.string.internet_error));
			progressBar.setVisibility(View.GONE);
			Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
		} else {
			try {
				fetchAnsweredQuestions();
			} catch (Exception E) {
				ApiUtils.logException(E,ApiUtils.newBuilder(" "),"getAnsweredQuestionsAPI");
			}
		}
	}

	public void searchAnswers(String query) {

		currentPage = 1;
		maxItemCount = 0;
		paginationReady = true;
		answeredQuestions.clear();
		answersAdapter.notifyDataSetChanged();
		progressBar.setVisibility(View.VISIBLE);
		// get answered questions by user
		SharedPreferences sharedPref = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
		String encodedUserId = sharedPref.getString("userEmail", null);
		// Sent as the user id when no encoded id is stored.
		String uId="-1";
		if(encodedUserId!=null) uId = decodeBase64(encodedUserId);
		Log.v("myquestionfrag",uId);
		// The results are appended to the list just cleared above, all from this single request.
		ApiClient.getInstance().create().listAnsweredQuestionsSearch("getSearchedAnswersByUser", uId,0, 1,0,0,query).enqueue(new Callback<GetAllAnsweredQuestionsByUserResponse>() {
			@Override
			public void onResponse(Call<GetAllAnsweredQuestionsByUserResponse> call, Response<GetAllAnsweredQuestionsByUserResponse> response) {
				if (response.body() == null) {
					onFailure(call, new HttpException(response));
					return;
				}

				GetAllAnsweredQuestionsByUserResponse answeredQuestionsResponse = response.body();
				if (answeredQuestionsResponse.getStatus()) {

					for (AnsweredQuestion question : answeredQuestionsResponse.getQuestions()) {
						Log.v("getAnsweredQuestionsAPI", question.getQuestionTitle());
						answeredQuestions.add(question);
					}

				} else {
					Log.v("searchQuery"," No data found! ");
					Toast.makeText(context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
				}
				// Removing scrollListener keeps scrolling through search results from calling
				// fetchNextPage; only a successful fetchAnsweredQuestions attaches it again.
				recyclerView.removeOnScrollListener(scrollListener);
				progressBar.setVisibility(View.GONE);
				refreshLayout.setRefreshing(false);
				answersAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<GetAllAnsweredQuestionsByUserResponse> call, Throwable t) {
				ApiUtils.showError(t, context,Toast.LENGTH_SHORT
				);
				progressBar.setVisibility(View.GONE);
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Requests at most one further page per growth of the item count: maxItemCount records the
	 * count that armed the last request, and paginationReady stays true until the list grows past
	 * it.
	 */
	public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView rv, int dx, int dy) {

			visibleItemCount=layoutManager.getChildCount();
			totalItemCount=layoutManager.getItemCount();
			firstVisiblePosition=layoutManager.findFirstVisibleItemPosition();


			Log.v("recyclerlistener",""+loadingMore);
			// Only downward scrolls can arm or trigger a request.
			if(dy>0) {

				if(paginationReady) {
					Log.v("recyclerlistener",""+loadingMore);
					// Example: after page 1 there are 5 items and maxItemCount is 0, so 5 > 0 arms
					// a request and records 5. Until more items arrive, 5 > 5 fails and no second
					// request is armed; at 10 items the next scroll arms another.
					if(totalItemCount>maxItemCount){
						paginationReady=false;
						maxItemCount=totalItemCount;
					}
				}

				// Near-end test. Example: total 10, visible 1, first 5 gives 10 - 1 = 9 <= 5 + 5 =
				// 10, so the next page loads. With visible 0 and first 4, 10 > 9 and nothing loads.
				if (!paginationReady && (totalItemCount - visibleItemCount) <= (firstVisiblePosition + prefetchDistance)) {
					progressBarLayout.setVisibility(View.VISIBLE);
					// currentPage is raised before the request and stays raised even if
					// fetchNextPage throws.
					currentPage++;

					try {
						fetchNextPage(MyAnswersFragment.this);
					} catch (Exception E) {
						ApiUtils.logException(E,ApiUtils.newBuilder(" "),"performPagination");
					}
					// Set back right after enqueuing, not when the reply arrives; the maxItemCount
					// check above is what blocks a repeat request meanwhile.
					paginationReady = true;
				}
			}
		}
	};
	/**
	 * Item count seen when the last request was armed; resets return it to 0 so the first page can
	 * arm again.
	 */
	public int maxItemCount = 0;
	/**
	 * Static, so it reads the page number, page size and preferences through the given fragment;
	 * the reply is handed to AnsweredQuestionsCallback.
	 */
	public static void fetchNextPage(MyAnswersFragment myAnswersFragment) {
		SharedPreferences sharedPref = myAnswersFragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
		String encodedUserId = sharedPref.getString("userEmail", null);
		String uId="-1";
		if(encodedUserId!=null) uId = myAnswersFragment.decodeBase64(encodedUserId);
		ApiClient.getInstance().create().listAnsweredQuestionsByUser("getAllAnswersByUser", uId, 0,1,0,0, myAnswersFragment.currentPage, myAnswersFragment.pageSize).enqueue(new AnsweredQuestionsCallback(myAnswersFragment));
	}

	//////////--------------Receive a broadcast if new comment added or votes changed---------------///////////////////////////////

	public boolean flagChanged;
	/**
	 * Together with flagChanged, these hold the last broadcast's change flags until onResume reads
	 * and clears them.
	 */
	public boolean voteChanged;
	public boolean newCommentAdded;

	public BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras read as false.
			Boolean a= intent.getBooleanExtra("isFlagChanged", false);
			Boolean b= intent.getBooleanExtra("isVoteChanged", false);
			Boolean c= intent.getBooleanExtra("isNewCommentAdded", false);

			Log.v("BroadcastReceiver", "a: "+ a);
			Log.v("BroadcastReceiver", "b: "+ b);
			Log.v("BroadcastReceiver", "c: "+ c);
			// Each broadcast overwrites all three flags, so only the latest one before onResume counts.
			flagChanged = a;
			voteChanged = b;
			newCommentAdded = c;


		}
	};


	@Override
	public void onReasonSelected(String reason) {

	}

	//Returns true if any network is connected
	public static boolean isNetworkConnected(Context mContext) {
		// A null manager, a null network array, or any exception ends in false.
		try {
			ConnectivityManager cm = (ConnectivityManager)
					mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
				if (allNetworkInfo != null) {
					for (int i = 0; i < allNetworkInfo.length; i++) {
						Log.i("Class", allNetworkInfo[i].getState().toString());
						if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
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

	//////////--------------Handle user input to save a new question---------------///////////////////////////////

	@Override
	public void onActivityResult(int i, int resultCode, Intent intent) {
		// Only request code 11 with RESULT_OK is handled; other results are ignored.
		if (i == 11){
			if (resultCode== Activity.RESULT_OK) {
				questionCategory = intent.getStringExtra("category");
				questionTitle = intent.getStringExtra("title");
				questionDescription = intent.getStringExtra("description");
				questionTags = intent.getStringExtra("tags");

				Log.v("onActivityResultHome",questionCategory);
				Log.v("onActivityResultHome",questionTitle);
				Log.v("onActivityResultHome",questionDescription);
				Log.v("onActivityResultHome",questionTags);

				// A NumberFormatException from a non-numeric or null category or user id in
				// submitQuestion is thrown before the request and is logged here.
				try {
					submitQuestion(questionCategory,questionTitle,questionDescription,questionTags);
				}catch (Exception E){
					ApiUtils.logException(E,ApiUtils.newBuilder(" "),"saveQuestionAPI");
				}
			}
		}
	}

	/**
	 * Decodes standard Base64 and reads the bytes as UTF-8. Every Java platform must support
	 * UTF-8, so the catch leaves text null only in theory; malformed input makes Base64.decode
	 * throw IllegalArgumentException to the caller.
	 */
	public final String decodeBase64(String encodedData){

		byte[] data = Base64.decode(encodedData, Base64.DEFAULT);
		String text = null;
		try {
			text = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Loads the page held in currentPage and appends it to answeredQuestions; the reset paths set
	 * currentPage to 1 before calling.
	 */
	public final void fetchAnsweredQuestions(){

		SharedPreferences sharedPref = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);

		String encodedUserId = sharedPref.getString("userEmail", null);
		String uId="-1";
		if(encodedUserId!=null) uId = decodeBase64(encodedUserId);
		Log.v("getAnsweredQuestionsAPI",uId);
		// get answered questions by user
		ApiClient.getInstance().create().listAnsweredQuestionsByUser("getAllAnswersByUser", uId,0, 1,0,0, currentPage, pageSize).enqueue(new Callback<GetAllAnsweredQuestionsByUserResponse>() {


			@Override
			public void onResponse(Call<GetAllAnsweredQuestionsByUserResponse> call, Response<GetAllAnsweredQuestionsByUserResponse> response) {
				if (response.body() == null) {
					onFailure(call, new HttpException(response));
					return;
				}

				GetAllAnsweredQuestionsByUserResponse answeredQuestionsResponse = response.body();
				// A false status is treated as an empty result and shows the empty message rather
				// than an error.
				if (answeredQuestionsResponse.getStatus()) {
					emptyMessage.setVisibility(View.GONE);
					for (AnsweredQuestion question : answeredQuestionsResponse.getQuestions()) {
						Log.v("getAnsweredQuestionsAPI", question.getQuestionTitle());
						answeredQuestions.add(question);
					}
					progressBar.setVisibility(View.GONE);
					refreshLayout.setRefreshing(false);
					answersAdapter.notifyDataSetChanged();
					// Removing before adding keeps exactly one copy of scrollListener attached
					// however many loads succeed.
					recyclerView.removeOnScrollListener(scrollListener);
					recyclerView.addOnScrollListener(scrollListener);
					// allQuestions is rebuilt from answeredQuestions, so both hold the same items
					// after each load.
					answersAdapter.allQuestions.clear();
					answersAdapter.allQuestions.addAll(answeredQuestions);

				} else {
					progressBar.setVisibility(View.GONE);
					refreshLayout.setRefreshing(false);
					progressBarLayout.setVisibility(View.GONE);
					emptyMessage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Call<GetAllAnsweredQuestionsByUserResponse> call, Throwable t) {
				ApiUtils.showError(t, context,Toast.LENGTH_SHORT
				);
				progressBar.setVisibility(View.GONE);
				refreshLayout.setRefreshing(false);
				progressBarLayout.setVisibility(View.GONE);
			}
		});
	}




	/**
	 * Posts a new question built from the entry screen's fields; a true status only shows a
	 * sent-for-approval toast, and the reply message is logged either way.
	 */
	public final void submitQuestion(  String category,
								   String title,
								   String description,
								   String tags ){

		// The timestamp is sent as milliseconds since the epoch, in string form.
		String queryTimestamp = String.valueOf(System.currentTimeMillis());
		String imageUrl="null";
		SharedPreferences sharedPref = getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE);
		// This reads the userId key, while the listing requests read userEmail.
		String encodedUserId = sharedPref.getString("userId", null);
		String uId="-1";
		if(encodedUserId!=null) uId = decodeBase64(encodedUserId);

		// Integer.valueOf throws NumberFormatException when uId or category is not a whole number,
		// before anything is sent; with no stored id, "-1" becomes -1.
		ApiClient.getInstance().create().addQuestion("addQuestion", title,description, queryTimestamp,imageUrl,tags, Integer.valueOf(uId),Integer.valueOf(category),0,0,0,0,0,0,0,0).enqueue(new Callback<AddNewQuestionResponse>() {
			@Override
			public void onResponse(Call<AddNewQuestionResponse> call,  Response<AddNewQuestionResponse> response) {
				if (response.body() == null) {
					onFailure(call, new HttpException(response));
					return;
				}
				AddNewQuestionResponse r = response.body();
				if(r.getStatus()){
					Toast.makeText(context, R.string.questionSentForApproval,Toast.LENGTH_SHORT).show();
				}

				Log.v("saveQuestionFirestore",""+r.getMessage());
			}

			@Override
			public void onFailure(Call<AddNewQuestionResponse> call, Throwable t) {
				ApiUtils.showPrefixedError(t,ApiUtils.newBuilder(""), context, Toast.LENGTH_SHORT);
			}
		});
	}
}
