/*
 * Shows one question and its answers, fetched from a Retrofit API using the id passed in the
 * launching intent. onCreate wires the views and the adapter, then calls fetchQuestion. Its
 * callback replaces the question, resets the answers list to a single null entry at index 0 and,
 * unless the admin rejected the question, requests the first answer page through fetchAnswers.
 * Answers written in AnswerQuestionActivity come back through onActivityResult under request code
 * 11 and are posted by postAnswer, which appends the new Answer locally; request code 12 sends
 * question edits to the server. The page counters, the answers list and the change flags are
 * shared by these methods and by the static helpers that take the activity, and onPause broadcasts
 * the change flags.
 */
package com.zenlator.salahmashwara.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.API.Response.AddNewAnswerResponse;
import com.zenlator.salahmashwara.API.Response.Answer;
import com.zenlator.salahmashwara.API.Response.FlagResponse;
import com.zenlator.salahmashwara.API.Response.GetQuestionByIdResponse;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.questions.adapter.QuestionAnswerAdapter;
import app.api.client.ApiClient;
import app.callbacks.AnswerDeleteCallback;
import app.callbacks.AnswersPageCallback;
import app.callbacks.AnswersRefreshCallback;
import app.callbacks.QuestionUpdateCallback;
import app.answers.flag.AnswerFlagger;
import app.answers.flag.FlagAnswerDialog;
import app.answers.flag.FlagReasonDialog;

import retrofit2.Callback;
import retrofit2.HttpException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import app.util.ApiUtils;

/**
 * Acts as the back icon's click listener and as the listener for both flag dialogs; a reason
 * chosen in FlagReasonDialog arrives in onReasonSelected and starts a question flag request.
 */
public class QuestionDetailsActivity extends AppCompatActivity implements FlagReasonDialog.ReasonListener, FlagAnswerDialog.AnswerFlagListener, View.OnClickListener {

    public ImageView backIcon;
    public TextView titleTextView;
    public ScrollView scrollView;
    public ProgressBar progressBar;
    public FloatingActionButton replyFab;
    public RecyclerView recyclerView;
    /**
     * fetchQuestion and postAnswer show or hide these: rejectedText when the question's
     * admin-rejected value is "1", and noAnswersText for a rejected question and once an answer is
     * posted.
     */
    public UrduTextView noAnswersText, rejectedText;
    public Context context;
    public QuestionAnswerAdapter adapter;
    /**
     * Non-cancelable dialog built in onCreate from the progress layout; flagQuestion shows it and
     * each of its callback branches dismisses it.
     */
    public Dialog progressDialog;
    /**
     * unflagQuestion sets this before its request completes and returns it to the caller; the
     * success callback sets it again.
     */
    public boolean isUnflagged;
    public Question question;
    public List<Answer> answers;
    public AnswerFlagger listener;
    /**
     * questionId comes only from the getQuestionId intent extra; fetchQuestion sets categoryName.
     */
    public String questionId, categoryName;
    public LinearLayoutManager layoutManager;
    public int flaggedAnswerPosition;
    public SwipeRefreshLayout swipeRefreshLayout;
    public int firstVisibleItem;
    public int totalItemCount;
    /**
     * Change markers sent in the checkBroadcast intent from onPause; postAnswer sets
     * isNewCommentAdded after a successful post.
     */
    public boolean isFlagChanged = false;
    public boolean isVoteChanged = false;
    public boolean isNewCommentAdded = false;
    public boolean isAnswerChanged = false;
    public LinearLayout progressLayout;

    /**
     * 1-based page number sent with each getAllAnswers request; the refresh listener resets it to
     * 1.
     */
    public int page = 1;
    /**
     * Number of answers requested per page, sent together with page by fetchAnswers and
     * loadAnswersPage.
     */
    public int pageSize = 5;

    public int visibleThreshold = 5;
    public int visibleItemCount;

    public boolean loading = true;
    public androidx.appcompat.app.AlertDialog.Builder alertBuilder;
    /**
     * Reset to 0 on refresh along with page and loading, so the three must be changed
     * together.
     */
    public int previousTotal = 0;

