/*
 * Runs the moderator screen: two frames hold the question-list fragment and the flagged-answers
 * fragment, a bottom bar switches between them, and a right-side drawer offers logout, about,
 * questions and history. The fragment manager's primary navigation fragment is the shared state
 * that records which list is showing. showFragment sets it, and the search and back callbacks read
 * its tag ("ModQuestionFragment" or "ModAnswersFragment") to send a search or refresh to the
 * matching fragment. A SearchBar helper owns the search layout and calls back into this activity.
 * Logout signs out of Firebase, asks the server to blank the stored device id, wipes several
 * preference files and opens the login screen.
 */
package com.zenlator.salahmashwara.Activities.Moderator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.Activities.AboutActivity;
import com.zenlator.salahmashwara.Activities.LoginActivity;
import com.zenlator.salahmashwara.R;

import app.answers.flag.SearchBar;
import app.api.client.ApiClient;
import app.mod.history.FlaggedAnswersFragment;
import app.mod.history.ModQuestionsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.UnsupportedEncodingException;

public class ModQuestionActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, SearchBar.SearchListener {
    /**
     * Read from the "getQuesAns" intent extra in onCreate; "question" or "answer" picks the
     * starting tab, and it stays null when the intent has no extras.
     */
    public String quesAnsType;
    public Context context;
    public DrawerLayout drawerLayout;
    public TextView titleView;
    public BottomNavigationView bottomNav;
    public NavigationView navView;
    /**
     * Only the bottom-bar listener toggles the visibility of these frames; showFragment never
     * changes it.
     */
    public FrameLayout questionsFrame, answersFrame;
    public EditText searchEditText;
    public ImageView appLogo,searchIcon,menuIcon;
    /**
     * Created in onCreate with this activity as its listener; its open and searchSubmitted flags
     * decide what the back handlers do.
     */
    public SearchBar searchHelper;
    public View searchSeparator;

