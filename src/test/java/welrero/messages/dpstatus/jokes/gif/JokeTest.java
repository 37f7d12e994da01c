/*
 * Robolectric tests for the Joke section against the Backend stub. They cover the drawer entry and
 * its sub-category list with spinner filter and pull to refresh, and JokeMaster rows with copy,
 * share, heart and reload. They also follow the JokeDetail hop into the JokeFavouriteDetail pager
 * and check the no-data and offline alerts. Helpers are static and take the activity as an
 * argument. openMaster builds JokeMaster directly from an Intent, skipping the main screen.
 * Counters are set through the update endpoint and read back from Backend rows, and the @After
 * hook resets the backend and clears the spinner property.
 */
package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.FragmentDpSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeDetail;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeMaster;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeModel;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.RequestHandler;

/** The Joke section from the drawer: sub-categories, a sub-category's jokes, the joke pager, offline. */
@RunWith(RobolectricTestRunner.class)
public class JokeTest {

    @After
    public void reset() {
        Backend.reset();
        // Cleared because one test switches Robolectric to one selection callback per
        // setSelection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The app's start, with the screens it started on the way (the permission request) set aside. */
    private static NavigationMainActivity start() {
        NavigationMainActivity main = TestSupport.start();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** A tap on the drawer's Joke item; the section's view (not the fading DP one) once rows show. */
    private static View openJokeSection(NavigationMainActivity main) {
        View section = tapJokeItem(main).getView();
        // Waits on this fragment's own list, so the rows counted belong to the Joke section.
        TestSupport.waitForRows(main, section.findViewById(R.id.recycler_view));
        return section;
    }

    private static Fragment tapJokeItem(NavigationMainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_joke, 0);
        Fragment[] joke = new Fragment[1];
        // Found by the tag equal to the nav_joke string rather than by container, which could
        // still hold the outgoing DP fragment. The one-element array carries the result out of the
        // lambda.
        TestSupport.waitFor(() -> (joke[0] = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.nav_joke))) != null);
        return joke[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each shown row's text under id, after a layout. */
    private static List<String> column(Activity activity, RecyclerView list, int id) {
        // Lays out first so the children show the adapter's current data.
        TestSupport.layout(activity);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), id));
        return out;
    }

    private static void waitForColumn(Activity activity, RecyclerView list, int id, List<String> expected) {
        // Compares whole lists, so both row order and row count must match.
        TestSupport.waitFor(() -> column(activity, list, id).equals(expected));
    }

    /** A pull to refresh, as its gesture ends: the layout's listener is told. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The pull listener is private, so it is fetched by reflection and called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails here, with a clear class mismatch, if the app navigated somewhere else, rather
        // than inside setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** JokeMaster on a sub-category's alias, as a sub-category row opens it, once its rows show. */
    private static JokeMaster openMaster(String alias) {
        // Called directly because this path does not go through TestSupport.start.
        Backend.start();
        JokeMaster master = open(JokeMaster.class, new Intent(RuntimeEnvironment.getApplication(), JokeMaster.class).putExtra("intentJoke", alias));
        TestSupport.waitForRows(master, master.findViewById(R.id.recycler_view));
        return master;
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String copied(Activity activity) {
        // Text of the clip's first item; throws if nothing has been copied yet.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text a share put in the chooser it opened. */
    private static String shared(Activity activity) {
        // Consumes the next started Intent and fails unless it is a chooser. The shared text is
        // read from the wrapped Intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String backendCounter(String id) {
        // Returns the joke.item row's counter for the id, or null when no row matches.
        for (Map<String, String> row : Backend.rows("joke.item")) if (row.get("id").equals(id)) return row.get("joke_fav_counter");
        return null;
    }

    private static void setCounter(String id, String counter) {
        // Writes a counter the way another client would, so the screen is stale until a reload.
        new RequestHandler().post("http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=joke",
                new HashMap<>(Map.of("id", id, "joke_fav_counter", counter)));
    }

    @Test
    public void jokeSectionListsSubCategoriesFiltersByTouchedSpinnerAndRefreshes() throws Exception {
        NavigationMainActivity main = start();
        View section = openJokeSection(main);
        RecyclerView list = section.findViewById(R.id.recycler_view);
        assertEquals("Jokes", main.getSupportActionBar().getTitle());
        // The suffix is "joke" for every count; the counts are 2, 1 and 0.
        waitForColumn(main, list, R.id.tvCount, List.of("2 joke", "1 joke", "0 joke"));
        assertEquals(List.of("Family", "Office", "School Days"), column(main, list, R.id.tvName));

        Spinner spinner = section.findViewById(R.id.spinner1);
        TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        // Selections before a touch are ignored; after one, the category's sub-categories show.
        // (Told once, by the spinner's layout, as on a device; Robolectric's default tells twice.)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Before any touch the selection is ignored, so the list keeps all three rows.
        spinner.setSelection(2);
        TestSupport.layout(main);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // A single down event with a current time counts as the touch here.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(1);
        // Category 1 holds Family and School Days, and category 2 holds Office.
        waitForColumn(main, list, R.id.tvName, List.of("Family", "School Days"));
        spinner.setSelection(2);
        waitForColumn(main, list, R.id.tvName, List.of("Office"));
        // Index 0 is the hint, which shows a toast instead of filtering.
        spinner.setSelection(0);
        TestSupport.waitFor(() -> "Select Category..".equals(ShadowToast.getTextOfLatestToast()));

        pull(section.findViewById(R.id.swipeToRefresh));
        // The pull reloads every sub-category, so all three come back.
        waitForColumn(main, list, R.id.tvName, List.of("Family", "Office", "School Days"));
    }

    @Test
    public void subCategoryTapOpensItsApprovedJokesRefreshAndEmptyAlert() throws Exception {
        NavigationMainActivity main = start();
        RecyclerView list = openJokeSection(main).findViewById(R.id.recycler_view);
        // Row 1 is Office, which has one approved joke.
        list.getChildAt(1).performClick();
        JokeMaster master = open(JokeMaster.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Office Jokes", master.getSupportActionBar().getTitle());
        RecyclerView jokes = master.findViewById(R.id.recycler_view);
        TestSupport.waitForRows(master, jokes);
        // Only the approved joke of the sub-category.
        assertEquals(List.of("#1"), column(master, jokes, R.id.row_status_id));
        assertEquals(List.of("Office JOKE"), column(master, jokes, R.id.row_status_type));
        assertEquals(List.of("The meeting about fewer meetings ran late."), column(master, jokes, R.id.row_status));
        // The seeded counter of joke id 3.
        assertEquals(List.of("5"), column(master, jokes, R.id.row_fav_counter));

        // The menu's refresh and the pull both reload from the backend (here another user's heart).
        setCounter("3", "6");
        shadowOf(master).clickMenuItem(R.id.action_refresh);
        waitForColumn(master, jokes, R.id.row_fav_counter, List.of("6"));
        setCounter("3", "7");
        pull(master.findViewById(R.id.swipeToRefresh));
        waitForColumn(master, jokes, R.id.row_fav_counter, List.of("7"));
        // A pull while the menu's refresh still loads: each joke once.
        shadowOf(master).clickMenuItem(R.id.action_refresh);
        pull(master.findViewById(R.id.swipeToRefresh));
        // Lets both loads finish before counting. Each joke must still appear once, not twice.
        TestSupport.waitForTasks();
        assertEquals(List.of("#1"), column(master, jokes, R.id.row_status_id));

        // A sub-category with no approved joke shows the no-data alert; its button goes to the main screen.
        list.getChildAt(2).performClick();
        // Row 2 is School Days, which has no approved joke.
        JokeMaster empty = open(JokeMaster.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Schooldays Jokes", empty.getSupportActionBar().getTitle());
        // The progress dialog shows first; wait for the alert that follows it.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && empty.getString(R.string.no_data_message).equals(latestAlert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted, so the navigation Intent has been recorded.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(NavigationMainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowCopiesSharesAndHeartsAJoke() {
        // The family list holds ids 1 and 2. Row 0 is id 1, with a backend counter of 8.
        JokeMaster master = openMaster("family");
        View row = ((RecyclerView) master.findViewById(R.id.recycler_view)).getChildAt(0);
        String joke = "My brother asked for a pet. We gave him a stone; it never runs away.";

        row.findViewById(R.id.row_copy).performClick();
        assertEquals(joke, copied(master));
        // The toast text as the app spells it.
        assertEquals("Status Cpoied..!", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.row_share).performClick();
        assertEquals(joke, shared(master));

        DatabaseHandler db = new DatabaseHandler(master);
        row.findViewById(R.id.heart_button).performClick();
        // First tap: 8 goes to 9, and the joke with its text is stored as a favourite.
        assertEquals("9", text(row, R.id.row_fav_counter));
        List<JokeModel> saved = db.getAllJoke();
        assertEquals(1, saved.size());
        assertEquals(Integer.valueOf(1), saved.get(0).getId());
        assertEquals(joke, saved.get(0).getJoke());
        TestSupport.waitFor(() -> "9".equals(backendCounter("1")));

        // Second tap: 9 goes back to 8 and the favourite is deleted.
        row.findViewById(R.id.heart_button).performClick();
        assertEquals("8", text(row, R.id.row_fav_counter));
        assertTrue(db.getAllJoke().isEmpty());
        TestSupport.waitFor(() -> "8".equals(backendCounter("1")));
    }

    @Test
    public void jokeTapOpensPagerAtItWithPagingCopyShareAndHeart() {
        JokeMaster master = openMaster("family");
        ((RecyclerView) master.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        JokeDetail detail = open(JokeDetail.class, shadowOf(master).getNextStartedActivity());
        // JokeDetail starts the pager and then finishes, so the wait is for the started Intent.
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertTrue(detail.isFinishing());
        JokeFavouriteDetail pager = open(JokeFavouriteDetail.class, shadowOf(detail).getNextStartedActivity());
        // At this point the static Config.items holds the two family jokes.
        assertEquals(2, Config.items.size());
        assertEquals("Family", pager.getSupportActionBar().getTitle());
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(1, viewPager.getCurrentItem());

        pager.findViewById(R.id.goto_previous).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        pager.findViewById(R.id.goto_next).performClick();
        assertEquals(1, viewPager.getCurrentItem());

        TestSupport.layout(pager);
        // Pages are fetched by the FragmentPagerAdapter tag, "android:switcher:" plus the pager id
        // and position, so position 1 is read directly.
        View page = pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        String joke = "Grandpa says his memory is perfect. He just forgets to use it.";
        assertEquals("#2", text(page, R.id.id));
        assertEquals("Family", text(page, R.id.status_type));
        assertEquals(joke, text(page, R.id.status));
        // Id 2's seeded counter.
        assertEquals("2", text(page, R.id.fav_counter));

        page.findViewById(R.id.row_copy).performClick();
        assertEquals(joke, copied(pager));
        page.findViewById(R.id.row_share).performClick();
        assertEquals(joke, shared(pager));

        // The heart saves the joke itself (type and text) as a favourite and posts the new count.
        page.findViewById(R.id.heart_button).performClick();
        // 2 goes to 3, and the stored favourite keeps the joke's type and text.
        assertEquals("3", text(page, R.id.fav_counter));
        JokeModel saved = new DatabaseHandler(pager).getAllJoke().get(0);
        assertEquals(Integer.valueOf(2), saved.getId());
        assertEquals("Family", saved.getJoke_type());
        assertEquals(joke, saved.getJoke());
        TestSupport.waitFor(() -> "3".equals(backendCounter("2")));
        // Unhearting empties the table and sets the backend back to 2.
        page.findViewById(R.id.heart_button).performClick();
        assertTrue(new DatabaseHandler(pager).getAllJoke().isEmpty());
        TestSupport.waitFor(() -> "2".equals(backendCounter("2")));
    }

    @Test
    public void pagerOnAListWithNoJokesShowsTheNoDataAlert() {
        // The list at the URL a joke row hands on has emptied by the time JokeDetail reads it.
        Backend.start();
        // The Intent a joke row would hand JokeDetail, pointing at School Days, which has no
        // approved joke.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeDetail.class)
                .putExtra("detailSubCatUrl", "http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=joke&joke_alias=schooldays")
                .putExtra("detailSubCat", "School Days").putExtra("position", 0);
        JokeDetail detail = open(JokeDetail.class, intent);
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        JokeFavouriteDetail pager = open(JokeFavouriteDetail.class, shadowOf(detail).getNextStartedActivity());
        // The alert appears on the pager, not on JokeDetail.
        assertEquals(pager.getString(R.string.no_data_message), latestAlert());
    }

    @Test
    public void offlineTheJokeScreensShowTheInternetAlert() {
        NavigationMainActivity main = start();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screens below all take the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        String message = main.getString(R.string.inernet_alert_message);
        // Reset so that latestAlert reads only the dialog from the next step.
        ShadowAlertDialog.reset();

        tapJokeItem(main);
        // The alert is already up once tapJokeItem finds the fragment.
        assertEquals(message, latestAlert());

        // Leaving the section offline
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_dp, 0);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentDpSubCategoryMain);

        ShadowAlertDialog.reset();
        Intent intent = new Intent(main, JokeMaster.class).putExtra("intentJoke", "family");
        JokeMaster master = Robolectric.buildActivity(JokeMaster.class, intent).setup().get();
        assertEquals(message, latestAlert());
        // The alert's button leads back to the main screen, as it does for no data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(NavigationMainActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());

        ShadowAlertDialog.reset();
        // No extras at all; the offline alert still appears.
        Robolectric.buildActivity(JokeFavouriteDetail.class, new Intent(main, JokeFavouriteDetail.class)).setup();
        assertEquals(message, latestAlert());
    }
}
