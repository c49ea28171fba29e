/*
 * Lets the user edit a question's title and description and returns the edited question to the
 * activity that started it. onCreate reads every question field from the intent extras, builds a
 * map from category name to icon, and shows the category and the current text in a bundled font.
 * Confirm validates both fields, copies the edited text and every other received field unchanged
 * into a result intent under keys without the "get" prefix, sets RESULT_OK and finishes. The
 * caller must start this screen for a result and supply the extras, including a category name
 * known to CategoryUtils.
 */
package com.zenlator.salahmashwara.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.answers.flag.CategoryUtils;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import java.util.HashMap;
import java.util.Map;

public class QuestionEditActivity extends AppCompatActivity implements View.OnClickListener{

    public Context context;
    public EditText titleEditText;
    public EditText descriptionEditText;
    public Button confirmButton;
    /**
     * Parallel arrays: the name at index i belongs with the icon at the same index.
     */
    public String categoryNames[] = CategoryUtils.categoryNames;
    public int iconIds[] = CategoryUtils.iconIds;
    /**
     * Built once in onCreate; if a name appears twice, the later icon wins.
     */
    public Map<String, Integer> categoryImagesByName;

    public ImageView toolbarBackIcon;
    public TextView toolbarTitle;
    public ImageView categoryImageView;
    public UrduTextView categoryNameView;

    /**
     * Question fields received from the intent and passed back as received; only title and
     * description are taken from the edit boxes.
     */
    public String questionCreatedOn;
    public String questionDescription;
    public String questionTitle;
    public String questionId;
    public String questionLastUpdatedOn;
    public String questionTags;
    public String categoryName;
    public String userId;
    public String userImageUrl;
    public String userName;
    public int answersCount;
    public int votesCount;
    public int votedByUser;
    public int flagsCount;
    public int flaggedByUser;
    public int isApprovedByAdmin;
    public int position;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_edit_ui);
        titleEditText=(EditText)findViewById(R.id.editQues_etTitle);
        descriptionEditText=(EditText)findViewById(R.id.editQues_etDesc);
        confirmButton=(Button)findViewById(R.id.editQues_confirmButton);
        toolbarBackIcon=(ImageView)findViewById(R.id.urdutoolbar_backIcon);
        toolbarTitle=(TextView)findViewById(R.id.urdutoolbar_title);
        categoryImageView=(ImageView)findViewById(R.id.editQues_categoryImage);
        categoryNameView=(UrduTextView)findViewById(R.id.editQues_categoryName);

        categoryImagesByName = new HashMap<>();
        // Pairs names and icons by index; iconIds must be at least as long as categoryNames, or
        // this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i< categoryNames.length; i++) {
            categoryImagesByName.put(categoryNames[i],iconIds[i]);
        }

        toolbarBackIcon.setOnClickListener(this);
        // The title is written as Unicode escapes so the source file stays ASCII.
        toolbarTitle.setText("\u0633\u0648\u0627\u0644 \u0645\u06cc\u06ba \u062a\u0631\u0645\u06cc\u0645 \u06a9\u0631\u06cc\u06ba");
        context=this;

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        titleEditText.setTypeface(font);
        descriptionEditText.setTypeface(font);
        confirmButton.setTypeface(font);

        FirebaseFirestore.getInstance();
        Bundle extras = getIntent().getExtras();
        // Missing int extras read as 0 and missing string extras as null.
        if (extras != null) {
            questionTitle=extras.getString("getQuestionTitle");
            questionCreatedOn=extras.getString("getQuestionCreatedOn");
            questionDescription=extras.getString("getQuestionDescription");
            questionId=extras.getString("getQuestionId");
            questionLastUpdatedOn=extras.getString("getQuestionLastUpdatedOn");
            questionTags=extras.getString("getQuestionTags");
            categoryName=extras.getString("getCategoryName");
            userId=extras.getString("getUserId");
            userImageUrl=extras.getString("getUserImgUrl");
            userName=extras.getString("getUserName");
            answersCount=extras.getInt("getAnswersCount");
            votesCount=extras.getInt("getVotesCount");
            answersCount=extras.getInt("getAnswersCount");
            votedByUser=extras.getInt("getIsVotedByUser");
            flagsCount=extras.getInt("getFlagsCount");
            flaggedByUser=extras.getInt("getFlaggedByUser");
            isApprovedByAdmin=extras.getInt("getIsApprovedByAdmin");
            position=extras.getInt("position");
            Log.d("categoryName:1 ", new StringBuilder("").append(categoryName).toString());
        }
        else {
            Log.d("categoryName:2 ", new StringBuilder("").append(categoryName).toString());
        }

        Log.d("categoryName:2 ", new StringBuilder("").append(categoryName).toString());



        // get returns an Integer. If categoryName is null or not a key, unboxing throws
        // NullPointerException and onCreate fails, so the extras must carry a known category.
        int catImage= categoryImagesByName.get(categoryName);
        categoryImageView.setImageResource(catImage);
        categoryNameView.setText(new StringBuilder(" ").append(categoryName).toString());

        // Each text gets a leading space that stays in the returned value unless the user deletes
        // it: a title "abc" is shown as " abc" and, if left alone, returned as " abc". A missing
        // extra shows as " null".
        titleEditText.setText(new StringBuilder(" ").append(questionTitle).toString());
        descriptionEditText.setText(new StringBuilder(" ").append(questionDescription).toString());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked first and returns early, so when both fields are blank only the
                // title shows an error.
                if(!isFieldFilled(QuestionEditActivity.this,titleEditText))
                    return;
                if(!isFieldFilled(QuestionEditActivity.this,descriptionEditText))
                    return;


                String questTitle=titleEditText.getText().toString();
                String questDescription=descriptionEditText.getText().toString();
                // Result keys differ from the incoming ones, for example "questionId" instead of
                // "getQuestionId", so the caller must read them under these names.
                Intent result = new Intent();
                result.putExtra("questionTitle",questTitle);
                result.putExtra("questionDescription",questDescription);
                result.putExtra("questionCreatedOn",questionCreatedOn);
                result.putExtra("questionId",questionId);
                result.putExtra("questionLastUpdatedOn",questionLastUpdatedOn);
                result.putExtra("questionTags",questionTags);
                result.putExtra("categoryName",categoryName);
                result.putExtra("userId",userId);
                result.putExtra("userImgUrl",userImageUrl);
                result.putExtra("userName",userName);
                result.putExtra("answersCount",answersCount);
                result.putExtra("votesCount",votesCount);
                result.putExtra("votedByUser",votedByUser);
                result.putExtra("flagsCount",flagsCount);
                result.putExtra("flaggedByUser",flaggedByUser);
                result.putExtra("isApprovedByAdmin",isApprovedByAdmin);
                result.putExtra("position",position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }


    /**
     * Trims before testing, so a field holding only spaces counts as empty. On failure it marks
     * the field with an error, moves focus to it and returns false.
     */
    public static boolean isFieldFilled(QuestionEditActivity activity, EditText field){
        String fieldValue=field.getText().toString().trim();
        if (fieldValue.isEmpty()) {
            field.setError("This field is required");
            field.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * The back icon closes without calling setResult, so the caller receives RESULT_CANCELED and
     * no data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.urdutoolbar_backIcon:
                finish();
        }
    }
}
