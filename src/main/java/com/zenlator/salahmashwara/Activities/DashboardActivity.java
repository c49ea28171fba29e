/*
 * Runs the app's main tabbed screen: a bottom navigation bar switches between four fragment
 * containers (popular, forum, categories, my activities), a right-side drawer opens other screens
 * or signs the user out, and a toolbar search bar sends queries to the visible list.
 * changeFragment hides the current primary navigation fragment and shows or adds the one for the
 * chosen tab. The search, back and resume handlers find the visible fragment by reading that
 * primary navigation fragment's tag. The static NeedsRefresh flags are set after a search and
 * cleared when the matching tab is selected again, so a filtered list is reloaded once. A local
 * broadcast records question updates, which onResume uses to reload the my-activities lists, and
 * onCreate sends notification extras on to a detail screen based on the stored admin and moderator
 * flags.
 */
package com.zenlator.salahmashwara.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.Admin.AdminModeratorsActivity;
import com.zenlator.salahmashwara.Activities.Moderator.ModQuestionActivity;
import com.zenlator.salahmashwara.R;

import app.api.client.ApiClient;
import app.answers.flag.SearchBar;
import app.forum.category.CategoryFragment;
import app.forum.category.CategoryForumFragment;
import app.forum.category.ForumFragment;
import app.forum.category.MyActivitiesFragment;
import app.forum.category.MyAnswersFragment;
import app.forum.category.MyQuestionsFragment;
import app.forum.category.PopularFragment;
import analytics.EventLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;

/**
 * The activity passes itself as three kinds of listener: drawer item selection, clicks on the two
 * toolbar icons, and the SearchBar callbacks. All three paths end in the same fragment lookups and
 * refresh calls.
 */
