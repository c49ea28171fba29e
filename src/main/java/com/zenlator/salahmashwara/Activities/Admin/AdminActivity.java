/*
 * Runs the admin screen. A bottom navigation bar switches between a moderators tab and a users
 * tab, each hosted in its own FrameLayout. A right-side drawer leads to other screens or logs out,
 * and the toolbar opens either the drawer or a SearchBar. showFragment is where tabs change: it
 * hides the fragment marked as primary navigation fragment and marks the new one, and onSearch and
 * onBack read that mark to find the visible tab by its tag. Logout signs out of Firebase, sends a
 * request to blank the device id, wipes several preference files and hands over to LoginActivity.
 */
package com.zenlator.salahmashwara.Activities.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.AboutActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.R;

import app.api.client.ApiClient;
import app.admin.moderator.ModeratorFragment;
import app.admin.moderator.UsersFragment;
import app.answers.flag.SearchBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;

public class AdminActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, SearchBar.SearchListener {

    public FrameLayout moderatorsContainer, usersContainer;

    public ImageView searchIcon, menuIcon, appLogo;

    public TextView titleView;
    public NavigationView navigationView;

    /**
     * Set by the first back press at the root and cleared by a delayed task 2000 ms later; while
     * it is true, the next back press exits.
     */
    public boolean exitPending = false;

    public SearchBar searchHelper;

    public DrawerLayout drawerLayout;
    public Context context;

    public BottomNavigationView bottomNavigationView;

    /**
     * Switches tabs by tag: the current primary navigation fragment is hidden, then a fragment
     * already registered under the tag is reused, or else the passed instance is added into
     * containerId. Example: the first tap on users hides ModeratorFragment and adds a new
     * UsersFragment to frameContainer_users. A later tap on moderators finds the existing
     * ModeratorFragment and shows it again, so the fresh instance the caller created, and its
     * args, are never attached.
     */
    public void showFragment(Fragment fragment, Bundle args, String tag, @IdRes int containerId) {
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fr = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        // Null only before the first call, as in onCreate, and then nothing is hidden.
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
        // Committing now makes the new primary fragment visible to onSearch and onBack before this
        // returns. commitNow cannot be combined with addToBackStack, so tab switches never add
        // back stack entries. Allowing state loss keeps a switch after onSaveInstanceState from
        // throwing.
        ft.commitNowAllowingStateLoss();
    } // showFragment

