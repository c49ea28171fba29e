/*
 * Sets up the category screen: it hides the host toolbar's search icon and separator and lists
 * categories fetched from the API. The adapter is bound to apiCategories, which starts empty. The
 * request is enqueued during onCreateView, and CategoryResponseCallback later appends the server's
 * categories to that same list and notifies the adapter. A separate categories list is built from
 * the static name and icon arrays in CategoryUtils.
 */
package app.forum.category;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.GetAllCategoriesResponse;
import com.zenlator.salahmashwara.Models.Category;
import com.zenlator.salahmashwara.R;

import app.api.client.ApiClient;
import app.answers.flag.CategoryUtils;
import app.questions.adapter.CategoryAdapter;
import app.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    public ImageView searchIcon, menuIcon;
    public CategoryAdapter adapter;
    private static final String TAG = "category";
    public View searchSeparator;
    public FloatingActionButton addButton;
    public SearchView searchView;
    public RecyclerView searchRecycler;
    public ProgressBar progressBar;
    public Context context;
    public RecyclerView categoryNamesRecycler;
    public CoordinatorLayout detailsLayout;
    public List<Category> categories;
    /**
     * CategoryResponseCallback appends to this instance and then notifies the adapter built from
     * it, so it should be appended to or cleared, not reassigned.
     */
    public List<com.zenlator.salahmashwara.API.Response.Category> apiCategories;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        categories = new ArrayList<>();
        apiCategories = new ArrayList<>();
        List<Integer> imageCategories = new ArrayList<>();

        categoryNamesRecycler = rootView.findViewById(R.id.category_recyclerNames);
        searchRecycler = rootView.findViewById(R.id.homeSearch_recyclerView);
        detailsLayout = rootView.findViewById(R.id.category_layoutDetails);
        progressBar = rootView.findViewById(R.id.homeSearch_progressBar);
        searchView = rootView.findViewById(R.id.homeSearch_searchView);
        addButton = rootView.findViewById(R.id.homeSearch_fabAdd);
        // These views belong to the host activity's toolbar, not this fragment's layout. If the
        // activity lacks any of these ids, findViewById returns null and the setVisibility calls
        // below throw. ForumFragment makes the same two views visible again.
        searchIcon = getActivity().findViewById(R.id.urdutoolbar_searchIcon);
        menuIcon = getActivity().findViewById(R.id.urdutoolbar_menuIcon);
        searchSeparator = getActivity().findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon.setVisibility(View.INVISIBLE);
        searchSeparator.setVisibility(View.INVISIBLE);

        context = getContext();
        FirebaseFirestore.getInstance();
        TextView toolbarTitle = getActivity().findViewById(R.id.urdutoolbar_title);

        // Looks up by name the platform's internal id for the SearchView's text field, so the
        // Nastaliq font from assets can be applied to the typed query.
        int searchSrcTextId = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = searchView.findViewById(searchSrcTextId);
        Typeface nastaliqFont = Typeface.createFromAsset(getContext().getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchTextView.setTypeface(nastaliqFont);

        int[] imageIds = CategoryUtils.iconIds;
        String[] titles = CategoryUtils.categoryNames;

        // Titles and icons are paired by index, so iconIds must be at least as long as
        // categoryNames. Each id is its index as text; for example, the third title gets "2".
        for (int j = 0; j < titles.length; j++) {
            Category category = new Category();
            category.setCategoryName(titles[j]);
            category.setCategoryId(String.valueOf(j));
            category.setCategoryTags("");
            category.setCategoryImage(imageIds[j]);
            categories.add(category);
        }
        try {
            // The call runs asynchronously. This try only catches errors raised while building or
            // enqueuing it; network and HTTP errors reach CategoryResponseCallback.onFailure.
            retrofit2.Call<GetAllCategoriesResponse> call = ApiClient.getInstance().create().getCategories("getCategories", 0, 20);
            call.enqueue(new CategoryResponseCallback(this));
        } catch (Exception e) {
            ApiUtils.logError(e, ApiUtils.newBuilder(" "), "getAllCategories");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        categoryNamesRecycler.setLayoutManager(layoutManager);
        // With Retrofit's default Android callback executor, the response is posted to the main
        // thread, which is still busy in this method, so adapter is set before the callback reads
        // it.
        adapter = new CategoryAdapter(apiCategories);
        categoryNamesRecycler.setAdapter(adapter);
        adapter.listener = new CategoriesItemListener(this) {

        };

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "onPause");
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");

    }

    /**
     * The category list's click listener: CategoryAdapter opens the tapped category's forum
     * through this fragment.
     */
    public static class CategoriesItemListener implements CategoryAdapter.CategoryClickListener {
        public final CategoryFragment fragment;

        public CategoriesItemListener(CategoryFragment fragment) {
            this.fragment = fragment;
        }
    }
}
