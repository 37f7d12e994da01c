/*
 * Robolectric tests that start the app and drive its main screen through the drawer, the back key,
 * the exit screen, the rate prompt, the more-apps list and the ads-free reward. They check the
 * fragment in the frame, the toolbar title and the Intents each step starts. The helpers share one
 * pattern: act on a view, let the posted main-loop work run, then read the result from the
 * fragment manager or the shadow's queue of started activities. Reading that queue removes
 * entries, so the order of reads matters. The default time zone, Config.enabled and the database
 * tree are shared across tests, so tearDown puts them back.
 */
package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import com.google.firebase.database.FirebaseDatabase;
import welrero.messages.dpstatus.jokes.gif.Application.AppPermissionActivity;
import welrero.messages.dpstatus.jokes.gif.Application.ExitAppsActivity;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.FragmentDpSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Fragments.AdsFreeFragment;
import welrero.messages.dpstatus.jokes.gif.Fragments.FragmentAppRater;
import welrero.messages.dpstatus.jokes.gif.tools.Config;

/** The drawer, back, exit screen, rate prompt, more apps and ads-free jobs from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The store page this app's rate actions open; both the drawer's rate item and the prompt's
     * Rate Now are checked against it.
     */
    private static final String STORE = "market://details?id=welrero.messages.dpstatus.jokes.gif";
    /**
     * One hour in milliseconds (3,600,000), used to backdate the rate and reward timestamps.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone is captured when the test object is built, because adsFreeForTheDayOfTheReward
     * replaces the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        // Restoring the zone matters because the default is process-wide and would shift the day
        // boundary for later tests.
        TimeZone.setDefault(zone);
        // Config.enabled is a static flag that the reward turns off, so it is set back for the
        // next test.
        Config.enabled = true;
        // Removes ad settings stored by adLayoutsFollowRealtimeSettings so other tests see the
        // defaults.
        realtimeTree().clear();
    }

    /** The realtime database stand-in's tree, to store ad settings as the console would. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> realtimeTree() throws Exception {
        // The private field is read by reflection; if it is absent, NoSuchFieldException reaches
        // the caller and fails the test.
        Field tree = FirebaseDatabase.class.getDeclaredField("tree");
        tree.setAccessible(true);
        return (Map<String, Object>) tree.get(FirebaseDatabase.getInstance());
    }

    /** Taps a drawer item, then runs the posted fragment swap. */
    private static void choose(NavigationMainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the item's select listener as a tap would, without opening
        // the drawer.
        nav.getMenu().performIdentifierAction(id, 0);
        TestSupport.waitFor(() -> true);
    }

    /** Whether the screens started since last asked include Ads free. */
    private static boolean openedAdsFree(Activity activity) {
        boolean found = false;
        // The loop empties the queue instead of stopping at the first match, so a later call sees
        // only screens started after this one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            found |= new ComponentName(activity, AdsFreeFragment.class).equals(next.getComponent());
        }
        return found;
    }

    /** Draws frames as the clock moves on, so the drawer's slide runs to its end. */
    private static void slide(Activity activity) {
        // A full-size frame is used as the target so drawing reaches every view in the decor.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Twenty 50 ms steps advance the clock by one second in all, with a layout and a draw at
        // each step so the slide's frames are computed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TestSupport.layout(activity);
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    private static Fragment shown(NavigationMainActivity main) {
        // The fragment in the frame container, whichever item put it there.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static CharSequence title(NavigationMainActivity main) {
        return main.getSupportActionBar().getTitle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a dialog's button, which answers on the main loop. */
    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // The click's answer is posted to the main loop, so the wait lasts until the dialog has
        // actually closed.
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    private SharedPreferences prefs(String name) {
        // Preferences go through the application, the same store the activities write to.
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void drawerOpensEachItem() {
        NavigationMainActivity main = TestSupport.start();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Indexed by menu position, not by loop order; position 6 is empty because the rate item
        // is checked after the loop, and position 8 (Ads free) leaves the DP fragment in the
        // frame.
        String[] fragments = {"FragmentDpSubCategoryMain", "FragmentGifSubCategoryMain", "FragmentStatusSubCategoryMain",
                "FragmentJokeSubCategoryMain", "FragmentFavourite", "UploadImageMain2", "", "MoreFragment", "FragmentDpSubCategoryMain"};
        // The start shows the DP section first, so the loop's final step back to position 0
        // returns to where it began.
        TestSupport.waitFor(() -> shown(main) instanceof FragmentDpSubCategoryMain);
        // More apps then Ads free: each has its own tag, so the second still opens
        for (int i : new int[]{1, 2, 3, 4, 5, 7, 8, 0}) {
            MenuItem item = menu.getItem(i);
            choose(main, item.getItemId());
            assertEquals(item.getTitle(), title(main));
            assertEquals(fragments[i], shown(main).getClass().getSimpleName());
            assertTrue(item.isChecked());
            // Only Ads free (position 8) starts an activity; every other item only swaps the
            // frame.
            assertEquals(i == 8, openedAdsFree(main));   // a screen of its own, over the frame
            Fragment same = shown(main);
            // Choosing the item that is already checked must keep the same fragment instance and
            // start nothing.
            choose(main, item.getItemId());
            assertSame(same, shown(main));
            assertFalse(openedAdsFree(main));
        }
        choose(main, R.id.nav_rate_us);   // last: it ends the screen
        assertEquals(menu.getItem(6).getTitle(), title(main));
        assertTrue(shown(main) instanceof FragmentAppRater);
        // Choosing the rate item opens the store page and also finishes the activity.
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedStorageIsNotAskedForAgainAtOnce() {
        // setup() runs create, start and resume, so by now the activity has already started its
        // permission prompt.
        AppPermissionActivity permission = Robolectric.buildActivity(AppPermissionActivity.class).setup().get();
        Intent prompt = shadowOf(permission).getNextStartedActivity();
        // after "don't ask again" each prompt is denied at once: asking again here would never end
        shadowOf(permission).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, TestSupport.PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1, -1}));
        // Each result is -1, PackageManager.PERMISSION_DENIED, and no second prompt may follow.
        assertNull(shadowOf(permission).getNextStartedActivity());
    }

    @Test
    public void backClosesDrawerThenGoesHomeThenToExitScreen() {
        NavigationMainActivity main = TestSupport.start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar bar = main.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the drawer toggle is one of them.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();   // the drawer toggle
        }
        // The drawer opens through an animation, so the clock is advanced before its state is
        // checked.
        slide(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer.
        main.onBackPressed();
        slide(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        choose(main, R.id.nav_joke);
        // Back from another section returns to the DP section with its title instead of leaving.
        main.onBackPressed();
        TestSupport.waitFor(() -> shown(main) instanceof FragmentDpSubCategoryMain);
        assertEquals(main.getString(R.string.nav_dp), title(main));
        // Back on the DP section finishes the main screen and opens the exit screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(new ComponentName(main, ExitAppsActivity.class), shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void exitScreenShowsCatalogAndLeaves() {
        // Backend is started before the screen is built, so the catalog request made while the
        // screen starts gets an answer.
        Backend.start();
        ExitAppsActivity exit = Robolectric.buildActivity(ExitAppsActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.listapp);
        // The adapter is set only once the catalog arrives, which happens after setup().
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // sorted by at_arrange_id as a number (9 before 10), without this app's own entry (3)
        assertEquals(2, grid.getAdapter().getCount());
        // A layout pass is needed before the grid has child views to read.
        TestSupport.layout(exit);
        assertEquals("Wallpaper Box", text(grid.getChildAt(0), R.id.appname));
        assertEquals("Quote Board", text(grid.getChildAt(1), R.id.appname));
        // Clicks the second cell, whose store link is then opened.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=example.catalog.quoteboard", shadowOf(exit).getNextStartedActivity().getDataString());
        // the Facebook native ad by default (no settings stored)
        assertEquals(View.GONE, exit.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.native_ad_container).getVisibility());

        exit.findViewById(R.id.cancel).performClick();
        assertTrue(exit.isFinishing());
        Intent back = shadowOf(exit).getNextStartedActivity();
        assertEquals(new ComponentName(exit, NavigationMainActivity.class), back.getComponent());
        // The flags must equal CLEAR_TOP exactly, so no other flag may be added to this Intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        // Each path needs a fresh screen, since the one before it has already finished.
        exit = Robolectric.buildActivity(ExitAppsActivity.class).setup().get();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ExitAppsActivity.class).setup().get();
        exit.onBackPressed();
        // button1 is the dialog's positive button.
        press(ShadowDialog.getLatestDialog(), android.R.id.button1);   // Exit
        assertTrue(exit.isFinishing());

        // offline: no catalog, no ad slots; the dialog's Cancel stays
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExitAppsActivity offline = Robolectric.buildActivity(ExitAppsActivity.class).setup().get();
        // Lets posted work run, so a null adapter means no load was made, not that it has not
        // arrived yet.
        TestSupport.waitFor(() -> true);
        assertNull(((GridView) offline.findViewById(R.id.listapp)).getAdapter());
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.native_ad_container).getVisibility());
        offline.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm dialog's own ad slot is hidden when offline as well.
        assertEquals(View.GONE, ask.findViewById(R.id.native_ad_container1).getVisibility());
        press(ask, android.R.id.button2);   // Cancel
        // Cancel closes only the dialog; the exit screen stays.
        assertFalse(offline.isFinishing());
    }

    /** Launches the app after earlier launches stored these rate preferences; the prompt, or null. */
    private Dialog launchAfter(long launches, long hoursSinceFirst) {
        // commit() writes at once, so the start below reads these values; for example, 73 hours
        // backdates date_first_launch by 262,800,000 ms.
        prefs("rate_app").edit().putLong("launch_count", launches)
                .putLong("date_first_launch", System.currentTimeMillis() - hoursSinceFirst * HOUR).commit();
        // Only dialogs shown by this start are searched, since the shadow keeps the dialogs of
        // earlier starts too.
        int before = ShadowDialog.getShownDialogs().size();
        TestSupport.start();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(before, shown.size())) {
            // ProgressDialog extends AlertDialog, so it is excluded to keep a loading spinner from
            // passing as the prompt.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) return dialog;
        }
        return null;
    }

    @Test
    public void ratePromptOnThirdLaunchAfter72Hours() {
        // A stored count of 1 gives no prompt even after 100 hours, and a count of 2 gives none
        // before 72 hours (71), but it does at 73.
        assertNull(launchAfter(1, 100));
        assertNull(launchAfter(2, 71));
        // button3 is the neutral button, Later, which still lets the prompt come back.
        press(launchAfter(2, 73), android.R.id.button3);   // Later
        // button2, No Thanks, stops the prompt for good, even when the count and the hours would
        // qualify.
        press(launchAfter(5, 80), android.R.id.button2);   // No, Thanks
        assertNull(launchAfter(5, 80));

        // Clearing the preferences undoes the decline so Rate Now can be checked from the start.
        prefs("rate_app").edit().clear().commit();
        press(launchAfter(2, 73), android.R.id.button1);   // Rate Now
        // The store Intent is read from the application's queue, not from an activity's.
        assertEquals(STORE, shadowOf(app).getNextStartedActivity().getDataString());
        // After rating, the prompt is not shown again.
        assertNull(launchAfter(5, 80));
    }

    @Test
    public void moreAppsListsCatalog() {
        NavigationMainActivity main = TestSupport.start();
        choose(main, R.id.nav_hot_apps);
        ListView list = main.findViewById(R.id.more_apps_list);
        // Rows exist only after a layout pass, so the layout runs inside the wait.
        TestSupport.waitFor(() -> {
            TestSupport.layout(main);
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
        List<Map<String, String>> catalog = Backend.rows("apps");
        // One row for each catalog row held by Backend.
        assertEquals(catalog.size(), list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals(catalog.get(0).get("at_app_name"), text(row, R.id.appname1));
        assertEquals(catalog.get(0).get("at_description"), text(row, R.id.appdescription));
        assertTrue(row.findViewById(R.id.applogo).isShown() && row.findViewById(R.id.banner).isShown());
        // The third row is clicked, so its store link must match the third catalog entry.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(catalog.get(2).get("at_store_link"), shadowOf(main).getNextStartedActivity().getDataString());
    }

    private AdsFreeFragment openAdsFree() {
        NavigationMainActivity main = TestSupport.start();
        choose(main, R.id.nav_ads_free);
        // Ads free is an activity, so it is built from the Intent the drawer item started.
        return Robolectric.buildActivity(AdsFreeFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View adLayout(NavigationMainActivity main) {
        // The ad layout lives in the DP fragment's view, so the wait also needs that view to
        // exist.
        TestSupport.waitFor(() -> shown(main) instanceof FragmentDpSubCategoryMain && shown(main).getView() != null);
        return shown(main).getView().findViewById(R.id.adlayout);
    }

    @Test
    public void adsFreeForTheDayOfTheReward() {
        AdsFreeFragment adsFree = openAdsFree();
        View button = adsFree.findViewById(R.id.btnadclick);
        View hint = adsFree.findViewById(R.id.tvview);
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, hint.getVisibility());
        button.performClick();   // the video loads, plays and rewards
        assertFalse(Config.enabled);
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(prefs("MY_PREF").getBoolean("watch", false));

        // the same day, rewarded in the morning, now afternoon (a zone where it is 14:xx): still
        // locked, and a launch keeps ads off
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // Local midnight of today places the stored click earlier on the same calendar day.
        long startOfToday = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        prefs("MY_PREF").edit().putLong("BUTTON_CLICKED", startOfToday).commit();
        adsFree = openAdsFree();
        assertFalse(adsFree.findViewById(R.id.btnadclick).isEnabled());
        assertEquals(View.VISIBLE, adsFree.findViewById(R.id.tvview).getVisibility());
        assertFalse(Config.enabled);
        // A fresh app start also reads the stored click and keeps the ad layout hidden.
        assertEquals(View.GONE, adLayout(TestSupport.start()).getVisibility());

        // the next day: free again, and the launch turns ads back on
        prefs("MY_PREF").edit().putLong("BUTTON_CLICKED", System.currentTimeMillis() - 24 * HOUR).commit();
        adsFree = openAdsFree();
        // Opening the screen on a new day sets the static flag back to true.
        assertTrue(Config.enabled);
        assertTrue(adsFree.findViewById(R.id.btnadclick).isEnabled());
        assertEquals(View.GONE, adsFree.findViewById(R.id.tvview).getVisibility());
    }

    @Test
    public void adLayoutsFollowRealtimeSettings() throws Exception {
        // none stored: the defaults, the Facebook banner
        View ads = adLayout(TestSupport.start());
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(View.VISIBLE, ads.findViewById(R.id.adViewContainer).getVisibility());
        assertEquals(View.GONE, ads.findViewById(R.id.adView).getVisibility());

        // Setting DPstatusJokesAdClass/settings/useAdMob to true swaps which of the two ad views
        // is shown.
        realtimeTree().put("DPstatusJokesAdClass", Map.of("settings", Map.of("useAdMob", true)));
        ads = adLayout(TestSupport.start());
        assertEquals(View.VISIBLE, ads.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, ads.findViewById(R.id.adViewContainer).getVisibility());
    }
}
