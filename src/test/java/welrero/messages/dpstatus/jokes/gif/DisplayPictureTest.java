/*
 * Robolectric tests of the display-picture screens, run against the Backend that is started before
 * each test and reset after it. The tests drive the real activities: the home list of
 * sub-categories with counts, the category spinner, a sub-category's grid, the heart that toggles
 * a favourite in the local DatabaseHandler and sends the new counter to the backend, the pager
 * reached through DisplayPictureDetail, and the alert shown with no network. Helpers add rows to
 * backend tables through a map kept in the system properties and read rows back with Backend.rows.
 * They also collect row texts after a layout pass, so that assertions see what the screen shows.
 */
package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrero.messages.dpstatus.jokes.gif.TestSupport.layout;
import static welrero.messages.dpstatus.jokes.gif.TestSupport.waitFor;
import static welrero.messages.dpstatus.jokes.gif.TestSupport.waitForRows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;

import backend.Backend;
import welrero.messages.dpstatus.jokes.gif.Application.AppDPStatusApplication;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DPModel;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DisplayPictureDetail;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpMaster;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpViewUserUpload;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

/** The display pictures: home list, a sub-category's grid, the heart, the pager, offline alerts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-xhdpi") // the 1080x1920 screen TestSupport.layout lays out
public class DisplayPictureTest {
    /**
     * This is the prefix of every picture url the tests put into backend rows, as in UPLOADS +
     * "square_green.png".
     */
    private static final String UPLOADS = Backend.UPLOADS;

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // Tests that switch on real spinner selection leave this property set. Clearing it keeps
        // the next test on Robolectric's default selection behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Signing out after each test keeps a sign-in made in one test from carrying into the
        // next.
        FirebaseAuth.getInstance().signOut();
        Backend.reset();
    }

    @Test
    public void homeListsSubCategoriesWithCountsRefreshesAndFiltersByCategory() throws Exception {
        NavigationMainActivity main = TestSupport.start();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitForRows(main, list);
        // Each count comes from its own request after the rows are shown, so the list is polled
        // until all three appear. They are in row order: Romantic 2, Cute Couple 1, New Year 0.
        waitFor(() -> texts(main, list, R.id.tvCount).equals(List.of("2 dp", "1 dp", "0 dp")));
        assertEquals(List.of("Romantic", "Cute Couple", "New Year"), texts(main, list, R.id.tvName));
        ImageView icon = list.getChildAt(0).findViewById(R.id.ivCategoryIcon);
        // This waits until Glide has finished fading in the first row's icon, as checked by
        // loaded.
        waitFor(() -> loaded(icon));

        // Before the user touches the spinner, a selection is ignored. (One call a selection, as on a device.)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Spinner spinner = main.findViewById(R.id.spinner1);
        // There are three entries: position 0 is the prompt, which gives the "Select Category.."
        // toast, and positions 1 and 2 are categories, with Festival at 2.
        waitFor(() -> spinner.getCount() == 3);
        spinner.setSelection(1);

        // A new sub-category of Festival, with one approved picture, shows after a pull to refresh.
        add("dp.subcategory", "id", "4", "dp_sub_id", "2", "dp_sub_cat", "Holi Colours", "dp_sub_url", UPLOADS + "square_green.png");
        picture("5", "Holi Colours", "square_green.png", "1");
        // The swipe gesture is not simulated. Instead, the refresh listener is read from
        // SwipeRefreshLayout's private mListener field and called directly.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(main.findViewById(R.id.swipeToRefresh))).onRefresh();
        // Holi Colours comes fourth with one approved picture (picture 5), so its count reads "1
        // dp".
        waitFor(() -> texts(main, list, R.id.tvCount).equals(List.of("2 dp", "1 dp", "0 dp", "1 dp")));
        assertEquals("Holi Colours", texts(main, list, R.id.tvName).get(3));
        // A second pull while the first still loads: each sub-category once.
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(main.findViewById(R.id.swipeToRefresh))).onRefresh();
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(main.findViewById(R.id.swipeToRefresh))).onRefresh();
        // Both back-to-back reloads must finish before the names are checked, and the list must
        // still hold four names with none repeated.
        TestSupport.waitForTasks();
        assertEquals(List.of("Romantic", "Cute Couple", "New Year", "Holi Colours"), texts(main, list, R.id.tvName));

        // Once touched: Festival shows its sub-categories only; the prompt asks for a category.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The ACTION_DOWN at (5, 5) just above marks the spinner as touched by the user, so this
        // selection is acted on.
        spinner.setSelection(2);
        // Festival (dp_sub_id 2) holds New Year and the added Holi Colours, in that order.
        waitFor(() -> texts(main, list, R.id.tvName).equals(List.of("New Year", "Holi Colours")));
        spinner.setSelection(0);
        waitFor(() -> "Select Category..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void turningTheScreenWhileACategoryLoadsKeepsTheAppRunning() {
        // Birthday is a third category, dp_id 3, so it takes spinner position 3 after the prompt
        // and the two existing categories.
        add("dp.category", "dp_id", "3", "dp_type", "Birthday"); // no sub-categories yet
        NavigationMainActivity main = TestSupport.start();
        waitForRows(main, main.findViewById(R.id.recycler_view));
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Spinner spinner = main.findViewById(R.id.spinner1);
        // There are four entries now: the prompt, the two categories, and Birthday at position 3.
        waitFor(() -> spinner.getCount() == 4);
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.setSelection(3);
        layout(main);
        // The activity is recreated while Birthday's request may still be running. The test passes
        // if waitForTasks returns without an exception.
        main.recreate();
        TestSupport.waitForTasks();
    }

    @Test
    public void aScreenOpenedAfterOneThatDestroyedTheInterstitialMakesAFreshOne() {
        AppDPStatusApplication app = (AppDPStatusApplication) RuntimeEnvironment.getApplication();
        // The flag is set before the main screen starts, so the DP section has an interstitial in
        // facebookInterstitialAd1 to compare.
        app.adClass.interstitialEnabled = true; // the Facebook one
        NavigationMainActivity main = TestSupport.start();
        // The ad is kept so it can be compared by identity: assertNotSame below shows a new object
        // was made rather than this one reused.
        com.facebook.ads.InterstitialAd first = app.facebookInterstitialAd1;
        // Leaving the DP section destroys its interstitial; back there, the section makes another.
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Upload Image replaces the DP section in the drawer's frame. waitForTasks lets the switch
        // and its background work settle before going back.
        drawer.getMenu().performIdentifierAction(R.id.nav_upload_image, 0);
        TestSupport.waitForTasks();
        drawer.getMenu().performIdentifierAction(R.id.nav_dp, 0);
        TestSupport.waitForTasks();
        assertNotNull(app.facebookInterstitialAd1);
        assertNotSame(first, app.facebookInterstitialAd1);

        // Likewise My DP Uploads, closed and opened again.
        drawer.getMenu().performIdentifierAction(R.id.nav_upload_image, 0);
        // This waits until the upload section's layout is attached and holds the sign-in button.
        waitFor(() -> main.findViewById(R.id.sign_in_button) != null);
        main.findViewById(R.id.sign_in_button).performClick();
        // The sign-in screen never runs: the result it would return, an OK with an email extra, is
        // handed back to the activity directly.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "a@example.com"));
        // Idling the main looper lets the sign-in result be handled before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnViewUploadDp).performClick();
        // The same intent is used for both My DP Uploads screens built below.
        Intent mine = shadowOf(main).getNextStartedActivity();
        ActivityController<DpViewUserUpload> closed = Robolectric.buildActivity(DpViewUserUpload.class, mine).setup();
        // This is the ad held while the first My DP Uploads screen is alive. It is compared after
        // that screen is destroyed and a second one is built.
        com.facebook.ads.InterstitialAd second = app.facebookInterstitialAd1;
        closed.pause().stop().destroy();
        Robolectric.buildActivity(DpViewUserUpload.class, mine).setup();
        TestSupport.waitForTasks();
        assertNotNull(app.facebookInterstitialAd1);
        assertNotSame(second, app.facebookInterstitialAd1);
    }

    @Test
    public void tapOnSubCategoryOpensItsPicturesTwoARowAndRefreshes() {
        NavigationMainActivity main = TestSupport.start();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitForRows(main, list);
        // Row 0 of the home list is Romantic.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DpMaster.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it by hand.
        DpMaster master = Robolectric.buildActivity(DpMaster.class, intent).setup().get();
        assertEquals("Romantic DP", master.getSupportActionBar().getTitle());
        RecyclerView grid = master.findViewById(R.id.recycler_view);
        waitForRows(master, grid);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Counters in row order are the two approved Romantic pictures: id 1 at 5 and id 2 at 2.
        assertEquals(List.of("5", "2"), texts(master, grid, R.id.row_dp_fav_counter));

        // A newly approved picture shows after the menu's refresh.
        picture("5", "Romantic", "square_green.png", "3");
        // Picture 5 has now joined Romantic with counter 3. After the menu's refresh it is listed
        // after the two already shown.
        shadowOf(master).clickMenuItem(R.id.action_refresh);
        // The refresh reloads from the backend in the background, so the grid is polled.
        waitFor(() -> texts(master, grid, R.id.row_dp_fav_counter).equals(List.of("5", "2", "3")));
        // Refresh tapped again while it still loads: each picture once.
        shadowOf(master).clickMenuItem(R.id.action_refresh);
        shadowOf(master).clickMenuItem(R.id.action_refresh);
        // After both extra reloads end, the grid must still hold three rows, one per picture.
        TestSupport.waitForTasks();
        assertEquals(List.of("5", "2", "3"), texts(master, grid, R.id.row_dp_fav_counter));

        // New Year has no approved pictures: the no-data alert.
        list.getChildAt(2).performClick();
        // Row 2 of the home list is New Year, whose count was "0 dp".
        DpMaster empty = Robolectric.buildActivity(DpMaster.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The alert is matched by its message through dialog(), so other shown dialogs do not
        // count.
        waitFor(() -> dialog(getString(R.string.no_data_message)) != null);
        assertEquals("Newyear DP", empty.getSupportActionBar().getTitle());
    }

    @Test
    public void heartOnAPictureCountsAFavourite() {
        // Picture 5 is a favourite already, its counter at 0.
        picture("5", "Romantic", "square_green.png", "0");
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The local favourite has picture 5's id, so its heart starts on.
        db.addDpFavourite(new DPModel(5, "Romantic", UPLOADS + "square_green.png", "0"));
        // romantic is the alias picture() derives from "Romantic".
        DpMaster master = master("romantic");
        RecyclerView grid = master.findViewById(R.id.recycler_view);
        // The grid has three pictures: ids 1 and 2 from the backend's starting rows, and 5 added
        // above.
        waitFor(() -> texts(master, grid, R.id.row_dp_fav_counter).size() == 3);

        // Off at 0: the counter stays at 0 and the favourite goes.
        View last = grid.getChildAt(2);
        // Picture 5 is last and is already a favourite, so this click turns it off.
        last.findViewById(R.id.heart_button).performClick();
        assertEquals("0", text(last, R.id.row_dp_fav_counter));
        assertEquals(List.of(), favouriteIds(db));

        // On: one more, stored and sent; off: one less, removed and sent.
        View row = grid.getChildAt(0);
        // Picture 1 starts at 5 and is not a favourite, so the heart adds one. The screen shows 6,
        // id 1 is stored locally, and the backend row gets 6.
        row.findViewById(R.id.heart_button).performClick();
        assertEquals("6", text(row, R.id.row_dp_fav_counter));
        assertEquals(List.of(1), favouriteIds(db));
        // The counter is sent in the background, so the backend row is polled until it reads 6.
        waitFor(() -> "6".equals(counterOf("1")));
        // Scrolled off and back, the row is bound again and shows the count it was given.
        grid.getAdapter().notifyDataSetChanged();
        // The layout pass binds the visible rows again from the adapter's data.
        layout(master);
        row = grid.getChildAt(0);
        assertEquals("6", text(row, R.id.row_dp_fav_counter));
        // Turning it off again: 6 goes back to 5, id 1 is removed, and 5 is sent.
        row.findViewById(R.id.heart_button).performClick();
        assertEquals("5", text(row, R.id.row_dp_fav_counter));
        assertEquals(List.of(), favouriteIds(db));
        waitFor(() -> "5".equals(counterOf("1")));
    }

    @Test
    public void tapOnAPictureOpensThePagerThere() throws Exception {
        // Picture 5, the third, is a favourite already, its counter at 0.
        picture("5", "Romantic", "square_green.png", "0");
        new DatabaseHandler(RuntimeEnvironment.getApplication()).addDpFavourite(new DPModel(5, "Romantic", UPLOADS + "square_green.png", "0"));
        DpMaster master = master("romantic");
        RecyclerView grid = master.findViewById(R.id.recycler_view);
        waitForRows(master, grid);
        // Child 1 is picture 2 (counter 2). The list is ids 1, 2, 5.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(master).getNextStartedActivity();
        assertEquals(DisplayPictureDetail.class.getName(), intent.getComponent().getClassName());
        // DisplayPictureDetail starts the pager and finishes, hence the wait on isFinishing before
        // its started intent is read.
        DisplayPictureDetail loader = Robolectric.buildActivity(DisplayPictureDetail.class, intent).setup().get();
        waitFor(loader::isFinishing);
        Intent pagerIntent = shadowOf(loader).getNextStartedActivity();
        assertEquals(DpFavouriteDetail.class.getName(), pagerIntent.getComponent().getClassName());
        DpFavouriteDetail pager = Robolectric.buildActivity(DpFavouriteDetail.class, pagerIntent).setup().get();
        layout(pager);
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // The pager opens at the tapped picture's position: 1 in the list 1, 2, 5.
        assertEquals(1, viewPager.getCurrentItem());
        View page = page(pager, 1);
        assertEquals("#2", text(page, R.id.id));
        assertEquals("Romantic", text(page, R.id.type));
        assertEquals("2", text(page, R.id.fav_counter));
        ImageView icon = page.findViewById(R.id.ivIcon);
        // The page image comes through Glide, so the wait ends once the faded-in drawable is in
        // place.
        waitFor(() -> loaded(icon));

        pager.findViewById(R.id.goto_previous).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        // After paging back, a layout pass makes page 0's view current before it is read.
        layout(pager);
        assertEquals("#1", text(page(pager, 0), R.id.id));
        pager.findViewById(R.id.goto_next).performClick();
        assertEquals(1, viewPager.getCurrentItem());

        // Download: the file under "Dp And Status", with its toasts.
        page.findViewById(R.id.buttonDownload).performClick();
        // The started toast shows at once. Completion comes after the download runs in the
        // background, hence the poll on the next line.
        assertEquals(getString(R.string.downloadStarted), ShadowToast.getTextOfLatestToast());
        waitFor(() -> getString(R.string.downloadCompleted).equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "Dp And Status/circle_orange.png");
        // Picture 2's file is circle_orange.png. The saved copy must match the backend's file byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/circle_orange.png")), Files.readAllBytes(saved.toPath()));

        // Share: a chooser for the picture as a stream.
        page.findViewById(R.id.buttonShare).performClick();
        // Sharing starts a chooser that wraps the real ACTION_SEND intent as EXTRA_INTENT.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // EXTRA_STREAM points to a local file that holds the picture and is not empty.
        assertTrue(new File(stream.getPath()).length() > 0);

        // The heart, as on the grid; off at 0, 0 is sent.
        DatabaseHandler db = new DatabaseHandler(pager);
        // Page 2 is picture 5, a favourite at 0. Turning it off keeps 0, as on the grid.
        page(pager, 2).findViewById(R.id.heart_button).performClick();
        assertEquals("0", text(page(pager, 2), R.id.fav_counter));
        // Turning picture 2 on takes it from 2 to 3, stores id 2, and sends 3. The next click
        // turns it off: back to 2, removed, and 2 sent.
        page.findViewById(R.id.heart_button).performClick();
        assertEquals("3", text(page, R.id.fav_counter));
        assertEquals(List.of(2), favouriteIds(db));
        waitFor(() -> "3".equals(counterOf("2")));
        page.findViewById(R.id.heart_button).performClick();
        assertEquals("2", text(page, R.id.fav_counter));
        assertEquals(List.of(), favouriteIds(db));
        waitFor(() -> "2".equals(counterOf("2")));
        // Picture 5's backend row still reads 0 after its heart went off at 0.
        assertEquals("0", counterOf("5"));
    }

    @Test
    public void offlineEachScreenShowsTheInternetAlert() {
        // The active network is removed for the whole test, so each screen built below starts
        // offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NavigationMainActivity main = TestSupport.start();
        assertOpensMain(main);
        assertOpensMain(master("romantic"));
        // The pager is built with no intent. The only check is that its alert shows and leads to
        // the main screen.
        assertOpensMain(Robolectric.buildActivity(DpFavouriteDetail.class).setup().get());
    }

    /**
     * Waits for the internet alert, presses its positive button, and checks that the screen then
     * starts NavigationMainActivity.
     */
    private void assertOpensMain(Activity screen) {
        waitFor(() -> dialog(getString(R.string.inernet_alert_message)) != null);
        dialog(getString(R.string.inernet_alert_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs on the main looper. Idling it lets the activity start before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());
        // Clearing the shown dialogs makes the next call find the next screen's alert and not this
        // one.
        ShadowDialog.reset();
    }

    private static DpMaster master(String alias) {
        // The sub-category is chosen by its alias in the intentDp extra, the same value picture()
        // stores as dp_alias.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpMaster.class).putExtra("intentDp", alias);
        return Robolectric.buildActivity(DpMaster.class, intent).setup().get();
    }

    private static View page(DpFavouriteDetail pager, int i) {
        // Finds the fragment by the tag FragmentPagerAdapter gives a page: "android:switcher:",
        // the pager's id, and the item id. i works as the position while item ids equal positions.
        // A page not yet created gives null, and getView then throws.
        return pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    private static AlertDialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first shown AlertDialog whose message equals message, or null if there
            // is none. String.valueOf turns a missing message into "null" instead of throwing.
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return (AlertDialog) d;
        }
        return null;
    }

    /** Glide has faded the picture in over the placeholder. */
    private static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        // During the fade Glide shows a TransitionDrawable, whose layer 1 is the new image. Any
        // other drawable is checked as it is.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity, RecyclerView list, int id) {
        // Laying out first makes the children reflect the adapter's current data. Only rows
        // attached to the list are read, in child order.
        layout(activity);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    /**
     * Returns the ids of the locally stored DP favourites, in the order getAllDp returns them.
     */
    private static List<Integer> favouriteIds(DatabaseHandler db) {
        List<Integer> ids = new ArrayList<>();
        for (DPModel m : db.getAllDp()) ids.add(m.getId());
        return ids;
    }

    private static String counterOf(String id) {
        // Returns the dp_fav_counter of the dp.item row with this id, or null if no row has it.
        for (Map<String, String> row : Backend.rows("dp.item")) if (row.get("id").equals(id)) return row.get("dp_fav_counter");
        return null;
    }

    /** An approved picture of the sub-category named type. */
    private static void picture(String id, String type, String file, String counter) {
        // dp_alias is the type without spaces, in lower case: "Cute Couple" becomes "cutecouple"
        // and "Romantic" becomes "romantic". The email is the one the sign-in test uses.
        add("dp.item", "id", id, "dp_type", type, "dp_alias", type.replace(" ", "").toLowerCase(), "url", UPLOADS + file,
                "dp_fav_counter", counter, "approved", "1", "email", "a@example.com");
    }

    /** Adds a row to the backend stand-in's table (its data live in the system properties). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void add(String table, String... fields) {
        // The backend's tables live in one map kept in the system properties, so the test and the
        // backend reach the same object. The table must already exist, or get returns null and the
        // add below throws.
        Map<String, List<Map<String, String>>> data = (Map) System.getProperties().get("backend.stand-in.data");
        Map<String, String> row = new LinkedHashMap<>();
        // fields alternate name and value: ("id", "4", "dp_sub_id", "2") gives {id=4,
        // dp_sub_id=2}, and LinkedHashMap keeps that order.
        for (int i = 0; i < fields.length; i += 2) row.put(fields[i], fields[i + 1]);
        // The map's lock is held while appending, so readers that lock the same map never see the
        // list mid-change.
        synchronized (data) {
            data.get(table).add(row);
        }
    }
}
