/*
 * Hosts a moderator history screen where a bottom navigation bar switches between a
 * question-history fragment and an answer-history fragment, each in its own container, under a
 * toolbar with a back icon and a search bar. onCreate wires the views, builds the SearchBar with
 * this activity as listener, enlarges the navigation icons, shows the question history and only
 * then installs the navigation listener. showFragment makes the shown fragment the primary
 * navigation fragment. onSearch, onBack and onBackPressed use that fragment's tag,
 * "ModHistoryQuestionFragment" or "ModHistoryAnswerFragment", to pick which history list to search
 * or refresh.
 */
package com.zenlator.salahmashwara.Activities.Moderator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenlator.salahmashwara.R;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import app.mod.history.ModAnswerHistoryFragment;
import app.mod.history.ModHistoryFragment;
import app.answers.flag.SearchBar;

public class ModHistoryActivity extends AppCompatActivity implements View.OnClickListener, SearchBar.SearchListener {

    /**
     * Both containers stay in the layout. The navigation listener shows one and sets the other
     * GONE, so only the selected tab's fragment is visible.
     */
    public FrameLayout questionsContainer,answersContainer;
    public BottomNavigationView bottomNavigation;

    /**
     * Assigned twice in onCreate. The second, three-argument SearchBar replaces the first and is
     * the one every handler here uses.
     */
    public SearchBar searchController;
    public View searchSeparator;

    public EditText searchEditText;
    public ImageView backIcon, searchIcon;
    public TextView toolbarTitle;

