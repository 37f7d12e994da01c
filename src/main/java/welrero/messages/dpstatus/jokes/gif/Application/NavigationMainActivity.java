/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one content frame whose fragment
 * follows the drawer choice. onCreate reads ad-related preferences to set Config.enabled, starts a
 * Firebase listener that fills the application's adClass, builds the toolbar and drawer, and shows
 * the first section on a fresh start. A drawer click or the back key writes the static
 * selectedItemIndex and currentFragmentTag, then calls showSelectedFragment, which ticks the menu
 * item, sets the title and swaps the fragment in a posted Runnable. That index must line up with
 * the menu's item positions, the title array and the switch in getSelectedFragment.
 */
package welrero.messages.dpstatus.jokes.gif.Application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import android.support.v4.app.FragmentTransaction;
import com.bumptech.glide.Glide;

import java.util.Calendar;

import welrero.messages.dpstatus.jokes.gif.DisplayPicture.FragmentDpSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Fragments.AdsFreeFragment;
import welrero.messages.dpstatus.jokes.gif.Fragments.FragmentAppRater;
import welrero.messages.dpstatus.jokes.gif.Fragments.FragmentFavourite;
import welrero.messages.dpstatus.jokes.gif.Fragments.MoreFragment;
import welrero.messages.dpstatus.jokes.gif.Fragments.UploadImageMain2;
import welrero.messages.dpstatus.jokes.gif.Gifs.FragmentGifSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Joke.FragmentJokeSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.Status.FragmentStatusSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.model.DPstatusJokesAdClass;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

/**
 * Implements OnConnectionFailedListener so the activity can be passed to enableAutoManage in
 * onCreate.
 */
