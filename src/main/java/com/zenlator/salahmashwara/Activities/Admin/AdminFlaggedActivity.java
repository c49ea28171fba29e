/*
 * Runs the flagged-content admin screen, where a bottom navigation bar switches between a
 * flagged-questions tab and a flagged-answers tab, each in its own FrameLayout. Tabs change
 * through the same tag-based showFragment as the admin screen. Queries typed in the toolbar's
 * SearchBar reach onSearch, which finds the visible tab through the primary navigation fragment
 * and calls its search method. Closing the bar, from SearchBar's onBack or the system back key,
 * reloads the visible list only when a search had been submitted. The toolbar back icon simply
 * finishes the screen.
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

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenlator.salahmashwara.R;

import app.admin.flagged.AdminFlaggedAnswersFragment;
import app.admin.flagged.AdminFlaggedQuestionsFragment;
import app.answers.flag.SearchBar;

public class AdminFlaggedActivity extends AppCompatActivity implements View.OnClickListener, SearchBar.SearchListener {

    public TextView  titleView;
    public EditText searchEditText;
    public SearchBar searchHelper;
    public BottomNavigationView bottomNavigationView;

    /**
     * Only one container is VISIBLE at a time; the bottom navigation listener flips them before
     * calling showFragment.
     */
    public FrameLayout questionsContainer, answersContainer;
    public ImageView searchIcon, backIcon;
    public Context context;

    /**
     * Hides the current primary navigation fragment and shows the one with the given tag, adding
     * the passed instance into containerId only when none exists yet. Example: the first tap on
     * answers adds an AdminFlaggedAnswersFragment to frameContainer_adminAnswers, and returning to
     * questions shows again the fragment added in onCreate. The synchronous commit lets onSearch
     * see the new primary fragment at once.
     */
    public void showFragment(Fragment fragment, Bundle args, String tag, @IdRes int containerId) {
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fr = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        Fragment current = fm.getPrimaryNavigationFragment();
        if (current != null)
            ft.hide(current);
        if (fr == null) {
            ft.add(containerId, fragment, tag);
            fr = fragment;
        } else {
            ft.show(fr);
        }
        ft.setPrimaryNavigationFragment(fr);
        ft.setReorderingAllowed(true);
        ft.commitNowAllowingStateLoss();
    } // showFragment

    /**
     * Sends the query to whichever tab is primary: searchQuestions for questions, searchAnswers
     * for answers. Exceptions thrown by the fragment are caught and logged, so a failed search
     * leaves the screen as it was.
     */
    @Override
    public void onSearch(String query) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.getPrimaryNavigationFragment();
        String tag = f.getTag();

        Log.v("onSearchQuery", "" + f.getTag());

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(f.getTag());

        // Case labels must equal the tags passed to showFragment in onCreate and in the bottom
        // navigation listener.
        switch (tag) {
            case "AdminFlaggedQuestionsFragment":
                AdminFlaggedQuestionsFragment fragment1 = (AdminFlaggedQuestionsFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                try {
                    fragment1.searchQuestions(query);
                }catch (Exception e){
                    Log.v("fragment1.searchQuery",e.getMessage());
                }
                break;

            case "AdminFlaggedAnswersFragment":

                AdminFlaggedAnswersFragment fragment2 = (AdminFlaggedAnswersFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                try {
                    fragment2.searchAnswers(query);
                }catch (Exception e){
                    Log.v("fragment2.searchQuery",e.getMessage());
                }
                break;

        }

    }

    @Override
    public void onQueryTextSubmit(String query) {

    }

    @Override
    public void onQueryTextChange(String newText) {



    }

    /**
     * SearchBar callback: an empty field or a query never submitted hides the bar, while a
     * submitted query makes the visible tab reload through refreshList or refreshAnswers.
     */
    @Override
    public void onBack() {

        if (searchHelper.isTextEmpty()) {
            searchHelper.hide();
        } else if (searchHelper.searchSubmitted) {
            // a submitted search stays open; only the list is reloaded
            FragmentManager fm = getSupportFragmentManager();
            Fragment f = fm.getPrimaryNavigationFragment();
            String tag = f.getTag();

            Log.v("onSearchQuery", "" + f.getTag());

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(f.getTag());

            switch (tag) {
                case "AdminFlaggedQuestionsFragment":
                    AdminFlaggedQuestionsFragment fragment1 = (AdminFlaggedQuestionsFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                    fragment1.refreshList();
                    break;

                case "AdminFlaggedAnswersFragment":

                    AdminFlaggedAnswersFragment fragment2 = (AdminFlaggedAnswersFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                    fragment2.refreshAnswers();
                    break;

            }
        } else {
            searchHelper.hide();
        }
    }


    /**
     * Back key in priority order: pop a back stack entry if any, else close an open search bar,
     * else leave the screen. Example: after a submitted query the first press hides the bar and
     * reloads the tab's list, and the second press, with the bar closed, finishes the activity.
     * Tab switches commit without the back stack, so they add nothing to the count checked here.
     */
    @Override
    public void onBackPressed() {


        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
            Log.v("onBackPressed", "if1");
        } else {

            if(searchHelper.open){

                if (searchHelper.isTextEmpty()) {
                    searchHelper.hide();
                } else {
                    // Read before hide() so that the state from before closing decides whether
                    // the list is reloaded.
                    boolean submitted = searchHelper.searchSubmitted;
                    searchHelper.hide();
                    if (submitted) {
                        FragmentManager fm = getSupportFragmentManager();
                        Fragment f = fm.getPrimaryNavigationFragment();
                        String tag = f.getTag();

                        Log.v("onSearchQuery", "" + f.getTag());

                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(f.getTag());

                        switch (tag) {
                            case "AdminFlaggedQuestionsFragment":
                                AdminFlaggedQuestionsFragment fragment1 = (AdminFlaggedQuestionsFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                                fragment1.refreshList();
                                break;

                            case "AdminFlaggedAnswersFragment":

                                AdminFlaggedAnswersFragment fragment2 = (AdminFlaggedAnswersFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                                fragment2.refreshAnswers();
                                break;

                        }
                    }
                }

            }else{
                super.onBackPressed();
            }

        }

    }




    /**
     * App-package attribute first, then the framework borderless attribute from API 21 or the
     * plain selectable background below it. The result is resolved to a drawable id, which stays 0
     * when the theme lacks the attribute.
     */
    public static int getRippleBackgroundResId(Context context) {
        int resourceId = context.getResources()
                .getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (resourceId == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                resourceId = android.R.attr.selectableItemBackgroundBorderless;
            } else {
                resourceId = android.R.attr.selectableItemBackground;
            }
        }

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(resourceId, outValue, true);
        return outValue.resourceId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.urdutoolbar_searchIcon:
                searchHelper.show();
                break;

            // Finishes directly, bypassing the back stack and search-bar checks in onBackPressed.
            case R.id.urdutoolbar_backIcon:
                finish();
                break;

        }
    } // onClick



    /**
     * changes all fonts of views and relatives
     *
     * @param v is the view(activity) whose views is to be changed
     */
    public void setCustomFont(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setCustomFont(child);
                }
            } else if (v instanceof TextView) {
                Typeface font = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
                ((TextView) v).setTypeface(font);
            }
        } catch (Exception e) {
        }
    } // setCustomFont


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_flagged);

        bottomNavigationView = findViewById(R.id.adminQues_bottomNavigationView);

        questionsContainer = findViewById(R.id.frameContainer_adminQuestions);
        answersContainer = findViewById(R.id.frameContainer_adminAnswers);

        searchEditText = findViewById(R.id.searchEditText);

        context = this;

        // setting font to search edit text
        Typeface myFont = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        // The search field is outside the bottom navigation view, so the setCustomFont call at the
        // end does not reach it.
        searchEditText.setTypeface(myFont);


        // Index 0 of the BottomNavigationView is cast to its BottomNavigationMenuView, whose
        // children are the item views. Each item's icon, found by R.id.icon, is resized to 42 dp
        // square.
        ViewGroup bottomNavigationViewMenu = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        for (int i = 0; i < bottomNavigationViewMenu.getChildCount(); i++) {
            final View iconView = bottomNavigationViewMenu.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // Density converts the 42 dp to pixels, truncated by the int cast: 63 px at density
            // 1.5, 126 px at density 3.
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = (TextView) findViewById(R.id.urdutoolbar_title);
        searchIcon = (ImageView) findViewById(R.id.urdutoolbar_searchIcon);
        backIcon = (ImageView) findViewById(R.id.urdutoolbar_backIcon);

        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        searchIcon.setBackgroundResource(getRippleBackgroundResId(context));
        backIcon.setBackgroundResource(getRippleBackgroundResId(context));

        Bundle args = new Bundle();
        String tag = "AdminFlaggedQuestionsFragment";
        // The questions tab is shown and marked primary first, so search and back handling always
        // have a fragment to look up.
        showFragment(new AdminFlaggedQuestionsFragment(), args, tag, R.id.frameContainer_adminQuestions);

        searchHelper = new SearchBar(this,this,findViewById(R.id.search_layout));


        // The listener is attached only after this call, so it does not run here.
        bottomNavigationView.setSelectedItemId(R.id.bottomNavAdmin_moderator);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Bundle args = new Bundle();
                String tag = "";
                Fragment fragment=null;
                // Each matching case overwrites the container id; the default case returns before
                // the id is used.
                int containterID = R.id.frameContainer_adminQuestions;

                if(getSupportFragmentManager().findFragmentByTag("CategoryForumFragment") != null){
                    getSupportFragmentManager().popBackStack();
                }

                switch (item.getItemId()) {

                    case R.id.bottomNavAdmin_questions:
                        titleView.setText(getString(R.string.drawer_questions));
                        containterID = R.id.frameContainer_adminQuestions;
                        fragment = new AdminFlaggedQuestionsFragment();
                        tag = "AdminFlaggedQuestionsFragment";


                        // The search bar is closed on each tab change before the other container
                        // is shown.
                        searchHelper.hide();
                        questionsContainer.setVisibility(View.VISIBLE);
                        answersContainer.setVisibility(View.GONE);


                        break;
                    case R.id.bottomNavAdmin_answers:

                        titleView.setText(getString(R.string.drawer_answers));
                        containterID = R.id.frameContainer_adminAnswers;
                        fragment = new AdminFlaggedAnswersFragment();
                        tag = "AdminFlaggedAnswersFragment";


                        searchHelper.hide();
                        answersContainer.setVisibility(View.VISIBLE);
                        questionsContainer.setVisibility(View.GONE);


                        break;

                    default:
                        return false;
                }


                // Reached only for the two known tabs; unknown items return false above and leave
                // the selection unchanged.
                showFragment(fragment, args, tag, containterID);
                return true;
            }
        });

        // Applies the font to the tab labels inside the bottom navigation view.
        setCustomFont(bottomNavigationView);

    }
}