    /**
     * Set to this activity in onCreate and used only to resolve the toolbar icons' ripple
     * background.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_history_ui);
        toolbarTitle = (TextView) findViewById(R.id.urdutoolbar_title);
        // This first SearchBar is built from the layout view alone. The field is overwritten
        // further down, so later calls reach the other instance.
        searchController = new SearchBar(this, findViewById(R.id.search_layout));
        context = ModHistoryActivity.this;

        bottomNavigation = findViewById(R.id.modHistory_bottomNavigationView);
        questionsContainer = findViewById(R.id.frameContainer_modHistory_Questions);
        answersContainer = findViewById(R.id.frameContainer_modHistory_Answers);

        searchEditText=findViewById(R.id.searchEditText);
        // The Nastaliq font asset loaded here is also applied to the navigation labels by
        // setCustomFont.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEditText.setTypeface(font1);

        Toolbar myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        toolbarTitle = (TextView) findViewById(R.id.urdutoolbar_title);
        searchIcon = (ImageView) findViewById(R.id.urdutoolbar_searchIcon);
        backIcon = (ImageView) findViewById(R.id.urdutoolbar_backIcon);
        searchSeparator = (View) findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // Each call resolves the ripple attribute again, and both icons end up with the same
        // background.
        searchIcon.setBackgroundResource(getSelectableBackgroundResId(context));
        backIcon.setBackgroundResource(getSelectableBackgroundResId(context));
        // This activity implements SearchBar.SearchListener and is passed in both leading
        // positions, so search and back callbacks can come back to onSearch and onBack here.
        searchController = new SearchBar(ModHistoryActivity.this, ModHistoryActivity.this,
                findViewById(R.id.search_layout));

        //making icons bigger in the bottom navigation bar
        View v = bottomNavigation.getChildAt(0);
        // Assumes child 0 of the navigation view is the menu view. The cast throws if it is not an
        // BottomNavigationMenuView.
        ViewGroup menuView = (BottomNavigationMenuView) v;
        // Every menu item's icon is set to 42 dp square. applyDimension scales by density and the
        // cast truncates: at density 1.5 that is 63 px, at density 3 it is 126 px.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            // Relies on each item view containing a child with id icon.
            View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        Bundle bundle= new Bundle();
        // The question history is shown before any selection, so a primary fragment exists before
        // onSearch or a back handler reads its tag.
        showFragment(new ModHistoryFragment(),bundle,"ModHistoryQuestionFragment",R.id.frameContainer_modHistory_Questions);
        // The listener is not installed yet, so this call only highlights the item and does not
        // run showFragment a second time.
        bottomNavigation.setSelectedItemId(R.id.bottomNavMod_questions);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // If a fragment tagged CategoryForumFragment exists, one back-stack entry is
                // popped before the tab switch.
                if(getSupportFragmentManager().findFragmentByTag("CategoryForumFragment")!= null){
                    getSupportFragmentManager().popBackStack();
                }
                // A new empty bundle per selection. It only reaches a fragment on the call that
                // first adds it, because a reused fragment keeps its old arguments.
                Bundle bundle = new Bundle();
                switch (menuItem.getItemId())
                {
                    case R.id.bottomNavMod_questions:
                        toolbarTitle.setText(getString(R.string.drawer_questions));
                        // The search bar is hidden on each tab switch, so a search open on one
                        // history list is not left open over the other.
                        searchController.hide();
                        // showFragment only hides and shows fragments, so the containers' own
                        // visibility is switched here.
                        questionsContainer.setVisibility(View.VISIBLE);
                        answersContainer.setVisibility(View.GONE);
                        showFragment(new ModHistoryFragment(),bundle,"ModHistoryQuestionFragment",R.id.frameContainer_modHistory_Questions);
                        return true;
                    case R.id.bottomNavMod_answers:
                        toolbarTitle.setText(getString(R.string.drawer_answers));
                        searchController.hide();
                        answersContainer.setVisibility(View.VISIBLE);
                        questionsContainer.setVisibility(View.GONE);
                        showFragment(new ModAnswerHistoryFragment(),bundle,"ModHistoryAnswerFragment",R.id.frameContainer_modHistory_Answers);
                        return true;
                }
                // Items outside the two cases are reported as not handled, and the navigation view
                // leaves its selection unchanged.
                return false;
            }
        });
        // Applies the custom font to every text view inside the navigation bar.
        setCustomFont(bottomNavigation);
    }
    /**
     * Recurses depth first through view groups and sets the font on each text view, skipping other
     * views. Every level has its own try, so an exception in one child is swallowed inside that
     * call and its siblings are still processed. A new Typeface is created from the asset for each
     * text view.
     */
    public void setCustomFont(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int tabCount = vg.getChildCount();
                for (int ix = 0; ix < tabCount; ix++) {
                    View child = vg.getChildAt(ix);
                    setCustomFont(child);
                }
            } else if (view instanceof TextView) {
                Typeface customFont = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
                ((TextView) view).setTypeface(customFont);
            }
        }catch (Exception e){

        }
    }

    /**
     * Shows the fragment registered under tag in containerId. If findFragmentByTag finds an existing
     * fragment, that one is shown and the instance passed in is discarded, together with the
     * bundle set through its setArguments. A reused fragment keeps the arguments it was first created with.
     */
    public void showFragment(Fragment fragment,Bundle bundle, String tag, int containerId) {
        // The bundle is attached before the lookup below decides whether this new instance is
        // added or dropped.
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // hide the fragment currently marked as primary
        Fragment myFrag = fragmentManager.getPrimaryNavigationFragment();
        if (myFrag != null) {
            fragmentTransaction.hide(myFrag);
        }
        // reuse the fragment already added under this tag, else add the new one
        Fragment f = fragmentManager.findFragmentByTag(tag);
        if (f == null) {
            fragmentTransaction.add(containerId, fragment, tag);
        } else {
            fragmentTransaction.show(f);
            fragment = f;
        }
        // Making the shown fragment primary is what the next call's hide step and the search and
        // back handlers read. Without it the previous tab's fragment would stay the one they see.
        fragmentTransaction.setPrimaryNavigationFragment(fragment);
        fragmentTransaction.setReorderingAllowed(true);
        // The transaction runs before this method returns, so the new primary fragment is visible
        // to the very next lookup. Allowing state loss keeps it from throwing after the state has
        // been saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Left empty: queries are acted on only in onSearch.
     */
    @Override
    public void onQueryTextSubmit(String query) {

    }


    @Override
    public void onBackPressed() {
        // While the back stack is not empty, super.onBackPressed() runs and the search bar is not touched, even if it is open.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
            Log.v("onBackPressed","if1");
            return;
        }
        // Reached only with an empty back stack. An open search bar consumes the back press
        // instead of the activity closing.
        if(searchController.open){
            if(searchController.isTextEmpty()){
                searchController.hide();
            }else{
                // The submitted flag is saved before hide() so the refresh decision uses its value
                // from while the bar was open.
                boolean search = searchController.searchSubmitted;
                searchController.hide();
                // A refresh of the primary history list runs only when a search had been
                // submitted. Text typed but never submitted just closes the bar.
                if(search){
                    Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                    Log.v("onSearchQuery", "" + fragment.getTag());
                    // The case labels must equal the tags passed to showFragment. An unmatched tag
                    // falls through silently with no refresh.
                    switch (fragment.getTag()){
                        case "ModHistoryQuestionFragment":
                            ModHistoryFragment fragment1 = (ModHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                            fragment1.refreshList();
                            break;
                        case "ModHistoryAnswerFragment":
                            ModAnswerHistoryFragment fragment2 = (ModAnswerHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                            fragment2.refresh();
                            break;
                    }
                }
            }

        }else {
            // Nothing to close and no back stack, so default handling finishes the activity.
            super.onBackPressed();
        }
    }
    /**
     * Back reported by the SearchBar. An empty field or unsubmitted text hides the bar. Submitted
     * text refreshes the primary list but leaves the bar open. Example: text present,
     * searchSubmitted true and tag ModHistoryQuestionFragment calls refreshList() and no hide().
     */
    @Override
    public void onBack() {
        if (searchController.isTextEmpty()){
            searchController.hide();
        }else{
            if(searchController.searchSubmitted){
                Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                Log.v("onSearchQuery", "" + fragment.getTag());
                switch (fragment.getTag()){
                    case "ModHistoryQuestionFragment":
                        ModHistoryFragment fragment1 = (ModHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                        fragment1.refreshList();
                        break;
                    case "ModHistoryAnswerFragment":
                        ModAnswerHistoryFragment fragment2 = (ModAnswerHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                        fragment2.refresh();
                        break;
                }
            }else{
                searchController.hide();
            }
        }
    }
    /**
     * Resolves a ripple background against the theme. The app's own
     * selectableItemBackgroundBorderless attribute is used if getIdentifier finds it (non-zero).
     * Otherwise the framework borderless attribute is used on API 21+, or selectableItemBackground
     * below. It returns the resolved resource id, or 0 when none resolves.
     */
    public static int getSelectableBackgroundResId(Context context) {
        int attr;
        int resourceId = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (resourceId != 0) {
            attr = resourceId;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            attr = android.R.attr.selectableItemBackgroundBorderless;
        } else {
            attr = android.R.attr.selectableItemBackground;
        }
        TypedValue out = new TypedValue();
        context.getTheme().resolveAttribute(attr, out, true);
        return out.resourceId;
    }
    @Override
    public void onClick(View v) {
        // The back icon finishes the activity directly, bypassing onBackPressed, so an open search
        // bar is not closed first.
        switch (v.getId()){
            case R.id.urdutoolbar_backIcon:
                finish();
                break;
            case R.id.urdutoolbar_searchIcon:
                searchController.show();
                break;
        }
    }
    @Override
    public void onSearch(String query) {
        // The primary fragment is the one last shown by showFragment, so the query goes to the
        // visible history list.
        Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        Log.v("onSearchQuery", "" + fragment.getTag());
        // Dispatch depends on the tag matching one of the two tags used in showFragment. Any other value
        // means the query is ignored.
        switch (fragment.getTag()){
            case "ModHistoryQuestionFragment":
                ModHistoryFragment fragment1 = (ModHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                // A failure inside the search is caught and logged, and the activity keeps
                // running.
                try {
                    fragment1.searchQuestions(query);
                }catch (Exception e){
                    // Concatenating with " " logs a null exception message as " null" instead of
                    // passing null to Log.v.
                    Log.v("fragment1.searchQuery", " " + e.getMessage());
                }
                break;
            case "ModHistoryAnswerFragment":

                ModAnswerHistoryFragment fragment2 = (ModAnswerHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                try {
                    fragment2.searchAnswers(query);
                }catch (Exception e){
                    Log.v("fragment2.searchQuery", " " + e.getMessage());
                }
                break;
        }
    }
    /**
     * Left empty: text changes start no search in this activity.
     */
    @Override
    public void onQueryTextChange(String newText) {

    }
}
