/*
 * Shows flagged questions in a RecyclerView list, lets a long press open a Block/Delete dialog for
 * one question, and filters the list with a search text. onCreateViewHolder inflates each row and
 * records the parent's context, which onBindViewHolder then uses to fill the row with a relative
 * date, counts and a Glide-loaded user image. The long press reaches the admin fragment through
 * the listener and hands the question's fields and list position to a QuestionOptionsListener. Two
 * lists share the state: questions is what is shown and is rewritten in place by the filter, while
 * allQuestions is the fixed set that every search runs against.
 */
package app.questions.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.FlagQuestion;
import com.zenlator.salahmashwara.R;

import app.admin.flagged.AdminFlaggedQuestionsFragment;
import app.admin.flagged.AdminFlaggedQuestionsFragment.FlaggedActionHandler;
import app.admin.flagged.QuestionOptionsListener;
import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/************************************************************************************************
 Loads Flagged Question Item in a Adapter
 1. Loads flagged question items in Recycler View
 2. Long press on an item shows Block/Delete options
 3. Has a filter to search the list of questions
 ***********************************************************************************************/

public class FlaggedQuestionAdapter extends RecyclerView.Adapter<FlaggedQuestionAdapter.FlaggedViewHolder> implements Filterable {

    /**
     * Holds the caller's own list object, not a copy, so when the filter clears and refills it,
     * the caller's list changes too; row positions always index this list.
     */
    public List<FlagQuestion>  questions;                                                       // list of questions

    /**
     * Filled from questions when the adapter is built and never changed afterwards, so each search
     * starts from that first set of items.
     */
    public List<FlagQuestion>  allQuestions;
    /**
     * A long press casts this to FlaggedActionHandler to reach its fragment, so any other
     * implementation of the empty interface fails with a ClassCastException there.
     */
    public   FlaggedActionListener listener;

    // Callback Listener to click events
    public interface FlaggedActionListener {}

    /**
     * Stays null until the first onCreateViewHolder call; onBindViewHolder relies on it for Glide
     * and for resource lookup, and RecyclerView always creates a holder before it binds one.
     */
    public Context context;

    // Adapter Constructor
    public FlaggedQuestionAdapter(List<FlagQuestion>  questions) {
        this.questions = questions;
        this.allQuestions = new ArrayList<>(questions); // Initialize with a copy of the questions list
        FirebaseFirestore db = FirebaseFirestore.getInstance();
    }

    // Holds all view items of view layout
    public  class FlaggedViewHolder extends  RecyclerView.ViewHolder {
        public TextView       userNameText, dateText, questionTitleText, questionDescText, flagCountText, shareText, votesCountText, answersCountText, blockText, rejectText;
        public ImageView      userImage, votesCountImage;
        public LinearLayout   votesCountLayout, voteCommentRow, blockLayout, rejectLayout, waitingForApprovalLayout;
        public View           divider;
        public CardView       cardView;
        public RelativeLayout layoutContainer;