    // Hides the current primary fragment and shows the fragment with the given tag, adding it if needed
    public void showFragment(Fragment fragment, Bundle args, String tag, int frameContainerId) {
        // The arguments are set on the passed instance even when an existing fragment with the
        // same tag is reused below; in that case this instance and its arguments are discarded.
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The primary fragment is the one the previous call marked. Hiding it rather than removing
        // it keeps its view and list state alive until its tab comes back.
        Fragment activeFragment = fragmentManager.getPrimaryNavigationFragment();
        if (activeFragment != null) {
            fragmentTransaction.hide(activeFragment);
        }
        // The tag lookup keeps one fragment per tag: a second call with "ModQuestionFragment"
        // shows the first instance instead of adding another.
        Fragment loadFragment = fragmentManager.findFragmentByTag(tag);
        if (loadFragment == null) {
            fragmentTransaction.add(frameContainerId, fragment, tag);
        } else {
            fragmentTransaction.show(loadFragment);
            // Points the variable at the instance that already lives in the manager, so that
            // instance, not the unused new one, becomes primary.
            fragment = loadFragment;
        }
        fragmentTransaction.setPrimaryNavigationFragment(fragment);
        fragmentTransaction.setReorderingAllowed(true);
        // A synchronous commit makes the new primary visible to lookups as soon as this returns,
        // which matters when onCreate calls showFragment twice in a row. The state-loss variant
        // also lets the commit run after state has been saved, without throwing.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Reads the Base64 email stored in "userData", decodes it as UTF-8 and sends an asynchronous
     * updateUser request that sets userDeviceId to an empty value for that email. When no email is
     * stored, "-1" is sent instead. When decoding throws, the email stays null.
     */
    public final void clearUserDeviceId() {
        SharedPreferences sharedPref = getSharedPreferences("userData", Context.MODE_PRIVATE);
        String editedEmail = null;
        String estr = sharedPref.getString("userEmail", null);
        if (estr != null) {
            byte[] email = Base64.decode(estr, Base64.DEFAULT);
            try {
                editedEmail = new String(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            editedEmail = "-1";
        }
        // The email is read synchronously before the call is queued, so logout's later clearing of
        // "userData" cannot affect the request. Logout does not wait for the result, which is only
        // logged.
        Call<StatusMessageResponse> queryResponseCall = ApiClient.getInstance().create().updateUser("updateUser", "userDeviceId",  "", editedEmail);
        queryResponseCall.enqueue(new Callback<StatusMessageResponse>() {

            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                // Retrofit gives a null body for non-success HTTP statuses, so those responses are
                // routed to onFailure and are logged the same way as network errors.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                StatusMessageResponse statusMessageResponse = response.body();
                // A false status in the body is not logged.
                if (statusMessageResponse.getStatus()) {
                    Log.v("AdminActivity", "userDeviceId cleared");
                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                Log.v("AdminActivity", "userDeviceId not cleared " + t.getMessage());
            }
        });
    }

    @Override
    public void onSearch(String searchText) {
        // Routes a submitted search by the tag of the primary fragment. Any other tag does
        // nothing, and exceptions thrown by the fragment's search are logged and swallowed.
        Fragment activeFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
        Log.v("onSearchQuery", "" + activeFragment.getTag());
        String fragmentName = activeFragment.getTag();
        switch (fragmentName) {
            case "ModQuestionFragment":
                // The tag lookup returns the same instance as activeFragment; the cast relies on
                // the tag-to-type pairing used in every showFragment call.
                ModQuestionsFragment fragment1 = (ModQuestionsFragment) getSupportFragmentManager().findFragmentByTag(activeFragment.getTag());
                try {
                    fragment1.searchQuestions(searchText);
                } catch (Exception e) {
                    Log.v("fragment1.searchQuery", " " + e.getMessage());
                }
                return;

            case "ModAnswersFragment":
                FlaggedAnswersFragment fragment2 = (FlaggedAnswersFragment) getSupportFragmentManager().findFragmentByTag(activeFragment.getTag());
                try {
                    fragment2.searchAnswers(searchText);
                } catch (Exception e) {
                    Log.v("fragment2.searchQuery", " " + e.getMessage());
                }
                return;

            default:
        }
    }

    /**
     * Left empty: here only onSearch and onBack act on the search bar.
     */
    @Override
    public void onQueryTextChange(String newText) {

    }

    @Override
    public void onQueryTextSubmit(String query) {

    }

    @Override
    public void onBack() {
        // This is the search bar's own back action. Empty text closes the bar. Text with a
        // submitted search reloads the active list but leaves the bar open. Text without a
        // submitted search just closes the bar.
        if (searchHelper.isTextEmpty()) {
            searchHelper.hide();
        } else if (searchHelper.searchSubmitted) {
            Fragment activeFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
            Log.v("onSearchQuery", activeFragment.getTag() + "");
            String fragmentName = activeFragment.getTag();
            switch (fragmentName) {
                case "ModQuestionFragment":
                    ModQuestionsFragment fragment1 = (ModQuestionsFragment) getSupportFragmentManager().findFragmentByTag(activeFragment.getTag());
                    fragment1.refreshQuestions();
                    return;
                case "ModAnswersFragment":
                    FlaggedAnswersFragment fragment2 = (FlaggedAnswersFragment) getSupportFragmentManager().findFragmentByTag(activeFragment.getTag());
                    fragment2.refreshData();
                    return;

            }
            return;
        } else {
            searchHelper.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order of precedence: an open right drawer closes first, then an open
        // search bar is handled, and only otherwise does the default back run.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {

            if (searchHelper.open) {
                if (searchHelper.isTextEmpty()) {
                    searchHelper.hide();
                } else {
                    // The flag is copied before hide(), so the refresh decision uses the state
                    // from before the bar closed. Unlike onBack, the bar is hidden here before the
                    // list reloads.
                    boolean searchSubmitted = searchHelper.searchSubmitted;
                    searchHelper.hide();
                    if (searchSubmitted) {
                        Fragment activeFragment = getSupportFragmentManager().getPrimaryNavigationFragment();
                        Log.v("onSearchQuery", activeFragment.getTag() + "");
                        String fragmentName = activeFragment.getTag();
                        switch (fragmentName) {
                            case "ModQuestionFragment":
                                ModQuestionsFragment fragment1 = (ModQuestionsFragment) getSupportFragmentManager().findFragmentByTag(activeFragment.getTag());
                                fragment1.refreshQuestions();
                                return;
                            case "ModAnswersFragment":
                                FlaggedAnswersFragment fragment2 = (FlaggedAnswersFragment) getSupportFragmentManager().findFragmentByTag(activeFragment.getTag());
                                fragment2.refreshData();
                                return;
                        }
                    }
                }
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    super.onBackPressed();
                    Log.v("onBackPressed", "if1");
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    // Resolves the borderless selectable background, falling back to the framework attribute
    public static int getSelectableBackgroundRes(Context context) {
        int attr;
        // Picks the borderless ripple attribute on API 21 and above, and the plain selectable
        // background below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            attr = android.R.attr.selectableItemBackgroundBorderless;
        } else {
            attr = android.R.attr.selectableItemBackground;
        }
        // Looks for an attribute with this name in the app's own package. A result of 0 means none
        // was found, and the framework attribute chosen above is used.
        int background = context.getResources().getIdentifier("selectableItemBackgroundBorderless", "attr", context.getPackageName());
        if (background == 0) {
            background = attr;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(background, outValue, true);
        // resolveAttribute is asked to follow references, so resourceId holds the drawable id. It
        // is 0 when the theme does not define the attribute.
        return outValue.resourceId;
    }

    public final void clearPreferences(String name) {
        SharedPreferences settings = getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // commit writes synchronously, so the cleared data is on disk before the login screen
        // starts.
        editor.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // The bundle created here is not kept.
        new Bundle();
        switch (id) {
            case R.id.nav_mod_logout: {
                // Sign-out runs first. The device-id request is wrapped so that an exception while
                // building it does not stop the rest of logout.
                FirebaseAuth.getInstance().signOut();
                try {
                    clearUserDeviceId();
                } catch (Exception e) {
                    Log.v("clearUserDeviceIdAPI", " " + e.getMessage());
                }
                clearPreferences("userData");
                // Preference file names are case-sensitive, so "userData" and "userdata" are two
                // separate files, and both are cleared.
                clearPreferences("userdata");
                clearPreferences("userCommentedTime");
                clearPreferences("userResendEmailTime");
                clearPreferences("userResendEmailTimeLogin");
                Intent i = new Intent(ModQuestionActivity.this, LoginActivity.class);
                startActivity(i);
                // Finishing removes this screen, so back from the login screen does not return to
                // it.
                finish();
                return true;
            }
            case R.id.nav_mod_about: {
                // Items are checked by menu position (0, 1, 2), not by id, so reordering the
                // drawer menu changes which item appears checked.
                navView.getMenu().getItem(2).setChecked(true);
                intent = new Intent(ModQuestionActivity.this, AboutActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            }
            case R.id.nav_mod_questions: {
                navView.getMenu().getItem(0).setChecked(true);
                // Starts a new instance of this same activity on top of the current one.
                intent = new Intent(ModQuestionActivity.this, ModQuestionActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            }
            case R.id.nav_mod_history: {
                navView.getMenu().getItem(1).setChecked(true);
                intent = new Intent(ModQuestionActivity.this, ModHistoryActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            }
            default: {
                break;
            }
        }
        // Every id, including unknown ones, returns true, so the item is shown as selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the search and menu icons register this listener, in onCreate.
        switch (v.getId()) {
            case R.id.urdutoolbar_searchIcon:
                searchHelper.show();
                break;
            case R.id.urdutoolbar_menuIcon:
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_question_ui);
        drawerLayout = findViewById(R.id.modQues_drawer_layout);
        this.context = this;
        navView = findViewById(R.id.modQues_nav_view);
        bottomNav = findViewById(R.id.modQues_bottomNavigationView);
        questionsFrame = findViewById(R.id.frameContainer_modQuestions);
        answersFrame = findViewById(R.id.frameContainer_modAnswers);
        appLogo = navView.getHeaderView(0).findViewById(R.id.nav_appLogo);
        searchEditText = findViewById(R.id.searchEditText);
        // The cast assumes the bar's first child is its menu view. Each item's icon is then
        // resized to 42dp square.
        ViewGroup menuView = (com.google.android.material.bottomnavigation.BottomNavigationMenuView) bottomNav.getChildAt(0);
        for (int i=0; i < menuView.getChildCount(); i++) {
            View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.urdutoolbar_title);
        searchIcon = findViewById(R.id.urdutoolbar_searchIcon);
        menuIcon = findViewById(R.id.urdutoolbar_menuIcon);
        searchSeparator = findViewById(R.id.urdutoolbar_searchSeperator);
        searchIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        // The search bar must exist before the search icon can be tapped, because onClick calls
        // show() on it.
        searchHelper = new SearchBar(this, this, findViewById(R.id.search_layout));
        searchIcon.setBackgroundResource(getSelectableBackgroundRes(context));
        menuIcon.setBackgroundResource(getSelectableBackgroundRes(context));
        navView.setNavigationItemSelectedListener(this);
        // The font is loaded once from the assets folder for the search field; setCustomFont loads
        // it again for each bottom-bar label.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf");
        searchEditText.setTypeface(font);
        // The logo in the drawer header goes back to the questions list. Because of the tag
        // lookup, it reuses the existing questions fragment instead of creating a new one.
        appLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                ModQuestionsFragment questionsFragment = new ModQuestionsFragment();
                showFragment(questionsFragment, args, "ModQuestionFragment", R.id.frameContainer_modQuestions);

                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Sets the toolbar title to a fixed literal string instead of a string resource.
                titleView.setText("\u0645\u0642\u0628\u0648\u0644");
                navView.getMenu().getItem(0).setChecked(true);
            }
        });

        // Questions are shown first, so a primary fragment exists before the extras are read.
        Bundle args = new Bundle();
        ModQuestionsFragment questionsFragment = new ModQuestionsFragment();
        showFragment(questionsFragment, args, "ModQuestionFragment", R.id.frameContainer_modQuestions);
        navView.getMenu().getItem(0).setChecked(true);
        // Setting the selected item before the listener is attached further down does not run that
        // listener, so these selections change neither the title nor the frame visibility.
        bottomNav.setSelectedItemId(R.id.bottomNavMod_questions);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            quesAnsType = extras.getString("getQuesAns", null);
        }
        if (quesAnsType != null) {
            if (quesAnsType.equals("question")) {
                ModQuestionsFragment fragment_modQues = new ModQuestionsFragment();
                showFragment(fragment_modQues, args, "ModQuestionFragment", R.id.frameContainer_modQuestions);
                bottomNav.setSelectedItemId(R.id.bottomNavMod_questions);
            } else if (quesAnsType.equals("answer")) {
                FlaggedAnswersFragment fragment_modAnswers = new FlaggedAnswersFragment();
                showFragment(fragment_modAnswers, args, "ModAnswersFragment", R.id.frameContainer_modAnswers);
                bottomNav.setSelectedItemId(R.id.bottomNavMod_answers);
            }
        }
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Bundle args = new Bundle();
                // If a fragment tagged "CategoryForumFragment" is present, one back-stack entry is
                // popped before the tab switch.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("CategoryForumFragment");
                if (fragment != null) {
                    getSupportFragmentManager().popBackStack();
                }
                switch (item.getItemId()) {
                    case R.id.bottomNavMod_questions:
                        titleView.setText(getString(R.string.drawer_questions));
                        // On every tab switch the search bar is closed and the two frames swap
                        // visibility before the tab's fragment is shown or reused.
                        searchHelper.hide();
                        questionsFrame.setVisibility(View.VISIBLE);
                        answersFrame.setVisibility(View.GONE);
                        ModQuestionsFragment fragment_modQues = new ModQuestionsFragment();
                        showFragment(fragment_modQues, args, "ModQuestionFragment", R.id.frameContainer_modQuestions);
                        break;
                    case R.id.bottomNavMod_answers:
                        titleView.setText(getString(R.string.drawer_answers));
                        searchHelper.hide();
                        answersFrame.setVisibility(View.VISIBLE);
                        questionsFrame.setVisibility(View.GONE);
                        FlaggedAnswersFragment fragment_modAnswers = new FlaggedAnswersFragment();
                        showFragment(fragment_modAnswers, args, "ModAnswersFragment", R.id.frameContainer_modAnswers);
                        break;
                    default:
                        // Returning false tells the bar not to select an unrecognised item.
                        return false;
                }
                return true;
            }
        });
        // Walks the whole bottom-bar view tree so its item labels get the bundled font.
        setCustomFont(bottomNav);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, re-checking the first drawer item, for example
        // after About had checked position 2.
        navView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Recurses depth-first through view groups and gives each TextView a font newly loaded from
     * assets. Any exception silently ends the walk, leaving the remaining views unchanged.
     */
    public void setCustomFont(View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setCustomFont(child);
                }
            } else if (v instanceof TextView)
                ((TextView) v).setTypeface(Typeface.createFromAsset(getAssets(), "font/PDMS_NastaliqNafees_iphone.ttf"));
        } catch (Exception e) {
        }

    }
}
