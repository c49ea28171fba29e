/*
 * Shows question categories with a tinted icon and a name so that one can be picked while asking a
 * new question. Once listener is set, a tap casts it to
 * AskNewQuestionActivity.CategorySelectionListener and writes the chosen name and icon into that
 * activity's selected-category views. The handler then hides the list.
 */
package app.questions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.salahmashwara.Activities.AskNewQuestionActivity;
import com.zenlator.salahmashwara.Models.Category;
import com.zenlator.salahmashwara.R;

import java.util.List;

public class CategoryQuestionAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Category> categories;
    public Context context;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoryquestion_listitem,parent,false);
        CategoryQuestionViewHolder categoryQuestionViewHolder = new CategoryQuestionViewHolder(view);
        context = parent.getContext();
        return categoryQuestionViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CategoryQuestionViewHolder categoryQuestionViewHolder =  (CategoryQuestionViewHolder) holder;

        // Category here comes from the Models package, and getCategoryImage returns a drawable
        // resource id, so the icon is set directly with no network load.
        Category category = categories.get(position);


        // SRC_IN tints the icon's opaque pixels with the category icon colour before the resource
        // is set.
        categoryQuestionViewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.category_icons_color), android.graphics.PorterDuff.Mode.SRC_IN);
        categoryQuestionViewHolder.imageView.setImageResource(category.getCategoryImage());
        categoryQuestionViewHolder.titleView.setText(" "+ category.getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryQuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView titleView;
        public ImageView imageView;

        public CategoryQuestionViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView =(TextView) itemView.findViewById(R.id.catgrList_categoryTitleTV);
            imageView = itemView.findViewById(R.id.catgrList_img);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder without a current position, such as during removal, ignores the tap.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                CategoryPickListener categoryPickListener = listener;
                if (categoryPickListener != null) {
                    List<Category> categories = CategoryQuestionAdapter.this.categories;
                    // The empty listener type is cast to reach the activity; any other listener
                    // type throws ClassCastException here.
                    AskNewQuestionActivity.CategorySelectionListener selectionListener = (AskNewQuestionActivity.CategorySelectionListener) categoryPickListener;
                    Category category = categories.get(position);
                    String categoryName = category.getCategoryName();
                    int categoryImage = category.getCategoryImage();
                    // show the picked category and hide the category list
                    selectionListener.activity.selectedItemName.setText(" " + categoryName);
                    // The same resource id used for the row's icon is shown in the
                    // selected-category view.
                    selectionListener.activity.selectedItemImage.setImageResource(categoryImage);
                    selectionListener.activity.selectedCategoryLayout.setVisibility(View.VISIBLE);
                    // The list is hidden, not cleared, so making recyclerView visible again
                    // brings back the same rows.
                    selectionListener.activity.recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Marker type with no methods; onClick casts it to
     * AskNewQuestionActivity.CategorySelectionListener.
     */
    public interface CategoryPickListener {

    }

    public CategoryPickListener listener;

    /**
     * Holds the caller's list by reference; the adapter makes no copy.
     */
    public CategoryQuestionAdapter(List<Category>categories)
    {
        this.categories = categories;
    }
}
