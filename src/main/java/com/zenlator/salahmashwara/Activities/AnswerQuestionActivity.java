/*
 * Lets the user write an answer to one question that arrives through intent extras, and hands the
 * text back to the caller as the activity result. onCreate binds the views, fills the header
 * (author, avatar, relative date, counts, flag and vote tints) from the extras, and makes links in
 * the answer field clickable. The answer button checks for non-empty text and a per-user 15-second
 * cooldown kept in SharedPreferences. It then calls finishWithAnswer, which sets RESULT_OK, logs
 * two events and finishes. No network call is made here.
 */
package com.zenlator.salahmashwara.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenlator.salahmashwara.R;

import app.answers.flag.ClickableMovementMethod;
import analytics.EventLogger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

public class AnswerQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    public ScrollView scrollView;
    public ImageView moreIcon, questionImage, flagIcon, backIcon, votesIcon;
    public TextView titleView, descriptionView, answersCountView, votesCountView,
            dateView, shareText, userNameView, toolbarTitle;
    public String questionId, questionTitle, questionDescription, createdOn,
            categoryName, answersCount, votesCount, username, userImageUrl;

    public Context context;
    public CardView cardView;
    public Button answerButton;
    public EditText answerText;
    public LinearLayout votesLayout;
    /**
     * Nonzero means the current user has already flagged or voted on this question. Both are read
     * from int extras with 0 as the default.
     */
    public int flaggedByUser,votedByUser;

    /**
     * Returns the answer with RESULT_OK under the extras "questionId" and "answerText", then
     * finishes. The second logEvent event name ends with categoryName, which is null when the intent
     * had no extras.
     */
    public static void finishWithAnswer(AnswerQuestionActivity activity, String quId, String answerText) {
        Intent intent = new Intent();
        intent.putExtra("questionId", quId);
        intent.putExtra("answerText", answerText);
        activity.setResult(Activity.RESULT_OK, intent);
        EventLogger.logEvent("s_complete_answer", "", activity);
        EventLogger.logEvent("s_complete_answer_" + activity.categoryName, "", activity);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question_ui);

        userNameView = findViewById(R.id.answerQuestion_userNameTv);
        dateView = findViewById(R.id.answerQuestion_dateTv);
        scrollView = findViewById(R.id.quesDetails_scrollView);
        answersCountView = findViewById(R.id.answerQuestion_answersCount);
        titleView = findViewById(R.id.answerQuestion_titleTv);
        descriptionView = findViewById(R.id.answerQuestion_descpTv);
        moreIcon = findViewById(R.id.answerQuestion_dotMoreIcon);
        flagIcon = findViewById(R.id.answerQuestion_quesFlag);
        questionImage = findViewById(R.id.answerQuestion_img);
        cardView = findViewById(R.id.answerQuestion_cardView);
        shareText = findViewById(R.id.answerQuestion_quesShareTxt);
        votesLayout = findViewById(R.id.answerQuestion_votesCountLayout);
        votesIcon = findViewById(R.id.answerQuestion_votesCountImg);
        votesCountView = findViewById(R.id.answerQuestion_votesCountTxt);

        backIcon = findViewById(R.id.urdutoolbar_backIcon);
        backIcon.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.urdutoolbar_title);
        answerButton = findViewById(R.id.answerQuestion_answerButton);
        answerText = findViewById(R.id.answerQuestion_answerText);

        // Logged on every creation, before any answer exists; the completion events are logged
        // only in finishWithAnswer.
        EventLogger.logEvent("s_create_answer", "", this);
        // Loaded from the app's assets; the same typeface is applied to the button and the input
        // so their text matches.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");

        answerButton.setTypeface(font);
        answerText.setTypeface(font);

        context = this;
        // Scrolls down half a second after creation so the answer field and button come into view;
        // passing the ScrollView's own height moves it toward the bottom.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getHeight());
            }
        }, 500);
        // Tapping the field repeats the same scroll, posted on the ScrollView with a shorter 100
        // ms delay.
        answerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    }
                },100);
            }
        });

        // Everything down to the link setup runs only when extras exist. Without them the header
        // views keep their layout text, and questionId and categoryName stay null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            questionId = args.getString("questionId");
            questionTitle = args.getString("questionTitle");
            questionDescription = args.getString("questionDescription");
            createdOn = args.getString("questionCreatedOn");
            args.getString("questionTags");
            args.getString("userId");
            username = args.getString("username");
            args.getString("categoryId");
            categoryName = args.getString("categoryName");
            answersCount = args.getString("answersCount");
            votesCount = args.getString("votesCount");
            userImageUrl = args.getString("userImgUrl", null);
            flaggedByUser = args.getInt("isFlaggedByUser",0);
            votedByUser = args.getInt("isVotedByUser",0);

            toolbarTitle.setText(questionTitle);

            RequestBuilder<Drawable> imageRequest;
            // An empty or missing URL falls back to the drawable named user_icon, looked up by
            // name at runtime. getIdentifier returns 0 if no such drawable exists.
            if (userImageUrl != null && !userImageUrl.equals("")) {
                imageRequest = Glide.with(getApplicationContext()).load(userImageUrl);
            } else {
                RequestManager requestManager = Glide.with(getApplicationContext());
                Resources resources = getResources();
                imageRequest = requestManager.load(Integer.valueOf(
                        resources.getIdentifier("user_icon", "drawable", context.getPackageName())));
            }
            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than this activity's.
            imageRequest.into(questionImage);

            // SRC_IN tints the icon's opaque pixels with the colour; a null filter restores the
            // original icon.
            if (flaggedByUser != 0) {
                flagIcon.setColorFilter(ContextCompat.getColor(context, R.color.Red), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                flagIcon.setColorFilter(null);
            }

            if (votedByUser != 0) {
                votesIcon.setColorFilter(ContextCompat.getColor(context, R.color.like_blue), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                votesIcon.setColorFilter(null);
            }

            userNameView.setText(username);
            // createdOn must be epoch milliseconds as a decimal string; Long.valueOf throws on
            // null or non-numeric text. With MINUTE_IN_MILLIS as the minimum resolution, a value
            // 90 seconds old shows as 1 minute ago rather than in seconds.
            dateView.setText(DateUtils.getRelativeTimeSpanString(Long.valueOf(createdOn),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            titleView.setText(questionTitle);
            descriptionView.setText(questionDescription);
            // StringBuilder.append turns a null count into the text "null" rather than throwing.
            votesCountView.setText(new StringBuilder().append(votesCount).toString());
            answersCountView.setText(new StringBuilder().append(answersCount).toString());

        }

        answerText.setLinksClickable(true);
        answerText.setLinkTextColor(getResources().getColor(R.color.link_color));
        answerText.setAutoLinkMask(Linkify.WEB_URLS);
        // One ClickableMovementMethod is shared through a static field and created on first use,
        // by whichever screen reaches this point first.
        if (ClickableMovementMethod.instance == null) {
            ClickableMovementMethod.instance = new ClickableMovementMethod();
        }
        answerText.setMovementMethod(ClickableMovementMethod.instance);
        // Linkify runs once for the initial text and again after every edit, so web URLs typed
        // later also become clickable spans.
        Linkify.addLinks(answerText, Linkify.WEB_URLS);

        answerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Linkify.addLinks(s, Linkify.WEB_URLS);
            }
        });

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty. The error is shown on the field and the
                // click handling ends there.
                if (answerText.getText().toString().trim().isEmpty()) {
                    answerText.setError("This field is required");
                    answerText.requestFocus();
                    return;
                }

                // The cooldown record lives in the userCommentedTime preferences file: a time in
                // epoch milliseconds, a user email and a question id, each stored as a string.
                SharedPreferences prefs = getSharedPreferences("userCommentedTime", MODE_PRIVATE);
                String time = prefs.getString("commentedTime", null);
                String user = prefs.getString("commentedUser", null);
                String quId = prefs.getString("commentedQuestionId", null);
                String CurrentTime = String.valueOf(System.currentTimeMillis());
                SharedPreferences userPref = getSharedPreferences("userData", MODE_PRIVATE);
                String savedEmail = userPref.getString("userEmail", null);
                String email = null;
                if (savedEmail != null) {
                    // The stored email is Base64 text. It is decoded and read as UTF-8 so it can
                    // be compared with commentedUser.
                    byte[] decryptedMessage = Base64.decode(savedEmail, Base64.DEFAULT);
                    try {
                        email = new String(decryptedMessage, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no saved email the comparison value is "-1", so the cooldown applies
                    // only if the stored user is also "-1".
                    email = "-1";
                }

                // The same user may post only one answer every 15 seconds
                if (user != null && time != null && quId != null && (user.equals(email))) {
                    long elapsedTime = Long.valueOf(CurrentTime) - Long.valueOf(time);
                    if (elapsedTime <= 15000) {
                        // Remaining seconds come from the elapsed time rounded down. For example,
                        // 4,300 ms elapsed gives 4 s, so the toast asks for 11 more seconds; at
                        // exactly 15,000 ms it still blocks and shows 0.
                        time = String.valueOf(15 - TimeUnit.MILLISECONDS.toSeconds(elapsedTime));
                        Toast.makeText(context, "Please wait for " + time + " seconds", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The text is returned untrimmed, exactly as typed.
                finishWithAnswer(AnswerQuestionActivity.this, questionId, answerText.getText().toString());

            }
        });

    }

    /**
     * Only the toolbar back icon is registered with this listener. Finishing without setResult
     * leaves the caller with RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.urdutoolbar_backIcon) {
            finish();
        }
    }
}
