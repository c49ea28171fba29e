/*
 * Shows a list of questions in a RecyclerView, where each null entry in the list becomes an ad row
 * instead of a question row. The constructor starts a native ad load, and its listener later
 * stores the ad in nativeAd. Ad rows bound before the ad arrives show a randomly picked in-house
 * ad. Question rows show vote, flag and answer state, moderation banners, a relative time and the
 * author's picture, and their listeners open details, share, vote or pass flag clicks to
 * clickListener. The filter searches allQuestions and refills questions in place, and questions is
 * the same list object the caller passed in.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import analytics.EventLogger;

import app.api.client.ApiClient;
import app.answers.flag.CategoryUtils;
import app.answers.flag.HouseAdsConfig;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * There are two view types, 0 for a question row and 1 for an ad row. getItemViewType chooses
 * between them by whether the list entry is null.
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable  {
    /**
     * This is the list on screen, and it is the caller's own list object, so publishResults
     * clearing and refilling it also changes the caller's list.
     */
    public List<Question> questions;
    /**
     * This separate list is what the filter searches. It starts with the same entries, nulls
     * included, and only the constructor and setQuestions fill it.
     */
    public List<Question> allQuestions;
    /**
     * This field is set from the parent in onCreateViewHolder, not from the constructor argument.
     * It stays null until the first view holder is created, and binding, voting and sharing all
     * read it.
     */
    public Context context;
    /**
     * The counter is shared by all rows. Only the click that raises it to 1 sends a vote, and
     * nothing in this class sets it back to 0.
     */
    public int voteClickCount = 0;
    /**
     * NativeAdLoadedListener writes this field when an ad arrives. The same ad object is shown in
     * every ad row.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * This holds the category of the most recently bound question row. The share listener reads it
     * at click time, after later binds may have changed it.
     */
    public String currentCategory = "";

    /**
     * May be null, in which case flag-icon clicks are ignored.
     */
    public OnQuestionClickListener clickListener;

    public interface OnQuestionClickListener {
        void onQuestionClick(Question question, int position);
    }

    public QuestionAdapter(List<Question> questions, Context context) {
        this.questions = questions;
        // The copy lets the filter replace the shown list without losing the full set.
        this.allQuestions = new ArrayList<Question>(this.questions);

        // The returned instance is discarded; the call only obtains the Firestore instance.
        FirebaseFirestore.getInstance();
        // The completion callback does nothing, and the ad load below starts without waiting for
        // it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        Log.v("mNativeAd","ad1 ");
        // The load runs asynchronously. Success goes to NativeAdLoadedListener and failure goes to
        // AdLoadFailureListener, and each is built with this adapter.
        AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdLoadFailureListener(this))
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns a drawable resource id for the theme's selectable item background. getIdentifier
     * returns 0 when the app package has no attribute of that name, and the framework attribute is
     * used then. The attribute is resolved through the context's theme with references followed.
     * The returned resourceId is 0 when the theme value is not a resource reference.
     */
    public static int getSelectableBackgroundRes(Context context) {
        // attempt to get a resource ID for the attribute
        int selectableItemBackgroundId = context.getResources().getIdentifier("selectableItemBackground", "attr", context.getPackageName());

        // attribute not found, check default resources
        if (selectableItemBackgroundId == 0) {
            selectableItemBackgroundId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                    android.R.attr.selectableItemBackground :
                    android.R.attr.selectableItemBackground;
        }

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(selectableItemBackgroundId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Uses the same lookup as getSelectableBackgroundRes, but for the borderless ripple. Below API
     * 21 the framework fallback is the bordered attribute, because
     * selectableItemBackgroundBorderless was added in API 21.
     */
    public static int getSelectableBorderlessBackgroundRes(Context context) {
        // attempt to get a resource ID for the attribute
        int selectableItemBackgroundId = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());

        // attribute not found, check default resources
        if (selectableItemBackgroundId == 0) {
            selectableItemBackgroundId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    android.R.attr.selectableItemBackgroundBorderless :
                    android.R.attr.selectableItemBackground;
        }

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(selectableItemBackgroundId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Holds the views of a question row. A click on the row opens the details screen, and a click
     * on the flag icon is forwarded to clickListener.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView userNameText, dateText, votesCountText, answersCountText, titleText,
                descriptionText, shareText,
                waitingText, blockText, rejectText;
        public ImageView flagIcon, moreIcon, userImage, votesIcon;
        public LinearLayout votesCountLayout, waitingLayout, rejectLayout, blockLayout;
        public RelativeLayout containerLayout;
        public LinearLayout voteCommentRow;
        public LinearLayout iconsLayout;
        public ConstraintLayout constraintLayout;
        public View divider;
        public CardView cardView;

        public QuestionViewHolder(View view) {
            super(view);

            // onClick below handles row clicks; the flag icon gets its own listener further down.
            view.setOnClickListener(this);

            userNameText = (TextView) view.findViewById(R.id.quesList_userNameTv);
            dateText = (TextView) view.findViewById(R.id.quesList_dateTv);
            votesCountText = (TextView) view.findViewById(R.id.quesList_votesCountTxt);
            answersCountText = (TextView) view.findViewById(R.id.quesList_answersCount);
            titleText = (TextView) view.findViewById(R.id.quesList_questionTitleTv);
            descriptionText = (TextView) view.findViewById(R.id.quesList_questionDescTv);
            shareText = (TextView) view.findViewById(R.id.quesList_shareText);
            flagIcon = (ImageView) view.findViewById(R.id.quesList_quesFlag);
            moreIcon = (ImageView) view.findViewById(R.id.quesList_dotMoreIcon);
            userImage = (ImageView) view.findViewById(R.id.quesList_img);
            votesIcon = (ImageView) view.findViewById(R.id.quesList_votesCountImg);

            waitingText = (TextView) view.findViewById(R.id.quesList_waitingForApprovalText);
            blockText = (TextView) view.findViewById(R.id.quesList_blockText);
            rejectText = (TextView) view.findViewById(R.id.quesList_rejectText);

            voteCommentRow = (LinearLayout) view.findViewById(R.id.quesList_voteCommentRow);
            votesCountLayout = (LinearLayout) view.findViewById(R.id.quesList_votesCountLayout);
            containerLayout = (RelativeLayout) view.findViewById(R.id.quesList_layoutContainer);
            cardView = (CardView) view.findViewById(R.id.quesList_cardView);
            waitingLayout = (LinearLayout) view.findViewById(R.id.quesList_waitingForApprovalLayout);
            rejectLayout = (LinearLayout) view.findViewById(R.id.quesList_rejectLayout);
            blockLayout = (LinearLayout) view.findViewById(R.id.quesList_blockLayout);
            divider = (View) view.findViewById(R.id.quesList_divider);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.layoutConstraint);
            iconsLayout = (LinearLayout) view.findViewById(R.id.quesList_icons);


            // Layouts without a flag icon simply get no flag listener.
            if (flagIcon != null) {
                flagIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // an update is pending. The click is dropped then instead of indexing the
                        // list with -1.
                        int clickPos = getAdapterPosition();
                        if (clickPos != RecyclerView.NO_POSITION) {
                            if (clickListener != null) {
                                clickListener.onQuestionClick(questions.get(clickPos), clickPos);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // Uses the same NO_POSITION guard as the flag click, so the list is never read at
            // index -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            String questionId = questions.get(getAdapterPosition()).getQuestionId();
            // Only itemView registers this listener, so row clicks pass this check. The details
            // screen gets only the question id, under the key "getQuestionId", unlike the
            // answer-count click, which sends many fields.
            if (v.getId() == itemView.getId()) {
                Bundle b = new Bundle();
                b.putString("getQuestionId", questions.get(getAdapterPosition()).getQuestionId());

                Intent intent = new Intent(context, QuestionDetailsActivity.class);
                intent.putExtras(b);
                v.getContext().startActivity(intent);
            }

        }
    }

    /**
     * Decodes standard Base64 and reads the bytes as UTF-8. Base64.decode throws
     * IllegalArgumentException on malformed input. The null return is reached only if UTF-8 is
     * unsupported, and every Java platform must support UTF-8.
     */
    public final String decodeBase64(String coded){
        byte[] valueDecoded = Base64.decode(coded, Base64.DEFAULT);


        try {
            return new String(valueDecoded, "UTF-8");
        }catch (UnsupportedEncodingException e2){
            e2.printStackTrace();
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Any view type other than 1 inflates a question row.
        if (viewType != 1) {
            View listItemLayout = ApiUtils.inflate(parent, R.layout.question_listitem_ui, parent, false);
            viewHolder = new QuestionViewHolder(listItemLayout);
        }else{
            View listItemLayout = ApiUtils.inflate(parent, R.layout.ad_layout_question, parent, false);
            viewHolder = new AdViewHolder(listItemLayout);
        }
        // This is the only place the context field is assigned; each new holder overwrites it with
        // the parent's context.
        context = parent.getContext();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // For ad rows this value is null, and the ad branch never reads it.
        final Question question = questions.get(position);


        if(getItemViewType(position) != 1) {

            // The flag state is a numeric string: a nonzero value tints the icon red, and null or
            // non-numeric text throws. The else branch clears the tint, because a recycled holder
            // may still carry the previous row's tint.
            if (Integer.valueOf(question.getUserFlagedQuestion()) != 0) {
                ((QuestionViewHolder) holder).flagIcon.setColorFilter(ContextCompat.getColor(context, R.color.Red), PorterDuff.Mode.SRC_IN);
            } else {
                ((QuestionViewHolder) holder).flagIcon.setColorFilter(null);
            }

            if (Integer.valueOf(question.getUserVotedQuestion()) != 0) {
                ((QuestionViewHolder) holder).votesIcon.setColorFilter(ContextCompat.getColor(context, R.color.like_blue), PorterDuff.Mode.SRC_IN);
            } else {
                ((QuestionViewHolder) holder).votesIcon.setColorFilter(null);
            }

            // Tints the left compound drawable of the answer count green when there are answers.
            // The layout must define that drawable, or indexing the array gives null and the call
            // throws.
            if (Integer.valueOf(question.getAnswersCount()) != 0) {
                ((QuestionViewHolder) holder).answersCountText.getCompoundDrawables()[0].setColorFilter(
                        new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.comment_green), PorterDuff.Mode.SRC_IN));
            } else {
                ((QuestionViewHolder) holder).answersCountText.getCompoundDrawables()[0].setColorFilter(null);
            }
            // userId is compared with the question's email below. It is "-1" when no email is
            // saved, so no question email matches it unless one equals "-1".
            String userId = null;
            SharedPreferences prefs = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
            String email = prefs.getString("userEmail", null);
            if (email != null) {
                userId = decodeBase64(email);
            } else {
                userId = "-1";
            }

            // For example, a creation time 90 minutes before now gives "1 hour ago".
            // getQuestionCreatedOn must hold epoch milliseconds as a number string, or
            // Long.valueOf throws.
            String dateTime = String.valueOf(System.currentTimeMillis());
            long dateInMilli = Long.valueOf(question.getQuestionCreatedOn());
            String timeAgo = String.valueOf(DateUtils.getRelativeTimeSpanString(dateInMilli, Long.parseLong(dateTime), DateUtils.MINUTE_IN_MILLIS));


            ((QuestionViewHolder) holder).flagIcon.setBackgroundResource(QuestionAdapter.getSelectableBorderlessBackgroundRes(context));
            ((QuestionViewHolder) holder).moreIcon.setBackgroundResource(QuestionAdapter.getSelectableBorderlessBackgroundRes(context));
            ((QuestionViewHolder) holder).shareText.setBackgroundResource(QuestionAdapter.getSelectableBackgroundRes(context));
            ((QuestionViewHolder) holder).answersCountText.setBackgroundResource(QuestionAdapter.getSelectableBackgroundRes(context));
            ((QuestionViewHolder) holder).votesCountLayout.setBackgroundResource(QuestionAdapter.getSelectableBackgroundRes(context));
            ((QuestionViewHolder) holder).constraintLayout.setBackgroundResource(QuestionAdapter.getSelectableBackgroundRes(context));

            // The share listener later reads this value, so it reflects whichever row was bound
            // last.
            currentCategory = question.getCategoryName();
            ((QuestionViewHolder) holder).userNameText.setText(question.getUserName());
            ((QuestionViewHolder) holder).dateText.setText(timeAgo);
            ((QuestionViewHolder) holder).votesCountText.setText("" + question.getVotesCount());
            ((QuestionViewHolder) holder).answersCountText.setText("" + question.getAnswersCount());
            ((QuestionViewHolder) holder).titleText.setText(question.getQuestionTitle());
            ((QuestionViewHolder) holder).descriptionText.setText(question.getQuestionDescription());

            // The listeners below capture these final copies, so they keep the row's state from
            // bind time.
            final String questionId = questions.get(position).getQuestionId();
            final int votesCount = Integer.valueOf(questions.get(position).getVotesCount());
            final int flagCount = Integer.valueOf(questions.get(position).getFlagsCount());

            String attachedImgUrl = questions.get(position).getUserImageUrl();
            Log.d("userImg", "a: " + attachedImgUrl);
            RequestBuilder<Drawable> thumbnail = null;
            // A null or empty URL falls back to the drawable resource named user_icon.
            if (attachedImgUrl != null && !attachedImgUrl.equals("")) {
                Log.d("userImg", "" + attachedImgUrl);
                thumbnail = Glide.with(context)
                        .load(attachedImgUrl);
            } else {
                thumbnail = ApiUtils.loadResourceByName(context, context.getResources(), "user_icon", "drawable", Glide.with(context));
            }

            // set user image initial thumbnail
            thumbnail.into(((QuestionViewHolder) holder).userImage);

            // The flag icon is hidden on the user's own questions. If decodeBase64 returned null,
            // equals is false and the icon stays visible. A null getUserEmail would throw here.
            if (question.getUserEmail().equals(userId)) {
                ((QuestionViewHolder) holder).flagIcon.setVisibility(View.GONE);
            } else {
                ((QuestionViewHolder) holder).flagIcon.setVisibility(View.VISIBLE);
            }


            ((QuestionViewHolder) holder).votesCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter is shared across all rows, so after the first vote anywhere,
                    // further clicks only log.
                    voteClickCount++;
                    Log.v("votesCountLayout", "onClick" + voteClickCount);
                    if (voteClickCount == 1) {
                        // The holder's views are passed along so the vote callback can update this
                        // row.
                        voteQuestion(position, questionId, ((QuestionViewHolder) holder).votesCountText, ((QuestionViewHolder) holder).votesIcon);
                    }
                }
            });

            ((QuestionViewHolder) holder).shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event name embeds the English form of currentCategory, which comes from
                    // the last bound row.
                    EventLogger.logEvent("s_question_"+CategoryUtils.toEnglishCategory(currentCategory)+"_share", "", context);
                    shareQuestion(questionId);
                }
            });

            ((QuestionViewHolder) holder).answersCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the row's fields one by one; the answer and vote counts are parsed to
                    // ints, and non-numeric text throws.
                    Bundle b = new Bundle();
                    // Reads the list at the bind-time position when the click happens.
                    b.putString("getQuestionTitle", questions.get(position).getQuestionTitle());
                    b.putString("getCategoryId", questions.get(position).getCategoryName());
                    b.putString("getQuestionCreatedOn", questions.get(position).getQuestionCreatedOn());
                    b.putString("getQuestionDescription", questions.get(position).getQuestionDescription());
                    b.putString("getQuestionId", questions.get(position).getQuestionId());
                    b.putString("getQuestionTags", questions.get(position).getQuestionTags());
                    b.putString("getUserId", questions.get(position).getUserId());
                    b.putString("getUserName", questions.get(position).getUserName());
                    b.putInt("getAnswersCount", Integer.valueOf(questions.get(position).getAnswersCount()));
                    b.putInt("getVotesCount", Integer.valueOf(questions.get(position).getVotesCount()));


                    Intent i = new Intent(view.getContext(), QuestionDetailsActivity.class);
                    i.putExtras(b);
                    view.getContext().startActivity(i);

                }
            });

            // Moderation states are applied in the order approval, rejection, block, so a later
            // match overrides an earlier layout. For example, approved 0 with blocked 1 first
            // shows the waiting banner, then hides it and shows the block banner. Values other
            // than 0 and 1 leave those views as the recycled holder had them.
            if (Integer.valueOf(question.getIsApprovedByAdmin()) == 1) {
                ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).containerLayout.setClickable(true);
                ((QuestionViewHolder) holder).flagIcon.setClickable(true);
                ((QuestionViewHolder) holder).votesCountText.setClickable(false);
                ((QuestionViewHolder) holder).votesIcon.setClickable(false);
                ((QuestionViewHolder) holder).votesCountLayout.setClickable(true);
                ((QuestionViewHolder) holder).answersCountText.setClickable(true);
                ((QuestionViewHolder) holder).shareText.setClickable(true);
            } else if (Integer.valueOf(question.getIsApprovedByAdmin()) == 0) {
                ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).divider.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).containerLayout.setClickable(false);
                ((QuestionViewHolder) holder).flagIcon.setClickable(false);
                ((QuestionViewHolder) holder).votesCountText.setClickable(true);
                ((QuestionViewHolder) holder).votesIcon.setClickable(true);
                ((QuestionViewHolder) holder).votesCountLayout.setClickable(false);
                ((QuestionViewHolder) holder).answersCountText.setClickable(false);
                ((QuestionViewHolder) holder).shareText.setClickable(false);
            }

            // A rejected row hides the vote and comment row and shows only the reject banner.
            if (Integer.valueOf(question.getIsRejectedByAdmin()) == 1) {
                ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).divider.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.GONE);
            } else if (Integer.valueOf(question.getIsRejectedByAdmin()) == 0) {
                ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
            }

            // Checked last, so a blocked question shows the block banner even if it is also marked
            // rejected.
            if (Integer.valueOf(question.getIsBlockedByAdmin()) == 1) {
                ((QuestionViewHolder) holder).waitingLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).blockLayout.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).rejectLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).divider.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).voteCommentRow.setVisibility(View.GONE);
            } else if (Integer.valueOf(question.getIsBlockedByAdmin()) == 0) {
                ((QuestionViewHolder) holder).blockLayout.setVisibility(View.GONE);
            }


        }else{
            Random rand;
            rand = new Random();
            int upperbound = 1;
            rand.nextInt(upperbound);

            // b is 0 or 1, so each of the arrays indexed with it needs at least two entries.
            int b = (int) Math.round(Math.random());

            String appName = context.getResources().getStringArray(R.array.house_ads_appName)[b];
            String appDescription = context.getResources().getStringArray(R.array.house_ads_appDescription)[b];
            Log.v("houseads", ""+context. getResources().getIntArray(R.array.house_ads_appIcon)[b]);


            String appRating = context.getResources().getStringArray(R.array.house_ads_appRating)[b];
            String  appCta = context.getResources().getStringArray(R.array.house_ads_appCta)[b];
            String appCtaName = context.getResources().getStringArray(R.array.house_ads_CtaName)[b];

            // generate random ads
            int numberOfAds = context.getResources().getStringArray(R.array.house_ads_appName).length;
            Random generator = new Random();
            // Picks an index from 0 up to numberOfAds minus 1; with 3 app names it is 0, 1 or 2.
            // An empty array makes nextInt throw. The HouseAdsConfig arrays must be at least this
            // long.
            int randomIndex = generator.nextInt(numberOfAds);
            final int adIndex = randomIndex;

            // A new config is built from resources on every ad-row bind. The click listener below
            // captures it and the index.
            final HouseAdsConfig houseAds = new HouseAdsConfig(context);

            Log.v("image", ""+houseAds.appIcons.getDrawable(adIndex));

            ((AdViewHolder) holder).appNameText.setText(houseAds.appNames[adIndex]);
            ((AdViewHolder) holder).descriptionText.setText(houseAds.appDescriptions[adIndex]);
            ((AdViewHolder) holder).appIconImage.setImageDrawable(houseAds.appIcons.getDrawable(adIndex));
            ((AdViewHolder) holder).ratingBar.setRating(Float.parseFloat(houseAds.appRatings[adIndex]));
            ((AdViewHolder) holder).ctaButton.setText(houseAds.ctaNames[adIndex]);

            ((AdViewHolder) holder).ctaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chosen CTA string as a URI with ACTION_VIEW. startActivity throws
                    // ActivityNotFoundException if no app can handle it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(houseAds.appCtas[adIndex])));
                }
            });

            // The adapter-wide ad is read at bind time, so rows bound before the load finishes
            // keep the in-house ad until they are rebound.
            UnifiedNativeAd nativeAd = this.nativeAd;
            Log.v("mNativeAd_Adp","ad "+nativeAd);


            // A loaded native ad replaces the in-house container with the AdMob container in this
            // row.
            if (nativeAd != null) {
                ((AdViewHolder) holder).inHouseContainer.setVisibility(View.GONE);
                ((AdViewHolder) holder).adMobContainer.setVisibility(View.VISIBLE);

                // The casts below expect the holder's native ad view to have its headline, body
                // and call-to-action views registered as TextView and Button.
                UnifiedNativeAdView adView = ((AdViewHolder) holder).nativeAdView;

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                // Optional assets: hide the view when the ad has none.
                if (nativeAd.getIcon() == null) {
                    // INVISIBLE keeps the layout space, so the other ad views do not shift when an
                    // asset is missing.
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                // Price, store, star rating and advertiser are handled like the icon: hidden but
                // still taking space when absent.
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }

                // The star rating is a Double and is converted to float for the RatingBar.
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adView.setNativeAd(nativeAd);

            } else {
                ((AdViewHolder) holder).inHouseContainer.setVisibility(View.VISIBLE);
                ((AdViewHolder) holder).adMobContainer.setVisibility(View.GONE);
                // Without an ad, the in-house ad filled in above stays visible.
                Log.v("mNativeAd_onbind","ads not loaded "+nativeAd);

            }
        }


    }

    @Override
    public int getItemCount() {
        // The count includes null entries, so each ad row counts as one item.
        return questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad position; any other entry is a question row.
        Question question = questions.get(position);
        if (question == null) {
            return 1;
        } else
            return 0;
    }

    /**
     * Sends a vote for quesId through ApiClient with the current time in milliseconds and the
     * decoded user id. Integer.valueOf throws if quesId is not a number.
     */
    private void voteQuestion(final int position, final String quesId, final TextView votesCountText, final ImageView votesIcon) {

        String dateTime = String.valueOf(System.currentTimeMillis());
        SharedPreferences prefs = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String email = prefs.getString("userEmail", null);
        // This second read replaces the email value, so the id sent is the decoded "userId"
        // preference, or "-1" when that preference is absent.
        email = prefs.getString("userId", null);
        String uId = null;
        if (email != null) {
            uId = decodeBase64(email);
        } else {
            uId = "-1";
        }

        // quesId must parse as an integer. QuestionAdapterVoteCallback gets the position and views so it can
        // update the clicked row.
        ApiClient.getInstance().create()
                .addVotedQuestion("addVotedQuestion", Integer.valueOf(quesId), uId, dateTime)
                .enqueue(new QuestionAdapterVoteCallback(this, position, votesIcon, quesId, uId, votesCountText));

    }

    /**
     * Builds a plain-text ACTION_SEND intent whose message ends with the question id and opens a
     * chooser over it, using the context field.
     */
    private void shareQuestion(String id) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Salah Mashwara");
        String shareMessage = "\nاس سوال کا جواب دیجئے۔\n" +
                "\n" +
                "https://links.example/qZXq?questionId=";


        // The id goes directly after the link text, followed by two newlines.
        shareMessage = shareMessage + id + "\n\n";
        Log.v("shareIntent", id);
        Log.v("shareIntent", shareMessage);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        context.startActivity(Intent.createChooser(shareIntent, "choose one"));


    }

    @Override
    public Filter getFilter(){
        return filter;
    }

    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Question> filteredQuestions = new ArrayList<>();
            if (constraint == null || constraint.length() == 0){
                filteredQuestions.addAll(allQuestions);
            }else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (Question question: allQuestions){
                    if (question ==null){
                        continue;
                    }
                    // The match is a case-insensitive substring test on title, description or
                    // tags; a null in any field checked throws.
                    if (question.getQuestionTitle().toLowerCase().contains(filterPattern) ||
                            question.getQuestionDescription().toLowerCase().contains(filterPattern) ||
                            question.getQuestionTags().toLowerCase().contains(filterPattern)) {
                        filteredQuestions.add(question);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredQuestions;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling the shown list changes the caller's list too, because it is
            // the same object.
            questions.clear();
            // performFiltering always sets a non-null list, so this branch runs on every publish
            // and notifies the view.
            if (results.values != null) {
                questions.addAll((List) results.values);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Only the search source is replaced, with no notify call. The screen changes only when the
     * filter next publishes results.
     */
    public void setQuestions(List<Question> questions) {
        this.allQuestions.clear();
        this.allQuestions.addAll(questions);
    }

}
