/*
 * Lists flagged answers in a RecyclerView for an admin screen, with a text filter and a long-press
 * options menu per row. The adapter keeps two lists: `answers`, the caller's own list, which is
 * what is shown and which the filter clears and refills in place, and `allAnswers`, a copy taken
 * at construction that every filter run searches. Binding fills each row with user name, relative
 * age, answer text, flag count and an avatar loaded with Glide. Clicks and long presses read the
 * row's answer by adapter position and reach the admin fragment through `listener`, which must be
 * an AdminFlaggedAnswersFragment.AnswerClickHandler for the casts to succeed.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;

import app.admin.flagged.AdminFlaggedAnswersFragment;
import app.admin.flagged.AnswerOptionsListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FlaggedAnswerAdapter extends RecyclerView.Adapter<FlaggedAnswerAdapter.AnswerViewHolder> implements Filterable {

    /**
     * Set in onCreateViewHolder from the parent, so it is null until the first row is created;
     * onBindViewHolder depends on it for Glide and resources.
     */
    public Context context;
    public List<FlagAnswer> answers;
    /**
     * Copy made once in the constructor, so items added to the caller's list afterwards are not
     * seen by the filter.
     */
    public List<FlagAnswer> allAnswers;
    public OnAnswerActionListener listener;
    /**
     * Positions are stored as decimal strings, so a lookup for row 3 checks for "3".
     */
    public ArrayList<String> selectedKeys = new ArrayList<>();

    /**
     * `answers` is kept by reference, not copied, so filtering later rewrites the caller's list as
     * well.
     */
    public FlaggedAnswerAdapter(List<FlagAnswer> answers) {
        this.answers = answers;
        FirebaseFirestore.getInstance();
        this.allAnswers = new ArrayList<>(answers);
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.ApiUtils.inflate(parent, R.layout.answerflagged_listitem_ui, parent, false);
        AnswerViewHolder viewHolder = new AnswerViewHolder(view);
        // Captured on each creation; every row in one RecyclerView shares the same parent context.
        this.context = parent.getContext();
        return  viewHolder;

    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {

        holder.itemView.setTag(position);
        final boolean isSelected = selectedKeys.contains(String.valueOf(position));

        // Position indexes the filtered list, not allAnswers.
        FlagAnswer currentAnswer = answers.get(position);
        holder.userNameText.setText(currentAnswer.getUserName());

        long now = System.currentTimeMillis();
        // The creation time is a string of epoch milliseconds; Long.valueOf throws
        // NumberFormatException if it is not numeric. With minute resolution, a value 300000 ms
        // before now reads as "5 minutes ago".
        String ago =  String.valueOf(DateUtils.getRelativeTimeSpanString(Long.valueOf(currentAnswer.getAnswerCreatedOn()), now, DateUtils.MINUTE_IN_MILLIS));
        holder.dateText.setText(ago);

        Log.v("date2","a: "+ now);
        Log.v("date2","b: "+ currentAnswer.getAnswerCreatedOn());
        Log.v("date2","b: "+ ago);
        holder.answerText.setText(currentAnswer.getAnswerText());
        // Concatenating with an empty string passes text, so setText never treats the count as a
        // string resource id.
        holder.flagCountText.setText("" + currentAnswer.getFlagsCount());

        String imagePath = answers.get(position).getUserImageUrl();
        RequestBuilder<android.graphics.drawable.Drawable> req;

        // A null or empty URL falls back to the bundled "user_icon" drawable, looked up by name.
        if (imagePath == null || imagePath.equals("")) {
            // no user image: load the bundled drawable instead
            RequestManager requestManager = Glide.with(context);
            Resources resources = context.getResources();
            req = app.util.ApiUtils.loadResourceByName(context, resources, "user_icon", "drawable", requestManager);
        }
        else
        {
            Log.v("userImg", imagePath);
            req = Glide.with(context).load(imagePath);
        }
        // Glide ties the request to this ImageView, so a recycled row's earlier load is replaced
        // rather than shown.
        req.into(holder.answerImage);
    }

    @Override
    public int getItemCount() {
        // Follows the filtered list, so the count drops while a filter is active.
        return answers.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so only
     * publishResults touches the shown list.
     */
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            List<FlagAnswer> filteredList = new ArrayList<>();

            // A null or empty query restores every answer from the construction-time copy.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allAnswers);
            } else {
                // The query is lowercased and trimmed, so "  Salt " becomes "salt" and matches an
                // answer text "Add salt".
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (FlagAnswer answer : allAnswers) {
                    // A match on either the answer text or the user name keeps the answer; order
                    // follows allAnswers.
                    if (answer.getAnswerText().toLowerCase().contains(filterPattern) || answer.getUserName().toLowerCase().contains(filterPattern))
                        filteredList.add(answer);
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling the same list object, rather than replacing it, keeps the
            // adapter and caller pointing at one list.
            answers.clear();
            answers.addAll((Collection<? extends FlagAnswer>) results.values);
            notifyDataSetChanged();
        }
    };
    /**
     * Non-static so its handlers can read the adapter's `answers` and `listener` directly.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder{

        public TextView userNameText, dateText, answerText, flagCountText;
        public ImageView answerImage;
        public LinearLayout waitingForApprovalLayout, rejectLayout, blockLayout;

        public AnswerViewHolder(View view) {
            super(view);
            userNameText = view.findViewById(R.id.flagAnswersList_userNameTv);
            dateText = view.findViewById(R.id.flagAnswersList_dateTv);
            answerText = view.findViewById(R.id.flagAnswersList_answerText);
            answerImage = view.findViewById(R.id.flagAnswersList_img);
            waitingForApprovalLayout = view.findViewById(R.id.flagAnswersList_waitingForApprovalLayout);
            rejectLayout = view.findViewById(R.id.flagAnswersList_rejectLayout);
            blockLayout = view.findViewById(R.id.flagAnswersList_blockLayout);
            flagCountText = view.findViewById(R.id.flagAnswersList_flagCountText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION comes back when the row was removed or the adapter is
                    // mid-update; the guard skips the tap then.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        // Any other OnAnswerActionListener implementation would throw
                        // ClassCastException here.
                        AdminFlaggedAnswersFragment.AnswerClickHandler handler = (AdminFlaggedAnswersFragment.AnswerClickHandler) listener;
                        // Keys mirror the getter names; the approval, block and flag values are
                        // parsed to ints, and both the flagged-by-user and flag-count keys take
                        // the flag count.
                        Bundle bundle = new Bundle();
                        bundle.putString("getAnswerId", answers.get(position).getAnswerId());
                        bundle.putString("getQuestionId", answers.get(position).getQuestionId());
                        bundle.putString("getAnswerText", answers.get(position).getAnswerText());
                        bundle.putString("getAnswerCreatedOn", answers.get(position).getAnswerCreatedOn());
                        bundle.putString("getAnswererUserId", answers.get(position).getAnswererUserId());
                        bundle.putInt("getIsApprovedByAdmin", Integer.valueOf(answers.get(position).getIsApprovedByAdmin()));
                        bundle.putInt("getIsBlockedByAdmin", Integer.valueOf(answers.get(position).getIsBlockedByAdmin()));
                        bundle.putString("getAnswererUserName", answers.get(position).getUserName());
                        bundle.putString("getUserImgUrl", answers.get(position).getUserImageUrl());
                        bundle.putInt("getIsFlaggedByUser", Integer.valueOf(answers.get(position).getFlagsCount()));
                        bundle.putInt("getFlagsCount", Integer.valueOf(answers.get(position).getFlagsCount()));
                        // the details intent is built here but not started
                        new Intent(handler.fragment.context, QuestionDetailsActivity.class).putExtras(bundle);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Same guard as the click handler; a stale tap is consumed but does nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        AdminFlaggedAnswersFragment.AnswerClickHandler handler = (AdminFlaggedAnswersFragment.AnswerClickHandler) listener;
                        answers.get(position).getAnswererUserId();
                        AdminFlaggedAnswersFragment fragment = handler.fragment;
                        String answerId = answers.get(position).getAnswerId();
                        String questionId = answers.get(position).getQuestionId();
                        String answerText = answers.get(position).getAnswerText();
                        String answerCreatedOn = answers.get(position).getAnswerCreatedOn();
                        String answererUserId = answers.get(position).getAnswererUserId();
                        // Parsed with Integer.valueOf, so non-numeric values throw
                        // NumberFormatException.
                        int isApprovedByAdmin = Integer.valueOf(answers.get(position).getIsApprovedByAdmin());
                        int isBlockedByAdmin = Integer.valueOf(answers.get(position).getIsBlockedByAdmin());
                        String userName = answers.get(position).getUserName();
                        String userImageUrl = answers.get(position).getUserImageUrl();
                        int isFlaggedByUser = Integer.valueOf(answers.get(position).getFlagsCount());
                        int flagsCount = Integer.valueOf(answers.get(position).getFlagsCount());

                        // options dialog offering to block or delete the answer
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                        // The builder is stored on the fragment before it is shown, so the
                        // fragment holds the builder for the dialog now open.
                        fragment.optionsDialogBuilder = builder;
                        // Index 0 is Block and 1 is Delete; the same array goes to the listener so
                        // a clicked index maps back to its label.
                        String[] options = {"Block", "Delete"};
                        builder.setCancelable(true);
                        builder.setTitle("Options");
                        // The listener receives copies of the answer's fields and its position
                        // taken now, so it does not read the list again when an option is picked.
                        AnswerOptionsListener optionsListener = new AnswerOptionsListener(fragment, options, answerId, questionId, answerText,
                                answerCreatedOn, answererUserId, isApprovedByAdmin, isBlockedByAdmin, userName, userImageUrl,
                                isFlaggedByUser, flagsCount, position);
                        builder.setItems(options, optionsListener);
                        fragment.optionsDialogBuilder.show();
                    }
                    // Returning true consumes the long press, so the click handler does not also
                    // fire for it.
                    return true;
                }
            });
        }
    }

    /**
     * Has no methods; its only role is as the declared type of `listener`, which the handlers cast
     * to the fragment's concrete handler.
     */
    public interface OnAnswerActionListener {
    }
}