public class NavigationMainActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    // Nav drawer title
    private String[] navItemTitles;
    /**
     * Never reassigned in this class, so pressing back in any non-home section returns to section
     * 0 before the exit path is reached.
     */
    private boolean returnToHomeOnBack = true;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View headerView;
    private TextView headerName;
    private ImageView headerBackground;
    /**
     * Static, so the chosen section outlives this instance, for example across a rotation, where
     * onCreate skips the reset because savedInstanceState is non-null.
     */
    public static int selectedItemIndex = 0;
    /**
     * Tag of the fragment in R.id.frame; showSelectedFragment uses it both to look up an attached
     * fragment and to tag the new one.
     */
    public static String currentFragmentTag;
    private Toolbar toolbar;
    /**
     * Created in onCreate before the first showSelectedFragment call, which posts to it; if it
     * were still null there, the post would throw.
     */
    private Handler handler;
    private GoogleApiClient googleApiClient;
    private SharedPreferences preferences;
    private String prefsName = "MY_PREF";
    private String buttonClickedKey = "BUTTON_CLICKED";
    /**
     * Epoch milliseconds read from the BUTTON_CLICKED key; 0 when the key is absent, which skips
     * the day comparison in onCreate.
     */
    private long buttonClickedTime;
    /**
     * Value of the "watch" preference; false sends onCreate straight to Config.enabled = true.
     */
    private Boolean watchFlag = false;
    /**
     * Cast from getApplication() in onCreate; the Firebase listener writes adClass on it, so it
     * must be set before getFirebaseData runs.
     */
    private AppDPStatusApplication application=null;


    /**
     * Ticks and titles the current index, then replaces the frame's fragment unless one tagged
     * currentFragmentTag is already attached, in which case only the drawer closes. Example:
     * choosing GIF twice builds the GIF fragment once, and the second click just closes the
     * drawer.
     */
    private void showSelectedFragment() {
        checkSelectedMenuItem();
        updateActionBarTitle();
        // replace the current fragment unless it is already shown
        Fragment exists = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
        if (exists != null) {
            // exists just close the drawer
            drawerLayout.closeDrawers();
        } else {

            // Posting the transaction lets the current callback, such as the drawer click, return
            // and the drawer start closing before the fragment is replaced.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = getSelectedFragment();


                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    // No addToBackStack call, so the back key never pops fragments; onBackPressed
                    // handles section changes itself.
                    ft.replace(R.id.frame, fragment, currentFragmentTag);
                    ft.commit();


                }
            };
            if (r != null) handler.post(r);
            drawerLayout.closeDrawers();
            // refresh the options menu
            invalidateOptionsMenu();

        }
    }

    /**
     * Maps selectedItemIndex to a new fragment instance on each call; any value outside 0 to 8
     * falls to the default and shows the DP section.
     */
    private Fragment getSelectedFragment() {
        Fragment fragment;
        // check selected menu item and show the selected fragment


        switch (selectedItemIndex) {
            case 0:

                // Menu Item 0

                fragment = new FragmentDpSubCategoryMain();

                break;


            case 1:
                // Menu Item 1
                fragment = new FragmentGifSubCategoryMain();

                break;

            case 2:
                fragment = new FragmentStatusSubCategoryMain();

                break;

            case 3:
                fragment = new FragmentJokeSubCategoryMain();

                break;

            case 4:
                fragment = new FragmentFavourite();

                break;

            case 5:
                fragment = new UploadImageMain2();

                break;

            case 6:
                fragment = new FragmentAppRater();

                break;
            case 7:
                fragment = new MoreFragment();

                break;

            // Index 8 starts AdsFreeFragment as an Activity through an Intent and puts the DP
            // section in the frame under the ads-free tag. While that fragment stays attached,
            // choosing the item again finds the tag and skips this switch, so the activity is not
            // started a second time.
            case 8:
                startActivity(new Intent(getApplicationContext(), AdsFreeFragment.class ));
                fragment = new FragmentDpSubCategoryMain();
                break;
            default:
                // Menu Item 0

                fragment = new FragmentDpSubCategoryMain();
                break;

        }
        return fragment;
    }


    /**
     * navItemTitles needs an entry at selectedItemIndex or this throws
     * ArrayIndexOutOfBoundsException; with indices up to 8 the array must hold at least nine
     * titles.
     */
    private void updateActionBarTitle() {
        // Set the toolbar title
        getSupportActionBar().setTitle(navItemTitles[selectedItemIndex]);
    }

    /**
     * getItem takes a menu position, not an item ID, so the menu's item order must match the
     * indices assigned in setupDrawer.
     */
    private void checkSelectedMenuItem() {
        // Check the tick mark to selected menu
        navigationView.getMenu().getItem(selectedItemIndex).setChecked(true);
    }

    /**
     * Needs navigationView, drawerLayout and toolbar already assigned, which onCreate does before
     * calling it.
     */
    private void setupDrawer() {
        // listen navigation menu item clicks
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each case sets the index and the fragment tag together; the tag decides whether
                // showSelectedFragment treats the section as already shown.
                switch (menuItem.getItemId()) {
                    case R.id.nav_dp:
                        selectedItemIndex = 0;

                        currentFragmentTag = getString(R.string.nav_dp);

                        break;


                    case R.id.nav_gif:
                        selectedItemIndex = 1;

                        currentFragmentTag = getString(R.string.nav_gif);

                        break;

                    case R.id.nav_status:
                        selectedItemIndex = 2;

                        currentFragmentTag = getString(R.string.nav_status);

                        break;
                    case R.id.nav_joke:
                        selectedItemIndex = 3;

                        currentFragmentTag = getString(R.string.nav_joke);

                        break;

                    case R.id.nav_chooser:
                        selectedItemIndex = 4;

                        currentFragmentTag = getString(R.string.nav_favourite);

                        break;

                    case R.id.nav_upload_image:
                        selectedItemIndex = 5;
                        currentFragmentTag = getString(R.string.nav_upload_image);

                        break;
                    case R.id.nav_rate_us:
                        selectedItemIndex = 6;
                        currentFragmentTag = getString(R.string.nav_rate_us);

                        break;

                    case R.id.nav_hot_apps:
                        selectedItemIndex = 7;
                        currentFragmentTag = getString(R.string.nav_hot_apps);
                        break;

                    case R.id.nav_ads_free:
                        selectedItemIndex = 8;
                        currentFragmentTag = getString(R.string.nav_ads_free);
                        break;

                    // An unknown item resets the index to 0 but leaves currentFragmentTag at its
                    // previous value.
                    default:
                        selectedItemIndex = 0;
                }

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);

                menuItem.setChecked(true);



                // Called for every item, including the one already shown, which
                // showSelectedFragment turns into a plain drawer close.
                showSelectedFragment();

                // Returning true tells NavigationView the selection was handled, so the item is
                // shown as selected.
                return true;
            }
        });
        /*
         * The action bar home/up action should open or close the drawer.
         * ActionBarDrawerToggle will take care of this.
         */
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we don't want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // code here will be triggered once the drawer open
                super.onDrawerOpened(drawerView);
            }
        };

        // Registering the toggle as the drawer listener lets it follow drawer slides; syncState
        // then sets the toolbar's drawer icon to match the current open or closed state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void setupHeader() {

        // The name view is hidden, so the header shows only the background image.
        headerName.setVisibility(View.GONE);

        // setting the background image in nav menu
        Glide
                .with(this)
                .load("http://api.androidhive.info/images/nav-menu-header-bg.jpg")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headerBackground);

    }

    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network gives false.
     */
    public boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Registers the listener only if the network check passes at that moment; nothing in this
     * class retries later.
     */
    public void getFirebaseData() {
        if(isNetworkConnected()) {
            // addValueEventListener stays registered and fires with the current value and again on
            // every change, each time assigning every child in turn, so the last child read is
            // what remains in adClass.
            FirebaseDatabase.getInstance().getReference().child("DPstatusJokesAdClass").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        application.adClass = data.getValue(DPstatusJokesAdClass.class);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Works in three steps: an open drawer closes; otherwise a non-home section returns to DP;
     * only on DP does back start ExitAppsActivity and finish this one.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else

        if (returnToHomeOnBack && selectedItemIndex != 0) {
            // Navigate to home first before exiting the app
            selectedItemIndex = 0;
            currentFragmentTag = getString(R.string.nav_dp);
            showSelectedFragment();
        } else {


            Intent intent=new Intent(getApplicationContext(),ExitAppsActivity.class);

            // finish() only marks the activity to close, so the exit screen can still be started
            // from this context on the next line.
            finish();
            this.startActivity(intent);
            super.onBackPressed();
        }

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.nav_activity_main); // Layout for navigation drawer

        application = (AppDPStatusApplication) getApplication();
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        buttonClickedTime = preferences.getLong(buttonClickedKey, 0);
        watchFlag = preferences.getBoolean("watch", false);
        getFirebaseData();
        // When watch is true but no click time is stored, Config.enabled is left as it was.
        if (watchFlag) {
            if (buttonClickedTime > 0) {

                // Both times are normalised to 01:01:01.001 so that only the calendar day is
                // compared. For example, a click at 09:30 compared at 15:00 the same day gives
                // equal times, so ads are disabled. A click yesterday gives "after", so they are
                // enabled.
                Calendar today = Calendar.getInstance();
                today.set(Calendar.MINUTE, 1);
                today.set(Calendar.HOUR_OF_DAY, 1);
                today.set(Calendar.SECOND, 1);
                today.set(Calendar.MILLISECOND, 1);

                Calendar previous = Calendar.getInstance();
                previous.setTimeInMillis(buttonClickedTime);
                previous.set(Calendar.MINUTE, 1);
                previous.set(Calendar.HOUR_OF_DAY, 1);
                previous.set(Calendar.SECOND, 1);
                previous.set(Calendar.MILLISECOND, 1);

                // If the stored day is later than today, for example after a clock change, neither
                // branch runs and Config.enabled keeps its earlier value.
                if (today.getTime().after(previous.getTime())) {
                    Config.enabled = true;
                }

                else if (today.getTime().equals(previous.getTime())){
                    Config.enabled = false;
                }

            }
        } else {
            Config.enabled = true;

        }

        TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // Must come before showSelectedFragment, whose title update calls getSupportActionBar().
        setSupportActionBar(toolbar);

        handler = new Handler();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null); // Show side menu icons in their own colors

        // Navigation view header
        headerView = navigationView.getHeaderView(0);
        headerName = (TextView) headerView.findViewById(R.id.name);
        headerBackground = (ImageView) headerView.findViewById(R.id.img_header_bg);


        // load nav menu titles from string array
        navItemTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // Add Rate us
        AppRater.rateAppIfNeeded(this);

        setupHeader();

        setupDrawer();


        // On recreation the FragmentManager restores the attached fragment and the static index
        // and tag keep their values, so no new fragment is added here.
        if (savedInstanceState == null) {
            selectedItemIndex = 0;
            currentFragmentTag = getString(R.string.nav_dp);
            showSelectedFragment();
        }


        // Google sign-in client
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this,  1 /* clientId */, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build();

    }

}