    /**
     * The views are looked up before any listener is attached below. The adapter is installed with
     * an empty answers list and a blank Question, so the RecyclerView has an adapter before any
     * response arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);
        scrollView = findViewById(R.id.quesDetails_scrollView);
        replyFab = findViewById(R.id.quesDetails_fabReply);
        progressBar = findViewById(R.id.quesDetails_progressBar);
        backIcon = findViewById(R.id.urdutoolbar_backIcon);
        titleTextView = findViewById(R.id.urdutoolbar_title);
        swipeRefreshLayout = findViewById(R.id.quesDetails_swipeRefreshLayout);
        progressLayout = findViewById(R.id.quesDetails_progressBarLayout);
        noAnswersText = findViewById(R.id.quesDetails_noAnswersAvailable);
        rejectedText = findViewById(R.id.quesDetails_questionRejected);

        // Back icon clicks go to this activity's onClick, which finishes the screen.
        backIcon.setOnClickListener(this);

        context = this;

        List<Question> recentQuestions = new ArrayList<>();
        answers = new ArrayList<>();
        recyclerView = findViewById(R.id.quesDetails_recyclerView);

        new LinearLayoutManager(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        question = new Question();

        // The adapter starts with the empty answers list and a placeholder Question. fetchQuestion
        // later assigns the fetched question to adapter.question, and each change to answers in
        // this class is followed by a notify call.
        adapter = new QuestionAnswerAdapter(answers, question);
        recyclerView.setAdapter(adapter);

        // Dialog shown while a question flag request is in flight; setCancelable(false) keeps back
        // presses from closing it, so only the callbacks dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(getLayoutInflater().inflate(R.layout.progress, null));
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);

        // Ripple background on the back icon, borderless where the theme offers it
        int identifier = context.getResources()
                .getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        // getIdentifier returns 0 when the app package defines no such attribute. The framework
        // attribute is then used, and the borderless variant only from Lollipop (API 21), where it
        // exists.
        if (identifier == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                identifier = android.R.attr.selectableItemBackgroundBorderless;
            } else {
                identifier = android.R.attr.selectableItemBackground;
            }
        }
        TypedValue outValue = new TypedValue();
        // resolveRefs true follows theme references, so outValue.resourceId names the drawable set
        // as the background.
        context.getTheme().resolveAttribute(identifier, outValue, true);
        backIcon.setBackgroundResource(outValue.resourceId);

        Bundle data;
        data = getIntent().getExtras();
        // Without extras, or without the getQuestionId extra, questionId stays null: nothing is
        // fetched and the progress bar made visible below stays shown.
        if (data != null) {
            questionId = data.getString("getQuestionId", null);
            Log.v("notificationQId", " " + questionId);
        }
        progressBar.setVisibility(View.VISIBLE);
        // Catches exceptions thrown before the request is queued, such as NumberFormatException
        // from Integer.valueOf on a non-numeric id; network errors arrive in the callback instead.
        try {
            if (questionId != null) {
                fetchQuestion(questionId);
            }
        } catch (Exception e) {
            Log.v("getDataFromAPI", " " + e.getMessage());
        }

        // Pull-to-refresh clears the list and the pagination state, then refetches the question,
        // whose callback in turn reloads the first answer page.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // page, previousTotal and loading are reset together so pagination
                        // restarts at the first page. The answers are cleared before the
                        // connectivity check, so the list is empty even when the device is
                        // offline.
                        page = 1;
                        previousTotal = 0;
                        loading = true;
                        answers.clear();
                        adapter.notifyDataSetChanged();

                        // The device counts as online if any network reported by getAllNetworkInfo
                        // is in the CONNECTED state; an exception during the check leaves it
                        // offline.
                        boolean isConnected = false;
                        try {
                            ConnectivityManager connectivityManager =
                                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (connectivityManager != null) {
                                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                                if (networkInfos != null) {
                                    for (NetworkInfo networkInfo : networkInfos) {
                                        Log.i("Class", networkInfo.getState().toString());
                                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                            isConnected = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Offline case: the refresh spinner is stopped here, since no request
                        // callback will stop it.
                        if (!isConnected) {
                            Log.v("checkConnection9", getResources().getString(R.string.internet_error));
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_SHORT).show();
                        } else {
                            if (questionId != null) {
                                try {
                                    // Scrolling down may have hidden the FAB, so it is shown again
                                    // before the reload.
                                    if (replyFab != null) {
                                        if (!replyFab.isShown()) {
                                            replyFab.show();
                                        }
                                    }
                                    fetchQuestion(questionId);
                                } catch (Exception e) {
                                    Log.v("RefreshException", e.getMessage());
                                }
                            }
                        }
                    }
                });

        /**
         * onclick reply button
         */
        replyFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // question is read at click time, so the extras reflect the most recently fetched
                // question; a null question sends an empty bundle.
                if (question != null) {
                    bundle.putString("questionId", question.getQuestionId());
                    bundle.putString("questionTitle", question.getQuestionTitle());
                    bundle.putString("questionDescription", question.getQuestionDescription());
                    bundle.putString("questionCreatedOn", question.getQuestionCreatedOn());
                    bundle.putString("questionTags", question.getCategoryTags());
                    bundle.putString("userId", question.getUserId());
                    bundle.putString("username", question.getUserName());
                    bundle.putString("categoryName", question.getCategoryName());
                    bundle.putString("answersCount", question.getAnswersCount());
                    bundle.putString("votesCount", question.getVotesCount());
                    bundle.putString("userImgUrl", question.getUserImageUrl());

                    // Retrieve user flag and vote information from the question object
                    String userFlagedQuestion = question.getUserFlagedQuestion();
                    String userVotedQuestion = question.getUserVotedQuestion();

                    // The flag and vote values are strings holding numbers. Integer.valueOf throws
                    // NumberFormatException on any other text, which is not caught here; a null
                    // value just leaves out the extra.
                    if (userFlagedQuestion != null) {
                        bundle.putInt("isFlaggedByUser", Integer.valueOf(userFlagedQuestion));
                    }

                    if (userVotedQuestion != null) {
                        bundle.putInt("isVotedByUser", Integer.valueOf(userVotedQuestion));
                    }
                }

