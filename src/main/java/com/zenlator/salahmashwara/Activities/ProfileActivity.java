/*
 * Shows the user's profile: name and picture from local preferences, plus question and answer
 * totals fetched from a server. onCreate binds the toolbar and profile views, then calls
 * loadUserProfile. That method decodes the Base64-stored name, email and image URL, sends two
 * independent asynchronous requests keyed by the email, and loads the picture with Glide. Each
 * request's callback fills its own counter and hides the shared progress bar, so the views must be
 * bound before loadUserProfile runs.
 */
package com.zenlator.salahmashwara.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.client.ApiClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenlator.salahmashwara.API.Response.TotalResponse;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Acts as its own click listener, so a single onClick dispatches on view id.
 */
public class ProfileActivity  extends AppCompatActivity implements View.OnClickListener{

    /**
     * Set to this in onCreate and used for resource and theme lookups.
     */
    public Context context;

    /**
     * Views from the shared toolbar layout; on this screen the search icon and separator are
     * hidden.
     */
    public TextView toolbarTitle;
    public ImageView toolbarSearchIcon;
    public View toolbarSearchSeparator;
    public ImageView toolbarBackIcon;

    /**
     * Filled by loadUserProfile and its callbacks; progressBar is hidden by whichever count
     * request succeeds first.
     */
    public TextView userNameView;
    public TextView totalQuestionsView;
    public TextView totalAnswersView;
    public ImageView userImageView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context=this;

        toolbarTitle=(TextView)findViewById(R.id.urdutoolbar_title);
        toolbarSearchIcon=(ImageView) findViewById(R.id.urdutoolbar_searchIcon);
        toolbarSearchSeparator=(View) findViewById(R.id.urdutoolbar_searchSeperator);
        toolbarBackIcon=(ImageView)findViewById(R.id.urdutoolbar_backIcon);

        // INVISIBLE rather than GONE keeps the hidden views' space, so the title and back icon
        // stay where the toolbar layout places them.
        toolbarSearchIcon.setVisibility(View.INVISIBLE);
        toolbarSearchSeparator.setVisibility(View.INVISIBLE);

        toolbarBackIcon.setOnClickListener(this);

        userNameView=(TextView)findViewById(R.id.userProfile_userName);
        totalQuestionsView=(TextView)findViewById(R.id.userProfile_totalQuestions);
        totalAnswersView=(TextView)findViewById(R.id.userProfile_totalAnswers);
        userImageView=(ImageView)findViewById(R.id.userProfile_userImg);
        progressBar=(ProgressBar)findViewById(R.id.userProfile_progressBar);

        // The title is written as Unicode escapes so the source file stays ASCII.
        toolbarTitle.setText("\u067e\u0631\u0648\u0641\u0627\u0626\u0644");

        new ArrayList<>();

        // The ripple background resolved below is applied to the back icon through this alias.
        ImageView toolbarActionImage=this.toolbarBackIcon;

