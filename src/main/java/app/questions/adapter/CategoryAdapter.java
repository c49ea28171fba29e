/*
 * Lists forum categories with a tinted, Glide-loaded icon and a name, and on a tap opens a
 * CategoryForumFragment for that category in the dashboard's category container. Taps do nothing
 * while listener is null. Otherwise the handler casts listener to
 * CategoryFragment.CategoriesItemListener to reach the owning fragment and, through its context,
 * the DashboardActivity fragment manager. The new fragment is added over the hidden current one
 * and put on the back stack, so Back brings the list back.
 */
package app.questions.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlator.salahmashwara.API.Response.Category;
import com.zenlator.salahmashwara.Activities.DashboardActivity;
import com.zenlator.salahmashwara.R;

import app.forum.category.CategoryFragment;
import app.forum.category.CategoryForumFragment;

import java.util.List;

public class CategoryAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Category> categories;
    public Context context;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_listitem,parent,false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        context = parent.getContext();
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CategoryViewHolder categoryViewHolder =  (CategoryViewHolder) holder;

        Category category = categories.get(position);

        Log.v("categoryimg" ,""+category.getCategoryImage());

        categoryViewHolder.titleView.setText(" "+ category.getCategoryName());
        // SRC_IN paints the icon's opaque pixels in the category icon colour. The filter stays on
        // the ImageView, so it also applies to the image Glide loads next.
        categoryViewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.category_icons_color), android.graphics.PorterDuff.Mode.SRC_IN);
        // Glide decodes the image at 90 by 90 pixels instead of the view's size.
        Glide.with(context).load(category.getCategoryImage()).apply(new RequestOptions().override(90,90)).into(categoryViewHolder.imageView);
        // Looks for an attribute named selectableItemBackground in the app's own package.
        // getIdentifier returns 0 when there is none, and the next line then uses the framework
        // attribute.
        int attr = context.getResources().getIdentifier("selectableItemBackground","attr",context.getPackageName());
        if (attr == 0) attr = android.R.attr.selectableItemBackground;
        TypedValue value = new TypedValue();
        // With resolveRefs true, resourceId ends up as the drawable the theme attribute points to,
        // giving the row the theme's touch-feedback background.
        context.getTheme().resolveAttribute(attr,value,true);
        categoryViewHolder.layout.setBackgroundResource(value.resourceId);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView titleView;
        public ImageView imageView;
        public LinearLayout layout;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView =(TextView) itemView.findViewById(R.id.catgrList_categoryTitleTV);
            imageView = itemView.findViewById(R.id.catgrList_img);
            layout = itemView.findViewById(R.id.categoryLayout);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder has no current position, such as during removal; the
            // tap is then ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                CategoryClickListener categoryClickListener = listener;
                if (categoryClickListener != null) {
                    List<Category> categories = CategoryAdapter.this.categories;
                    Bundle bundle = new Bundle();
                    bundle.putString("getCategoryId", categories.get(position).getCategoryId());
                    bundle.putString("getCategoryName", categories.get(position).getCategoryName());
                    bundle.putString("pagerQuery", "CategoryOnClick");
                    // Arguments for the new fragment: the category id and name, a fixed query tag
                    // and a fixed title string.
                    bundle.putString("title", "\u0627\u0642\u0633\u0627\u0645");
                    CategoryFragment categoryFragment = ((CategoryFragment.CategoriesItemListener) categoryClickListener).fragment;
                    Fragment fragment = new CategoryForumFragment();
                    fragment.setArguments(bundle);
                    // categoryFragment.context must be a DashboardActivity, or this cast throws.
                    FragmentManager fragmentManager = ((DashboardActivity) categoryFragment.context).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // hide the fragment that is currently shown before adding the forum
                    Fragment current = fragmentManager.getPrimaryNavigationFragment();
                    // With no primary navigation fragment set yet, nothing is hidden and the forum
                    // is added on top.
                    if (current != null) {
                        transaction.hide(current);
                    }
                    fragmentManager.findFragmentByTag("CategoryForumFragment");
                    transaction.add(R.id.frameContainer_category, fragment, "CategoryForumFragment");
                    // Pushing the transaction lets Back undo both the hide and the add together.
                    transaction.addToBackStack("CategoryFragment");
                    // Marking the new fragment as primary makes it the one hidden by the next
                    // category tap.
                    transaction.setPrimaryNavigationFragment(fragment);
                    transaction.setReorderingAllowed(false);
                    transaction.commit();
                }
            }
        }
    }


    /**
     * Marker type with no methods; onClick casts it to CategoryFragment.CategoriesItemListener.
     */
    public interface CategoryClickListener {

    }

    public CategoryClickListener listener;

    /**
     * Keeps the caller's list by reference, so later changes to it need a notify call before they
     * show.
     */
    public CategoryAdapter(List<Category>categories)
    {
        this.categories = categories;
    }
}
