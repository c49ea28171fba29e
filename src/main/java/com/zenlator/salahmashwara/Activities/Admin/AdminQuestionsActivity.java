/*
 * Hosts an admin screen where a bottom navigation bar switches between a questions fragment and an
 * answers fragment, each kept in its own container, under a toolbar with a back icon and a search
 * bar. onCreate builds the views, enlarges the navigation icons, creates the SearchBar with this
 * activity as its listener, shows the questions fragment and only then installs the navigation
 * listener. showFragment marks the fragment it shows as the primary navigation fragment. onSearch,
 * onBack and onBackPressed read that fragment's tag, "AdminQuestionsFragment" or
 * "AdminAnswersFragment", to pick the questions or answers call.
 */
package com.zenlator.salahmashwara.Activities.Admin;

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
import app.admin.answers.AdminAnswersFragment;
import app.admin.answers.AdminQuestionFragment;
import app.answers.flag.SearchBar;

public class AdminQuestionsActivity extends AppCompatActivity implements View.OnClickListener,SearchBar.SearchListener {

    public BottomNavigationView bottomNavigation;
    /**
     * Both containers stay in the layout. The navigation listener makes one VISIBLE and the other
     * GONE, so only the selected tab's fragment is on screen.
     */
    public FrameLayout questionsContainer, answersContainer;

    public EditText searchEditText;
    /**
     * Created in onCreate. onClick, onBack and onBackPressed use it with no null check, so they
     * rely on onCreate having run first.
     */
    public SearchBar searchController;

    public ImageView backIcon, searchIcon;
    public TextView toolbarTitle;

    /**
     * Set to this activity in onCreate and used only to resolve the ripple background for the two
     * toolbar icons.
     */
    public Context context;


    /**
     * Shows the fragment for tag in containerId. When findFragmentByTag(tag) already returns a fragment, that one
     * is shown and the new instance passed in is thrown away, along with the bundle given to its
     * setArguments. Arguments from later calls therefore never reach a reused fragment.
     */
    public void showFragment(Fragment fragment,Bundle bundle, String tag, int containerId) {
        // The arguments are set before the lookup below decides whether this instance is used at
        // all.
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
            // Marking the shown fragment primary lets the next showFragment call hide it. It also
            // lets the search and back handlers find the visible fragment.
            fragmentTransaction.setPrimaryNavigationFragment(fragment);
            fragmentTransaction.setReorderingAllowed(true);
            // commitNow runs the transaction before returning, so getPrimaryNavigationFragment
            // already reports the new fragment to code that runs right after. Allowing state loss
            // keeps the commit from throwing when it comes after the activity's state was saved.
            fragmentTransaction.commitNowAllowingStateLoss();


    }

    /**
     * Left empty: this activity acts on queries only through onSearch.
     */
    @Override
    public void onQueryTextSubmit(String query) {

    }

    @Override
    public void onSearch(String query) {
        // The switch below matches the current fragment's tag against the tags passed to
        // showFragment. If a tag is renamed in only one place, no case matches and the search does
        // nothing.
        Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        Log.v("onSearchQuery", "" + fragment.getTag());
        switch (fragment.getTag()){
            case "AdminQuestionsFragment":
                // findFragmentByTag with the primary fragment's own tag returns that same
                // fragment, so the cast holds only while this tag is used for an
                // AdminQuestionFragment.
                AdminQuestionFragment fragment1 = (AdminQuestionFragment) getSupportFragmentManager().findFragmentByTag( fragment.getTag());
                // An exception from the search is caught and only logged, so a failing search does
                // not stop the activity.
                try {
                    fragment1.searchQuestions(query);
                }catch (Exception e){
                    Log.v("fragment1.searchQuery", e.getMessage());
                }
                break;
            case "AdminAnswersFragment":
                AdminAnswersFragment fragment2 = (AdminAnswersFragment) getSupportFragmentManager().findFragmentByTag( fragment.getTag());
                try {
                    fragment2.searchAnswers(query);
                }catch (Exception e){
                    Log.v("fragment2.searchQuery", e.getMessage());
                }
                break;
        }
    }