        // Borderless ripple background, falling back to the plain selectable background before Lollipop
        int attributeResourceId = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        // getIdentifier returns 0 when the app's own package defines no attribute of that name;
        // only then is a framework attribute chosen by API level.
        if (attributeResourceId == 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                attributeResourceId = android.R.attr.selectableItemBackgroundBorderless;
            }
            else
            {
                attributeResourceId = android.R.attr.selectableItemBackground;
            }
        }

        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, theme references are followed to a concrete value, so
        // resourceId names the drawable used as the background.
        context.getTheme().resolveAttribute(attributeResourceId, outValue, true);
        toolbarActionImage.setBackgroundResource(outValue.resourceId);

        // Only exceptions thrown while loadUserProfile runs synchronously are caught here, for
        // example an IllegalArgumentException from a malformed Base64 value. Because decoding
        // happens before the requests are enqueued, such a failure leaves both counts, the name
        // and the picture unset. Callback errors arrive later, outside this try.
        try {
            loadUserProfile();
        }
        catch (Exception ex){
            // If getMessage() is null, append writes "null", so the log reads " null".
            Log.e("getUserProfileAPI", new StringBuilder(" ").append(ex.getMessage()).toString());
        }
    }

    /**
     * Reads the stored values, enqueues both count requests, then sets the picture and name.
     * Callbacks are delivered on the main thread, so they cannot run until this method returns,
     * and the name is always set before either count.
     */
    public final void loadUserProfile(){
        // The values under these keys are expected to be Base64 text.
        SharedPreferences sp = getSharedPreferences("userData", Context.MODE_PRIVATE);
        String userEmail = sp.getString("userEmail", null);
        String userImageUrl = sp.getString("userImageUrl", null);
        String userName = sp.getString("userName", null);

        // A missing key yields null, which becomes "" without decoding; a stored "dXNlcg=="
        // decodes to "user". An empty email is still sent in the requests below.
        userEmail=userEmail!=null?decodeBase64(userEmail):"";
        userImageUrl=userImageUrl!=null?decodeBase64(userImageUrl):"";
        userName=userName!=null?decodeBase64(userName):"";

        Call<TotalResponse> quesCall;
        quesCall = ApiClient.getInstance().create().getTotalQuestionsByUser(
                "getTotalQuestionsByUser",userEmail,1,0,0
        );

        // enqueue runs the request in the background and calls back on the main thread, so views
        // can be updated directly.
        quesCall.enqueue(new Callback<TotalResponse>() {
            @Override
            public void onResponse(Call<TotalResponse> call, Response<TotalResponse> response) {
                // A response with no body, such as an error status, is wrapped in HttpException,
                // whose message carries the status code, and passed to onFailure so both error
                // paths show the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                TotalResponse apiSetResponse=response.body();
                // When status is false, neither the count nor the progress bar changes.
                if(apiSetResponse.getStatus()) {
                    // The bar is shared with the answers request, so it disappears as soon as
                    // either count is shown, even while the other is still pending.
                    ProfileActivity.this.progressBar.setVisibility(View.GONE);
                    ProfileActivity.this.totalQuestionsView.setText(String.valueOf(new StringBuilder("")
                            .append(apiSetResponse.getTotal()).toString()));
                }
            }
            @Override
            public void onFailure(Call<TotalResponse> call, Throwable th) {
                // A null message becomes the text "null" through StringBuilder.append.
                Toast.makeText(ProfileActivity.this, new StringBuilder("").append(th.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        });


        // Independent of the questions request; the two may complete in either order.
        Call<TotalResponse> answersCall;
        answersCall = ApiClient.getInstance().create().getTotalAnswersByUser(
                "getTotalAnswersByUser",userEmail,1,0,0
        );

        answersCall.enqueue(new Callback<TotalResponse>() {
            @Override
            public void onResponse(Call<TotalResponse> call, Response<TotalResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                TotalResponse apiSetResponse=response.body();
                if(apiSetResponse.getStatus()) {
                    ProfileActivity.this.progressBar.setVisibility(View.GONE);
                    ProfileActivity.this.totalAnswersView.setText(String.valueOf(new StringBuilder("")
                            .append(apiSetResponse.getTotal()).toString()));
                }
            }
            @Override
            public void onFailure(Call<TotalResponse> call, Throwable th) {
                Toast.makeText(ProfileActivity.this, new StringBuilder("").append(th.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        });



        if(userImageUrl!=null)
        {
            RequestBuilder<Drawable> Req=null;
            // An empty URL, the value left when nothing was stored, falls back to the drawable
            // named user_icon, looked up by name; otherwise Glide loads the stored URL.
            if(!userImageUrl.equals("")){
                 Req=Glide.with(this)
                        .load(userImageUrl);
            }
            else{
                Req=Glide.with(this)
                        .load(getResources().getIdentifier(
                                "user_icon",
                                "drawable", getPackageName()));
            }

            Req.into(userImageView);
        }
        // An absent name shows as empty text.
        userNameView.setText(userName);
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Malformed input throws
     * IllegalArgumentException to the caller. The result is null only if the catch runs, and every
     * Java platform supports UTF-8.
     */
    public final String decodeBase64(String base64Str){
        byte[] data= Base64.decode(base64Str, Base64.DEFAULT);
        String text= null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Only the back icon registers this listener; finish closes the profile and returns to
            // the previous screen.
            case R.id.urdutoolbar_backIcon:
                finish();
                break;
        }
    }
}
