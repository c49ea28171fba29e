/*
 * Lists flagged answers for a moderator screen, with the same text filter over user name and
 * answer text and the same row binding as the admin list. `answers` is the caller's list, shown
 * and rewritten in place by the filter, while `allAnswers` is a copy taken at construction that
 * the filter searches. Each row carries Block and Reject buttons; each opens a yes/no confirmation
 * on the FlaggedAnswersFragment reached through `listener`, and a yes hands the answer id and row
 * position to BlockAnswerListener or AnswerFlagRemoveListener.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.R;

import app.mod.history.AnswerFlagRemoveListener;
import app.mod.history.BlockAnswerListener;
import app.mod.history.CancelDialogListener;
import app.mod.history.DismissDialogListener;
import app.mod.history.FlaggedAnswersFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModeratorAnswerAdapter extends RecyclerView.Adapter<ModeratorAnswerAdapter.ModeratorAnswerViewHolder> implements Filterable {

    /**
     * Null until onCreateViewHolder runs; binding uses it for Glide and resources.
     */
    public Context context;
    public List<FlagAnswer> answers;
    /**
     * Filter source; later additions to the caller's list are not searched.
     */
    public List<FlagAnswer> allAnswers;
    public OnModeratorActionListener listener;
    public ArrayList<String> selectedKeys = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so filtering changes it for the caller too.
     */
    public ModeratorAnswerAdapter(List<FlagAnswer> answers) {
        this.answers = answers;
        FirebaseFirestore.getInstance();
        this.allAnswers = new ArrayList<>(answers);
    }

    @Override
    public ModeratorAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = app.util.ApiUtils.inflate(parent, R.layout.answerflaggedmod_listitem_ui, parent, false);
        ModeratorAnswerViewHolder viewHolder = new ModeratorAnswerViewHolder(view);
        this.context = parent.getContext();
        return  viewHolder;

    }

    @Override
    public void onBindViewHolder(ModeratorAnswerViewHolder holder, int position) {

        holder.itemView.setTag(position);
        // Positions in selectedKeys are strings, so row 5 matches only "5".
        final boolean isSelected = selectedKeys.contains(String.valueOf(position));

        FlagAnswer currentAnswer = answers.get(position);
        holder.userNameText.setText(currentAnswer.getUserName());

        long now = System.currentTimeMillis();
        // Expects epoch milliseconds as text; 120000 ms before now shows as "2 minutes ago", and
        // non-numeric text throws NumberFormatException.
        String ago =  String.valueOf(DateUtils.getRelativeTimeSpanString(Long.valueOf(currentAnswer.getAnswerCreatedOn()), now, DateUtils.MINUTE_IN_MILLIS));
        holder.dateText.setText(ago);

        Log.v("date2","a: "+ now);
        Log.v("date2","b: "+ currentAnswer.getAnswerCreatedOn());
        Log.v("date2","b: "+ ago);
        holder.answerText.setText(currentAnswer.getAnswerText());
        // The empty-string prefix makes this a text value, not a resource id.
        holder.flagCountText.setText("" + currentAnswer.getFlagsCount());

        String imagePath = answers.get(position).getUserImageUrl();
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> req;

        // A null or empty URL loads the bundled "user_icon" drawable instead.
        if (imagePath == null || imagePath.equals("")) {
            // no user image: load the bundled drawable instead
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            Resources resources = context.getResources();
            req = app.util.ApiUtils.loadResourceByName(context, resources, "user_icon", "drawable", requestManager);
        }
        else
        {
            Log.v("userImg", imagePath);
            req = com.bumptech.glide.Glide.with(context).load(imagePath);
        }
        req.into(holder.answerImage);
    }

    @Override
    public int getItemCount() {
        // Reflects the filtered list.
        return answers.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            List<FlagAnswer> filteredList = new ArrayList<>();

            // An empty or null query shows every answer again.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allAnswers);
            } else {
                // Lowercased and trimmed, so matching ignores case and surrounding spaces.
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (FlagAnswer answer : allAnswers) {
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
            // The same list object is refilled, so any other holder of it sees the filtered
            // content.
            answers.clear();
            answers.addAll((Collection<? extends FlagAnswer>) results.values);
            notifyDataSetChanged();
        }
    };
    /**
     * Inner class so the button handlers can read `answers` and `listener`.
     */
    public class ModeratorAnswerViewHolder extends RecyclerView.ViewHolder{

        public TextView userNameText, dateText, answerText, flagCountText;
        public ImageView answerImage;
        public LinearLayout waitingForApprovalLayout, rejectLayout, blockLayout;
        public Button blockButton, rejectButton;

        public ModeratorAnswerViewHolder(View view) {
            super(view);
            userNameText = view.findViewById(R.id.flagAnswersList_userNameTv);
            dateText = view.findViewById(R.id.flagAnswersList_dateTv);
            answerText = view.findViewById(R.id.flagAnswersList_answerText);
            answerImage = view.findViewById(R.id.flagAnswersList_img);
            waitingForApprovalLayout = view.findViewById(R.id.flagAnswersList_waitingForApprovalLayout);
            rejectLayout = view.findViewById(R.id.flagAnswersList_rejectLayout);
            blockLayout = view.findViewById(R.id.flagAnswersList_blockLayout);
            flagCountText = view.findViewById(R.id.flagAnswersList_flagCountText);
            // Block and Reject are found in answerflaggedmod_listitem_ui, so another layout
            // without these ids would leave them null and fail at setOnClickListener.
            blockButton =  view.findViewById(R.id.modAnsList_blockButton);
            rejectButton =  view.findViewById(R.id.modAnsList_rejectButton);

            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps on rows that are being removed or re-laid out.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        // `listener` must be a FlaggedAnswersFragment.ModeratorClickHandler; the
                        // cast gives access to its fragment.
                        FlaggedAnswersFragment.ModeratorClickHandler handler = (FlaggedAnswersFragment.ModeratorClickHandler) listener;
                        // Read now, while the position is valid, because the list may change
                        // before the user confirms.
                        String answerId = answers.get(position).getAnswerId();
                        FlaggedAnswersFragment fragment = handler.fragment;
                        // confirmation dialog before blocking the answer
                        (fragment.dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.context)).setMessage(R.string.blockAnswer);
                        // The builder is kept on the fragment, so the fragment holds the builder
                        // for whichever confirmation was opened last.
                        androidx.appcompat.app.AlertDialog.Builder builder = fragment.dialogBuilder;
                        // Back and outside taps cannot close it; the moderator must press yes or
                        // no.
                        builder.setCancelable(false);
                        // Passing the position along lets the listener act on this row after the
                        // block.
                        builder.setPositiveButton(R.string.yes, new BlockAnswerListener(fragment, answerId, position));
                        // The Block dialog closes through CancelDialogListener, the Reject dialog
                        // through DismissDialogListener.
                        fragment.dialogBuilder.setNegativeButton(R.string.no, new CancelDialogListener(fragment));
                        fragment.dialogBuilder.show();
                    }
                }
            });
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        FlaggedAnswersFragment.ModeratorClickHandler handler = (FlaggedAnswersFragment.ModeratorClickHandler) listener;
                        String answerId = answers.get(position).getAnswerId();
                        FlaggedAnswersFragment fragment = handler.fragment;
                        // confirmation dialog before rejecting the answer
                        (fragment.dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.context)).setMessage(R.string.rejectAnswer);
                        androidx.appcompat.app.AlertDialog.Builder builder = fragment.dialogBuilder;
                        builder.setCancelable(false);
                        // Reject goes to AnswerFlagRemoveListener with the same id and position
                        // arguments as Block.
                        builder.setPositiveButton(R.string.yes, new AnswerFlagRemoveListener(fragment, answerId, position));
                        fragment.dialogBuilder.setNegativeButton(R.string.no, new DismissDialogListener(fragment));
                        fragment.dialogBuilder.show();
                    }
                }
            });
        }
    }

    /**
     * Has no methods; only the cast in the button handlers gives `listener` meaning.
     */
    public interface OnModeratorActionListener {
    }
}
