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

import c.b.k.h_2;
import c.n.a.j;
import c.n.a.k;
import c.n.a.r;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenlator.salahmashwara.R;

import d.c.b.c.r.e_2;
import app.mod.history.ModAnswerHistoryFragment;
import app.mod.history.ModHistoryFragment;
import app.answers.flag.SearchBar;

/**
 * Hosts ModHistoryFragment and ModAnswerHistoryFragment, each under a fixed tag in its own
 * container, and passes search-bar events to whichever of them is current.
 */
public class ModHistoryActivity extends h_2 implements View.OnClickListener, SearchBar.SearchListener {

    public FrameLayout questionsContainer,answersContainer;
    public BottomNavigationView bottomNavigation;

    public SearchBar searchController;
    public View searchSeparator;

    public EditText searchEditText;
    public ImageView backIcon, searchIcon;
    public TextView toolbarTitle;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_history_ui);
        toolbarTitle = (TextView) findViewById(R.id.urdutoolbar_title);
        searchController = new SearchBar(this, findViewById(R.id.search_layout));
        context = ModHistoryActivity.this;

        bottomNavigation = findViewById(R.id.modHistory_bottomNavigationView);
        questionsContainer = findViewById(R.id.frameContainer_modHistory_Questions);
        answersContainer = findViewById(R.id.frameContainer_modHistory_Answers);

        searchEditText=findViewById(R.id.searchEditText);
        Typeface font1 = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEditText.setTypeface(font1);

        Toolbar myToolBar = (Toolbar) findViewById(R.id.toolbar);
        E(myToolBar);
        toolbarTitle = (TextView) findViewById(R.id.urdutoolbar_title);
        searchIcon = (ImageView) findViewById(R.id.urdutoolbar_searchIcon);
        backIcon = (ImageView) findViewById(R.id.urdutoolbar_backIcon);
        searchSeparator = (View) findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        searchIcon.setBackgroundResource(getSelectableBackgroundResId(context));
        backIcon.setBackgroundResource(getSelectableBackgroundResId(context));
        // This instance, built with the activity as both arguments, is the one kept in
        // searchController for the rest of the activity's life.
        searchController = new SearchBar(ModHistoryActivity.this, ModHistoryActivity.this,
                findViewById(R.id.search_layout));

        //making icons bigger in the bottom navigation bar
        View v = bottomNavigation.getChildAt(0);
        // Assumes child 0 of the navigation view is the menu view. The cast throws if it is not an
        // e_2.
        ViewGroup menuView = (e_2) v;
        for (int i = 0; i < menuView.getChildCount(); i++) {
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
        showFragment(new ModHistoryFragment(),bundle,"ModHistoryQuestionFragment",R.id.frameContainer_modHistory_Questions);
        // The listener is set only after this line, so this selection does not call it. The
        // questions fragment is therefore shown explicitly just above.
        bottomNavigation.setSelectedItemId(R.id.bottomNavMod_questions);

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.b_2()
        {
            @Override
            public boolean a(MenuItem menuItem)
            {
                // This check runs before the switch, so it happens whichever item is selected.
                if(w().b("CategoryForumFragment")!= null){
                    w().d();
                }
                Bundle bundle = new Bundle();
                switch (menuItem.getItemId())
                {
                    case R.id.bottomNavMod_questions:
                        toolbarTitle.setText(getString(R.string.drawer_questions));
                        // Switching tabs closes the search bar and sets the other container GONE,
                        // so a query typed over one list is not left over the other.
                        searchController.hide();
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
                return false;
            }
        });
        setCustomFont(bottomNavigation);
    }
    /**
     * Recurses through every child and gives each TextView the custom typeface. An exception
     * anywhere stops the walk without a trace, leaving the remaining views in their previous
     * typeface.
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
     * Shows the fragment registered under tag in containerId. If b(tag) finds an existing
     * fragment, that one is shown and the instance passed in is discarded, together with the
     * bundle set through its d0. A reused fragment keeps the arguments it was first created with.
     */
    public void showFragment(Fragment fragment,Bundle bundle, String tag, int containerId) {
        fragment.d0(bundle);
        j fragmentManager = w();
        k fragmentManagerImpl = (k) fragmentManager;
        r fragmentTransaction = new c.n.a.a(fragmentManagerImpl);

        // hide the fragment currently marked as primary
        Fragment myFrag = fragmentManagerImpl.u;
        if (myFrag != null) {
            fragmentTransaction.g(myFrag);
        }
        // reuse the fragment already added under this tag, else add the new one
        Fragment f = fragmentManager.b(tag);
        if (f == null) {
            fragmentTransaction.f(containerId, fragment, tag, 1);
        } else {
            fragmentTransaction.i(f);
            fragment = f;
        }
        fragmentTransaction.h(fragment);
        fragmentTransaction.q = true;
        fragmentTransaction.e();
    }

    @Override
    public void onQueryTextSubmit(String query) {

    }


    @Override
    public void onBackPressed() {
        // While c() is nonzero, g.a() runs and the search bar is not touched, even if it is open.
        if (w().c() != 0) {
            g.a();
            Log.v("onBackPressed","if1");
            return;
        }
        if(searchController.open){
            if(searchController.isTextEmpty()){
                searchController.hide();
            }else{
                // The flag is captured before hide(), so whatever hide() resets cannot change
                // whether the list is reloaded. Unsubmitted text only closes the bar.
                boolean search = searchController.searchSubmitted;
                searchController.hide();
                if(search){
                    Fragment fragment = ((k) w()).u;
                    Log.v("onSearchQuery", "" + fragment.z);
                    w().b(fragment.z);
                    // The case labels must equal the tags passed to showFragment. An unmatched z
                    // falls through silently with no refresh.
                    switch (fragment.z){
                        case "ModHistoryQuestionFragment":
                            ModHistoryFragment fragment1 = (ModHistoryFragment) w().b(fragment.z);
                            fragment1.refreshList();
                            break;
                        case "ModHistoryAnswerFragment":
                            ModAnswerHistoryFragment fragment2 = (ModAnswerHistoryFragment) w().b(fragment.z);
                            fragment2.refresh();
                            break;
                    }
                }
            }

        }else {
            g.a();
        }
    }
    @Override
    public void onBack() {
        if (searchController.isTextEmpty()){
            searchController.hide();
        }else{
            // Unlike onBackPressed, a submitted search here reloads the current list without
            // closing the bar. Empty or unsubmitted text closes it.
            if(searchController.searchSubmitted){
                Fragment fragment = ((k) w()).u;
                Log.v("onSearchQuery", "" + fragment.z);
                w().b(fragment.z);
                switch (fragment.z){
                    case "ModHistoryQuestionFragment":
                        ModHistoryFragment fragment1 = (ModHistoryFragment) w().b(fragment.z);
                        fragment1.refreshList();
                        break;
                    case "ModHistoryAnswerFragment":
                        ModAnswerHistoryFragment fragment2 = (ModAnswerHistoryFragment) w().b(fragment.z);
                        fragment2.refresh();
                        break;
                }
            }else{
                searchController.hide();
            }
        }
    }
    public static int getSelectableBackgroundResId(Context context) {
        int attr;
        // A name lookup in the app's package comes first. The fixed ids apply only when it returns
        // 0, chosen by SDK level.
        int resourceId = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (resourceId != 0) {
            attr = resourceId;
        } else if (Build.VERSION.SDK_INT >= 21) {
            attr = 16843868;
        } else {
            attr = 16843534;
        }
        TypedValue out = new TypedValue();
        // An attribute the theme cannot resolve leaves resourceId at 0, and
        // setBackgroundResource(0) then clears the background.
        context.getTheme().resolveAttribute(attr, out, true);
        return out.resourceId;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.urdutoolbar_backIcon:
                finish();
                break;
            case R.id.urdutoolbar_searchIcon:
                searchController.show2();
                break;
        }
    }
    @Override
    public void onSearch(String query) {
        Fragment fragment = ((k) w()).u;
        Log.v("onSearchQuery", "" + fragment.z);
        w().b(fragment.z);
        // Dispatch depends on z matching one of the two tags used in showFragment. Any other value
        // means the query is ignored.
        switch (fragment.z){
            case "ModHistoryQuestionFragment":
                ModHistoryFragment fragment1 = (ModHistoryFragment) w().b(fragment.z);
                // A failure inside the fragment's search is logged with its message and otherwise
                // ignored.
                try {
                    fragment1.searchQuestions(query);
                }catch (Exception e){
                    Log.v("fragment1.searchQuery", " " + e.getMessage());
                }
                break;
            case "ModHistoryAnswerFragment":

                ModAnswerHistoryFragment fragment2 = (ModAnswerHistoryFragment) w().b(fragment.z);
                try {
                    fragment2.searchAnswers(query);
                }catch (Exception e){
                    Log.v("fragment2.searchQuery", " " + e.getMessage());
                }
                break;
        }
    }
    @Override
    public void onQueryTextChange(String newText) {

    }
}