        // Constructor to initialise views
        public FlaggedViewHolder(View itemView) {
            super(itemView);


            userNameText 				  = itemView.findViewById(R.id.flagQuesList_userNameTv);
            dateText  				      = itemView.findViewById(R.id.flagQuesList_dateTv);
            votesCountText    			  = itemView.findViewById(R.id.flagQuesList_votesCountTxt);
            answersCountText    		  = itemView.findViewById(R.id.flagQuesList_answersCount);
            questionTitleText 			  = itemView.findViewById(R.id.flagQuesList_questionTitleTv);
            questionDescText  			  = itemView.findViewById(R.id.flagQuesList_questionDescTv);
            shareText       			  = itemView.findViewById(R.id.flagQuesList_shareText);
            userImage         			  = itemView.findViewById(R.id.flagQuesList_img);
            votesCountImage       	      = itemView.findViewById(R.id.flagQuesList_votesCountImg);
            blockText     			      = itemView.findViewById(R.id.flagQuesList_blockText);
            rejectText     			      = itemView.findViewById(R.id.flagQuesList_rejectText);
            voteCommentRow                = itemView.findViewById(R.id.flagQuesList_voteCommentRow);
            votesCountLayout              = itemView.findViewById(R.id.flagQuesList_votesCountLayout);
            layoutContainer               = itemView.findViewById(R.id.flagQuesList_layoutContainer);
            cardView                      = itemView.findViewById(R.id.flagQuesList_cardView);

            waitingForApprovalLayout      = itemView.findViewById(R.id.flagQuesList_waitingForApprovalLayout);
            rejectLayout                  = itemView.findViewById(R.id.flagQuesList_rejectLayout);
            blockLayout                   = itemView.findViewById(R.id.flagQuesList_blockLayout);

            divider           			  = itemView.findViewById(R.id.flagQuesList_divider);
            flagCountText                 = itemView.findViewById(R.id.flagQuesList_flagCountText);

            // Item click listener, a plain click has no action
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Longpress item click listener, shows the Block/Delete options dialog
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // NO_POSITION is returned while the row is being removed or before a pending
                    // layout runs, and the check below skips the dialog in that case.
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION && listener != null) {

                        // Casts the listener to FlaggedActionHandler to get the fragment, whose
                        // context builds the dialog and whose dialogBuilder field receives it.
                        AdminFlaggedQuestionsFragment fragment = ((FlaggedActionHandler)listener).fragment;
                        // The position points into the filtered questions list, so the dialog
                        // always acts on the row the user actually sees, even while a search is
                        // active.
                        FlagQuestion question = questions.get(position);

                        String questionTitle         = question.getQuestionTitle();
                        String questionCreatedOn     = question.getQuestionCreatedOn();
                        String questionDescription   = question.getQuestionDescription();
                        String questionId            = question.getQuestionId();
                        String questionLastUpdatedOn = question.getQuestionLastUpdatedOn();
                        String questionTags          = question.getQuestionTags();
                        String categoryName          = question.getCategoryName();
                        String userId                = question.getUserId();
                        String userImageUrl          = question.getUserImageUrl();
                        String userName              = question.getUserName();
                        // The count and flag fields arrive as strings; a null or non-numeric value
                        // throws NumberFormatException here and the dialog is not shown.
                        int    answersCount          = Integer.valueOf(question.getAnswersCount());
                        int    votesCount            = Integer.valueOf(question.getVotesCount());
                        int    flagsCount            = Integer.valueOf(question.getFlagsCount());
                        int    isApprovedByAdmin     = Integer.valueOf(question.getIsApprovedByAdmin());
                        Integer.valueOf(question.getIsBlockedByAdmin()); // parsed, value not used

                        // Build the options dialog of the fragment
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                        // The builder is saved on the fragment before the items are set, and the
                        // dialog is shown through that same reference at the end of this method.
                        fragment.dialogBuilder = builder;
                        String[] options = new String[]{"Block", "Delete"};
                        builder.setCancelable(true);
                        builder.setTitle("Options");
                        // Receives the chosen option labels, every field of the question and its
                        // position in the filtered list, so the handler can act on the question
                        // and update the right row.
                        QuestionOptionsListener optionsListener = new QuestionOptionsListener(fragment, options,
                                questionTitle, questionCreatedOn, questionDescription, questionId,
                                questionLastUpdatedOn, questionTags, categoryName, userId, userImageUrl, userName,
                                answersCount, votesCount, votesCount, flagsCount, flagsCount, isApprovedByAdmin,
                                position);
                        builder.setItems(options, optionsListener);
                        fragment.dialogBuilder.show();
                    }

