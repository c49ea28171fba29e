/*
 * Lists answers for an admin screen in a RecyclerView and narrows them with a case-insensitive
 * text search. The caller's list becomes answers, the rows shown, and a copy becomes allAnswers,
 * which every filter pass searches; publishResults then rewrites answers in place. Binding fills
 * each row with name, relative time, text and avatar, and picks one status banner from the
 * approved, rejected and blocked flags. A tap opens QuestionDetailsActivity with the answer's
 * fields as extras, and a long press shows a Block/Unblock and Delete dialog handled by
 * AnswerOptionsClickListener; both do nothing while listener is null.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.ModAnswer;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;

import app.admin.answers.AdminAnswersFragment;
import app.admin.answers.AnswerOptionsClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdminAnswerAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * This is the same list object the constructor received, so the filter's clear and addAll
     * change the caller's list too. getItemCount, binding and both click handlers read positions
     * from it.
     */
    public List<ModAnswer>answers;
    /**
     * Unfiltered copy made in the constructor; searching it rather than answers lets a later,
     * broader query bring back rows an earlier one removed. Later edits to the caller's list are
     * not seen here.
     */
    public List<ModAnswer>allAnswers;

    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView calls before any bind, so it
     * is set by the time onBindViewHolder hands it to Glide and to the resource lookup.
     */
    public Context context;
    public Filter answerFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<ModAnswer>filteredList = new ArrayList<>();

            // A null or empty query keeps every answer, so clearing the search box restores the
            // full list.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allAnswers);
            } else {
                // The query is lower-cased and trimmed, and each field is lower-cased before
                // contains, so case and spaces around the query are ignored: "  Fasting " becomes
                // "fasting" and matches answer text "Fasting rules".
                String pattern = constraint.toString().toLowerCase().trim();
                for (ModAnswer answer : allAnswers) {
                    // An answer is kept if either its text or its user name contains the pattern;
                    // both getters are dereferenced, so each answer needs a non-null text and
                    // name.
                    if (answer.getAnswerText().toLowerCase().contains(pattern) || answer.getUserName().toLowerCase().contains(pattern)) {
                        filteredList.add(answer);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the main thread with performFiltering's list. The contents of answers are
            // swapped rather than the reference, so every method reading answers sees the filtered
            // rows once notifyDataSetChanged redraws.
            answers.clear();
            answers.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adminanswer_listitem_ui,parent,false);
        AdminAnswerViewHolder adminAnswerViewHolder = new AdminAnswerViewHolder(view);
        context = parent.getContext();

        return adminAnswerViewHolder;
    }

    @Override
    public Filter getFilter() {
        return answerFilter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdminAnswerViewHolder adminAnswerViewHolder = (AdminAnswerViewHolder) holder;
        // The tag holds the position at bind time; it is not updated if rows move without a
        // rebind.
        holder.itemView.setTag(position);
        ModAnswer answer;

        boolean isSelected = checkedIds.contains(String.valueOf(position));

        answer = answers.get(position);
        adminAnswerViewHolder.userNameView.setText(answer.getUserName());

        long now = System.currentTimeMillis();
        // The creation time string is parsed as epoch milliseconds so it can be compared with
        // System.currentTimeMillis; a non-numeric value throws NumberFormatException.
        long x=Long.valueOf(answer.getAnswerCreatedOn());
        // The unit follows the gap, with minutes as the finest: an answer made 90 minutes before
        // now gives one hour ago, and seconds are never shown.
        String dateString = String.valueOf(DateUtils.getRelativeTimeSpanString(x,now,DateUtils.MINUTE_IN_MILLIS));
        adminAnswerViewHolder.dateView.setText(dateString);



        Log.v("date2", "a: "+now);
        Log.v("date2" , "b: "+answer.getAnswerCreatedOn());
        Log.v("date2" , "b: "+dateString);

        adminAnswerViewHolder.answerTextView.setText(answer.getAnswerText());
        String url = answers.get(position).getUserImageUrl();
        RequestBuilder<Drawable> builder;

        // Only a non-null, non-empty URL is loaded from the network. Both branches yield one
        // RequestBuilder, so a single into call serves either source.
        if(url!=null&&!url.equals(""))
        {
            Log.v("userImg", "" + url);
            builder = Glide.with(context).load(url);
        }
        else
        {
            // fall back to the bundled user icon
            builder = Glide.with(context).load(context.getResources().getIdentifier("user_icon","drawable", context.getPackageName()));
        }
        builder.into(adminAnswerViewHolder.answerImageView);

        // The three status checks run in order, and later matches override earlier ones. Approved
        // 1 hides every banner and approved 0 shows waiting; then rejected 1 switches to the
        // reject banner, and then blocked 1 switches to the block banner. For approved 0, rejected
        // 1 and blocked 1, the row ends up showing only the block banner.
        if(Integer.valueOf(answer.getIsApprovedByAdmin())==1)
        {
            adminAnswerViewHolder.waitingLayout.setVisibility(View.GONE);
            adminAnswerViewHolder.blockLayout.setVisibility(View.GONE);
            adminAnswerViewHolder.rejectLayout.setVisibility(View.GONE);
        }

        else  if(Integer.valueOf(answer.getIsApprovedByAdmin())==0)
        {
            adminAnswerViewHolder.waitingLayout.setVisibility(View.VISIBLE);
            adminAnswerViewHolder.blockLayout.setVisibility(View.GONE);
            adminAnswerViewHolder.rejectLayout.setVisibility(View.GONE);
        }
        if(Integer.valueOf(answer.getIsRejectedByAdmin())==1)
        {
            adminAnswerViewHolder.waitingLayout.setVisibility(View.GONE);
            adminAnswerViewHolder.blockLayout.setVisibility(View.GONE);
            adminAnswerViewHolder.rejectLayout.setVisibility(View.VISIBLE);
        }

        else  if(Integer.valueOf(answer.getIsRejectedByAdmin())==0)
        {
            // Rejected 0 hides only the reject banner, keeping whatever the approval check set for
            // waiting.
            adminAnswerViewHolder.rejectLayout.setVisibility(View.GONE);
        }
        if(Integer.valueOf(answer.getIsBlockedByAdmin())==1)
        {
            adminAnswerViewHolder.waitingLayout.setVisibility(View.GONE);
            adminAnswerViewHolder.blockLayout.setVisibility(View.VISIBLE);
            adminAnswerViewHolder.rejectLayout.setVisibility(View.GONE);
        }

        else  if(Integer.valueOf(answer.getIsBlockedByAdmin())==0)
        {
            // Blocked 0 hides only the block banner, so the states set by the approval and reject
            // checks stay.
            adminAnswerViewHolder.blockLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows in answers, not allAnswers.
        return answers.size();
    }





    /**
     * Holds one row's views, looked up once, and wires the row's tap and long-press handlers. Both
     * handlers read the row's answer from the adapter's current answers list by adapter position.
     */
    public class AdminAnswerViewHolder extends RecyclerView.ViewHolder {


        public TextView userNameView;
        public TextView dateView;
        public TextView answerTextView;
        public ImageView answerImageView;
        public LinearLayout waitingLayout;
        public LinearLayout rejectLayout;
        public LinearLayout blockLayout;


        public AdminAnswerViewHolder(@NonNull final View itemView) {
            super(itemView);

            userNameView = (TextView) itemView.findViewById(R.id.adminAnsList_userNameTv);
            dateView = (TextView) itemView.findViewById(R.id.adminAnsList_dateTv);
            answerTextView = (TextView) itemView.findViewById(R.id.adminAnsList_answerText);
            answerImageView = itemView.findViewById(R.id.adminAnsList_img);
            waitingLayout = itemView.findViewById(R.id.adminAnsList_waitingForApprovalLayout);
            rejectLayout = itemView.findViewById(R.id.adminAnsList_rejectLayout);
            blockLayout = itemView.findViewById(R.id.adminAnsList_blockLayout);


            itemView.setOnClickListener(new View.OnClickListener() {//item click
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder has no current adapter position, such as while
                    // its item is being removed; the tap is then ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        AnswerActionListener answerActionListener = listener;
                        if (answerActionListener != null) {
                            List<ModAnswer> answers = AdminAnswerAdapter.this.answers;
                            // The empty listener type carries no methods, so the handler casts it
                            // to reach the owning fragment; a listener of any other type throws
                            // ClassCastException.
                            AdminAnswersFragment.AdminAnswerItemListener itemListener = (AdminAnswersFragment.AdminAnswerItemListener) answerActionListener;
                            // Every extra is a string except the status and flag fields, which are
                            // parsed to ints, so those getters must return numeric strings.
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
                            // The activity is started from the fragment's context, not the
                            // adapter's cached one.
                            itemListener.fragment.context.startActivity(new Intent(itemListener.fragment.context, QuestionDetailsActivity.class).putExtras(bundle));
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press snapshots every field of the row now, so the option handler
                    // works with the values at press time, including this position.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        AnswerActionListener answerActionListener = listener;
                        if (answerActionListener != null) {
                            List<ModAnswer> answers = AdminAnswerAdapter.this.answers;
                            AdminAnswersFragment.AdminAnswerItemListener itemListener = (AdminAnswersFragment.AdminAnswerItemListener) answerActionListener;
                            answers.get(position).getAnswererUserId();
                            AdminAnswersFragment fragment = itemListener.fragment;
                            String answerId = answers.get(position).getAnswerId();
                            String questionId = answers.get(position).getQuestionId();
                            String answerText = answers.get(position).getAnswerText();
                            String answerCreatedOn = answers.get(position).getAnswerCreatedOn();
                            String answererUserId = answers.get(position).getAnswererUserId();
                            int isApproved = Integer.valueOf(answers.get(position).getIsApprovedByAdmin());
                            int isBlocked = Integer.valueOf(answers.get(position).getIsBlockedByAdmin());
                            String userName = answers.get(position).getUserName();
                            String userImageUrl = answers.get(position).getUserImageUrl();
                            int flaggedByUser = Integer.valueOf(answers.get(position).getFlagsCount());
                            int flagsCount = Integer.valueOf(answers.get(position).getFlagsCount());
                            // The new builder is stored on the fragment, replacing any earlier one
                            // there.
                            fragment.dialogBuilder = new AlertDialog.Builder(fragment.context);
                            // option labels depend on whether the answer is currently blocked
                            String[] options = new String[2];
                            // Only a blocked value of exactly 1 offers Unblock; 0 or any other
                            // value offers Block.
                            if (isBlocked == 1) {
                                options[0] = "Unblock";
                                options[1] = "Delete";
                            } else {
                                options[0] = "Block";
                                options[1] = "Delete";
                            }
                            AlertDialog.Builder dialogBuilder = fragment.dialogBuilder;
                            dialogBuilder.setCancelable(true);
                            dialogBuilder.setTitle("Options");
                            AnswerOptionsClickListener optionsClickListener = new AnswerOptionsClickListener(fragment, options, answerId, questionId, answerText,
                                    answerCreatedOn, answererUserId, isApproved, isBlocked, userName, userImageUrl,
                                    flagsCount, flaggedByUser, position);
                            // setItems calls optionsClickListener with the index of the chosen
                            // entry in options.
                            dialogBuilder.setItems(options, optionsClickListener);
                            fragment.dialogBuilder.show();
                        }
                    }
                    // Returning true consumes the long press, so the row's tap handler does not
                    // also fire.
                    return true;
                }
            });
        }

    }


    /**
     * Marker type with no methods; the handlers in this adapter cast it to
     * AdminAnswersFragment.AdminAnswerItemListener.
     */
    public interface AnswerActionListener {

    }

    /**
     * Public and null by default; the owner must assign it before taps or long presses do
     * anything.
     */
    public AnswerActionListener listener;
    public ArrayList<String> checkedIds = new ArrayList<String>();

    public AdminAnswerAdapter(List<ModAnswer> answers) {

        this.answers = answers;
        FirebaseFirestore.getInstance();
        // The copy keeps allAnswers apart from answers, which publishResults clears and refills.
        allAnswers = new ArrayList<>(answers);
    }
}
