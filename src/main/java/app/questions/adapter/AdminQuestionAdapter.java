/*
 * Shows questions in a RecyclerView for an admin screen and searches them by title, description
 * and tags. The adapter keeps two lists: visibleQuestions, the list handed in and shown, and
 * allQuestions, a copy taken at construction that the filter searches. Binding fills each row and,
 * from the question's admin flags, shows a waiting, rejected or blocked banner. A tap opens
 * QuestionDetailsActivity with the question's fields as extras, and a long press opens an options
 * dialog on the owning fragment. Both gestures do nothing until listener is set, and then need it
 * to be an AdminQuestionClickListener.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;

import app.admin.answers.AdminQuestionFragment;
import app.admin.answers.AdminQuestionFragment.AdminQuestionClickListener;
import app.admin.answers.QuestionOptionsClickListener;
import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

public class AdminQuestionAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * A snapshot copied in the constructor. The filter reads only this list, so items added to the
     * caller's list afterwards are never searched.
     */
    public List<ModQuestion> allQuestions;
    /**
     * The same list object the caller passed in, not a copy. publishResults clears and refills it,
     * which changes the caller's list as well.
     */
    public List<ModQuestion> visibleQuestions;
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before it binds a new holder, so
     * onBindViewHolder can use it for Glide and resources.
     */
    public Context context;
    /**
     * Null until a caller assigns it, and while null, taps and long presses are ignored. Both
     * handlers cast it to AdminQuestionClickListener, so any other implementation throws
     * ClassCastException on the first gesture.
     */
    public AdminQuestionActionListener listener;

    public AdminQuestionAdapter(List<ModQuestion> visibleModQuestions) {
        this.visibleQuestions = visibleModQuestions;
        // This copy lets the filter start from the full set even after publishResults has emptied
        // and refilled visibleQuestions.
        this.allQuestions = new ArrayList<>(visibleModQuestions);
        FirebaseFirestore.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = ApiUtils.inflate(parent, R.layout.adminquestion_listitem_ui, parent, false);
        AdminQuestionViewHolder holder = new AdminQuestionViewHolder(v);
        // Overwritten on every create call, so the context of the most recent parent is the one
        // every bind uses.
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        AdminQuestionViewHolder myHolder = (AdminQuestionViewHolder) holder;
        ModQuestion item = visibleQuestions.get(listPosition);

        long now = System.currentTimeMillis();
        // getQuestionCreatedOn is read as epoch milliseconds held in a string. Long.valueOf throws
        // NumberFormatException on a null or non-numeric value. With minute resolution, a question
        // created 90 minutes before now shows as "1 hour ago".
        CharSequence date = DateUtils.getRelativeTimeSpanString(Long.valueOf(item.getQuestionCreatedOn()), now, DateUtils.MINUTE_IN_MILLIS);

        myHolder.userNameText.setText(item.getUserName());
        myHolder.dateText.setText(String.valueOf(date));
        myHolder.questionTitleText.setText(item.getQuestionTitle());
        myHolder.questionDescText.setText(item.getQuestionDescription());

        // display user image
        String imgUrl = visibleQuestions.get(listPosition).getUserImageUrl();
        RequestBuilder<Drawable> drawableTypeRequest = null;

        // A null or empty URL falls back to the drawable named user_icon, looked up by name
        // through ApiUtils. Any other value is loaded by Glide as a remote URL. Either branch has
        // to leave drawableTypeRequest non-null, because into() is called on it unconditionally.
        if (imgUrl == null || imgUrl.equals("")) {
            // default image
            RequestManager requestManager = Glide.with(context);
            Resources resources = context.getResources();
            drawableTypeRequest = ApiUtils.loadResourceByName(context, resources, "user_icon", "drawable", requestManager);

        } else {
            ApiUtils.logValue("", imgUrl, "userImg");
            // remote image
            drawableTypeRequest = Glide.with(context).load(imgUrl);
        }
        // Loading into the same ImageView cancels any earlier Glide request for that view, so a
        // recycled holder does not later show the previous question's user image.
        drawableTypeRequest.into(myHolder.questionImage);


        // questions visibility
        if (Integer.valueOf(item.getIsApprovedByAdmin()) == 1) {
            // question approved
            myHolder.waitingApprovalLayout.setVisibility(View.GONE);
            // Holders are recycled, so the 1 and 0 branches each set every banner, divider and
            // clickable flag explicitly. An approval value other than 0 or 1 matches neither
            // branch and leaves these views as the previously bound question set them.
            myHolder.blockLayout.setVisibility(View.GONE);
            myHolder.rejectLayout.setVisibility(View.GONE);
            myHolder.divider.setVisibility(View.VISIBLE);
            myHolder.voteCommentRow.setVisibility(View.VISIBLE);

            myHolder.containerLayout.setClickable(true);
            myHolder.flagIcon.setClickable(true);
            myHolder.votesCountText.setClickable(false);
            myHolder.votesIcon.setClickable(false);
            myHolder.votesCountLayout.setClickable(true);
            myHolder.answersCountText.setClickable(true);
            myHolder.shareText.setClickable(true);
        }
        // Integer.valueOf parses the flag string again at each check and throws
        // NumberFormatException if the flag is null or non-numeric.
        if (Integer.valueOf(item.getIsApprovedByAdmin()) == 0) {
            // question not approved
            myHolder.waitingApprovalLayout.setVisibility(View.VISIBLE);
            myHolder.blockLayout.setVisibility(View.GONE);
            myHolder.rejectLayout.setVisibility(View.GONE);
            myHolder.divider.setVisibility(View.GONE);
            myHolder.voteCommentRow.setVisibility(View.GONE);

            myHolder.containerLayout.setClickable(false);
            myHolder.flagIcon.setClickable(false);
            myHolder.votesCountText.setClickable(true);
            myHolder.votesIcon.setClickable(true);
            myHolder.votesCountLayout.setClickable(false);
            myHolder.answersCountText.setClickable(false);
            myHolder.shareText.setClickable(false);
        }
        // The three flags are checked in order (approval, rejection, blocking), and each match
        // overwrites the visibility set by earlier ones. A rejected question therefore hides the
        // waiting banner even when its approval flag is 0.
        if (Integer.valueOf(item.getIsRejectedByAdmin()) == 1) {
            // question rejected
            myHolder.waitingApprovalLayout.setVisibility(View.GONE);
            myHolder.blockLayout.setVisibility(View.GONE);
            myHolder.rejectLayout.setVisibility(View.VISIBLE);
            myHolder.divider.setVisibility(View.GONE);
            myHolder.voteCommentRow.setVisibility(View.GONE);
        }
        // A 0 here hides only the reject banner and leaves the other views as the approval branch
        // set them.
        if (Integer.valueOf(item.getIsRejectedByAdmin()) == 0) {
            // question not rejected
            myHolder.rejectLayout.setVisibility(View.GONE);
        }
        // Blocking is checked last, so it wins over both earlier states. For example, approved 1
        // with blocked 1 ends with the block banner visible and the divider and vote row hidden.
        // Clickability is not touched here, so such a row keeps the approved branch's clickable
        // settings.
        if (Integer.valueOf(item.getIsBlockedByAdmin()) == 1) {
            // question blocked
            myHolder.waitingApprovalLayout.setVisibility(View.GONE);
            myHolder.blockLayout.setVisibility(View.VISIBLE);
            myHolder.rejectLayout.setVisibility(View.GONE);
            myHolder.divider.setVisibility(View.GONE);
            myHolder.voteCommentRow.setVisibility(View.GONE);
        }
        if (Integer.valueOf(item.getIsBlockedByAdmin()) == 0) {
            // question not blocked
            myHolder.blockLayout.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // Counts the filtered list. During a search, positions given to bind and to the click
        // handlers index visibleQuestions, not allQuestions.
        return visibleQuestions.size();
    }


    /**
     * A marker type with no methods. The holder casts it to AdminQuestionClickListener to reach
     * that listener's fragment.
     */
    public interface AdminQuestionActionListener {

    }

    @Override
    public Filter getFilter() {
        // Returns one shared Filter. Calling filter() on the same instance again cancels pending
        // requests that have not run yet, so fast typing publishes only the latest search.
        return searchFilter;
    }

    public Filter searchFilter = new Filter() {

        /**
         * Runs in a separate thread and filters the data from a constraint
         */
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Each pass builds a fresh list, so the worker thread never modifies visibleQuestions,
            // which the UI thread reads while binding.
            List<ModQuestion> filteredList = new ArrayList<>();

            // A null or empty constraint restores every question from the snapshot.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allQuestions);
            } else {
                // The constraint is lower-cased and trimmed, so "  Visa " becomes "visa" and
                // matches a title "Visa renewal". A constraint of only spaces trims to "", which
                // every string contains, so all questions pass.
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (ModQuestion item : allQuestions) {
                    // A question is kept when its title, description or tags contain the pattern.
                    // Each getter that is reached must return non-null, since toLowerCase is
                    // called on its result.
                    if (item.getQuestionTitle().toLowerCase().contains(filterPattern) || item.getQuestionDescription().toLowerCase().contains(filterPattern)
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

            // Runs on the UI thread. visibleQuestions is cleared and refilled in place, so the
            // list object the caller holds ends up matching the filtered rows.
            visibleQuestions.clear();
            visibleQuestions.addAll((List) results.values);
            // The filter gives no per-item change information, so every row is rebound.
            notifyDataSetChanged();
        }
    };



    /**
     * A non-static inner class, so its listeners can read the adapter's listener and
     * visibleQuestions fields directly.
     */
    public class AdminQuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView userNameText, dateText, questionTitleText, questionDescText, shareText, votesCountText, answersCountText, waitingApprovalText, blockText, rejectText;
        public ImageView questionImage, flagIcon, votesIcon;
        public View divider;
        public CardView cardView;
        public LinearLayout voteCommentRow, votesCountLayout, waitingApprovalLayout, blockLayout, rejectLayout;
        public RelativeLayout containerLayout;

        public AdminQuestionViewHolder(View itemView) {
            super(itemView);

            this.userNameText = itemView.findViewById(R.id.adminQuesList_userNameTv);
            this.dateText = itemView.findViewById(R.id.adminQuesList_dateTv);
            this.votesCountText = itemView.findViewById(R.id.adminQuesList_votesCountTxt);
            this.answersCountText = itemView.findViewById(R.id.adminQuesList_answersCount);
            this.questionTitleText = itemView.findViewById(R.id.adminQuesList_questionTitleTv);
            this.questionDescText = itemView.findViewById(R.id.adminQuesList_questionDescTv);
            this.shareText = itemView.findViewById(R.id.adminQuesList_shareText);
            this.flagIcon = itemView.findViewById(R.id.adminQuesList_quesFlag);
            this.questionImage = itemView.findViewById(R.id.adminQuesList_img);
            this.votesIcon = itemView.findViewById(R.id.adminQuesList_votesCountImg);
            this.waitingApprovalText = itemView.findViewById(R.id.quesList_waitingForApprovalText);
            this.blockText = itemView.findViewById(R.id.adminQuesList_blockText);
            this.rejectText = itemView.findViewById(R.id.adminQuesList_rejectText);
            this.voteCommentRow = itemView.findViewById(R.id.adminQuesList_voteCommentRow);
            this.votesCountLayout = itemView.findViewById(R.id.adminQuesList_votesCountLayout);
            this.containerLayout = itemView.findViewById(R.id.adminQuesList_layoutContainer);
            this.cardView = itemView.findViewById(R.id.adminQuesList_cardView);
            this.waitingApprovalLayout = itemView.findViewById(R.id.adminQuesList_waitingForApprovalLayout);
            this.rejectLayout = itemView.findViewById(R.id.adminQuesList_rejectLayout);
            this.blockLayout = itemView.findViewById(R.id.adminQuesList_blockLayout);
            this.divider = itemView.findViewById(R.id.adminQuesList_divider);


            // listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // before the next layout pass, and taps in that state are ignored.
                    int position = AdminQuestionViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // click event
                        if (listener != null) {
                            List<ModQuestion> questions = visibleQuestions;
                            // Its fragment field supplies the context used to start the details
                            // screen, in place of the adapter's own context field.
                            AdminQuestionClickListener clickListener = (AdminQuestionClickListener) listener;
                            // question details for the details screen
                            Bundle bundle = new Bundle();
                            bundle.putString("getQuestionTitle", questions.get(position).getQuestionTitle());
                            bundle.putString("getCategoryId", questions.get(position).getCategoryId());
                            bundle.putString("getQuestionCreatedOn", questions.get(position).getQuestionCreatedOn());
                            bundle.putString("getQuestionDescription", questions.get(position).getQuestionDescription());
                            bundle.putString("getQuestionId", questions.get(position).getQuestionId());
                            bundle.putString("getQuestionTags", questions.get(position).getQuestionTags());
                            bundle.putString("getUserId", questions.get(position).getUserId());
                            bundle.putString("getUserName", questions.get(position).getUserName());
                            // The count strings are parsed with Integer.valueOf, so a non-numeric
                            // count throws before the activity is started.
                            bundle.putInt("getAnswersCount", Integer.valueOf(questions.get(position).getAnswersCount()));
                            bundle.putInt("getVotesCount", Integer.valueOf(questions.get(position).getVotesCount()));
                            bundle.putString("getUserImgUrl", questions.get(position).getUserImageUrl());
                            bundle.putInt("isFlaggedByUser", Integer.valueOf(questions.get(position).getFlagsCount()));
                            bundle.putInt("isVotedByUser", Integer.valueOf(questions.get(position).getVotesCount()));
                            bundle.putInt("isApprovedByAdmin", Integer.valueOf(questions.get(position).getIsApprovedByAdmin()));
                            // The extras carry copies of the question's values taken at tap time,
                            // so later changes to the list do not reach the details screen.
                            clickListener.fragment.context.startActivity(new Intent(clickListener.fragment.context, QuestionDetailsActivity.class).putExtras(bundle));
                        }
                    }
                }
            });

            // long click listener
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The same NO_POSITION guard as the tap handler: a long press on a row being
                    // removed is still consumed but does nothing.
                    int position = AdminQuestionViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // long click event
                        if (listener != null) {
                            List<ModQuestion> questions = visibleQuestions;
                            AdminQuestionClickListener clickListener = (AdminQuestionClickListener) listener;
                            questions.get(position).getQuestionId();
                            AdminQuestionFragment fragment = clickListener.fragment;
                            // The values for the options dialog are read from the fragment's
                            // questions list at the adapter position, while the tap handler reads
                            // visibleQuestions at that position.
                            List<ModQuestion> fragmentQuestions = fragment.questions;
                            String questionTitle = fragmentQuestions.get(position).getQuestionTitle();
                            String questionCreatedOn = fragmentQuestions.get(position).getQuestionCreatedOn();
                            String questionDescription = fragmentQuestions.get(position).getQuestionDescription();
                            String questionId = fragmentQuestions.get(position).getQuestionId();
                            String questionLastUpdatedOn = fragmentQuestions.get(position).getQuestionLastUpdatedOn();
                            String questionTags = fragmentQuestions.get(position).getQuestionTags();
                            String categoryName = fragmentQuestions.get(position).getCategoryName();
                            String userId = fragmentQuestions.get(position).getUserId();
                            String userImageUrl = fragmentQuestions.get(position).getUserImageUrl();
                            String userName = fragmentQuestions.get(position).getUserName();
                            int answersCount = Integer.valueOf(fragmentQuestions.get(position).getAnswersCount());
                            int votesCount = Integer.valueOf(fragmentQuestions.get(position).getVotesCount());
                            int isVotedByUser = Integer.valueOf(fragmentQuestions.get(position).getVotesCount());
                            int flagsCount = Integer.valueOf(fragmentQuestions.get(position).getFlagsCount());
                            int isFlaggedByUser = Integer.valueOf(fragmentQuestions.get(position).getFlagsCount());
                            int isApprovedByAdmin = Integer.valueOf(fragmentQuestions.get(position).getIsApprovedByAdmin());
                            int isBlockedByAdmin = Integer.valueOf(fragmentQuestions.get(position).getIsBlockedByAdmin());
                            // Each long press builds a new dialog builder and stores it on the
                            // fragment, replacing any earlier one.
                            fragment.optionsDialogBuilder = new AlertDialog.Builder(fragment.context);
                            // second option depends on the question state
                            String[] options = new String[3];
                            // Blocked is checked before approval, so a blocked question offers
                            // Unblock even when its approval flag is 0. An unblocked, unapproved
                            // question offers Approve, and any other offers Block. Edit and Delete
                            // stay at indexes 0 and 2 in all three cases.
                            if (isBlockedByAdmin == 1) {
                                options[0] = "Edit";
                                options[1] = "Unblock";
                                options[2] = "Delete";
                            } else if (isApprovedByAdmin == 0) {
                                options[0] = "Edit";
                                options[1] = "Approve";
                                options[2] = "Delete";
                            } else {
                                options[0] = "Edit";
                                options[1] = "Block";
                                options[2] = "Delete";
                            }
                            AlertDialog.Builder builder = fragment.optionsDialogBuilder;
                            builder.setCancelable(true);
                            builder.setTitle("Options");
                            // The listener receives the options array plus the question's values
                            // and position as they are now. A choice made after the list changes
                            // still acts on these captured values.
                            QuestionOptionsClickListener optionsListener = new QuestionOptionsClickListener(fragment, options,
                                    questionTitle, questionCreatedOn, questionDescription, questionId, questionLastUpdatedOn,
                                    questionTags, categoryName, userId, userImageUrl, userName, answersCount, votesCount,
                                    isVotedByUser, flagsCount, isFlaggedByUser, isApprovedByAdmin, position);
                            builder.setItems(options, optionsListener);
                            fragment.optionsDialogBuilder.show();
                        }
                    }
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire for the same gesture.
                    return true;
                }
            });
        }
    }
}
