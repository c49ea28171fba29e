/*
 * Collects a new question's title, description, optional tags and a category, and checks a
 * captcha. It then looks up the category's id on the server and returns everything to the caller
 * as the activity result. Categories are built from the static name and icon arrays in
 * CategoryUtils and shown in a horizontal RecyclerView. Picking one swaps the list for a
 * selected-category panel, and the back label swaps them again. On submit the fields are validated
 * in order, a Retrofit call resolves the category name to an id, and only a successful response
 * sets RESULT_OK and finishes.
 */
package com.zenlator.salahmashwara.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.GetCategoryResponse;
import com.zenlator.salahmashwara.Models.Category;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.CaptchaImageView;
import com.zenlator.salahmashwara.Utils.UrduTextView;

import app.questions.adapter.CategoryQuestionAdapter;
import app.api.client.ApiClient;
import app.callbacks.ChipRemoveListener;
import app.answers.flag.CategoryUtils;
import app.answers.flag.ClickableMovementMethod;
import app.forum.core.util.RegenerateCaptchaTask;
import analytics.EventLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import app.util.ApiUtils;

public class AskNewQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayoutManager layoutManager;
    /**
     * Parallel arrays: index i of categoryNames pairs with index i of categoryIcons when the list
     * is built, so the icon array must be at least as long.
     */
    public String[] categoryNames = CategoryUtils.categoryNames;
    public int[] categoryIcons = CategoryUtils.iconIds;
    public List<Category> categories;
    /**
     * Also serves as the loop variable while the categories are built, so after that loop it holds
     * the last category created, not a user choice.
     */
    public Category selectedCategory;
    public EditText titleEdit, descriptionEdit, tagsEdit, captchaEdit;
    public Button askButton;
    public RecyclerView recyclerView;
    public CategoryQuestionAdapter adapter;
    public ChipGroup tagsGroup;
    /**
     * Tag texts, in the order their chips were added.
     */
    public ArrayList<String> tags;
    public ImageButton addTagsButton, refreshCaptchaButton;
    public CaptchaImageView captchaImage;
    public TextView toolbarTitle;
    public ImageView backIcon;
    public ConstraintLayout selectedCategoryLayout;
    public UrduTextView categoriesBack, selectedItemName;
    public ImageView selectedItemImage;


    /**
     * Trims before testing, so whitespace-only text fails. On failure it marks the field with an
     * error and focuses it. The activity parameter is not used.
     */
    public static boolean isNotEmpty(AskNewQuestionActivity activity, EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            editText.setError("This field is required");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Listener the category adapter casts to: a pick writes into this activity's selected-category
     * views.
     */
    public static class CategorySelectionListener implements CategoryQuestionAdapter.CategoryPickListener {
        public final AskNewQuestionActivity activity;

        public CategorySelectionListener(AskNewQuestionActivity activity) {
            this.activity = activity;
        }

        /**
         * Does nothing by default; onCreate installs an anonymous subclass that overrides it.
         */
        public void onCategorySelect(Category selectedCategory) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_new_question_ui);
        categories = new ArrayList<>();

        recyclerView = findViewById(R.id.askNewQs_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // Builds one Category per name, taking the icon at the same index.
        for (int i = 0; i < categoryNames.length; i++) {
            selectedCategory = new Category(categoryNames[i], categoryIcons[i]);
            categories.add(selectedCategory);
        }

        // Reverse layout is requested twice, by the constructor argument and by the setter,
        // together with stackFromEnd. scrollToPosition(0) later brings the first category into
        // view.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter keeps this list. Replacing the categories field with a new empty list
        // further down does not change what the adapter shows.
        adapter = new CategoryQuestionAdapter(categories);
        recyclerView.setAdapter(adapter);

        titleEdit = findViewById(R.id.askNewQs_etTitle);
        descriptionEdit = findViewById(R.id.askNewQs_etDesc);
        askButton = findViewById(R.id.askNewQs_askButton);
        tagsGroup = findViewById(R.id.askNewQs_tagsChipGroup);
        tagsEdit = findViewById(R.id.askNewQs_etTags);
        addTagsButton = findViewById(R.id.askNewQs_addTagsButton);
        FirebaseFirestore.getInstance();

        captchaImage = findViewById(R.id.askNewQs_imageCaptcha);
        refreshCaptchaButton = findViewById(R.id.askNewQs_refreshCaptcha);
        captchaEdit = findViewById(R.id.askNewQs_etCaptcha);

        // These settings configure how the captcha view generates its code; getCaptchaCode returns
        // that code at submit time.
        captchaImage.setCaptchaType(2);
        captchaImage.setCaptchaLength(5);
        captchaImage.setTextStyle(100);

        tags = new ArrayList<>();

        toolbarTitle = findViewById(R.id.urdutoolbar_title);
        backIcon = findViewById(R.id.urdutoolbar_backIcon);

        selectedCategoryLayout = findViewById(R.id.askNewQs_selected_CategoryLayout);
        categoriesBack = findViewById(R.id.askNewQs_selected_categoriesBack);
        selectedItemName = findViewById(R.id.askNewQs_selected_itemName);
        selectedItemImage = findViewById(R.id.askNewQs_selected_itemImage);
        backIcon.setOnClickListener(this);
        recyclerView.setNestedScrollingEnabled(true);

        // A fixed string written as Unicode escapes, used as the toolbar title.
        String pcatName = "\u0633\u0648\u0627\u0644";
        toolbarTitle.setText(pcatName);
        categories = new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("title");
        }

        Typeface font = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        titleEdit.setTypeface(font);
        descriptionEdit.setTypeface(font);
        askButton.setTypeface(font);
        captchaEdit.setTypeface(font);

        EventLogger.logEvent("s_createQuestion", "", this);

        recyclerView.scrollToPosition(0);
        // The adapter calls this listener when a category is picked, and this override only swaps
        // visibility. The category name checked at submit is the text of selectedItemName, which
        // this override does not set.
        adapter.listener = new CategorySelectionListener(this) {
            @Override
            public void onCategorySelect(Category selectedCategory) {
                selectedCategoryLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        };

        // Returns to the category list without clearing selectedItemName, so the earlier pick is
        // still what submit reads.
        categoriesBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                selectedCategoryLayout.setVisibility(View.GONE);
            }
        });

        refreshCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Regeneration is posted to the captcha view's message queue and runs on the UI
                // thread.
                captchaImage.post(new RegenerateCaptchaTask(captchaImage));
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and description each stop at the first empty field, so only one
                // required-field error shows at a time.
                if (!isNotEmpty(AskNewQuestionActivity.this, titleEdit)) {
                    return;
                }
                if (!isNotEmpty(AskNewQuestionActivity.this, descriptionEdit)) {
                    return;
                }

                boolean valid = true;
                if (!isNotEmpty(AskNewQuestionActivity.this, captchaEdit)) {
                    valid = false;
                } else {
                    // The match is exact and case-sensitive on the untrimmed text. A trailing
                    // space makes a correct code fail, even though the emptiness check trims.
                    if (!captchaEdit.getText().toString().equals(captchaImage.getCaptchaCode())) {
                        Toast.makeText(AskNewQuestionActivity.this, "Code does not match!", Toast.LENGTH_SHORT).show();
                        valid = false;
                    }
                }

                if (!valid) {
                    return;
                }

                // selectedItemName's text is the only record of the chosen category here. An empty
                // value or the literal text "null" both count as not chosen.
                String categoryname = selectedItemName.getText().toString().trim();
                if (categoryname == null || categoryname.isEmpty() || categoryname.equals("null")) {
                    Log.v("categoryname1", "a" + categoryname + "b");
                    Toast.makeText(AskNewQuestionActivity.this, "Please select category", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.v("categoryname2", "a" + categoryname + "b");
                // Title and description are sent untrimmed, as typed.
                String title = titleEdit.getText().toString();
                String description = descriptionEdit.getText().toString();
                // ArrayList.toString gives "[a, b]"; removing the brackets and spaces yields
                // "a,b". No tags gives an empty string.
                String tags_s = tags.toString().replace("[", "").replace("]", "").replace(" ", "");

                // The server resolves the category name to its id, and the screen stays open until
                // the callback runs.
                ApiClient.getInstance().create().getCategoryByName("getCategoryWithName", categoryname)
                        .enqueue(new Callback<GetCategoryResponse>() {
                    @Override
                    public void onResponse(Call<GetCategoryResponse> call, Response<GetCategoryResponse> response) {
                        // A null body, such as from an HTTP error status, is routed into
                        // onFailure, so both paths share one error display.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        GetCategoryResponse getCategoryResponse = response.body();
                        if (getCategoryResponse.getStatus()) {
                            // The id string is parsed to an int and turned back into a string for
                            // the extra; a non-numeric id throws NumberFormatException here.
                            int position = Integer.valueOf(getCategoryResponse.getCategory().getCategoryId());
                            Intent intent = new Intent();
                            intent.putExtra("category", String.valueOf(position));
                            intent.putExtra("title", title);
                            intent.putExtra("description", description);
                            intent.putExtra("tags", tags_s);
                            // The per-category event name uses the English form from
                            // CategoryUtils.
                            EventLogger.logEvent("s_createQuestion_" + CategoryUtils.toEnglishCategory(categoryname), "", AskNewQuestionActivity.this);
                            EventLogger.logEvent("s_completeQuestion", "", AskNewQuestionActivity.this);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A false status keeps the screen open and shows the server's message.
                            Log.v("addNewQuestion ", getCategoryResponse.getMessage());
                            Toast.makeText(AskNewQuestionActivity.this, getCategoryResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCategoryResponse> call, Throwable t) {
                        Log.v("addNewQuestion ", "" + t.getMessage());
                        // Network errors and the HttpException built for a null body both end here
                        // and are shown through ApiUtils.showError.
                        ApiUtils.showError(t, AskNewQuestionActivity.this, Toast.LENGTH_SHORT);
                    }
                });

            }
        });

        addTagsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotEmpty(AskNewQuestionActivity.this, tagsEdit)) {
                    return;
                }
                String chipText = tagsEdit.getText().toString().trim();
                // All whitespace is removed, including inside the tag: "my tag" becomes "mytag".
                chipText = chipText.replaceAll("\\s+", "");

                final Chip chip = new Chip(AskNewQuestionActivity.this, null);
                chip.setChipDrawable(ChipDrawable.createFromResource(AskNewQuestionActivity.this, R.xml.chip));
                // Converts 10 dp to pixels for the current screen; at density 2.0 this is 20 px.
                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        AskNewQuestionActivity.this.getResources().getDisplayMetrics());
                chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                chip.setText(chipText);
                chip.setCheckable(false);
                // Removing a chip is handled by ChipRemoveListener, which receives the group and
                // the chip.
                chip.setOnCloseIconClickListener(new ChipRemoveListener(AskNewQuestionActivity.this, tagsGroup, chip));

                // The tag text and its chip are added together, and the input is then cleared for
                // the next tag.
                tags.add(chipText);
                tagsGroup.addView(chip);
                tagsEdit.setText("");
            }
        });

        // Same link handling as the answer screen: auto-linked web URLs, the shared
        // ClickableMovementMethod, and relinking after each edit.
        descriptionEdit.setLinksClickable(true);
        descriptionEdit.setLinkTextColor(getResources().getColor(R.color.link_color));
        descriptionEdit.setAutoLinkMask(Linkify.WEB_URLS);
        if (ClickableMovementMethod.instance == null) {
            ClickableMovementMethod.instance = new ClickableMovementMethod();
        }
        descriptionEdit.setMovementMethod(ClickableMovementMethod.instance);
        Linkify.addLinks(descriptionEdit, Linkify.WEB_URLS);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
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

    }

    /**
     * Only the toolbar back icon is registered here. Finishing without setResult leaves the caller
     * with RESULT_CANCELED.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.urdutoolbar_backIcon) {
            finish();
        }
    }
}
