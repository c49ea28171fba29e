/*
 * Binds a list of answered questions to RecyclerView rows and lets the list be narrowed by a text
 * search. Each bind fills one row holder with the question's text, relative date, counts, avatar
 * and moderation state, and attaches new listeners for voting, sharing and opening details. Those
 * listeners and the vote callbacks read the adapter's shared context, categoryName and
 * pendingVoteCount. Filtering searches a copy of the starting list made at construction, rewrites
 * the live list in place and then redraws every row. The context used throughout is captured in
 * onCreateViewHolder, which runs before any row can be bound.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.AnsweredQuestion;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter implements Filterable{

    /**
     * Live list shown by the rows; it is the same list object the constructor received, so
     * filtering clears and refills the caller's list too.
     */
    public List<AnsweredQuestion> questions;
    /**
     * Unfiltered snapshot taken once in the constructor; the filter searches only this copy.
     */
    public List<AnsweredQuestion> allQuestions;

    public QuestionActionListener actionListener;
    /**
     * Set from the parent in onCreateViewHolder; binding, vote and share code all use it, and it
     * stays null until the first holder is created.
     */
    public Context context;
    /**
     * Counts vote taps since the last vote reply. VoteClickListener sends a request only when a
     * tap raises it to 1, and the vote callbacks set it back to 0. With three taps before a reply
     * (0→1→2→3), only one request goes out.
     */
    public int pendingVoteCount = 0;
    /**
     * Overwritten with each row's category as that row is bound, so when a share or vote listener
     * reads it, it holds the most recently bound row's category.
     */
    public String categoryName;

    public QuestionListAdapter(List<AnsweredQuestion> questions) {
        this.questions = questions;
        allQuestions = new ArrayList<>(questions);
        FirebaseFirestore.getInstance();
    }

    /**
     * Holds one row's views, found once by id so binding does not search the layout again; the row
     * view itself is the holder's click target.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener  {
        public TextView userNameText;
        public TextView dateText;
        public TextView votesCountText;
        public TextView answersCountText;
        public TextView questionTitleText;
        public TextView questionDescText;
        public TextView shareText;
        public TextView waitingForApprovalText;
        public TextView blockText;
        public TextView rejectText;
        public ImageView flagImage;
        public ImageView userImage;
        public ImageView votesCountImage;
        public LinearLayout voteCommentRow;
        public LinearLayout votesCountLayout;
        public RelativeLayout layoutContainer;
        public CardView cardView;
        public LinearLayout waitingForApprovalLayout;
        public LinearLayout rejectLayout;
        public LinearLayout blockLayout;

        public View divider;
        public ConstraintLayout layoutConstraint;

        public QuestionViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            userNameText = (TextView) view.findViewById(R.id.quesList_userNameTv);
            dateText = (TextView) view.findViewById(R.id.quesList_dateTv);
            votesCountText = (TextView) view.findViewById(R.id.quesList_votesCountTxt);
            answersCountText = (TextView) view.findViewById(R.id.quesList_answersCount);
            questionTitleText = (TextView) view.findViewById(R.id.quesList_questionTitleTv);
            questionDescText = (TextView) view.findViewById(R.id.quesList_questionDescTv);
            shareText = (TextView) view.findViewById(R.id.quesList_shareText);
            flagImage = (ImageView)view.findViewById(R.id.quesList_quesFlag);
            userImage = (ImageView) view.findViewById(R.id.quesList_img);
            votesCountImage = (ImageView)view.findViewById(R.id.quesList_votesCountImg);

            waitingForApprovalText = (TextView) view.findViewById(R.id.quesList_waitingForApprovalText);
            blockText = (TextView) view.findViewById(R.id.quesList_blockText);
            rejectText = (TextView) view.findViewById(R.id.quesList_rejectText);
            voteCommentRow = (LinearLayout) view.findViewById(R.id.quesList_voteCommentRow);
            votesCountLayout = (LinearLayout)view.findViewById(R.id.quesList_votesCountLayout);
            layoutContainer = (RelativeLayout) view.findViewById(R.id.quesList_layoutContainer);
            cardView = (CardView) view.findViewById(R.id.quesList_cardView);
            waitingForApprovalLayout = (LinearLayout) view.findViewById(R.id.quesList_waitingForApprovalLayout);
            rejectLayout = (LinearLayout) view.findViewById(R.id.quesList_rejectLayout);
            blockLayout = (LinearLayout) view.findViewById(R.id.quesList_blockLayout);
            divider = (View)view.findViewById(R.id.quesList_divider);
            layoutConstraint =(ConstraintLayout)view.findViewById(R.id.layoutConstraint);

            flagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();

                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // data is changing, and the guard keeps that value from being used as a list
                    // index.
                    if (position != RecyclerView.NO_POSITION) {
                        if (actionListener != null) {
                            AnsweredQuestion element = questions.get(position);
                        }
                    }
                }
            });

        }

        /**
         * Opens the details screen for the tapped row and passes only the question id, unlike
         * DetailsClickListener, which copies every field.
         */
        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            String s = questions.get(getAdapterPosition()).getQuestionId();
            if (view.getId() == itemView.getId()) {

                Bundle bundle = new Bundle();
                bundle.putString("getQuestionId", questions.get(getAdapterPosition()).getQuestionId());
                Intent intent = new Intent(context, QuestionDetailsActivity.class);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View view = ApiUtils.inflate(parent, R.layout.question_listitem_ui, parent, false);
        QuestionViewHolder vHolder = new QuestionViewHolder(view);
        // Refreshed on every holder creation; all later binds and clicks use this context.
        context = parent.getContext();
        return vHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionViewHolder quesHolder = (QuestionViewHolder) holder;
        AnsweredQuestion question = questions.get(position);

        // Index 0 of getCompoundDrawables is the start (left) drawable of the answer count. It
        // turns green when the question has answers and is cleared otherwise, so a recycled row
        // does not keep the previous item's tint.
        if(Integer.valueOf(question.getAnswersCount())!=0)
        {
            quesHolder.answersCountText.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context,R.color.comment_green),
                    PorterDuff.Mode.SRC_IN));
        }
        else {
            quesHolder.answersCountText.getCompoundDrawables()[0].setColorFilter(null);
        }


        // Both branches set or clear a filter because holders are reused. The flag and vote values
        // arrive as strings, and parsing a non-numeric one throws NumberFormatException.
        if (Integer.valueOf(question.getUserFlagedQuestion()) != 0){
            quesHolder.flagImage.setColorFilter(ContextCompat.getColor(context, R.color.Red), PorterDuff.Mode.SRC_IN);
        } else {
            quesHolder.flagImage.setColorFilter(null);
        }

        if (Integer.valueOf(question.getUserVotedQuestion()) != 0){
            quesHolder.votesCountImage.setColorFilter(ContextCompat.getColor(context, R.color.like_blue), PorterDuff.Mode.SRC_IN);
        } else {
            quesHolder.votesCountImage.setColorFilter(null);
        }

        // The stored email is Base64 text and is decoded here; when none is stored, "-1" is used
        // instead.
        SharedPreferences prefs = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String decodedEmail = prefs.getString("userEmail", null);
        if (decodedEmail != null) {
            decodedEmail = decodeBase64(decodedEmail);
        } else{

            decodedEmail = "-1" ;

        }

        long now = System.currentTimeMillis();

        // The creation time is parsed as epoch milliseconds. Because MINUTE_IN_MILLIS is the
        // minimum resolution, spans shorter than a minute are not shown in seconds.
        CharSequence relative = DateUtils.getRelativeTimeSpanString(Long.valueOf(question.getQuestionCreatedOn()), now, DateUtils.MINUTE_IN_MILLIS);
        String mydate = String.valueOf(relative);
        quesHolder.userNameText.setText(question.getUserName());
        quesHolder.dateText.setText(mydate);
        quesHolder.votesCountText.setText("" + question.getVotesCount());
        quesHolder.answersCountText.setText("" + question.getAnswersCount());
        quesHolder.questionTitleText.setText(question.getQuestionTitle());
        quesHolder.questionDescText.setText(question.getQuestionDescription());
        categoryName = question.getCategoryName();

        int resources;
        // getIdentifier looks for an attribute with this name in the app's own package and returns
        // 0 when none is defined. In that case the framework attribute is used: the borderless
        // ripple from Lollipop on, and the bounded one before that.
        resources = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (resources == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                resources = android.R.attr.selectableItemBackgroundBorderless;
            } else {
                resources = android.R.attr.selectableItemBackground;
            }
        }

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resolveAttribute follows the theme reference down to a drawable
        // resource id, which becomes the row's touch-feedback background.
        context.getTheme().resolveAttribute(resources, typedValue, true);
        quesHolder.layoutConstraint.setBackgroundResource(typedValue.resourceId);

        final String questionId = questions.get(position).getQuestionId();
        int votesCount = Integer.valueOf(questions.get(position).getVotesCount());
        int flagCount = Integer.valueOf(questions.get(position).getFlagsCount());

        String userImg= questions.get(position).getUserImageUrl();
        Log.v("userImg", "a: " + userImg);
        // A null or empty URL falls back to the drawable named user_icon, so a recycled row never
        // keeps the previous user's avatar.
        if (userImg != null && !userImg.equals("")) {
            Log.v("userImg", ""+userImg);
            Glide.with(context).load(userImg).into(quesHolder.userImage);
        } else {
            ApiUtils.loadResourceByName(context, context.getResources(), "user_icon", "drawable", Glide.with(context)).into(quesHolder.userImage);
        }

        question.getUserEmail().equals(decodedEmail);
        // The flag icon is hidden on every row, whatever tint it was given above.
        quesHolder.flagImage.setVisibility(View.GONE);

        // New listeners are attached on each bind and replace those of the item this holder showed
        // before; each one captures this row's position and id.
        quesHolder.votesCountLayout.setOnClickListener(new VoteClickListener(this, position, questionId, quesHolder, votesCount));

        quesHolder.shareText.setOnClickListener(new ShareClickListener(this, questionId));

        quesHolder.answersCountText.setOnClickListener(new DetailsClickListener(this, position));
        // Moderation state is applied in three checks, in this order: approval, then rejection,
        // then block. A later match overrides the visibility set by an earlier one; for approved=1
        // and blocked=1, the vote row is first shown, then hidden again and the block notice
        // shown. A value other than 0 or 1 leaves that check's views as the holder last had them.
        if (Integer.valueOf(question.getIsApprovedByAdmin()) == 1) {

            quesHolder.waitingForApprovalLayout.setVisibility(View.GONE);
            quesHolder.blockLayout.setVisibility(View.GONE);
            quesHolder.rejectLayout.setVisibility(View.GONE);
            quesHolder.voteCommentRow.setVisibility(View.VISIBLE);
            quesHolder.layoutContainer.setClickable(true);
            quesHolder.flagImage.setClickable(true);
            quesHolder.votesCountText.setClickable(false);
            quesHolder.votesCountImage.setClickable(false);
            quesHolder.votesCountLayout.setClickable(true);
            quesHolder.answersCountText.setClickable(true);
            quesHolder.shareText.setClickable(true);

        } else if (Integer.valueOf(question.getIsApprovedByAdmin()) == 0) {
            // Pending approval shows the waiting notice, hides the vote row and divider, and turns
            // off taps on the share, answer-count and vote-layout controls.
            quesHolder.waitingForApprovalLayout.setVisibility(View.VISIBLE);
            quesHolder.blockLayout.setVisibility(View.GONE);
            quesHolder.rejectLayout.setVisibility(View.GONE);
            quesHolder.divider.setVisibility(View.GONE);
            quesHolder.voteCommentRow.setVisibility(View.GONE);

            quesHolder.layoutContainer.setClickable(false);
            quesHolder.flagImage.setClickable(false);
            quesHolder.votesCountText.setClickable(true);
            quesHolder.votesCountImage.setClickable(true);
            quesHolder.votesCountLayout.setClickable(false);
            quesHolder.answersCountText.setClickable(false);
            quesHolder.shareText.setClickable(false);

        }

        if (Integer.valueOf(question.getIsRejectedByAdmin()) == 1) {
            quesHolder.waitingForApprovalLayout.setVisibility(View.GONE);
            quesHolder.blockLayout.setVisibility(View.GONE);
            quesHolder.rejectLayout.setVisibility(View.VISIBLE);
            quesHolder.divider.setVisibility(View.GONE);
            quesHolder.voteCommentRow.setVisibility(View.GONE);

        } else if (Integer.valueOf(question.getIsRejectedByAdmin()) == 0) {
            quesHolder.rejectLayout.setVisibility(View.GONE);
        }

        if (Integer.valueOf(question.getIsBlockedByAdmin()) == 1) {
            quesHolder.waitingForApprovalLayout.setVisibility(View.GONE);
            quesHolder.blockLayout.setVisibility(View.VISIBLE);
            quesHolder.rejectLayout.setVisibility(View.GONE);
            quesHolder.divider.setVisibility(View.GONE);
            quesHolder.voteCommentRow.setVisibility(View.GONE);
        } else if (Integer.valueOf(question.getIsBlockedByAdmin()) == 0) {
            quesHolder.blockLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // Counts the live list, which may be filtered, not the snapshot.
        return questions.size();
    }

    public interface QuestionActionListener {
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * performFiltering runs on a worker thread and publishResults on the main thread, so only
     * publishResults touches the live list and notifies the view.
     */
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<AnsweredQuestion> filteredList = new ArrayList<>();
            // A null or empty query restores the whole snapshot. The length test runs before
            // trimming, so a query of only spaces trims to an empty pattern that every string
            // contains, and every item matches.
            if (constraint == null || constraint.length() == 0) {

                filteredList.addAll(allQuestions);
            } else {

                String filterPattern = constraint.toString().toLowerCase().trim();

                for (AnsweredQuestion item : allQuestions) {

                    // Case-insensitive substring match on title, description or tags: the query "
                    // Zakat " becomes "zakat" and matches a title "Zakat rules".
                    if (item.getQuestionTitle().toLowerCase().contains(filterPattern)
                            || item.getQuestionDescription().toLowerCase().contains(filterPattern)
                            || item.getQuestionTags().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            questions.clear();
            questions.addAll((List) results.values);
            // Any part of the list may have changed, so every row is rebound rather than notifying
            // single items.
            notifyDataSetChanged();
        }
    };

    /**
     * Decodes Base64 text as UTF-8. It returns null only if the UTF-8 charset is unsupported, in
     * which case the catch prints the stack trace.
     */
    public final String decodeBase64(String encodedEmail) {
        byte[] emailBytes = Base64.decode(encodedEmail, Base64.DEFAULT);
        String email = null;
        try {
            email = new String(emailBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return email;
    }
}