    /**
     * Reads the signed-in email, kept in the userData preferences as Base64 of its UTF-8 bytes,
     * and sends it with an updateUser request that passes an empty string alongside userDeviceId;
     * with no stored email, "-1" is sent. The email is read synchronously before the request is
     * queued, which is why logout may clear userData right after calling this.
     */
    public final void clearUserDeviceId() {
        SharedPreferences dataSaved = getSharedPreferences("userData", Context.MODE_PRIVATE);
        String encodedEmail = dataSaved.getString("userEmail", null);
        String userId = null;
        if (encodedEmail != null) {
            // Example: a stored value of YUBi decodes to the bytes of a@b.
            byte[] data = Base64.decode(encodedEmail, Base64.DEFAULT);
            try {
                userId = new String(data, "UTF-8");
            } catch (
                    UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            userId = "-1";
        }

        Call<StatusMessageResponse> call = ApiClient.getInstance().create().updateUser("updateUser", "userDeviceId", "",userId);
        // enqueue returns at once and Retrofit runs the callbacks later on the main thread, so the
        // caller never waits and only a log line records the outcome.
        call.enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                // Retrofit leaves body() null for non-2xx responses, so those are routed into
                // onFailure wrapped in an HttpException and logged like network errors.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                StatusMessageResponse statusMessageResponse = response.body();
                if (statusMessageResponse.getStatus()) {
                    Log.v("AdminActivity", "userDeviceId cleared");
                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                Log.v("AdminActivity","userDeviceId not cleared "+t.getMessage());
            }
        });
    } // clearUserDeviceId

    /**
     * Finds the visible tab through the primary navigation fragment; onCreate sets one before the
     * search bar can be opened.
     */
    @Override
    public void onSearch(String query) {

        FragmentManager fm = getSupportFragmentManager();
            Fragment f = fm.getPrimaryNavigationFragment();
        String tag = f.getTag();

        Log.v("onSearchQuery",""+f.getTag());

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(f.getTag());

        // Case labels must equal the tags passed to showFragment, or no branch runs.
        switch (tag) {
            case "ModeratorFragment":
                ModeratorFragment fragment0 = (ModeratorFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                break;

            case "UsersFragment":
                UsersFragment fragment1 = (UsersFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                break;

        }
    }

    @Override
    public void onQueryTextSubmit(String query) {

    }

    @Override
    public void onQueryTextChange(String newText) {

    }

    @Override
    public void onBack() {

        FragmentManager fm = getSupportFragmentManager();
            Fragment f = fm.getPrimaryNavigationFragment();
        String tag = f.getTag();

        Log.v("onSearchQuery",""+f.getTag());

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(f.getTag());

        switch (tag) {
            case "ModeratorFragment":
                ModeratorFragment fragment0 = (ModeratorFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                break;

            case "UsersFragment":
                UsersFragment fragment1 = (UsersFragment) getSupportFragmentManager().findFragmentByTag(f.getTag());
                break;

        }
    }

    /**
     * Back handling in priority order: an open right drawer is closed first, then a back stack
     * entry is popped, and only at the root does the double press apply. Example: a press at 0 ms
     * shows the toast and a second at 1500 ms exits; a second press at 2500 ms finds the flag
     * already reset and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                super.onBackPressed();
                Log.v("onBackPressed", "if1");
            } else {
                if (!exitPending) {
                    exitPending = true;
                    Toast.makeText(this, R.string.backAgainToExit, Toast.LENGTH_SHORT).show();
                    // The no-argument Handler binds to the calling thread's looper, here the main
                    // thread, so the reset runs on the same thread that reads exitPending.
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    };
                    handler.postDelayed(r, 2000);
                } else {
                    super.onBackPressed();
                    Log.v("onBackPressed", "if2");
                }

            }
        }

    } // onBackPressed


    /**
     * Returns the drawable resource behind the theme's ripple background. An attribute named
     * selectableItemBackgroundBorderless in the app's own package is preferred. When getIdentifier
     * finds none it returns 0, and the framework attribute is used instead: borderless from API
     * 21, the plain selectable background below that. resolveAttribute with resolveRefs true
     * follows references to a resource id, which stays 0 if the theme lacks the attribute.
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
        // The drawer opens from the right, matching the Gravity.RIGHT used by every closeDrawer
        // call and by onBackPressed.
        switch (v.getId()) {
            case R.id.urdutoolbar_menuIcon:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            case R.id.urdutoolbar_searchIcon:
                searchHelper.show();
                break;
        }
    } // onClick

    /**
     * commit writes synchronously, so each file is cleared on disk before logout goes on to start
     * the login screen.
     */
    public final void clearPreferences(String name) {
        SharedPreferences.Editor sharedData = getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        sharedData.clear();
        sharedData.commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();


        // Handle navigation view item clicks here.
        Intent intent;
        Bundle args = new Bundle();
        // Each branch checks its drawer item by menu position, so positions 0 to 2 must stay
        // moderators, questions and about.
        switch (id) {
            case R.id.nav_admin_moderators:
                navigationView.getMenu().getItem(0).setChecked(true);
                intent = new Intent(AdminActivity.this, AdminActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            case R.id.nav_admin_questions:
                navigationView.getMenu().getItem(1).setChecked(true);
                intent = new Intent(AdminActivity.this, AdminQuestionsActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            case R.id.nav_admin_about:
                navigationView.getMenu().getItem(2).setChecked(true);
                intent = new Intent(AdminActivity.this, AboutActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            // Order matters: clearUserDeviceId reads the email from userData before
            // clearPreferences wipes that file. Preference names are case-sensitive, so userData
            // and userdata are two separate files. finish removes this screen so back from the
            // login screen does not return here.
            case R.id.nav_admin_logout:
                FirebaseAuth.getInstance().signOut();
                try {
                    clearUserDeviceId();
                } catch (Exception e) {
                    Log.v("clearUserDeviceIdAPI", " " + e.getMessage());
                }
                clearPreferences("userData");
                clearPreferences("userdata");
                clearPreferences("userCommentedTime");
                clearPreferences("userResendEmailTime");
                clearPreferences("userResendEmailTimeLogin");

                intent = new Intent(AdminActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;

        }

        return true;
    } // onNavigationItemSelected

    /**
     * changes all fonts of views and relatives
     *
     * @param v is the view(activity) whose views is to be changed
     */
    public void setCustomFont(View v) {
        // Walks the view tree depth first, and only leaf TextViews get the typeface. Any
        // exception, such as a missing font asset, is caught and the views keep their current
        // font. The asset is loaded again for each TextView reached.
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

        setContentView(R.layout.activity_admin_ui);

        drawerLayout = findViewById(R.id.adminMod_drawer_layout);
        navigationView = findViewById(R.id.adminMod_nav_view);
        bottomNavigationView = findViewById(R.id.adminMod_bottomNavigationView);

        moderatorsContainer = findViewById(R.id.frameContainer_moderators);
        usersContainer = findViewById(R.id.frameContainer_users);

        View headerView = navigationView.getHeaderView(0);
        appLogo = headerView.findViewById(R.id.nav_appLogo);

        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = (TextView)findViewById(R.id.urdutoolbar_title);
        searchIcon = (ImageView) findViewById(R.id.urdutoolbar_searchIcon);
        menuIcon = (ImageView) findViewById(R.id.urdutoolbar_menuIcon);
        searchIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        searchIcon.setBackgroundResource(getRippleBackgroundResId(context));
        menuIcon.setBackgroundResource(getRippleBackgroundResId(context));

        // This activity serves as both context and SearchListener, so the bar's events arrive in
        // onSearch and onBack.
        searchHelper = new SearchBar(this,this,findViewById(R.id.search_layout));

        navigationView.setNavigationItemSelectedListener(this);


        Typeface myFont = Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");

        // By the time the logo can be tapped the bottom listener is attached, so setSelectedItemId
        // runs it and it already shows ModeratorFragment. The showFragment call that follows finds
        // that fragment by tag and only shows it again.
        appLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                String tag = "ModeratorFragment";

                // Selecting the moderators tab shows its container and hides the users one.
                bottomNavigationView.setSelectedItemId(R.id.bottomNavAdmin_moderator);
                showFragment(new ModeratorFragment(), args, tag,R.id.frameContainer_moderators);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                titleView.setText("ناظمین");
                navigationView.getMenu().getItem(0).setChecked(true);

            }
        }); // appLogo click

        // The moderators tab is shown before the bottom navigation listener is attached, so
        // setSelectedItemId below only highlights the item and does not show the fragment twice.
        Bundle args = new Bundle();
        String tag = "ModeratorFragment";
        showFragment(new ModeratorFragment(), args, tag,R.id.frameContainer_moderators);

        navigationView.getMenu().getItem(0).setChecked(true);


        bottomNavigationView.setSelectedItemId(R.id.bottomNavAdmin_moderator);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                Bundle args = new Bundle();
                String tag = "";
                Fragment fragment=null;

                // When a fragment tagged CategoryForumFragment is present, the top back stack
                // entry is popped before the tab changes.
                if(getSupportFragmentManager().findFragmentByTag("CategoryForumFragment") != null){
                    getSupportFragmentManager().popBackStack();
                }

                switch (item.getItemId()) {

                    case R.id.bottomNavAdmin_moderator:
                        titleView.setText("ناظمین");
                        fragment = new ModeratorFragment();
                        tag = "ModeratorFragment";


                        moderatorsContainer.setVisibility(View.VISIBLE);
                        usersContainer.setVisibility(View.GONE);

                        showFragment(fragment,args,tag,R.id.frameContainer_moderators);

                        return true;
                    case R.id.bottomNavAdmin_users:

                        titleView.setText("صارفین");
                        fragment = new UsersFragment();
                        tag = "UsersFragment";


                        usersContainer.setVisibility(View.VISIBLE);
                        moderatorsContainer.setVisibility(View.GONE);

                        showFragment(fragment,args,tag,R.id.frameContainer_users);

                        return true;

                    default:
                        return false;
                }
            }
        });


        // Applies the font to the tab labels, which are TextViews inside the bottom navigation
        // view.
        setCustomFont(bottomNavigationView);

    }
}
