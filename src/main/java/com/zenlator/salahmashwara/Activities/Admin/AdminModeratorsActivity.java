/*
 * Hosts the admin screen that switches between a moderators list and a users list, each held in
 * its own FrameLayout. The two tab buttons, the bottom navigation bar and the drawer logo all
 * route through showFragment, which keeps one fragment per tag and marks it as the primary
 * navigation fragment. The search bar callbacks and back handling read that primary fragment's tag
 * to decide whether to call ModeratorFragment or UsersFragment. The drawer launches the other
 * admin activities, or logs out by signing out of Firebase, sending a device-clear request and
 * wiping the stored preference files before opening the login screen.
 */
package com.zenlator.salahmashwara.Activities.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zenlator.salahmashwara.Activities.AboutActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduButton;

import app.admin.device.AdminDeviceClearCallback;
import app.api.client.ApiClient;
import app.answers.flag.SearchBar;
import app.admin.moderator.ModeratorFragment;
import app.admin.moderator.UsersFragment;

import java.io.UnsupportedEncodingException;

public class AdminModeratorsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, SearchBar.SearchListener {

    public TextView titleView;
    public ImageView menuIcon,searchIcon,appLogo;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigationView;
    public FrameLayout moderatorsContainer,usersContainer;
    /**
     * Returns a drawable resource id for a ripple-style background, resolved through the current
     * theme. getIdentifier returns 0 when the app package defines no attribute of that name, which
     * triggers the framework fallback. If the theme cannot resolve the chosen attribute,
     * typedValue keeps its default resourceId of 0, and setBackgroundResource(0) then leaves the
     * view with no background.
     */
    public static int getSelectableBackground(Context context) {
        int selectableItemBackgroundResId;

        // Try to obtain the value of "selectableItemBackgroundBorderless" attribute
        selectableItemBackgroundResId = context.getResources().getIdentifier(
                "selectableItemBackgroundBorderless", "attr", context.getPackageName());

        if (selectableItemBackgroundResId == 0) {
            // The app doesn't define the attribute, so fall back to the framework one
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectableItemBackgroundResId = android.R.attr.selectableItemBackgroundBorderless;
            } else {
                // For lower API levels, we will set the value of "selectableItemBackground"
                selectableItemBackgroundResId = android.R.attr.selectableItemBackground;
            }
        }

        // Get the resource id from the theme
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(selectableItemBackgroundResId, typedValue, true);
        selectableItemBackgroundResId = typedValue.resourceId;