    /**
     * Left empty: typing alone starts no search in this activity.
     */
    @Override
    public void onQueryTextChange(String newText) {

    }
    @Override
    public void onBackPressed() {
        // While the back stack has entries, super.onBackPressed() runs and the bar is left, whether open or
        // not.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
            Log.v("onBackPressed","if1");
            return;
        }
        // Reached only with an empty back stack. While the search bar is open, back closes or
        // resets the search instead of leaving the screen.
        if(searchController.open){
            if(searchController.isTextEmpty()){
                searchController.hide();
            }else{
                // The flag is copied before hide() so the refresh choice below uses the value it
                // had while the bar was still open.
                boolean search = searchController.searchSubmitted;
                searchController.hide();
                // The primary fragment's refresh method is called only after a submitted search. A
                // bar whose text was never submitted is just hidden.
                if(search){
                    Fragment fragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                    Log.v("onSearchQuery", "" + fragment.getTag());
                    switch (fragment.getTag()){
                        case "AdminQuestionsFragment":
                            AdminQuestionFragment fragment1 = (AdminQuestionFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                            fragment1.refreshQuestions();
                            break;
                        case "AdminAnswersFragment":
                            AdminAnswersFragment fragment2 = (AdminAnswersFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                            fragment2.refreshAnswers();
                            break;
                    }
                }
            }

        }else {
            // With the search bar closed and the back stack empty, the default handling runs,
            // which finishes this activity.
            super.onBackPressed();
        }
    }
    /**
     * Back as reported by the SearchBar. Unlike onBackPressed, a submitted search with text
     * refreshes the primary fragment but does not hide the bar. Example: text present,
     * searchSubmitted true and primary tag AdminAnswersFragment gives refreshAnswers() and no
     * hide(). Unsubmitted text or an empty field just hides the bar.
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
                    case "AdminQuestionsFragment":
                        AdminQuestionFragment fragment1 = (AdminQuestionFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                        fragment1.refreshQuestions();
                        break;
                    case "AdminAnswersFragment":
                        AdminAnswersFragment fragment2 = (AdminAnswersFragment) getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                        fragment2.refreshAnswers();
                        break;
                }
            }else{
                searchController.hide();
            }
        }
    }
    /**
     * Picks a ripple attribute and resolves it against the activity theme. A
     * selectableItemBackgroundBorderless attribute in the app's own package wins when
     * getIdentifier returns non-zero. Otherwise API 21 and up use the framework borderless
     * attribute, and older devices use the bordered selectableItemBackground. It returns the
     * resolved resource id, which is 0 when the theme gives no resource.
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
        // The back icon calls finish() directly, so unlike the system back key it does not close
        // an open search bar first.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_questions_ui);


        bottomNavigation = findViewById(R.id.adminQues_bottomNavigationView);
        questionsContainer = findViewById(R.id.frameContainer_adminQuestions);
        answersContainer = findViewById(R.id.frameContainer_adminAnswers);

        searchEditText=findViewById(R.id.searchEditText);
        context = AdminQuestionsActivity.this;

        // The same Nastaliq font asset goes on the search field here and on the navigation labels
        // through setCustomFont.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEditText.setTypeface(font1);

        //making icons bigger in the bottom navigation bar
        View v = bottomNavigation.getChildAt(0);
        // Assumes child 0 is the menu view. The cast throws if it is not a BottomNavigationMenuView.
        ViewGroup menuView = (BottomNavigationMenuView) v;
            // Each menu item's icon is resized to 42 dp square. applyDimension multiplies by
            // screen density and the cast truncates: at density 2.625, 42 dp is 110.25 px and
            // becomes 110.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // Relies on every item view holding a child with id icon.
                View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // set your height here
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
                // set your width here
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
                iconView.setLayoutParams(layoutParams);
            }


        Toolbar myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        toolbarTitle = (TextView) findViewById(R.id.urdutoolbar_title);
        searchIcon = (ImageView) findViewById(R.id.urdutoolbar_searchIcon);
        backIcon = (ImageView) findViewById(R.id.urdutoolbar_backIcon);
        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        searchIcon.setBackgroundResource(getSelectableBackgroundResId(context));
        backIcon.setBackgroundResource(getSelectableBackgroundResId(context));
        // This activity, which implements SearchBar.SearchListener, is passed in both leading
        // positions together with the search layout view.
        searchController = new SearchBar(AdminQuestionsActivity.this, AdminQuestionsActivity.this,
                findViewById(R.id.search_layout));


        Bundle bundle= new Bundle();
        // The questions tab is shown before any selection, so a primary fragment exists before a
        // search or back callback reads one.
        showFragment(new AdminQuestionFragment(), bundle, "AdminQuestionsFragment", R.id.frameContainer_adminQuestions);
        // Runs before the listener below is installed, so it only marks the item selected and
        // switches no fragment.
        bottomNavigation.setSelectedItemId(R.id.bottomNavAdmin_moderator);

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
                // A fresh empty bundle for each selection. It reaches a fragment only the first
                // time that fragment is added.
                Bundle bundle = new Bundle();
                switch (menuItem.getItemId())
                {
                    case R.id.bottomNavAdmin_questions:
                        toolbarTitle.setText(getString(R.string.drawer_questions));
                        // The search bar is hidden on every tab switch, so an open search does not
                        // carry over to the other list.
                        searchController.hide();
                        // Container visibility is toggled here because showFragment only hides and
                        // shows fragments, not their containers.
                        questionsContainer.setVisibility(View.VISIBLE);
                        answersContainer.setVisibility(View.GONE);
                        showFragment(new AdminQuestionFragment(),bundle, "AdminQuestionsFragment", R.id.frameContainer_adminQuestions);
                        return true;
                    case R.id.bottomNavAdmin_answers:
                        toolbarTitle.setText(getString(R.string.drawer_answers));
                        searchController.hide();
                        answersContainer.setVisibility(View.VISIBLE);
                        questionsContainer.setVisibility(View.GONE);
                        showFragment(new AdminAnswersFragment(), bundle, "AdminAnswersFragment", R.id.frameContainer_adminAnswers);
                        return true;
                }
                // Any other item is reported as not handled, so the navigation view does not mark
                // it selected.
                return false;
            }
        });

        // Walks the whole navigation view tree so every label text view gets the custom font.
        setCustomFont(bottomNavigation);


    }
    /**
     * Walks the view tree depth first: view groups recurse into each child, text views get the
     * font, and other views are skipped. Each recursive call has its own try, so an exception in
     * one child is swallowed there and the loop over its siblings goes on. A new Typeface is built
     * from the asset for every text view reached.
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
    }