public class DashboardActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,
        SearchBar.SearchListener {

    /**
     * Set in onCreate and used as the context for the EventLogger.logEvent calls. It is null before onCreate
     * runs.
     */
    public Context activityContext;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigation;
    /**
     * The four tab containers share one area. The bottom navigation handler makes exactly one of
     * them VISIBLE and sets the other three to GONE.
     */
    public FrameLayout forumContainer,popularContainer,categoryContainer,myActivitiesContainer;
    public TextView titleText;
    public ImageView menuIcon,searchIcon,appLogo;
    public View searchSeparator;

    public SearchBar searchHelper;

    /**
     * Arms the exit on the root screen. The first back press sets it, a Runnable posted for 2000
     * ms clears it again, and a second press while it is set lets the activity finish.
     */
    public boolean backPressedOnce = false;

    /**
     * These are static, so they belong to the class rather than to one activity instance and
     * outlive it. onSearch sets the flag for the searched list. The bottom navigation handler
     * clears it only after the matching fragment has been refreshed, so a failed refresh leaves
     * the flag set for the next tab selection.
     */
    public static Boolean popularNeedsRefresh = false,forumNeedsRefresh = false,myQuestionsNeedsRefresh = false,myAnswersNeedsRefresh = false;

    /**
     * Written by questionUpdateReceiver, then read and reset in onResume. Within this class
     * updatedQuestionId appears only in log output.
     */
    public Boolean questionUpdated = false;
    public String updatedQuestionId = null;
    /**
     * Registered in onCreate for the "questionUpdateBroadcast" action and unregistered in
     * onDestroy. If an extra is missing, the fields are set to false and null.
     */
    public BroadcastReceiver questionUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Boolean a = intent.getBooleanExtra("isQuestionUpdated",false);
            String b = intent.getStringExtra("questionId");

            Log.v("QuesBroadReceive","a: "+a);
            Log.v("QuesBroadReceive","b: "+b);

            // The value is overwritten rather than combined, so a later broadcast carrying false
            // cancels a pending reload before onResume sees it.
            questionUpdated = a;
            updatedQuestionId = b;
        }
    };

    /**
     * Filled from the launch intent's extras in onCreate, and null when the activity is started
     * without them.
     */
    public String notificationQuestionId, notificationAnswer;


    /**
     * Maps the visible fragment's tag to a position from 0 to 4, casts the fragment registered
     * under that tag, and calls its search method. Example: tag "ForumFragment" gives position 1,
     * which logs s_forum_search, calls ForumFragment.searchQuestions and sets forumNeedsRefresh. A
     * tag outside the five cases leaves position at -1 and falls to default, which does nothing.
     */
    @Override
    public void onSearch(String query) {
        String searchQuery = query;

        // changeFragment sets the primary navigation fragment on every tab switch, which is why
        // this is the visible tab's fragment.
        Fragment CurrentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        Log.v("onSearchQuery",""+CurrentFragment.getTag());
        FragmentManager fm = getSupportFragmentManager();
        Fragment a = fm.findFragmentByTag(CurrentFragment.getTag());

        // These positions are local to this method. They follow the order of the tag switch, not
        // the order of the bottom navigation items.
        int position=-1;
        switch(CurrentFragment.getTag()){
            case "PopularFragment":
                position=0;
                break;

            case "ForumFragment":
                position=1;
                break;

            case "MyActivitiesFragment":
                position=2;
                break;

            case "CategoryFragment":
                position=3;
                break;

            case "CategoryForumFragment":
                position=4;
                break;
        }

        PopularFragment fragment1 = null;
        ForumFragment fragment2 = null;
        MyActivitiesFragment fragment3 = null;

        MyQuestionsFragment fragment3myQuestions = null;
        MyAnswersFragment fragment3MyAnswer =null;

        CategoryFragment fragment4=null;
        CategoryForumFragment fragment5a=null;

        switch(position) {
            case 0:
                fm = getSupportFragmentManager();
                fragment1 = (PopularFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                EventLogger.logEvent("s_popular_search", ""+query, activityContext);
                // A failing search is caught and logged instead of ending the activity. The
                // refresh flag below is still set.
                try {
                    fragment1.searchQuestions(searchQuery);
                }catch (Exception e){
                    Log.v("fragment1.searchQuery"," "+e.getMessage());
                }
                popularNeedsRefresh = true;
                break;

            case 1:
                fm = getSupportFragmentManager();
                fragment2 = (ForumFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                EventLogger.logEvent("s_forum_search", ""+query, activityContext);
                try {
                    fragment2.searchQuestions(searchQuery);
                }catch (Exception e){
                    Log.v(" fragment2.searchQuery"," "+e.getMessage());
                }
                forumNeedsRefresh = true;
                break;

            case 2:
                fm = getSupportFragmentManager();
                fragment3 = (MyActivitiesFragment)  fm.findFragmentByTag(CurrentFragment.getTag());

                // The my-activities screen keeps its question and answer lists in its own child
                // fragment manager, so they are looked up by tag there and not in the activity's
                // manager.
                fm = fragment3.getChildFragmentManager();
                fragment3myQuestions = (MyQuestionsFragment) fm.findFragmentByTag("MyQuestionsFragment");
                fragment3MyAnswer = (MyAnswersFragment) fm.findFragmentByTag("MyAnswersFragment");

                // Tab 0 is the question list and tab 1 the answer list. Any other index runs
                // neither search.
                int tabPosition = fragment3.getSelectedTabIndex();

                if(tabPosition == 0)
                {
                    EventLogger.logEvent("s_myActivities_myQuestions_search", ""+query, activityContext);
                    try {
                        fragment3myQuestions.searchQuestions(searchQuery);
                    }catch (Exception e){
                        Log.v(" myQuesFra.searQuery"," "+e.getMessage());
                    }
                    myQuestionsNeedsRefresh = true;

                }else if(tabPosition == 1){
                    EventLogger.logEvent("s_myActivities_myAnswers_search", ""+query, activityContext);
                    try{
                    fragment3MyAnswer.searchAnswers(searchQuery);
                }catch (Exception e){
                    Log.v(" myAnsFra.searQuery"," "+e.getMessage());
                }
                myAnswersNeedsRefresh = true;
            }

            break;

            // For the category grid the fragment is looked up, but nothing is searched, logged or
            // flagged.
            case 3:
                fm = getSupportFragmentManager();
                fragment4 = (CategoryFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                break;

            // The category forum list is searched, but no analytics event is logged and no refresh
            // flag is set, so returning to it does not reload on its own.
            case 4:
                fm = getSupportFragmentManager();
                fragment5a = (CategoryForumFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                try{
                    fragment5a.searchQuestions(searchQuery);
                }catch (Exception e){
                    Log.v("fragment5.searchQuery"," "+e.getMessage());
                }
                break;

            default:
        }
    }

    /**
     * Left empty: typing and submitting start no work here, because the search itself arrives
     * through onSearch.
     */
    @Override
    public void onQueryTextChange(String query) {
    }

    @Override
    public void onQueryTextSubmit(String query) {
    }

    /**
     * Back callback from the SearchBar. With empty text the bar just closes. With text that was
     * already submitted, the visible list is reloaded to remove the filter and the bar stays open.
     * With text that was never submitted, the bar closes without a reload.
     */
    @Override
    public void onBack() {

        if(searchHelper.isTextEmpty()){
            searchHelper.hide();
        }
        else
        {
            if(searchHelper.searchSubmitted){

                Fragment CurrentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                Log.v("onSearchQuery",""+CurrentFragment.getTag());
                FragmentManager fm = getSupportFragmentManager();
                Fragment a = fm.findFragmentByTag(CurrentFragment.getTag());

                int position=-1;
                switch(CurrentFragment.getTag()){
                    case "PopularFragment":
                        position=0;
                        break;

                    case "ForumFragment":
                        position=1;
                        break;

                    case "MyActivitiesFragment":
                        position=2;
                        break;

                    case "CategoryFragment":
                        position=3;
                        break;

                    case "CategoryForumFragment":
                        position=4;
                        break;
                }

                PopularFragment fragment1 = null;
                ForumFragment fragment2 = null;
                MyActivitiesFragment fragment3 = null;

                MyQuestionsFragment fragment3myQuestions = null;
                MyAnswersFragment fragment3MyAnswer =null;

                CategoryFragment fragment4=null;
                CategoryForumFragment fragment5a=null;

                // Uses the same position numbering as onSearch, but calls the reload methods
                // instead of the search methods.
                switch(position){
                    case 0:
                        fm = getSupportFragmentManager();
                        fragment1 = (PopularFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                        fragment1.refreshQuestions();
                        break;

                    case 1:
                        fm = getSupportFragmentManager();
                        fragment2 = (ForumFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                        fragment2.refreshQuestions();
                        break;

                    case 2:
                        fm = getSupportFragmentManager();
                        fragment3 = (MyActivitiesFragment)  fm.findFragmentByTag(CurrentFragment.getTag());

                        fm = fragment3.getChildFragmentManager();
                        fragment3myQuestions = (MyQuestionsFragment) fm.findFragmentByTag("MyQuestionsFragment");
                        fragment3MyAnswer = (MyAnswersFragment) fm.findFragmentByTag("MyAnswersFragment");

                        int tabPosition = fragment3.getSelectedTabIndex();

                        if(tabPosition == 0)
                        {
                            fragment3myQuestions.refreshQuestions();
                        }
                        else if(tabPosition == 1){
                            // The answer list reloads through reloadAnswers, not refreshQuestions,
                            // just as in the bottom navigation handler.
                            fragment3MyAnswer.reloadAnswers();
                        }
                        break;

                    case 3:
                        fm = getSupportFragmentManager();
                        fragment4 = (CategoryFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                        break;

                    case 4:
                        fm = getSupportFragmentManager();
                        fragment5a = (CategoryForumFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                        fragment5a.refreshQuestions();
                        break;

                    default:
                }

            }
            else
            {
                searchHelper.hide();
            }
        }
    }

    /**
     * Handles back in priority order: close the drawer, then deal with an open search bar, then
     * pop the fragment back stack, then apply the double-press exit.
     */
    @Override
    public void onBackPressed() {

        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        else if(searchHelper.open){
            if(searchHelper.isTextEmpty()){
                searchHelper.hide();
            }
            else
            {
                // The submitted flag is captured before hide() is called, so the reload decision
                // does not depend on any change hide() makes.
                boolean submitted = searchHelper.searchSubmitted;
                searchHelper.hide();
                if(submitted){

                    Fragment CurrentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                    Log.v("onSearchQuery",""+CurrentFragment.getTag());
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment a = fm.findFragmentByTag(CurrentFragment.getTag());

                    int position=-1;
                    switch(CurrentFragment.getTag()){
                        case "PopularFragment":
                            position=0;
                            break;

                        case "ForumFragment":
                            position=1;
                            break;

                        case "MyActivitiesFragment":
                            position=2;
                            break;

                        case "CategoryFragment":
                            position=3;
                            break;

                        case "CategoryForumFragment":
                            position=4;
                            break;
                    }

                    // When text was submitted, the bar is hidden first and then the visible list
                    // is reloaded without the filter, using the same tag-to-position mapping as
                    // onSearch.
                    switch(position){
                        case 0:
                            ((PopularFragment) fm.findFragmentByTag(CurrentFragment.getTag())).refreshQuestions();
                            break;

                        case 1:
                            ((ForumFragment) fm.findFragmentByTag(CurrentFragment.getTag())).refreshQuestions();
                            break;

                        case 2:
                            MyActivitiesFragment fragment3 = (MyActivitiesFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                            FragmentManager childFm = fragment3.getChildFragmentManager();
                            MyQuestionsFragment fragment3myQuestions = (MyQuestionsFragment) childFm.findFragmentByTag("MyQuestionsFragment");
                            MyAnswersFragment fragment3MyAnswer = (MyAnswersFragment) childFm.findFragmentByTag("MyAnswersFragment");

                            int tabPosition = fragment3.getSelectedTabIndex();

                            if(tabPosition == 0)
                            {
                                fragment3myQuestions.refreshQuestions();
                            }
                            else if(tabPosition == 1){
                                fragment3MyAnswer.reloadAnswers();
                            }
                            break;

                        case 3:
                            CategoryFragment fragment4 = (CategoryFragment) fm.findFragmentByTag(CurrentFragment.getTag());
                            break;

                        case 4:
                            ((CategoryForumFragment) fm.findFragmentByTag(CurrentFragment.getTag())).refreshQuestions();
                            break;

                        default:
                    }
                }
            }
        }
        else
        {
            Fragment CurrentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
            Log.v("onBackPressed",""+CurrentFragment.getTag());
            FragmentManager fm = getSupportFragmentManager();
            Fragment a = fm.findFragmentByTag(CurrentFragment.getTag());
            String currentTag = CurrentFragment.getTag();

            // changeFragment adds no back stack entries, so a non-zero count means some other
            // transaction pushed one. When the visible fragment is the category forum, the toolbar
            // gets the same title the category tab sets and the search icon is hidden before the
            // pop returns to that tab.
            if(fm.getBackStackEntryCount() != 0){
                if(currentTag.equals("CategoryForumFragment")){
                    titleText.setText("\u0627\u0642\u0633\u0627\u0645");
                    searchIcon.setVisibility(View.INVISIBLE);
                    searchSeparator.setVisibility(View.INVISIBLE);
                }
                super.onBackPressed();
                Log.v("onBackPressed","if1");
            }
            else
            {
                // the first press only arms the exit for two seconds
                if(!backPressedOnce){
                    // The flag is set before the Toast appears and the reset is scheduled, so a
                    // second press inside the 2000 ms window reaches super.onBackPressed.
                    backPressedOnce = true;
                    Toast.makeText(this, R.string.backAgainToExit, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);
                    return;
                }
                super.onBackPressed();
                Log.v("onBackPressed","if2");
            }
        }
    }

    /**
     * Only the two toolbar icons use this listener. The menu icon opens the drawer from the right
     * edge, the same gravity closeDrawer uses.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.urdutoolbar_menuIcon:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            case R.id.urdutoolbar_searchIcon:
                searchHelper.show();
                break;

            default:
        }
    }

    /**
     * The order here matters. Views must be found before the SearchBar and the click listeners use
     * them, activityContext must be set before getSelectableBackgroundRes reads it, and the
     * popular fragment must be added before the bottom navigation listener is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_ui);

        drawerLayout = findViewById(R.id.drawer_layout);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        navigationView = findViewById(R.id.nav_view);
        bottomNavigation = findViewById(R.id.bottomNavigationView);

        activityContext = this;

        // register the receiver with IntentFilter
        LocalBroadcastManager.getInstance(this).registerReceiver(questionUpdateReceiver, new IntentFilter("questionUpdateBroadcast"));

        BottomNavigationView bnv = findViewById(R.id.bottomNavigationView);
        // Assumes the first child of the BottomNavigationView is its BottomNavigationMenuView. If
        // it is not, the cast fails and onCreate throws.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigation.getChildAt(0);

        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }


        popularContainer = (FrameLayout) findViewById(R.id.frameContainer_popular);
        forumContainer = (FrameLayout) findViewById(R.id.frameContainer_forum);
        categoryContainer = (FrameLayout) findViewById(R.id.frameContainer_category);
        myActivitiesContainer = (FrameLayout) findViewById(R.id.frameContainer_myActivities);

        View headerview = navigationView.getHeaderView(0);
        appLogo = headerview.findViewById(R.id.nav_appLogo);

        // The activity is passed twice, once as the context and once as the SearchListener that
        // receives onSearch and onBack.
        searchHelper = new SearchBar(this,this,(View)findViewById(R.id.search_layout));

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        menuIcon = findViewById(R.id.urdutoolbar_menuIcon);
        searchIcon = findViewById(R.id.urdutoolbar_searchIcon);
        searchSeparator = findViewById(R.id.urdutoolbar_searchSeperator);
        titleText = findViewById(R.id.urdutoolbar_title);
        searchIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        // Must run after activityContext is assigned, because the lookup resolves theme attributes
        // through that context.
        searchIcon.setBackgroundResource(getSelectableBackgroundRes(activityContext));
        menuIcon.setBackgroundResource(getSelectableBackgroundRes(activityContext));

        // attaching listener
        navigationView.setNavigationItemSelectedListener(this);
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        Bundle args = new Bundle();

        // Tapping the drawer header logo closes the drawer and marks the first drawer item as
        // checked again.
        appLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();

                closeDrawerFromLogo(DashboardActivity.this,"\u0645\u0642\u0628\u0648\u0644");
                navigationView.getMenu().getItem(0).setChecked(true);
            }
        });


        // Reads the notification extras "getQuestionId" and "getQuesAns". A missing key yields
        // null, and that null later decides whether a detail screen opens.
        Bundle bundleInstance = getIntent().getExtras();
        if (bundleInstance != null) {
            notificationQuestionId = bundleInstance.getString("getQuestionId",null);
            notificationAnswer = bundleInstance.getString("getQuesAns",null);

            Log.v("dashboardNotif",""+notificationQuestionId);
            Log.v("dashboardNotif",""+notificationAnswer);
        }

        // This Bundle becomes the popular fragment's arguments, and the same object is reused for
        // the notification intents below. Keys added later therefore also appear in the fragment's
        // argument Bundle, and each intent carries pagerQuery as well.
        args.putString("pagerQuery", "\u0645\u0642\u0628\u0648\u0644");
        // popular is loaded by default
        titleText.setText("\u0645\u0642\u0628\u0648\u0644");
        popularContainer.setVisibility(View.VISIBLE);
        // The transaction commits immediately, so the popular fragment is already the primary
        // navigation fragment when onCreate returns.
        changeFragment(new PopularFragment(),args,"PopularFragment" , R.id.frameContainer_popular);


        // Role flags are stored as Base64 text and decoded here. A missing value stays "-1", which
        // never equals "1", so a user with no stored flags is treated as a regular user.
        SharedPreferences pref = getSharedPreferences("userData", MODE_PRIVATE);
        String email = pref.getString("userEmail", null);
        String storedIsAdmin = pref.getString("isAdmin", null);
        String storedIsModerator = pref.getString("isModerator", null);
        String isAdmin="-1",isModerator="-1";
        if (storedIsAdmin!=null)
            isAdmin = decodeBase64(storedIsAdmin);

        if (storedIsModerator!=null)
            isModerator = decodeBase64(storedIsModerator);


        // Visibility of drawer items 1 and 2: an admin sees both; a moderator who is not an admin
        // sees only item 2; everyone else sees neither.
        if(isAdmin.equals("1")) {
            navigationView.getMenu().getItem(1).setVisible(true);
            navigationView.getMenu().getItem(2).setVisible(true);

        }
        else if(!isModerator.equals("1")){
            navigationView.getMenu().getItem(1).setVisible(false);
            navigationView.getMenu().getItem(2).setVisible(false);
        }
        else {
            navigationView.getMenu().getItem(1).setVisible(false);
            navigationView.getMenu().getItem(2).setVisible(true);
        }

        // Admins and moderators are sent to ModQuestionActivity when an answer extra is present,
        // and otherwise to QuestionDetailsActivity when a question id is present. Other users only
        // ever get QuestionDetailsActivity, and only when a question id is present, so they ignore
        // an answer extra.
        if(isAdmin.equals("1") || isModerator.equals("1")) {
            Log.v("dashboardNotif0",""+notificationQuestionId);
            if(notificationAnswer!=null) {
                Log.v("dashboardNotif1","" + notificationQuestionId);
                args.putString("getQuesAns", notificationAnswer);
                Intent intent = new Intent(this, ModQuestionActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }else{
                Log.v("dashboardNotif2","" + notificationQuestionId);
                if (notificationQuestionId != null) {
                    args.putString("getQuestionId", notificationQuestionId);
                    Log.v("dashboardNotif3", "" + notificationQuestionId);
                    Intent intent = new Intent(this, QuestionDetailsActivity.class);
                    intent.putExtras(args);
                    startActivity(intent);
                }
            }
        }else{
            Log.v("dashboardNotif4","" + notificationQuestionId);
            if (notificationQuestionId != null) {
                args.putString("getQuestionId", notificationQuestionId);
                Log.v("dashboardNotif5", "" + notificationQuestionId);
                Intent intent = new Intent(this, QuestionDetailsActivity.class);
                intent.putExtras(args);
                startActivity(intent);
            }else{
                Log.v("dashboardNotif6","" + notificationQuestionId);
            }

        }

        // when activity created then mark the drawer icon selected
        navigationView.getMenu().getItem(0).setChecked(true);

        // The selection is made before the listener is attached, so this initial selection does
        // not run the handler a second time or log an event.
        bottomNavigation.setSelectedItemId(R.id.bottomNav_popular);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Bundle args = new Bundle();

                // If a category forum fragment exists, the top back stack entry is popped at once,
                // before a new tab is shown.
                if(getSupportFragmentManager().findFragmentByTag("CategoryForumFragment")!=null)
                {
                    // leave the category forum screen before switching tabs
                    getSupportFragmentManager().popBackStackImmediate();
                }

                switch (item.getItemId()) {

                    case R.id.bottomNav_category:

                        searchHelper.hide();
                        searchIcon.setVisibility(View.INVISIBLE);
                        searchSeparator.setVisibility(View.INVISIBLE);

                        titleText.setText("\u0627\u0642\u0633\u0627\u0645");
                        myActivitiesContainer.setVisibility(View.GONE);
                        popularContainer.setVisibility(View.GONE);
                        forumContainer.setVisibility(View.GONE);
                        categoryContainer.setVisibility(View.VISIBLE);

                        EventLogger.logEvent("s_categories", "", activityContext);
                        changeFragment(new CategoryFragment(),args,"CategoryFragment" , R.id.frameContainer_category);
                        return true;

                    case R.id.bottomNav_myActivities:
                        Log.v("dashBottomNav","myactivities");
                        searchHelper.hide();
                        // On the first visit no fragment is registered under this tag, so the
                        // lookup returns null. The resulting exception is caught and logged, and
                        // the refresh flags stay set.
                        try {
                            FragmentManager fm = getSupportFragmentManager();
                            MyActivitiesFragment fragment3 = (MyActivitiesFragment)  fm.findFragmentByTag("MyActivitiesFragment");

                            fm = fragment3.getChildFragmentManager();
                            MyQuestionsFragment fragment3myQuestions = (MyQuestionsFragment) fm.findFragmentByTag("MyQuestionsFragment");
                            MyAnswersFragment fragment3MyAnswer = (MyAnswersFragment) fm.findFragmentByTag("MyAnswersFragment");

                            int tabPosition = fragment3.getSelectedTabIndex();

                            if( tabPosition == 0){

                                if(myQuestionsNeedsRefresh == true) {
                                    fragment3myQuestions.refreshQuestions();
                                    myQuestionsNeedsRefresh = false;
                                }
                            }else if( tabPosition == 1){
                                if(myAnswersNeedsRefresh == true) {
                                    fragment3MyAnswer.reloadAnswers();
                                    myAnswersNeedsRefresh = false;
                                }
                            }

                        }catch (Exception e){
                            Log.v("dashBottomExcep","myactivities "+e.getMessage());
                        }

                        searchIcon.setVisibility(View.VISIBLE);
                        searchSeparator.setVisibility(View.VISIBLE);

                        titleText.setText("\u0645\u06cc\u0631\u06cc \u0633\u0631\u06af\u0631\u0645\u06cc\u0627\u06ba");
                        myActivitiesContainer.setVisibility(View.VISIBLE);
                        popularContainer.setVisibility(View.GONE);
                        forumContainer.setVisibility(View.GONE);
                        categoryContainer.setVisibility(View.GONE);

                        EventLogger.logEvent("s_myActivities", "", activityContext);
                        // A new instance is built every time, but changeFragment keeps it only
                        // when no fragment under this tag exists yet. Otherwise the existing
                        // fragment is shown.
                        changeFragment(new MyActivitiesFragment(),args,"MyActivitiesFragment" , R.id.frameContainer_myActivities);
                        return true;

                    case R.id.bottomNav_forum:
                        searchHelper.hide();
                        Log.v("dashBottomNav","forum");

                        // Reloads the forum list only once after a search, then clears the flag.
                        // If the reload throws, the flag stays true and the reload is tried again
                        // next time.
                        if(forumNeedsRefresh==true) {
                            try {
                                FragmentManager fm = getSupportFragmentManager();
                                ForumFragment fragment2 = (ForumFragment) fm.findFragmentByTag("ForumFragment");
                                fragment2.refreshQuestions();
                                forumNeedsRefresh=false;
                            }catch (Exception e){
                                Log.v("dashBottomExcep","forum "+e.getMessage());
                            }
                        }

                        searchIcon.setVisibility(View.VISIBLE);
                        searchSeparator.setVisibility(View.VISIBLE);
                        titleText.setText("\u0641\u0648\u0631\u0645");
                        myActivitiesContainer.setVisibility(View.GONE);
                        popularContainer.setVisibility(View.GONE);
                        forumContainer.setVisibility(View.VISIBLE);
                        categoryContainer.setVisibility(View.GONE);

                        EventLogger.logEvent("s_forum", "", activityContext);
                        changeFragment(new ForumFragment(),args,"ForumFragment" , R.id.frameContainer_forum);
                        return true;

                    case R.id.bottomNav_popular:
                        Log.v("dashBottomNav","popular");
                        searchHelper.hide();

                        // after a search, reload the popular list once and reset the flag
                        if(popularNeedsRefresh==true) {
                            try {
                                FragmentManager fm = getSupportFragmentManager();
                                PopularFragment fragment1 = (PopularFragment) fm.findFragmentByTag("PopularFragment");
                                fragment1.refreshQuestions();
                                popularNeedsRefresh=false;
                            }catch (Exception e){
                                Log.v("dashBottomExcep","popular "+e.getMessage());
                            }
                        }

                        searchIcon.setVisibility(View.VISIBLE);
                        searchSeparator.setVisibility(View.VISIBLE);
                        titleText.setText("\u0645\u0642\u0628\u0648\u0644");
                        myActivitiesContainer.setVisibility(View.GONE);
                        popularContainer.setVisibility(View.VISIBLE);
                        forumContainer.setVisibility(View.GONE);
                        categoryContainer.setVisibility(View.GONE);

                        EventLogger.logEvent("s_popular", "", activityContext);
                        changeFragment(new PopularFragment(),args,"PopularFragment" , R.id.frameContainer_popular);
                        return true;
                }
                // Returning false for an unknown item id tells BottomNavigationView not to mark
                // that item as selected.
                return false;
            }
        });

        setCustomFont(bottomNavigation);
    }

    /**
     * Walks the view tree depth first and gives every TextView it finds the bundled Nastaliq
     * typeface. A new Typeface is loaded from the assets for each TextView, and any exception
     * during the walk is swallowed, so some labels may keep the default font.
     */
    public void setCustomFont(View v) {
        try {
            if(v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)v;
                for(int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setCustomFont(child);
                }
            } else if(v instanceof TextView) {
                ((TextView)v).setTypeface(Typeface.createFromAsset(getAssets(),"font/PDMS_NastaliqNafees_iphone.ttf"));
            }
        } catch(Exception e) {
        }
    }

    /**
     * Static helper used by the logo click. It closes the drawer of the instance it is given.
     */
    public static void closeDrawerFromLogo(DashboardActivity dashboardActivity, String s) {
        dashboardActivity.closeDrawer();
    }

    /**
     * Uses the right gravity, matching the side where onClick opens the drawer.
     */
    public final void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Unregisters the receiver registered in onCreate, so a destroyed dashboard is not kept
     * receiving broadcasts.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(questionUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Item 0 is checked again on every resume, because the drawer handlers start other activities
     * and the selection can change meanwhile. A pending question update reloads the my-activities
     * list only when that tab is the primary navigation fragment. Example: an update broadcast
     * arrives while the forum tab is visible, so no list is reloaded, and questionUpdated is still
     * cleared afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        navigationView.getMenu().getItem(0).setChecked(true);

        if(questionUpdated==true){
            Log.v("dashboardResume1"," "+questionUpdated);
            Log.v("dashboardResume1"," "+updatedQuestionId);

            Fragment CurrentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
            Log.v("onSearchQuery",""+CurrentFragment.getTag());
            FragmentManager fm = getSupportFragmentManager();
            Fragment a = fm.findFragmentByTag(CurrentFragment.getTag());
            int position=-1;
            // Only the my-activities tag is recognised here, so its position is 0. This differs
            // from the numbering in onSearch.
            switch (CurrentFragment.getTag()) {
                case "MyActivitiesFragment":
                    position = 0;
                    break;
            }

            MyQuestionsFragment fragment3myQuestions = null;
            MyAnswersFragment fragment3MyAnswer =null;
            FragmentManager fm1;
            switch(position){
                case 0:
                    MyActivitiesFragment fragment3 = (MyActivitiesFragment)  fm.findFragmentByTag(CurrentFragment.getTag());
                    // The list to reload is picked from the tab currently selected inside the
                    // my-activities screen, just as in onSearch and onBack.
                    fm1 = fragment3.getChildFragmentManager();
                    fragment3myQuestions = (MyQuestionsFragment) fm1.findFragmentByTag("MyQuestionsFragment");
                    fragment3MyAnswer = (MyAnswersFragment) fm1.findFragmentByTag("MyAnswersFragment");

                    int tabPosition = fragment3.getSelectedTabIndex();

                    if(tabPosition == 0)
                    {
                        fragment3myQuestions.refreshQuestions();
                    }
                    else if(tabPosition == 1){
                        fragment3MyAnswer.reloadAnswers();
                    }
                    break;

            }
            questionUpdated = false;

        }else{
            Log.v("dashboardResume2"," "+questionUpdated);
            Log.v("dashboardResume2"," "+updatedQuestionId);
        }
    }

    /**
     * Shows one tab's fragment by hiding whatever is the primary navigation fragment and then
     * showing the instance already registered under tag, or adding targetFragment if there is
     * none. When the tag already exists, targetFragment and bundle are discarded, so arguments
     * only reach a tab's fragment the first time it is created. The search, back and resume
     * handlers all read getPrimaryNavigationFragment(), so every tab switch must go through here
     * for them to find the right fragment.
     */
    public void changeFragment(Fragment targetFragment, Bundle bundle, String tag, int frameContainerId) {

        // The arguments are set even when a fragment already exists under the tag and this
        // instance is thrown away.
        targetFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment currentFragment = fm.getPrimaryNavigationFragment();

        if(currentFragment != null){
            Log.v("changeFragment","if1");
            // Hiding instead of removing keeps each tab's fragment alive, together with its loaded
            // list and scroll state, between switches.
            transaction.hide(currentFragment);
        }

        Fragment availableFragment = fm.findFragmentByTag(tag);
        Fragment tobeVisible;

        if (availableFragment == null) {
            Log.v("changeFragment","if2");
            transaction.add(frameContainerId, targetFragment, tag);
            tobeVisible = targetFragment;
        } else {
            Log.v("changeFragment","else");
            transaction.show(availableFragment);
            tobeVisible = availableFragment;
        }

        transaction.setPrimaryNavigationFragment(tobeVisible);
        // Reordering lets the hide, add or show and the primary change be optimised as one
        // transaction.
        transaction.setReorderingAllowed(true);
        // commitNow runs the transaction synchronously, so the next getPrimaryNavigationFragment
        // call already sees the new tab. The allowing-state-loss form does not throw if the
        // activity's state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Returns true without inflating anything, so the toolbar shows no options menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Most drawer items log an analytics event, check item 0 again so the home entry stays
     * highlighted, start their screen and close the drawer. Share leaves the drawer open, and
     * logout finishes this activity.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();
        Bundle params = new Bundle();

        switch (id) {
            case R.id.nav_home:
                EventLogger.logEvent("s_sideMenu_dashboard", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                // Changing the bottom selection calls the attached bottom navigation listener,
                // which already shows the popular tab. The changeFragment call below then finds
                // the existing PopularFragment and shows it again.
                bottomNavigation.setSelectedItemId(R.id.bottomNav_popular);
                popularContainer.setVisibility(View.VISIBLE);
                forumContainer.setVisibility(View.GONE);
                categoryContainer.setVisibility(View.GONE);

                changeFragment(new PopularFragment(),params,"PopularFragment" , R.id.frameContainer_popular);

                closeDrawer();
                return true;

            case R.id.nav_profile:
                EventLogger.logEvent("s_sideMenu_profile", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                Intent intent1 = new Intent(this, ProfileActivity.class);
                startActivity(intent1);
                closeDrawer();
                return true;

            case R.id.nav_ForumRules:
                EventLogger.logEvent("s_sideMenu_forumRules", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                Intent intent2 = new Intent(this, ForumRulesActivity.class);
                startActivity(intent2);
                closeDrawer();
                return true;

            case R.id.nav_admin:
                EventLogger.logEvent("s_sideMenu_admin", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                Intent intent3 = new Intent(this, AdminModeratorsActivity.class);
                startActivity(intent3);
                closeDrawer();
                return true;

            case R.id.nav_moderator:
                EventLogger.logEvent("s_sideMenu_moderator", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                Intent intent11 = new Intent(this, ModQuestionActivity.class);
                startActivity(intent11);
                closeDrawer();
                return true;

            case R.id.nav_about:
                EventLogger.logEvent("s_sideMenu_about", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                Intent intent4 = new Intent(this, AboutActivity.class);
                startActivity(intent4);
                closeDrawer();
                return true;

            case R.id.nav_privacyPolicy:
                EventLogger.logEvent("s_sideMenu_privacyPolicy", "", activityContext);
                navigationView.getMenu().getItem(0).setChecked(true);
                Intent intent5 = new Intent(this, PrivacyActivity.class);
                startActivity(intent5);
                closeDrawer();
                return true;

            case R.id.nav_share:
                EventLogger.logEvent("s_sideMenu_share", "", activityContext);
                // Sends a plain-text share through the system chooser, so the user picks the
                // receiving app.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Salah Mashwara");
                String saltext = "\n\u0627\u0633 \u0627\u067e\u067e \u06a9\u0648 \u0688\u0627\u0624\u0646 \u0644\u0648\u0688 \u06a9\u0631\u06a9\u06d2 \u0627\u067e\u0646\u06d2 \u06c1\u0631 \u0633\u0648\u0627\u0644 \u06a9\u0627 \u062c\u0648\u0627\u0628 \u062d\u0627\u0635\u0644 \u06a9\u0631\u06cc\u06ba \u0627\u0648\u0631 \u0645\u0634\u0648\u0631\u06c1 \u0644\u06cc\u06ba\u06d4\n\n" +
                        "https://share.example/app"+"\n\n";
                Log.v("shareIntent",saltext);
                shareIntent.putExtra(Intent.EXTRA_TEXT, saltext);
                activityContext.startActivity(Intent.createChooser(shareIntent, "choose one"));

                return true;

            case R.id.nav_logout:
                EventLogger.logEvent("s_sideMenu_exit", "", activityContext);
                // Order on logout: sign out of Firebase, send the device id clear request, wipe
                // the preference files, open login, then finish. clearUserDeviceId reads the
                // stored email before the call is queued, so it must run before userData is
                // cleared.
                FirebaseAuth.getInstance().signOut();
                try{
                    clearUserDeviceId();
                }catch (Exception e){
                    Log.v("clearUserDeviceIdAPI"," "+e.getMessage());
                }

                // "userData" and "userdata" differ in case, so they are separate preference files
                // and both are wiped.
                clearPrefs("userData");
                clearPrefs("userdata");
                clearPrefs("userCommentedTime");
                clearPrefs("userResendEmailTime");
                clearPrefs("userResendEmailTimeLogin");

                Intent intent8 = new Intent(this, LoginActivity.class);
                startActivity(intent8);
                finish();
                return true;

            default:
                // Unknown drawer ids still return true, which marks the tapped item as selected.
                return true;
        }
    }

    /**
     * Decodes standard Base64 and reads the bytes as UTF-8. Base64.decode throws
     * IllegalArgumentException on bad input, and this method does not catch it.
     */
    public final String decodeBase64(String a){
        byte[] data = android.util.Base64.decode(a, android.util.Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    public final void clearUserDeviceId() {
        SharedPreferences pref = getSharedPreferences("userData", MODE_PRIVATE);
        String email = pref.getString("userEmail", null);
        // With no stored email, "-1" is sent as the identifier.
        String decodedEmail = "-1";
        if(email!=null) {
            decodedEmail = decodeBase64(email);
        }

        // Asks the backend to set the userDeviceId field to an empty string for this email.
        // enqueue returns at once, so logout continues without waiting for the reply.
        Call<StatusMessageResponse> call = ApiClient.getInstance().create().updateUser("updateUser","userDeviceId","",decodedEmail);
        call.enqueue(new Callback<StatusMessageResponse>() {

            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                // Success is logged only when a body was parsed and its status is true. An HTTP
                // error leaves the body null and logs nothing.
                if(response.body() != null && response.body().getStatus()){
                    Log.v("AdminActivity","userDeviceId cleared");
                }
            }

            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                Log.v("AdminActivity","userDeviceId not cleared "+t.getMessage());

            }

        });
    }

    /**
     * Every key in the named preference file is removed.
     */
    public final void clearPrefs(String prefsName){
        SharedPreferences sharedPreferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the files are already empty when LoginActivity starts.
        editor.commit();
    }

    /**
     * Looks up an attribute named selectableItemBackgroundBorderless in the app's own package. If
     * the app defines none, the result is 0 and the framework attribute is used instead: the
     * borderless ripple on API 21 and above, the bordered selectable background below that. The
     * attribute is then resolved against the current theme, with references followed, and its
     * drawable resource id is returned. The result is 0 if the attribute does not resolve to a
     * resource.
     */
    public static int getSelectableBackgroundRes(Context context) {
        final String identifier = "selectableItemBackgroundBorderless";
        int resIdentifier = context.getResources().getIdentifier(identifier, "attr", context.getPackageName());

        if (resIdentifier == 0) {
            resIdentifier = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    android.R.attr.selectableItemBackgroundBorderless
                    : android.R.attr.selectableItemBackground;
        }

        TypedValue attribute = new TypedValue();
        context.getTheme().resolveAttribute(resIdentifier, attribute, true);
        return attribute.resourceId;
    }

}
