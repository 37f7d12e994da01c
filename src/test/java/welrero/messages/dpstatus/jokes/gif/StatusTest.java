/*
 * Robolectric tests for the Status section: opening it from the drawer, its sub-category list with
 * approved counts and pull-to-refresh, the StatusFavouriteDetail pager with next, previous, copy,
 * share and the heart, and the no-data and offline alerts. openStatus starts the app, selects
 * Status in the drawer and waits until the counts have loaded. tapRow then builds the pager from
 * the Intent that a row's click started, and page finds a page by its "#n" label, so most tests
 * run openStatus, then tapRow, then page. Config.items is static and is filled when a row opens,
 * so tearDown empties it along with Backend.
 */
package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import welrero.messages.dpstatus.jokes.gif.Status.StatusFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.Status.StatusModel;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

/** The Status section from the drawer, its pager with copy, share and the heart, and the alerts. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    @After
    public void tearDown() {
        // Resets the backend rows that the heart test changes.
        Backend.reset();
        // Replaces the static list so a later test cannot read this test's statuses.
        Config.items = new ArrayList<>();
    }

    /** The app's start, then the drawer's Status item; waits for the sub-category rows. */
    private static NavigationMainActivity openStatus() {
        NavigationMainActivity main = TestSupport.start();
        // Waits for the DP rows first, so the start has finished before Status is selected.
        TestSupport.waitForRows(main, main.findViewById(R.id.recycler_view));
        selectStatus(main);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TestSupport.waitForRows(main, list);
        // Waits until row 2 is Quiet Days and rows 0 and 1 no longer end in "(0 status)", meaning
        // their counts have loaded.
        TestSupport.waitFor(() -> row(list, 2).startsWith("Quiet Days") && !row(list, 0).endsWith("(0 status)") && !row(list, 1).endsWith("(0 status)"));
        return main;
    }

    private static void selectStatus(NavigationMainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_status, 0);
        // The Status fragment is added under the nav_status string as its tag, so finding it means
        // the swap has run.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.nav_status)) != null);
    }

    private static String row(RecyclerView list, int i) {
        TestSupport.layout((android.app.Activity) list.getContext());
        // Returns an empty string when the row is not laid out yet, so wait conditions keep
        // polling instead of throwing.
        if (list.getChildCount() <= i) return "";
        View v = list.getChildAt(i);
        // For example, "Motivation (2 status)", where the count view's text already includes "2
        // status".
        return text(v, R.id.tvName) + " (" + text(v, R.id.tvCount) + ")";
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps sub-category row i and returns the pager it opens, built from that Intent. */
    private static StatusFavouriteDetail tapRow(NavigationMainActivity main, int i) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Clears older Intents so the one read below is the one this click started.
        forgetStarted();
        list.getChildAt(i).performClick();
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(StatusFavouriteDetail.class.getName(), next[0].getComponent().getClassName());
        StatusFavouriteDetail detail = Robolectric.buildActivity(StatusFavouriteDetail.class, next[0]).setup().get();
        TestSupport.layout(detail);
        return detail;
    }

    /** The page showing "#n" in the pager. */
    private static View page(StatusFavouriteDetail detail, int n) {
        // The pager holds only the pages near the current one, in no fixed child order, so pages
        // are matched by their label, not by index.
        ViewPager pager = detail.findViewById(R.id.pager);
        TestSupport.layout(detail);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.id).equals("#" + n)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page #" + n);
    }

    private static String shown(View page) {
        // For example, "#1 Motivation 9 Small steps every day still count as steps.".
        return text(page, R.id.id) + " " + text(page, R.id.status_type) + " " + text(page, R.id.fav_counter) + " " + text(page, R.id.status);
    }

    private static String backendCounter(String id) {
        // Returns null when no row has that id; callers compare with "10".equals(...) so a null
        // does not throw.
        for (Map<String, String> r : Backend.rows("status.item")) if (r.get("id").equals(id)) return r.get("status_fav_counter");
        return null;
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app's connectivity check sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Drops the Intents started so far (the start's permission request among them). */
    private static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Checks the alert shown last, taps its button and returns what that opened. */
    private static Intent tapAlert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert must still be showing before its button is pressed.
        assertTrue(alert.isShowing());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        forgetStarted();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click handler that the button posts, which starts the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's queue, so the result does not depend on which activity
        // started it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void statusSectionListsSubCategoriesWithApprovedCountsAndRefreshes() throws Exception {
        NavigationMainActivity main = openStatus();
        // The toolbar takes the section's name.
        assertEquals("Status", main.getSupportActionBar().getTitle());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The unapproved Motivation status is not counted.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Motivation (2 status)", row(list, 0));
        assertEquals("Attitude (1 status)", row(list, 1));
        assertEquals("Quiet Days (0 status)", row(list, 2));

        // A pull to refresh loads the list again.
        RecyclerView.Adapter before = list.getAdapter();
        // Used only to read its listener and check that the spinner stops.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeToRefresh);
        // A pull ends in the layout's listener once its spinner animation ends; Robolectric runs
        // no view animations, so the listener is called as that end would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing turns the spinner off right away.
        assertFalse(swipe.isRefreshing());
        // A new adapter instance shows the list was loaded again, not just redrawn.
        TestSupport.waitFor(() -> list.getAdapter() != before);
        // The new rows need a layout pass before they can be read.
        TestSupport.waitFor(() -> row(list, 1).equals("Attitude (1 status)"));
    }

    @Test
    public void tapOpensPagerOnApprovedStatusesWithNextAndPrevious() {
        NavigationMainActivity main = openStatus();
        StatusFavouriteDetail detail = tapRow(main, 0);
        // Only the two approved Motivation statuses are passed to the pager.
        assertEquals(2, Config.items.size());
        assertEquals("Motivation", detail.getSupportActionBar().getTitle());
        ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("#1 Motivation 9 Small steps every day still count as steps.", shown(page(detail, 1)));

        detail.findViewById(R.id.goto_next).performClick();
        // Next moves from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("#2 Motivation 3 Start where you are & use what you have.", shown(page(detail, 2)));
        detail.findViewById(R.id.goto_next).performClick();
        // Next on the last page leaves the pager where it is.
        assertEquals(1, pager.getCurrentItem());
        detail.findViewById(R.id.goto_previous).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void copyAndShareTheStatusText() {
        // Row 1 is Attitude, whose only status is the text below.
        StatusFavouriteDetail detail = tapRow(openStatus(), 1);
        View page = page(detail, 1);
        String text = "I am not \"moody\", I just have a schedule.";

        page.findViewById(R.id.row_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Cpoied..!", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.row_share).performClick();
        // Share opens a chooser that wraps a plain-text ACTION_SEND.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteAndSetsTheCounter() {
        StatusFavouriteDetail detail = tapRow(openStatus(), 0);
        View page = page(detail, 1);
        // A separate handler on the same context reads the favourites the page just saved.
        DatabaseHandler db = new DatabaseHandler(detail);

        page.findViewById(R.id.heart_button).performClick();
        // The first tap raises the counter from 9 to 10 and saves the status as a favourite.
        assertEquals("10", text(page, R.id.fav_counter));
        List<StatusModel> favourites = db.getAllFavourite();
        assertEquals(1, favourites.size());
        StatusModel saved = favourites.get(0);
        assertEquals("1 Motivation Small steps every day still count as steps. 10",
                saved.getId() + " " + saved.getStatus_type() + " " + saved.getStatus() + " " + saved.getStatus_fav_counter());
        // The backend counter is updated later, so the test waits for it.
        TestSupport.waitFor(() -> "10".equals(backendCounter("1")));

        page.findViewById(R.id.heart_button).performClick();
        // The second tap removes the favourite and lowers the counter back to 9.
        assertEquals("9", text(page, R.id.fav_counter));
        assertEquals(0, db.getAllFavourite().size());
        TestSupport.waitFor(() -> "9".equals(backendCounter("1")));
    }

    @Test
    public void emptySubCategoryShowsNoDataAlert() {
        NavigationMainActivity main = openStatus();
        StatusFavouriteDetail detail = tapRow(main, 2);
        // Quiet Days has no approved statuses, so the list is empty.
        assertEquals(0, Config.items.size());
        // No adapter is set when there is nothing to page through.
        assertEquals(null, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter());
        // OK on the no-data alert goes back to the main screen.
        assertEquals(NavigationMainActivity.class.getName(),
                tapAlert(detail.getString(R.string.no_data_message)).getComponent().getClassName());
    }

    @Test
    public void offlineShowsInternetAlert() {
        NavigationMainActivity main = TestSupport.start();
        // The start loads online first; only then is the connection dropped.
        TestSupport.waitForRows(main, main.findViewById(R.id.recycler_view));
        offline();
        selectStatus(main);
        assertEquals(NavigationMainActivity.class.getName(),
                tapAlert(main.getString(R.string.inernet_alert_message)).getComponent().getClassName());

        // Leaving the section offline
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_dp, 0);
        // The wait ensures the DP fragment has replaced Status before the pager is opened.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentDpSubCategoryMain);

        // The pager, opened offline, shows the same alert and no pages.
        Intent intent = new Intent(main, StatusFavouriteDetail.class).putExtra("intentStatus", Config.items);
        StatusFavouriteDetail detail = Robolectric.buildActivity(StatusFavouriteDetail.class, intent).setup().get();
        // With no connection the pager sets no adapter.
        assertEquals(null, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter());
        tapAlert(detail.getString(R.string.inernet_alert_message));
    }
}
