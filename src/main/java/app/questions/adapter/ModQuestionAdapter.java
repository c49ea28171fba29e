/*
 * Shows questions to a moderator in a RecyclerView, with the same title, description and tags
 * search as the admin list. Binding fills each row and applies a ripple background resolved from
 * the theme. It shows the approve and reject buttons only while a question's approved, rejected
 * and blocked flags are all 0. The buttons pass visibleQuestions and the row's position to a
 * ModQuestionActionListener, which must be assigned to listener before taps do anything.
 * replaceItems swaps the list the filter searches, and the next filter pass publishes from it into
 * visibleQuestions.
 */
package app.questions.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.ModQuestion;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

public class ModQuestionAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * The list the filter searches. It starts as a copy made in the constructor and is replaced
     * whole by replaceItems.
     */
    public List<ModQuestion> allQuestions;
    /**
     * The caller's own list object. publishResults empties and refills it.
     */
    public List<ModQuestion> visibleQuestions;
    public Context context;
    public ModQuestionActionListener listener;

    public ModQuestionAdapter(List<ModQuestion> visibleModQuestions) {
        this.visibleQuestions = visibleModQuestions;
        this.allQuestions = new ArrayList<>(visibleModQuestions);
        FirebaseFirestore.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = ApiUtils.inflate(parent, R.layout.modquestion_listitem_ui, parent, false);
        ModQuestionViewHolder holder = new ModQuestionViewHolder(v);
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        ModQuestionAdapter.ModQuestionViewHolder myHolder = (ModQuestionAdapter.ModQuestionViewHolder) holder;
        ModQuestion item = visibleQuestions.get(listPosition);

        long now = System.currentTimeMillis();

        // ripple background, resolved from the app theme when it defines the attribute
        ViewGroup backgroundLayout = myHolder.constraintLayout;
        // getIdentifier returns 0 when the app declares no attribute with this name. The framework
        // attribute is then used instead, with the borderless variant only on API 21 (Lollipop)
        // and above.
        int identifier = context.getResources()
                .getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (identifier == 0) {
            identifier = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    android.R.attr.selectableItemBackgroundBorderless : android.R.attr.selectableItemBackground;
        }
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, typedValue.resourceId receives the drawable the theme points to.
        // If nothing resolves, resourceId stays 0, and setBackgroundResource(0) removes the
        // background.
        context.getTheme().resolveAttribute(identifier, typedValue, true);
        backgroundLayout.setBackgroundResource(typedValue.resourceId);

        // The created-on string is parsed as epoch milliseconds. A non-numeric value throws
        // NumberFormatException, and a question from 3 minutes ago reads "3 minutes ago".
        CharSequence date = DateUtils.getRelativeTimeSpanString(Long.valueOf(item.getQuestionCreatedOn()), now, DateUtils.MINUTE_IN_MILLIS);

        myHolder.userNameText.setText(item.getUserName());
        myHolder.dateText.setText(String.valueOf(date));
        myHolder.titleText.setText(item.getQuestionTitle());
        myHolder.descriptionText.setText(item.getQuestionDescription());

        // display user image
        String imgUrl = visibleQuestions.get(listPosition).getUserImageUrl();
        RequestBuilder<Drawable> drawableTypeRequest = null;

        // A null or empty URL loads the drawable named user_icon, looked up through ApiUtils. Any
        // other value is loaded by Glide from the URL.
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
        // After this request, the button row is shown only when all three flags parse to 0. For
        // example, approved 0 with rejected 1 hides it. Both branches set the visibility, so a
        // recycled holder never keeps a previous question's buttons.
        drawableTypeRequest.into(myHolder.questionImage);


        // moderator approve questions
                if (Integer.valueOf(item.getIsApprovedByAdmin()) == 0 && Integer.valueOf(item.getIsRejectedByAdmin()) == 0
                        && Integer.valueOf(item.getIsBlockedByAdmin()) == 0) {
            // question waiting for approval
            myHolder.buttonsRow.setVisibility(View.VISIBLE);

        } else {
            // question already approved, rejected or blocked

            myHolder.buttonsRow.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, which is the list whose positions the button listeners
        // receive.
        return visibleQuestions.size();
    }


    /**
     * Both methods receive visibleQuestions, the filtered list, together with the position inside
     * it.
     */
    public interface ModQuestionActionListener {
        /**
         * position indexes the questions list passed in, which is the filtered list, so
         * implementations look the item up there rather than in allQuestions.
         */
        void approveQuestion(List<ModQuestion> questions, int position);

        void rejectQuestion(List<ModQuestion> questions, int position);
    }

    /**
     * Only the search source changes. visibleQuestions and the rows on screen update on the next
     * filter call.
     */
    public void replaceItems(List<ModQuestion> items) {
        // A new list, so that a filter pass still running on its worker thread keeps reading the
        // old one whole.
        allQuestions = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    public Filter searchFilter = new Filter() {

        /**
         * Runs in a separate thread and filters the data from a constraint
         */
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // A fresh list per pass keeps the worker thread off visibleQuestions while the UI
            // thread binds from it.
            List<ModQuestion> filteredList = new ArrayList<>();

            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(allQuestions);
            } else {
                // Lower-cased and trimmed, so "Rent " matches tags containing "rent". A constraint
                // of only spaces becomes "", which every question matches.
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (ModQuestion item : allQuestions) {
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

            // Runs on the UI thread. The shown list is refilled in place and every row is rebound,
            // since no per-item changes are reported.
            visibleQuestions.clear();
            visibleQuestions.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


    /**
     * An inner class, so the button listeners can read the adapter's listener and
     * visibleQuestions.
     */
    public class ModQuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView userNameText, dateText, titleText, descriptionText;
        public ImageView questionImage;
        public LinearLayout buttonsRow;
        public Button approveButton, rejectButton;
        public ConstraintLayout constraintLayout;
        public RelativeLayout containerLayout;

        public ModQuestionViewHolder(View itemView) {
            super(itemView);
            this.userNameText = itemView.findViewById(R.id.modQuesList_userNameTv);
            this.dateText = itemView.findViewById(R.id.modQuesList_dateTv);
            this.titleText = itemView.findViewById(R.id.modQuesList_questionTitleTv);
            this.descriptionText = itemView.findViewById(R.id.modQuesList_questionDescTv);
            this.questionImage = itemView.findViewById(R.id.modQuesList_img);
            this.approveButton = itemView.findViewById(R.id.modQuesList_approveButton);
            this.rejectButton = itemView.findViewById(R.id.modQuesList_rejectButton);
            this.buttonsRow = itemView.findViewById(R.id.modQuesList_buttonsRow);
            this.constraintLayout = itemView.findViewById(R.id.layoutConstraint);
            this.containerLayout = itemView.findViewById(R.id.modQuesList_layoutContainer);

            // listener for approve button
            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ModQuestionViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // click event
                        if (listener != null) {
                            // Passes visibleQuestions itself, not a copy. If the listener changes
                            // that list, the adapter must be notified for the rows to update.
                            listener.approveQuestion(visibleQuestions, position);
                        }
                    }
                }
            });

            // listener for reject button
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard and call pattern as approve: ignored while the position is
                    // unknown or no listener is set.
                    int position = ModQuestionViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // click event
                        if (listener != null) {
                            listener.rejectQuestion(visibleQuestions, position);
                        }
                    }
                }
            });
        }
    }
}
