/*
 * Lists answers for moderators with the same search filter, relative date and avatar fallback as
 * the admin answer list. Approve and Reject buttons show only on answers whose approved, rejected
 * and blocked flags are all 0. Each button builds a non-cancelable yes/no dialog on the owning
 * ModAnswerHistoryFragment, reached by casting listener to
 * ModAnswerHistoryFragment.ModAnswerItemListener, and yes passes the answer id and adapter
 * position to ApproveAnswerListener or RejectAnswerListener. answers is the caller's list,
 * rewritten in place by the filter, while allAnswers is a separate copy that updateAnswers
 * replaces.
 */
package app.questions.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.zenlator.salahmashwara.R;

import app.mod.history.ApproveAnswerListener;
import app.mod.history.CancelProgressDialogListener;
import app.mod.history.DismissProgressDialogListener;
import app.mod.history.ModAnswerHistoryFragment;
import app.mod.history.RejectAnswerListener;

import java.util.ArrayList;
import java.util.List;

public class ModAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public List<ModAnswer>answers;
     /**
      * Search source for every filter pass; it is built from the constructor's list and replaced
      * wholesale by updateAnswers.
      */
     public List<ModAnswer>allAnswers;

    public Context context;
    public Filter answerFilter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<ModAnswer>filteredList = new ArrayList<>();

            // A null or empty query keeps every answer from allAnswers.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allAnswers);
            } else {
                // The query is trimmed and lower-cased once; since the fields are also
                // lower-cased, " Prayer" matches the text "prayer times".
                String pattern = constraint.toString().toLowerCase().trim();
                for (ModAnswer answer : allAnswers) {
                    // Keeps answers whose text or user name contains the pattern; both must be
                    // non-null because they are dereferenced.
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
            // Runs on the main thread. The contents are swapped, not the reference, so the
            // caller's list shrinks or grows with the filter too.
            answers.clear();
            answers.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.modanswer_listitem_ui,parent,false);
        ModAnswerViewHolder modanswerViewHolder = new ModAnswerViewHolder(view);
        // Set before any bind, since RecyclerView creates a holder before binding it; binding uses
        // it for Glide and for the icon lookup.
        context = parent.getContext();

        return modanswerViewHolder;
    }

    @Override
    public Filter getFilter() {
        return answerFilter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModAnswerViewHolder modAnswerViewHolder = (ModAnswerViewHolder) holder;
        holder.itemView.setTag(position);
        ModAnswer answer;

        boolean isSelected = checkedIds.contains(String.valueOf(position));

        answer = answers.get(position);
        modAnswerViewHolder.userNameView.setText(answer.getUserName());


        long now = System.currentTimeMillis();
        // Parsed as epoch milliseconds to pair with currentTimeMillis; a non-numeric string throws
        // NumberFormatException.
        long x=Long.valueOf(answer.getAnswerCreatedOn());
        // Minutes are the finest unit shown, so a time 30 minutes before now prints as 30 minutes
        // ago.
        String dateString = String.valueOf(DateUtils.getRelativeTimeSpanString(x,now,DateUtils.MINUTE_IN_MILLIS));
        modAnswerViewHolder.dateView.setText(dateString);


        modAnswerViewHolder.answerTextView.setText(answer.getAnswerText());

        String url = answers.get(position).getUserImageUrl();

        RequestBuilder<Drawable> builder;

        Log.v("asdasfas" , "" + answer.getAnswerText());

        // Only a non-null, non-empty URL is fetched; otherwise the bundled icon is loaded through
        // the same builder.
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
        builder.into(modAnswerViewHolder.answerImageView);

        // The buttons show only when all three flags parse to 0. Approved 1 with rejected 0 and
        // blocked 0, for example, hides them. Flags are parsed with Integer.valueOf, so a
        // non-numeric one throws.
        if(Integer.valueOf(answer.getIsApprovedByAdmin())==0
                && Integer.valueOf(answer.getIsRejectedByAdmin())==0
                && Integer.valueOf(answer.getIsBlockedByAdmin())==0){
            modAnswerViewHolder.buttonsRow.setVisibility(View.VISIBLE);
        }
        else{
            modAnswerViewHolder.buttonsRow.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Holds one row's views and wires the Approve and Reject buttons, which look up the row's
     * answer in the current answers list by adapter position.
     */
    public class ModAnswerViewHolder extends RecyclerView.ViewHolder {


        public TextView userNameView;
        public TextView dateView;
        public TextView answerTextView;
        public ImageView answerImageView;
        public LinearLayout buttonsRow;
        public Button approveButton;
        public Button rejectButton;


        public ModAnswerViewHolder(@NonNull final View itemView) {
            super(itemView);

            userNameView = (TextView) itemView.findViewById(R.id.modAnsList_userNameTv);
            dateView = (TextView) itemView.findViewById(R.id.modAnsList_dateTv);
            answerTextView = (TextView) itemView.findViewById(R.id.modAnsList_answerText);
            answerImageView = itemView.findViewById(R.id.modAnsList_img);

            buttonsRow = itemView.findViewById(R.id.modAnsList_buttonsRow);
            approveButton=itemView.findViewById(R.id.modAnsList_approveButton);
            rejectButton=itemView.findViewById(R.id.modAnsList_rejectButton);


            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder with no current position, such as during removal, ignores the
                    // press.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ModAnswerListener answerActionListener = listener;
                        if (answerActionListener != null) {
                            List<ModAnswer> answers = ModAnswerAdapter.this.answers;
                            String answerId = answers.get(position).getAnswerId();
                            // The empty listener type is cast to reach the fragment; a listener of
                            // another type throws ClassCastException.
                            ModAnswerHistoryFragment fragment = ((ModAnswerHistoryFragment.ModAnswerItemListener) answerActionListener).fragment;
                            (fragment.dialogBuilder = new AlertDialog.Builder(fragment.context)).setMessage(R.string.approveAnswer);
                            AlertDialog.Builder dialogBuilder = fragment.dialogBuilder;
                            // Not cancelable, so Back or a tap outside cannot close the dialog; it
                            // closes only through yes or no.
                            dialogBuilder.setCancelable(false);
                            // The answer id and position are captured at press time and handed to
                            // ApproveAnswerListener.
                            dialogBuilder.setPositiveButton(R.string.yes, new ApproveAnswerListener(fragment, answerId, position));
                            // No on the approve dialog goes to CancelProgressDialogListener, while
                            // the reject dialog uses DismissProgressDialogListener.
                            fragment.dialogBuilder.setNegativeButton(R.string.no, new CancelProgressDialogListener(fragment));
                            fragment.dialogBuilder.show();
                        }
                    }
                }
            });

            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ModAnswerListener answerActionListener = listener;
                        if (answerActionListener != null) {
                            List<ModAnswer> answers = ModAnswerAdapter.this.answers;
                            String answerId = answers.get(position).getAnswerId();
                            ModAnswerHistoryFragment fragment = ((ModAnswerHistoryFragment.ModAnswerItemListener) answerActionListener).fragment;
                            (fragment.dialogBuilder = new AlertDialog.Builder(fragment.context)).setMessage(R.string.rejectAnswer);
                            AlertDialog.Builder dialogBuilder = fragment.dialogBuilder;
                            dialogBuilder.setCancelable(false);
                            // Same flow as approve, except that yes hands the id and position to
                            // RejectAnswerListener.
                            dialogBuilder.setPositiveButton(R.string.yes, new RejectAnswerListener(fragment, answerId, position));
                            fragment.dialogBuilder.setNegativeButton(R.string.no, new DismissProgressDialogListener(fragment));
                            fragment.dialogBuilder.show();
                        }
                    }
                }
            });
        }

    }


    /**
     * Marker type with no methods; both button handlers cast it to
     * ModAnswerHistoryFragment.ModAnswerItemListener.
     */
    public interface ModAnswerListener {

    }

    /**
     * Null until the owner assigns it, and both buttons do nothing while it is null.
     */
    public ModAnswerListener listener;
    public ArrayList<String> checkedIds = new ArrayList<String>();

    /**
     * answers keeps the caller's list by reference while allAnswers gets its own copy, so the
     * filter can clear answers without losing the source rows.
     */
    public ModAnswerAdapter(List<ModAnswer> answers) {

        this.answers = answers;
        FirebaseFirestore.getInstance();
        allAnswers = new ArrayList<>(answers);
    }


    /**
     * Replaces only the search source. answers and the shown rows stay as they are, with no
     * notify, until the next filter pass republishes from the new copy.
     */
    public void updateAnswers(List<ModAnswer> answers) {
        // A new list, so that a filter pass still running on its worker thread keeps reading the
        // old one whole.
        allAnswers = new ArrayList<>(answers);
    }


}