        return selectableItemBackgroundResId;
    }
    public Context context;
    //Search
    public SearchBar searchHelper;
    /**
     * Left empty because searching is driven through onSearch and onBack instead.
     */
    @Override
    public void onQueryTextSubmit(String s) {

    }

    @Override
    public void onQueryTextChange(String s) {

    }

    /**
     * Routes the query to whichever fragment showFragment or replaceFragment last made primary.
     * The case strings must match the tags passed to those methods. A tag matching neither case
     * does nothing. Exceptions thrown by searchUsers are logged and not rethrown.
     */
    @Override
    public void onSearch(String query) {


        Fragment currentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        Log.v("onSearchQuery",currentFragment.getTag()+"");

        String fragmentTag=currentFragment.getTag();
        switch(fragmentTag)
        {
            case "ModeratorFragment":
                ModeratorFragment fragment1 = (ModeratorFragment) getSupportFragmentManager().findFragmentByTag(currentFragment.getTag());
                try {
                    fragment1.searchUsers(query);
                }
                catch (Exception e)
                {
                    Log.v("fragment1.searchQuery"," "+e.getMessage());
                }
                break;
            case "UsersFragment":
                UsersFragment fragment2 = (UsersFragment) getSupportFragmentManager().findFragmentByTag(currentFragment.getTag());
                try {
                    fragment2.searchUsers(query);
                }
                catch (Exception e)
                {
                    Log.v("fragment2.searchQuery"," "+e.getMessage());
                }
                break;

        }
    }



    /**
     * Back request coming from the search bar itself. Empty text closes the panel. A submitted
     * search only restores the full list, leaving the panel open with its text. Unsubmitted text
     * closes the panel.
     */
    @Override
    public void onBack() {

        if(searchHelper.isTextEmpty())
        {
            searchHelper.hide();
        }
        else
        if(searchHelper.searchSubmitted)
        {
            Fragment currentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
            Log.v("onSearchQuery",currentFragment.getTag()+"");

            String fragmentTag=currentFragment.getTag();
            switch(fragmentTag)
            {
                case "ModeratorFragment":
                    ModeratorFragment fragment1 = (ModeratorFragment) getSupportFragmentManager().findFragmentByTag(currentFragment.getTag());
                    fragment1.clearSearch();

                    break;
                case "UsersFragment":
                    UsersFragment fragment2 = (UsersFragment) getSupportFragmentManager().findFragmentByTag(currentFragment.getTag());
                     fragment2.clearSearch();

                    break;

            }
        }
        else
        {
            searchHelper.hide();
        }
    }



    /**
     * commit() writes synchronously, so the values are gone before the
     * login screen starts.
     */
    public final void clearPreferences(String key) {
        SharedPreferences settings = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The search field is looked up separately from SearchBar so that onCreate can apply the
     * Nastaliq typeface to it.
     */
    public EditText searchEditText;
    public UrduButton leftTabButton, rightTabButton;
    public RelativeLayout searchLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_moderators_ui);

        drawerLayout=findViewById(R.id.adminMod_drawer_layout);
        navigationView=findViewById(R.id.adminMod_nav_view);
        bottomNavigationView=findViewById(R.id.adminMod_bottomNavigationView);
        moderatorsContainer=findViewById(R.id.frameContainer_moderators);
        usersContainer=findViewById(R.id.frameContainer_users);

        View headerView = navigationView.getHeaderView(0);
        appLogo = headerView.findViewById(R.id.nav_appLogo);

        searchLayout=findViewById(R.id.search_layout);

        leftTabButton = findViewById(R.id.userTab_leftButton);
        rightTabButton = findViewById(R.id.userTab_rightButton);
        // Both the tab labels and the toolbar titles set below use these same two Urdu strings, so
        // the title always matches the selected tab.
        leftTabButton.setText("ناظمین");
        rightTabButton.setText("صارفین");

        leftTabButton.setSelected(true);

        leftTabButton.setTextColor(getResources().getColor(R.color.white));
        // Must be assigned before the getSelectableBackground(context) calls below, which would
        // otherwise receive null.
        context=this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        titleView=findViewById(R.id.urdutoolbar_title);
         searchIcon=findViewById(R.id.urdutoolbar_searchIcon);
         menuIcon=findViewById(R.id.urdutoolbar_menuIcon);


        searchIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);

        searchIcon.setBackgroundResource(getSelectableBackground(context));
        menuIcon.setBackgroundResource(getSelectableBackground(context));

        //Search

        searchHelper=new SearchBar(this,this,findViewById(R.id.search_layout));
        searchEditText=findViewById(R.id.searchEditText);



        // The moderators tab swaps the button highlight, closes any open search, shows its own
        // container and hides the other one. It then shows the moderators fragment, which becomes
        // the search target. Clicking the tab again reuses the existing fragment instead of adding
        // a second one.
        leftTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rightTabButton.setSelected(false);
                leftTabButton.setSelected(true);
                leftTabButton.setTextColor(getResources().getColor(R.color.white));
                rightTabButton.setTextColor(getResources().getColor(R.color.black));

                Bundle bundle = new Bundle();
                searchHelper.hide();
                titleView.setText("ناظمین");
                moderatorsContainer.setVisibility(View.VISIBLE);
                usersContainer.setVisibility(View.GONE);
                showFragment(new ModeratorFragment(), bundle, "ModeratorFragment",R.id.frameContainer_moderators);
            }
        });



        rightTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftTabButton.setSelected(false);
                rightTabButton.setSelected(true);
                rightTabButton.setTextColor(getResources().getColor(R.color.white));
                leftTabButton.setTextColor(getResources().getColor(R.color.black));

                Bundle bundle = new Bundle();
                searchHelper.hide();
                titleView.setText("صارفین");
                usersContainer.setVisibility(View.VISIBLE);
                moderatorsContainer.setVisibility(View.GONE);
                showFragment(new UsersFragment(), bundle, "UsersFragment",R.id.frameContainer_users);

            }
        });

        // Drawer menu item clicks
        navigationView.setNavigationItemSelectedListener(this);
        // The same asset path is loaded again in setCustomFont. Both must name a font file present
        // under assets.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEditText.setTypeface(typeface);
        appLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                // The moderators tab is selected first, so its container is the one shown and the
                // users list is hidden.
                leftTabButton.performClick();
                // After performClick has shown the tagged fragment, this replaces everything in
                // the moderators container with a fresh ModeratorFragment under the same tag. It
                // uses an asynchronous commit, so the new instance becomes primary only once the
                // transaction runs.
                replaceFragment(AdminModeratorsActivity.this, new ModeratorFragment(), bundle1, "ModeratorFragment",R.id.frameContainer_moderators);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                titleView.setText("ناظمین");
                navigationView.getMenu().getItem(0).setChecked(true);
            }
        });


        Bundle bundle1 = new Bundle();
        // Shows the moderators list on startup and makes it the primary fragment, so onSearch and
        // onBack have a target before any tab is touched.
        showFragment(new ModeratorFragment(), bundle1, "ModeratorFragment",R.id.frameContainer_moderators);

        navigationView.getMenu().getItem(0).setChecked(true);

        //BottomNavigationView

        bottomNavigationView.setSelectedItemId(R.id.bottomNavAdmin_moderator);
        // Perform item selected listener
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Bundle bundle1 = new Bundle();
                // When a fragment tagged "CategoryForumFragment" exists, one back stack entry is
                // popped before the switch.
                if(getSupportFragmentManager().findFragmentByTag("CategoryForumFragment")!=null)
                {
                    getSupportFragmentManager().popBackStack();
                }


                switch (item.getItemId()) {
                    case R.id.bottomNavAdmin_moderator:


                        searchHelper.hide();
                        titleView.setText("ناظمین");
                        moderatorsContainer.setVisibility(View.VISIBLE);
                        usersContainer.setVisibility(View.GONE);
                        showFragment(new ModeratorFragment(), bundle1, "ModeratorFragment",R.id.frameContainer_moderators);
                        break;
                    case R.id.bottomNavAdmin_users:

                        searchHelper.hide();
                        titleView.setText("صارفین");
                        usersContainer.setVisibility(View.VISIBLE);
                        moderatorsContainer.setVisibility(View.GONE);
                        showFragment(new UsersFragment(), bundle1, "UsersFragment",R.id.frameContainer_users);
                        break;


                    // Returning false for unknown ids leaves the bottom bar's current selection
                    // unchanged. Returning true marks the tapped item as selected.
                    default:
                        return false;
                }
                return true;
            }
        });
        // Runs last so the bottom bar's menu item views already exist when the typeface is
        // applied.
        setCustomFont(bottomNavigationView);
    }

    /**
     * Unlike showFragment, this replaces every fragment in the container rather than hiding and
     * reusing one by tag. It does not add to the back stack, and commit() runs asynchronously. A
     * containerId of 0 is rejected before the transaction is committed.
     */
    public static void replaceFragment(AdminModeratorsActivity activity, Fragment fragment, Bundle bnd, String tag, int containerId) {

        fragment.setArguments(bnd);

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // Replace whatever is in the container, without adding to the back stack
        ft.replace(containerId, fragment, tag);
        ft.setPrimaryNavigationFragment(fragment);
        ft.commit();
    }


    /**
     * Walks the view tree depth-first and sets the Nastaliq typeface on every TextView leaf.
     * ViewGroups are only descended into, never styled. A new Typeface is created from the asset
     * for each TextView. Any exception stops the walk silently, so views after the failing one
     * keep their old font.
     */
    public void setCustomFont(View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setCustomFont(viewGroup.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf"));
            }
        } catch (Exception e) {

        }
    }


    /**
     * Priority order: an open drawer closes first, then an open search panel is handled, and only
     * then does the activity's default back behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
//search
        else if (searchHelper.open)
        {
            // if search sliding panel is opened then close that panel
            if(searchHelper.isTextEmpty())
            {
                searchHelper.hide();
            }
            else
            {
                // Capture searchSubmitted before hide() so the choice below uses the state from
                // before the panel closed.
                boolean submitted = searchHelper.searchSubmitted;
                searchHelper.hide();

                if(submitted)
                {
                    // Search results were shown: restore the full list

                    Fragment currentFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                    Log.v("onSearchQuery",currentFragment.getTag()+"");

                    String fragmentTag=currentFragment.getTag();
                    switch(fragmentTag)
                    {
                        case "ModeratorFragment":
                            ModeratorFragment fragment1 = (ModeratorFragment) getSupportFragmentManager().findFragmentByTag(currentFragment.getTag());
                            fragment1.clearSearch();

                            break;
                        case "UsersFragment":
                            UsersFragment fragment2 = (UsersFragment) getSupportFragmentManager().findFragmentByTag(currentFragment.getTag());
                            fragment2.clearSearch();

                            break;

                    }
                }
            }
        }
        else {
                // Both branches call super.onBackPressed(). The check only decides whether the
                // extra log line is written.
                if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    super.onBackPressed();
                    Log.v("onBackPressed","if1");
                } else {
                    super.onBackPressed();
                }
            }
    }


    /**
     * Re-checks the moderators drawer item each time the activity returns to the front. The drawer
     * handler checks a different item before launching another screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        navigationView.getMenu().getItem(0).setChecked(true);

    }



    @Override
    public void onClick(View view) {
        // The drawer is opened and closed on the RIGHT edge everywhere in this class, matching a
        // drawer placed at that edge.
        switch (view.getId()) {
            case R.id.urdutoolbar_menuIcon:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.urdutoolbar_searchIcon:
                searchHelper.show();
                break;

        }

    }
    /**
     * Hides the current primary fragment, then either adds the given fragment under tag or shows
     * the one already registered with that tag. In the second case the newly created instance and
     * its arguments are not used. The fragment that ends up visible becomes primary.
     * commitNowAllowingStateLoss applies the change before returning, so onSearch sees the new
     * primary fragment immediately.
     */
    public void showFragment(Fragment fragment, Bundle bnd, String tag, int container) {
        fragment.setArguments(bnd);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment currentFragment = fm.getPrimaryNavigationFragment();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // Check if the fragment was created before
        Fragment fragment0 = fm.findFragmentByTag(tag);

        if (fragment0 == null) {
            // Its a new fragment so add it
            ft.add(container, fragment, tag);
        } else {
            // Its old, use that one
            ft.show(fragment0);
            fragment = fragment0;
        }

        // Show fragment
        ft.setPrimaryNavigationFragment(fragment);

        // Commit changes
        ft.setReorderingAllowed(true);
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Drawer items are checked by their position in the menu (0 to 3), so reordering the menu
     * changes which item gets highlighted. Each navigation item starts its activity and closes the
     * drawer after the switch. The moderators item starts a new instance of this same activity.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent = null;
        int id = item.getItemId();
        Bundle bnd = new Bundle();
        switch (id) {
            case R.id.nav_admin_moderators:
                navigationView.getMenu().getItem(0).setChecked(true);
               intent = new Intent(this, AdminModeratorsActivity.class);
                break;

            case R.id.nav_admin_questions:
                navigationView.getMenu().getItem(1).setChecked(true);

                intent = new Intent(this, AdminQuestionsActivity.class);
                break;
            case R.id.nav_admin_flagged:
                navigationView.getMenu().getItem(2).setChecked(true);
                intent = new Intent(this, AdminFlaggedActivity.class);
                break;
            case R.id.nav_admin_about:
                navigationView.getMenu().getItem(3).setChecked(true);
                intent = new Intent(this, AboutActivity.class);
                break;

            case R.id.nav_admin_logout:
                FirebaseAuth.getInstance().signOut();
                // The email is read from "userData" before clearPreferences wipes that file below.
                // Reversing the order would send the fallback value "-1" instead.
                SharedPreferences preferences = getSharedPreferences("userData", MODE_PRIVATE);
                String userDeviceId = "";
                String emailDecode = preferences.getString("userEmail", null);
                String email = null;

                if (emailDecode != null) {
                    // The stored email is Base64-encoded and is decoded to UTF-8 text for the
                    // request. A missing entry sends "-1" as the email.
                    byte[] data = Base64.decode(emailDecode, Base64.DEFAULT);
                    try {
                        email = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    email = "-1";
                }
                // The request is only enqueued, with an empty device id. It completes after this
                // activity has already started LoginActivity and finished, and its result goes to
                // AdminDeviceClearCallback.
                ApiClient.getInstance()
                        .create()
                        .updateUser("updateUser","userDeviceId", userDeviceId, email)
                        .enqueue(new AdminDeviceClearCallback(this));

                // Both "userData" and "userdata" are cleared. Preference file names are
                // case-sensitive, so these are two separate files.
                clearPreferences("userData");
                clearPreferences("userdata");
                clearPreferences("userCommentedTime");
                clearPreferences("userResendEmailTime");
                clearPreferences("userResendEmailTimeLogin");

                intent = new Intent(this, LoginActivity.class);

                startActivity(intent);
                finish();
                // Returns here so the shared startActivity and closeDrawer calls after the switch
                // are skipped for logout.
                return true;

            // Unknown ids return before reaching startActivity, which would otherwise receive the
            // still-null intent.
            default:
                return true;
        }
        startActivity(intent);
        drawerLayout.closeDrawer(Gravity.RIGHT);
        return true;
    }
}