                Intent intent = new Intent(v.getContext(), AnswerQuestionActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an AnswerQuestionActivity already in the back
                // stack and clears the activities above it, instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle); // pass data in activity
                // Request code 11 is the one onActivityResult checks before posting the returned
                // answer.
                startActivityForResult(intent, 11);
            }
        });

        /**
         *Scrolling effect on FAB
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means scrolling toward the top, which shows the FAB; a positive dy
                // hides it, keeping it out of the way while reading down.
                if (dy < 0 && !replyFab.isShown())
                    replyFab.show();
                else if (dy > 0 && replyFab.isShown())
                    replyFab.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        /**
         * Here we listen all the events performed on recycler view items
         */
        adapter.listener = new AnswerActionListener(this);
    }

    /**
     * Dispatches on the request code: 11 posts the answer text returned by AnswerQuestionActivity,
     * and 12 sends the edited title and description of the question. Results other than RESULT_OK
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // On RESULT_OK the intent must be non-null and carry questionId and answerText.
            // postAnswer is wrapped in a try, so synchronous errors such as a non-numeric id are
            // only logged.
            String questionId = intent.getStringExtra("questionId");
            String answerText = intent.getStringExtra("answerText");
            Log.v("ansertreturn", answerText);
            try {
                postAnswer(questionId, answerText);
            } catch (Exception e) {
                Log.v("saveAnswerAPI", " " + e.getMessage());
            }
        }

        // Request code 12 returns the edited question fields; the request is queued inside a try,
        // so parsing errors are logged rather than thrown.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            String questionId = intent.getStringExtra("questionId");
            String questionTitle = intent.getStringExtra("questionTitle");
            String questionDescription = intent.getStringExtra("questionDescription");
            String createdOn = intent.getStringExtra("questionCreatedOn");
            String categoryTags = intent.getStringExtra("questionTags");
            String userName = intent.getStringExtra("userName");
            String categoryName = intent.getStringExtra("categoryName");
            String answersCount = intent.getStringExtra("answersCount");
            String votesCount = intent.getStringExtra("votesCount");
            int flagsValue = intent.getIntExtra("flagsCount", 0);
            int isApprovedByAdmin = intent.getIntExtra("isApprovedByAdmin", 0);

            Log.v("ansertreturn", questionTitle);
            try {
                // Epoch milliseconds as a string, sent as the edit time.
                String currentTime = String.valueOf(System.currentTimeMillis());
                // Only the id, title, description and time go to editQuestionBasic;
                // QuestionUpdateCallback receives the activity and the id to handle the response.
                ApiClient.getInstance().create().editQuestionBasic(
                        "editQuestionUser", Integer.valueOf(questionId),
                        questionTitle, questionDescription, currentTime)
                        .enqueue(new QuestionUpdateCallback(this, questionId));
            } catch (Exception e) {
                Log.v("updateQuestionEditAPI", " " + e.getMessage());
            }
        }
    }

    /**
     * Requests the answer page given by activity.page and activity.pageSize for the question just
     * fetched, sending "-1" when no email is stored. The response goes to AnswersPageCallback
     * together with the question id.
     */
    public static void fetchAnswers(QuestionDetailsActivity activity, Question question) {
        SharedPreferences prefs = activity.getSharedPreferences("userData", MODE_PRIVATE);
        String userEmailDecoded = prefs.getString("userEmail", null);

        String userEmail = "-1";
        if (userEmailDecoded != null) {
            userEmail = activity.decodeBase64(userEmailDecoded);
        }

        String questionId = question.getQuestionId();
        Log.v("getAnswersFromAPI", "" + questionId);
        // Integer.valueOf runs before the call is queued, so a non-numeric id throws here; the try
        // around the call in fetchQuestion logs it.
        ApiClient.getInstance().create()
                .getAllAnswers("getAllAnswers", Integer.valueOf(questionId), userEmail, 0, 1, 0, 0,
                        activity.page, activity.pageSize)
                .enqueue(new AnswersPageCallback(activity, questionId));
    }

    /**
     * method to load extra answers
     */
    public static void loadAnswersPage(QuestionDetailsActivity activity, String questionId) {
        // Sends the same request as fetchAnswers for the activity's current page, but
        // AnswersRefreshCallback handles the response, and the question id is passed as a string
        // instead of read from a Question.
        SharedPreferences prefs = activity.getSharedPreferences("userData", MODE_PRIVATE);
        String userEmailDecoded = prefs.getString("userEmail", null);

        String userEmail = "-1";
        if (userEmailDecoded != null) {
            userEmail = activity.decodeBase64(userEmailDecoded);
        }

        Log.v("answersPagination", "1");
        ApiClient.getInstance().create()
                .getAllAnswers("getAllAnswers", Integer.valueOf(questionId),
                        userEmail, 0, 1, 0, 0,
                        activity.page, activity.pageSize)
                .enqueue(new AnswersRefreshCallback(activity));
    }

    /**
     * Shows the blocking progress dialog, then sends the flag with the chosen reason, the decoded
     * user id ("-1" if none is stored) and the current time; every response path dismisses the
     * dialog.
     */
    public void flagQuestion(String flagReason) {
        progressDialog.show();
        SharedPreferences prefs = context.getSharedPreferences("userData", MODE_PRIVATE);
        String userEmailDecoded = prefs.getString("userEmail", null);
        String userIdDecoded = prefs.getString("userId", null);

        String userId = "-1";
        if (userIdDecoded != null) {
            userId = decodeBase64(userIdDecoded);
        }
        String currentTime = String.valueOf(System.currentTimeMillis());
        ApiClient.getInstance().create()
                .addFlagQuestion("addFlagQuestion", Integer.valueOf(questionId), flagReason, userId, currentTime)
                .enqueue(new Callback<FlagResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FlagResponse> call, retrofit2.Response<FlagResponse> response) {
                // Retrofit leaves the body null on a non-2xx response, so this case goes through
                // onFailure with an HttpException and shares its dismiss-and-show-error handling.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                FlagResponse addNewFlagResponse = response.body();
                // Only status true with reason code 0 marks the adapter's question as flagged with
                // "1" and rebinds position 0. Any other code under a true status shows the server
                // message. A false status shows a fixed already-flagged text for code 2 and the
                // server message otherwise.
                if (addNewFlagResponse.getStatus()) {
                    if (addNewFlagResponse.getReasonCode() == 0) {
                        try {
                            progressDialog.dismiss();
                            adapter.question.setUserFlagedQuestion("1");
                            // Rebinds only position 0, the slot that fetchQuestion fills with the
                            // null entry ahead of the answers.
                            adapter.notifyItemRangeChanged(0, 1);
                            Log.v("saveFlagFirestore2", "Question flagged successfully.");
                            Toast.makeText(context, R.string.questionFlagged, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.v("FlagException", " " + e.getMessage());
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, addNewFlagResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    if (addNewFlagResponse.getReasonCode() == 2) {
                        Log.v("saveFlagFirestore2", "You have already flag this question before.");
                        Toast.makeText(context, "You have already flag this question before.", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, addNewFlagResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FlagResponse> call, Throwable t) {
                progressDialog.dismiss();
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Returns true when this user had flagged the question and the unflag request is sent, so the
     * caller opens no flag dialog; the request itself completes later in its callback.
     */
    public boolean unflagQuestion() {
        // The user id is decoded from the Base64 preference as in flagQuestion, falling back to
        // "-1".
        SharedPreferences prefs = context.getSharedPreferences("userData", MODE_PRIVATE);
        String userEmailDecoded = prefs.getString("userEmail", null);
        String userIdDecoded = prefs.getString("userId", null);
        String userId = "-1";
        if (userIdDecoded != null) {
            userId = decodeBase64(userIdDecoded);
        }

        // getUserFlagedQuestion must hold a numeric string here; null or any other text makes
        // Integer.valueOf throw before a request is made.
        int isFlagedQuestion = Integer.valueOf(question.getUserFlagedQuestion());
        if (isFlagedQuestion == 1) {
            // Set before the request returns, so the method reports true as soon as the delete is
            // queued, whatever the server answers.
            isUnflagged = true;
            ApiClient.getInstance().create()
                    .deleteFlagQuestion("deleteFlagQuestion", Integer.valueOf(questionId), userId)
                    .enqueue(new Callback<StatusMessageResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    StatusMessageResponse successMessageResponse = response.body();
                    // Only status true with reason code 0 changes the question; any other body
                    // leaves everything as it was.
                    if (successMessageResponse.getStatus()) {
                        if (successMessageResponse.getReasonCode() == 0) {
                            progressDialog.dismiss();
                            isUnflagged = true;
                            // Marks the adapter's question as not flagged with "0" and rebinds
                            // position 0.
                            adapter.question.setUserFlagedQuestion("0");
                            adapter.notifyItemRangeChanged(0, 1);
                            Log.v("saveFlagFirestore2", "Question unflagged successfully.");
                            Toast.makeText(context, R.string.questionUnflagged, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
                }
            });

        } else {
            isUnflagged = false;
        }

        return isUnflagged;
    }

    /**
     * FlagReasonDialog calls this with the chosen reason; exceptions thrown while building the
     * request are logged, not shown to the user.
     */
    @Override
    public void onReasonSelected(String flagReason) {
        try {
            flagQuestion(flagReason);
        } catch (Exception e) {
            Log.v("addQuestionFlagAPI", " " + e.getMessage());
        }
    }

    /**
     * Both ids are parsed with Integer.valueOf before the call is queued, so non-numeric ids throw
     * to the caller; AnswerDeleteCallback receives the activity and answerPos.
     */
    public static void deleteAnswer(QuestionDetailsActivity activity, String questionId,
                                    String answerId, int answerPos) {
        ApiClient.getInstance().create().deleteAnswer(
                "deleteAnswer", Integer.valueOf(answerId), Integer.valueOf(questionId))
                .enqueue(new AnswerDeleteCallback(activity, answerPos));
    }

    @Override
    public void onClick(View view) {
        // onCreate registers only the toolbar back icon with this listener; tapping it closes the
        // screen.
        switch (view.getId()) {
            case R.id.urdutoolbar_backIcon:
                finish();
                break;
        }
    }

    /**
     * Loads the question with the decoded stored email, or "-1" when none is stored. On success
     * the callback rebuilds the list and then calls fetchAnswers, so the answer request starts
     * only after the question is in place.
     */
    public final void fetchQuestion(String questionId) {
        SharedPreferences prefs = getSharedPreferences("userData", MODE_PRIVATE);
        String userEmailDecoded = prefs.getString("userEmail", null);

        String userEmail;
        if (userEmailDecoded != null) {
            userEmail = decodeBase64(userEmailDecoded);
        } else {
            userEmail = "-1";
        }

        ApiClient.getInstance().create()
                .getQuestion("getQuestion", Integer.valueOf(questionId), userEmail)
                .enqueue(new Callback<GetQuestionByIdResponse>() {
            @Override
            public void onResponse(retrofit2.Call<GetQuestionByIdResponse> call, retrofit2.Response<GetQuestionByIdResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                GetQuestionByIdResponse questionResponse = response.body();
                // A false status only stops the loading indicators; the question and the list keep
                // their previous contents.
                if (questionResponse.getStatus()) {
                    String questionEmail = questionResponse.getQuestion().getUserEmail();
                    String userImageUrl = questionResponse.getQuestion().getUserImageUrl();
                    String createdOn = questionResponse.getQuestion().getQuestionCreatedOn();
                    String rejectedByAdmin = questionResponse.getQuestion().getIsRejectedByAdmin();
                    Log.v("rejected1", " " + rejectedByAdmin);
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    // Read from the question held before the assignment on the next line, so it
                    // takes the earlier object's category name.
                    categoryName = question.getCategoryName();
                    question = questionResponse.getQuestion();
                    titleTextView.setText(question.getQuestionTitle());
                    // The adapter's question is replaced with the fetched one, so that rebinding
                    // position 0 uses the new data.
                    adapter.question = question;
                    answers.clear();
                    // The list is reset to one null entry at index 0, ahead of the answers;
                    // answers appended later, for example by postAnswer, start at index 1.
                    answers.add(null);
                    adapter.notifyDataSetChanged();

                    // An admin-rejected value of "1" hides the reply button and shows the rejected
                    // notice; getIsRejectedByAdmin must be non-null here, or equals throws.
                    if (questionResponse.getQuestion().getIsRejectedByAdmin().equals("1")) {
                        replyFab.setVisibility(View.GONE);
                        rejectedText.setVisibility(View.VISIBLE);
                        Log.v("rejected2", " " + rejectedByAdmin);
                    } else {
                        rejectedText.setVisibility(View.GONE);
                        Log.v("rejected3", " " + rejectedByAdmin);
                        replyFab.setVisibility(View.VISIBLE);
                        questionEmail.equals(userEmail);
                    }
                    // Rejected questions skip the answer request entirely, so the progress bar is
                    // hidden here rather than after the answers load.
                    if (questionResponse.getQuestion().getIsRejectedByAdmin().equals("1")) {
                        noAnswersText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // fetchAnswers reads page and pageSize from the activity, so the reset
                        // done by a refresh beforehand makes this load the first page.
                        try {
                            fetchAnswers(QuestionDetailsActivity.this, questionResponse.getQuestion());
                        } catch (Exception e) {
                            Log.v("getAnswersFromAPI", " " + e.getMessage());
                        }
                    }
                } else {
                    Log.v("rejected4", " else ");
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GetQuestionByIdResponse> call, Throwable t) {
                // On network failure the loading indicators are stopped, as on a false status, and
                // the error is shown.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                progressLayout.setVisibility(View.GONE);
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Stores a single record in the userCommentedTime preferences and overwrites it on each call;
     * commit writes synchronously on the calling thread, and its result is ignored.
     */
    public static void saveCommentInfo(QuestionDetailsActivity activity, String userName,
                                       String currentTime, String questionId) {
        SharedPreferences prefs = activity.getSharedPreferences("userCommentedTime", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("commentedTime", currentTime);
        editor.putString("commentedUser", userName);
        editor.putString("commentedQuestionId", questionId);
        editor.commit();
    }

    /**
     * Posts the answer text with the current time and the decoded user id. On success it builds
     * the matching Answer locally and appends it, instead of refetching the list.
     */
    public final void postAnswer(final String questionId, final String answerText) {
        String currentTime = String.valueOf(System.currentTimeMillis());
        SharedPreferences prefs = getSharedPreferences("userData", MODE_PRIVATE);
        String userIdDecoded = prefs.getString("userId", null);
        String userEmailDecoded = prefs.getString("userEmail", null);
        String userImageUrlDecoded = prefs.getString("userImageUrl", null);
        String userNameDecoded = prefs.getString("userName", null);

        // Each stored value is Base64-encoded, and a missing one falls back to "-1", which is then
        // used as the id, email, image URL or name.
        String userId;
        if (userIdDecoded != null) {
            userId = decodeBase64(userIdDecoded);
        } else {
            userId = "-1";
        }

        String userEmail;
        if (userEmailDecoded != null) {
            userEmail = decodeBase64(userEmailDecoded);
        } else {
            userEmail = "-1";
        }

        String userImageUrl;
        if (userImageUrlDecoded != null) {
            userImageUrl = decodeBase64(userImageUrlDecoded);
        } else {
            userImageUrl = "-1";
        }

        String userName;
        if (userNameDecoded != null) {
            userName = decodeBase64(userNameDecoded);
        } else {
            userName = "-1";
        }

        String time = String.valueOf(DateUtils.getRelativeTimeSpanString(
                Long.valueOf(currentTime),
                Long.valueOf(currentTime),
                DateUtils.MINUTE_IN_MILLIS)
        );

        String finalUserEmail = userEmail;
        String finalUserName = userName;
        String finalUserImageUrl = userImageUrl;
        String finalUserId = userId;
        // The user id goes through Integer.valueOf, so "-1" becomes -1, and non-numeric decoded
        // text throws before queuing, which the try in onActivityResult logs.
        ApiClient.getInstance().create()
                .addAnswer("addAnswer", Integer.valueOf(questionId), answerText, currentTime,
                        Integer.valueOf(userId), 1, 0, 0,
                        0, 0, 0, 0)
                .enqueue(new Callback<AddNewAnswerResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AddNewAnswerResponse> call, retrofit2.Response<AddNewAnswerResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                AddNewAnswerResponse answerResponse = response.body();
                if (answerResponse.getStatus()) {
                    // Records the poster's email, the post time and the question id.
                    saveCommentInfo(QuestionDetailsActivity.this, finalUserEmail,
                            currentTime, questionId);
                    Log.v("answerPost", "finalUserName: " + finalUserName);
                    Log.v("answerPost", "finalUserImageUrl: " + finalUserImageUrl);
                    Log.v("answerPost", "currentTime: " + currentTime);
                    Log.v("answerPost", "answerText: " + answerText);
                    String answerId = answerResponse.getAnswerId();
                    // Built from the same time, user and zero counters as the request, plus the
                    // new answer id from the server; the name, email and image URL come from local
                    // preferences.
                    Answer answer = new Answer(answerId, questionId, answerText,
                            currentTime, finalUserId, String.valueOf(1), String.valueOf(0), String.valueOf(0),
                            String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(0),
                            finalUserName, finalUserEmail, finalUserImageUrl, String.valueOf(0),
                            String.valueOf(0));
                    // Appended after the null entry and any answers already loaded.
                    answers.add(answer);
                    adapter.updateAnswersCount(0,true);
                    if (answers.size() > 0) {
                        noAnswersText.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Marks the change so the next onPause broadcast reports a new answer.
                    isNewCommentAdded = true;
                    Toast.makeText(context, "Your answer has been posted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, answerResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AddNewAnswerResponse> call, Throwable t) {
                ApiUtils.showError(t, context, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Malformed input makes
     * Base64.decode throw IllegalArgumentException; the catch can only return null if UTF-8 were
     * unsupported, and the Java platform requires that it is supported.
     */
    public final String decodeBase64(String encodedKey) {
        byte[] data = Base64.decode(encodedKey, Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Each pause sends the three change flags in a local checkBroadcast intent, so receivers
     * registered with LocalBroadcastManager in this process see what changed on this screen; the
     * flags are not reset after sending.
     */
    @Override
    public void onPause() {
        super.onPause();
        Intent intent = new Intent("checkBroadcast");
        intent.putExtra("isFlagChanged", isFlagChanged);
        intent.putExtra("isVoteChanged", isVoteChanged);
        intent.putExtra("isNewCommentAdded", isNewCommentAdded);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