                    // Returning true consumes the long press, so the empty click listener is not
                    // called when the finger is lifted.
                    return true;
                }
            });

        }
    } // END class FlaggedViewHolder


    // Inflate a view layout in view Holder and return
    @Override
    public  FlaggedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the row without attaching it, since RecyclerView attaches the view to the
        // parent itself.
        View          view  = ApiUtils.inflate(parent, R.layout.questionflagged_listitem_ui, parent, false);
        FlaggedViewHolder vHolder = new FlaggedViewHolder(view);
        // Taken from the parent on every call, which keeps context set before any bind runs.
        context = parent.getContext();
        return        vHolder;
    }

    // Binds data to view items (Recycled View Binding)
    @Override
    public void onBindViewHolder(FlaggedViewHolder holder, int position) {
        FlaggedQuestionAdapter.FlaggedViewHolder q = (FlaggedQuestionAdapter.FlaggedViewHolder) holder;
        FlagQuestion qn = questions.get(position);

        Date          date  = new Date(); // current date
        long          now   = date.getTime();
        // The creation time is an epoch-millisecond string; with a value 300000 ms before now, the
        // call below gives text such as "5 minutes ago", since minutes are the smallest unit it
        // shows.
        long          val   = Long.valueOf(qn.getQuestionCreatedOn());

        String qnDateStr    = String.valueOf(DateUtils.getRelativeTimeSpanString(val, now, DateUtils.MINUTE_IN_MILLIS));

        // Initilize all the views in holder with data
        q.userNameText. setText(qn.getUserName());
        q.dateText.     setText(qnDateStr);
        // Appending to an empty builder turns the count field into plain text without parsing it
        // as a number.
        q.votesCountText.   setText(ApiUtils.createStringBuilder("").append(qn.getVotesCount()).toString());
        q.answersCountText.   setText(ApiUtils.createStringBuilder("").append(qn.getAnswersCount()).toString());
        q.questionTitleText. setText(qn.getQuestionTitle());
        q.questionDescText. setText(qn.getQuestionDescription());



        String questionId   = questions.get(position).getQuestionId();
        // Parsed again from the same question as qn; a value that is not numeric throws
        // NumberFormatException and the row is not bound.
        int    votesCount   = Integer.valueOf(questions.get(position).getVotesCount());
        int    flagsCount   = Integer.valueOf(questions.get(position).getFlagsCount());


        String userImgUrl = questions.get(position).getUserImageUrl();
        ApiUtils.logDebug("a: ",userImgUrl, "userImg");


        // Set flag count into view
        q.flagCountText.setText(ApiUtils.createStringBuilder("").append(qn.getFlagsCount()).toString());

        // Set user image into view
        if(userImgUrl != null && !userImgUrl.equals("")) {
            ApiUtils.logDebug("",userImgUrl, "userImg");
            Glide
                    .with(context)
                    .load(userImgUrl)
                    .into(q.userImage);
            // if image is null or empty then show default placeholder
        } else {
            ApiUtils.loadResourceByName(context, context.getResources(), "user_icon","drawable", Glide.with(context))
                    .into(q.userImage);
        }

    }


    // Get total item
    @Override
    public int getItemCount() {
        // Counts the shown, possibly filtered list, not allQuestions.
        return questions.size();
    }


    // Filter to search questions
    @Override
    public Filter getFilter() {
        return filter;
    }
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<FlagQuestion> filteredList = new ArrayList<>();
            // A null or empty search brings back the full set from allQuestions.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allQuestions); // Show all questions if the search query is empty
            } else {
                // Filter questions based on constraint
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (FlagQuestion question : allQuestions) {
                    if (question.getQuestionTitle().toLowerCase().contains(filterPattern) ||
                        question.getQuestionDescription().toLowerCase().contains(filterPattern) ||
                        question.getQuestionTags().toLowerCase().contains(filterPattern))
                    {
                        filteredList.add(question);
                    }
                }
            }
            // The results hold a new list, so the in-place refill below never copies questions
            // into itself.
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list is cleared and refilled rather than replaced, because the long-press
            // handler and getItemCount read the questions field directly.
            questions.clear();
            questions.addAll((List<FlagQuestion>) results.values);
            // Every row is rebound, because the filter does not track which items moved or dropped
            // out.
            notifyDataSetChanged();
        }
    };
}// END CLASS
