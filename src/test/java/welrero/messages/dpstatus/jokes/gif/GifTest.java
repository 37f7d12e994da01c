/*
 * Robolectric tests that drive the GIF section of NavigationMainActivity from start to finish
 * against the Backend stub. They cover opening the section from the drawer, filtering its
 * sub-category list with the spinner, opening GifMaster for one sub-category, toggling hearts,
 * paging through GifFavouriteDetail with download and share, and the empty-data and offline
 * alerts. The helpers build on each other: openGifSection fills the main and section fields, and
 * openMaster needs the list it returns. openMaster builds GifMaster from the Intent that the row
 * click recorded. Backend counters are read back through Backend.rows, because a heart changes the
 * screen and the backend separately.
 */
package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import ir.hamsaa.RtlMaterialSpinner;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.FragmentDpSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Gifs.FragmentGifSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifMaster;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifModel;
import welrero.messages.dpstatus.jokes.gif.Gifs.Gifdetail;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.RequestHandler;

/** The GIF section from the drawer, GifMaster, its hearts, the GIF pager and the offline alerts. */
@RunWith(RobolectricTestRunner.class)
public class GifTest {
    /**
     * Set by openGifSection, or directly by TestSupport.start in tests that skip the section.
     * names() and several lambdas read it, so it must be set before they run.
     */
    private NavigationMainActivity main;
    /**
     * Root view of the FragmentGifSubCategoryMain shown in R.id.frame. Only openGifSection sets
     * it, so only tests that call that helper may read it.
     */
    private View section;

    @After
    public void resetBackend() {
        Backend.reset();
        // One test sets this property to get a single selection callback per setSelection.
        // Clearing it here puts every later test back on Robolectric's default behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The start, then the drawer's GIF item; waits for the sub-category rows. */
    private RecyclerView openGifSection() {
        main = TestSupport.start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gif, 0);
        // The fragment switch does not finish within performIdentifierAction, so this waits for
        // the GIF fragment to be in the frame. Reading the frame earlier could return the previous
        // section's fragment and view.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentGifSubCategoryMain);
        section = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        RecyclerView list = section.findViewById(R.id.recycler_view);
        // Rows appear only after the sub-category load, so waiting here lets callers index list
        // children as soon as this returns.
        TestSupport.waitForRows(main, list);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> names(RecyclerView list) {
        // Lays out first so the attached children match the adapter's current data before their
        // names are read.
        TestSupport.layout(main);
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so the result is the rows on screen in display
        // order, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.tvName));
        return names;
    }

    /** Taps sub-category row i and starts the GifMaster it asks for; waits for its rows unless empty. */
    private GifMaster openMaster(RecyclerView list, int i, boolean empty) {
        list.getChildAt(i).performClick();
        // The click only records an Intent in the shadow, and getNextStartedActivity consumes it.
        // The test then builds GifMaster from that Intent itself and runs setup (create, start,
        // resume) to get a live screen.
        GifMaster master = Robolectric.buildActivity(GifMaster.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // An empty sub-category never shows rows, so waiting for them would not end; callers pass
        // true for that case.
        if (!empty) TestSupport.waitForRows(master, master.findViewById(R.id.recycler_view));
        return master;
    }

    private static String counter(int id) {
        // Scans the backend's stored gif.item rows for the id as a string. Returns null when no
        // row has that id. Tests check it inside waitFor after the on-screen counter has already
        // changed.
        for (Map<String, String> row : Backend.rows("gif.item")) if (row.get("id").equals(String.valueOf(id))) return row.get("gif_fav_counter");
        return null;
    }

    /** The choosers started so far (taking them all off the started list). */
    private static List<Intent> choosers(Activity screen) {
        List<Intent> choosers = new ArrayList<>();
        // Drains every started Intent, so non-chooser Intents are discarded too. A second call
        // returns only choosers started after the first call.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) choosers.add(i);
        }
        return choosers;
    }

    private static String alertMessage() {
        // Throws a NullPointerException if no dialog has been shown yet, so callers that may see
        // the dialog late check getLatestAlertDialog first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sectionListsSubCategoriesFiltersOnceTouchedAndRefreshes() throws Exception {
        RecyclerView list = openGifSection();
        assertEquals("GIFs", main.getSupportActionBar().getTitle());
        // The counts can be filled in after the names. Good Morning shows 2 and Dance shows 1, and
        // the suffix stays "gifs" even for one.
        TestSupport.waitFor(() -> text(list.getChildAt(0), R.id.tvCount).equals("2 gifs")
                && text(list.getChildAt(1), R.id.tvCount).equals("1 gifs"));
        // The third row, Good Night, has no GIFs, and emptySubCategoryShowsNoDataAlert opens it
        // for that reason.
        assertEquals(List.of("Good Morning", "Dance", "Good Night"), names(list));
        assertEquals("0 gifs", text(list.getChildAt(2), R.id.tvCount));
        ImageView icon = list.getChildAt(0).findViewById(R.id.ivCategoryIcon);
        // Each try lays out and dispatches a pre-draw, then checks the icon's final drawable. The
        // loop ends once Glide's drawable is set.
        TestSupport.waitFor(() -> {
            TestSupport.layout(main);
            icon.getViewTreeObserver().dispatchOnPreDraw(); // a frame: Glide waits for the view's size
            Drawable shown = icon.getDrawable(); // faded in from the placeholder unless in Glide's memory cache
            // In the fade, layer 1 is the loaded image and layer 0 is the placeholder, so layer 1
            // is checked.
            return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideDrawable;
        });

        RtlMaterialSpinner spinner = section.findViewById(R.id.spinner1);
        // Three entries: index 0 is the hint, and 1 and 2 are categories.
        TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        // Kept to detect a reload. A filter installs a new adapter, so an identity check shows
        // whether the list was replaced.
        RecyclerView.Adapter all = list.getAdapter();
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // one call a selection, as on a device
        spinner.setSelection(2); // not touched yet: ignored (a reload would empty the shown list at once)
        TestSupport.layout(main);
        // Runs pending main-looper work so any selection callback has run before the adapter is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, list.getAdapter());
        assertEquals(3, all.getItemCount());

        // A down followed by a cancel marks the spinner as touched without completing a tap. Only
        // selections after such a touch filter the list.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        spinner.setSelection(1); // Greetings
        // Waits for both a new adapter and the filtered names. Dance is not under Greetings, so
        // only two rows remain.
        TestSupport.waitFor(() -> list.getAdapter() != all && names(list).equals(List.of("Good Morning", "Good Night")));
        spinner.setSelection(0); // the hint
        TestSupport.layout(main);
        // Choosing the hint does not filter; it shows this toast instead.
        TestSupport.waitFor(() -> "Select Category..".equals(ShadowToast.getTextOfLatestToast()));

        SwipeRefreshLayout swipe = section.findViewById(R.id.swipeToRefresh);
        // The pull gesture is not simulated. Instead, the private mListener is read by reflection
        // and called the way a finished pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads every sub-category, so the Greetings filter is undone and all three
        // rows return.
        TestSupport.waitFor(() -> names(list).size() == 3);
    }

    @Test
    public void tapOpensGifMasterWithApprovedGifsAndRefreshReloads() {
        GifMaster master = openMaster(openGifSection(), 0, false);
        // Row 0 (Good Morning) hands GifMaster this alias as the intentGif extra. The title shown
        // comes with it.
        assertEquals("goodmorning", master.getIntent().getStringExtra("intentGif"));
        assertEquals("Goodmorning GIFs", master.getSupportActionBar().getTitle());
        RecyclerView gifs = master.findViewById(R.id.recycler_view);
        // A two-column grid of the sub-category's GIFs.
        assertEquals(2, ((GridLayoutManager) gifs.getLayoutManager()).getSpanCount());
        assertEquals(2, gifs.getAdapter().getItemCount());
        View first = gifs.getChildAt(0);
        // The rows are ids 1 and 2, with backend counts 4 and 1.
        assertEquals("4", text(first, R.id.row_fav_counter));
        assertEquals("1", text(gifs.getChildAt(1), R.id.row_fav_counter));
        // Each row plays its clip in a VideoView at the uploads base URL plus the file name.
        assertEquals(Backend.UPLOADS + "clip_morning.mp4", shadowOf((VideoView) first.findViewById(R.id.row_gif)).getVideoURIString());

        // Another user's heart changes the counter; the menu's refresh shows it.
        HashMap<String, String> post = new HashMap<>(Map.of("id", "1", "gif_fav_counter", "9"));
        // Sets id 1's counter to 9 directly on the backend, so the screen's old value of 4 is
        // stale until a reload.
        new RequestHandler().post("http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif", post);
        assertTrue(shadowOf(master).clickMenuItem(R.id.action_refresh));
        // The reload rebinds later, so each try lays out again before reading the first row's
        // counter.
        TestSupport.waitFor(() -> {
            TestSupport.layout(master);
            return gifs.getChildCount() == 2 && text(gifs.getChildAt(0), R.id.row_fav_counter).equals("9");
        });
    }

    @Test
    public void emptySubCategoryShowsNoDataAlert() {
        // Index 2 is Good Night, which has no rows. Passing true skips the row wait.
        GifMaster master = openMaster(openGifSection(), 2, true);
        assertEquals("Goodnight GIFs", master.getSupportActionBar().getTitle());
        // Matching the message keeps an earlier dialog, such as a progress dialog, from satisfying
        // the wait.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && alertMessage().equals(main.getString(R.string.no_data_message)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's navigation is recorded later. Peeking (not consuming) waits for an Intent
        // with a component, and the next line then takes it.
        TestSupport.waitFor(() -> shadowOf(master).peekNextStartedActivity().getComponent() != null);
        assertEquals(NavigationMainActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heartOnGifMasterRowCountsAndKeepsFavourite() {
        GifMaster master = openMaster(openGifSection(), 0, false);
        View row = ((RecyclerView) master.findViewById(R.id.recycler_view)).getChildAt(0);
        // Reads the app's local favourites table, which starts empty in each test.
        DatabaseHandler db = new DatabaseHandler(master);

        // First tap on id 1: the screen goes from 4 to 5 at once, and one favourite is stored with
        // type and counter 5.
        row.findViewById(R.id.heart_button).performClick();
        assertEquals("5", text(row, R.id.row_fav_counter));
        List<GifModel> favourites = db.getAllGif();
        assertEquals(1, favourites.size());
        assertEquals(Integer.valueOf(1), favourites.get(0).getId());
        assertEquals("Good Morning", favourites.get(0).getGif_type());
        assertEquals("5", favourites.get(0).getGif_fav_counter());
        // The backend gets the new count later than the screen, hence the wait.
        TestSupport.waitFor(() -> "5".equals(counter(1)));
        // Scrolled off and back, the row is bound again and shows the count it was given.
        RecyclerView list = master.findViewById(R.id.recycler_view);
        // notifyDataSetChanged rebinds the row as scrolling would. Showing 5 afterwards proves the
        // adapter's data kept the new count, not the loaded 4.
        list.getAdapter().notifyDataSetChanged();
        TestSupport.layout(master);
        row = list.getChildAt(0);
        assertEquals("5", text(row, R.id.row_fav_counter));

        // Second tap undoes the first: 5 goes back to 4, the favourite is deleted and the backend
        // returns to 4.
        row.findViewById(R.id.heart_button).performClick();
        assertEquals("4", text(row, R.id.row_fav_counter));
        assertTrue(db.getAllGif().isEmpty());
        TestSupport.waitFor(() -> "4".equals(counter(1)));
    }

    @Test
    public void tapOnGifOpensPagerAtItWithDownloadShareAndHeart() throws Exception {
        GifMaster master = openMaster(openGifSection(), 0, false);
        ((RecyclerView) master.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // Gifdetail is a pass-through screen. It starts GifFavouriteDetail and finishes, so the
        // test waits for it to finish before taking that Intent.
        Gifdetail detail = Robolectric.buildActivity(Gifdetail.class, shadowOf(master).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(detail::isFinishing);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(GifFavouriteDetail.class.getName(), next.getComponent().getClassName());
        GifFavouriteDetail pager = Robolectric.buildActivity(GifFavouriteDetail.class, next).setup().get();
        TestSupport.layout(pager);
        assertEquals("Good Morning", pager.getSupportActionBar().getTitle());
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // The pager opens at the tapped position, 1, which is the Dance clip with id 2.
        assertEquals(1, viewPager.getCurrentItem());
        pager.findViewById(R.id.goto_previous).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        pager.findViewById(R.id.goto_next).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        TestSupport.layout(pager);
        View page = null;
        // The order of ViewPager children need not match page order, so the page is found by its
        // "# 2" label.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (text(viewPager.getChildAt(i), R.id.id).equals("# 2")) page = viewPager.getChildAt(i);
        }
        assertEquals("Good Morning", text(page, R.id.type));
        assertEquals("1", text(page, R.id.fav_counter));
        String url = Backend.UPLOADS + "clip_dance.mp4";
        assertEquals(url, shadowOf((VideoView) page.findViewById(R.id.video_gif)).getVideoURIString());

        // Downloads land in "Dp And Status" under external storage. The expected bytes are read
        // from the stub file the backend serves.
        File saved = new File(Environment.getExternalStorageDirectory(), "Dp And Status/clip_dance.mp4");
        byte[] clip = Files.readAllBytes(Paths.get("stubs/backend/files/clip_dance.mp4"));
        page.findViewById(R.id.buttonDownload).performClick();
        TestSupport.waitFor(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));

        // Deleting the file and clearing toasts proves that share downloads the file again itself
        // and that the toast checked next is its own.
        saved.delete();
        ShadowToast.reset();
        page.findViewById(R.id.buttonShare).performClick();
        TestSupport.waitFor(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
        List<Intent> choosers = choosers(pager);
        assertEquals(1, choosers.size()); // one, the downloaded file's
        Intent send = choosers.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file URI of the saved download, not the remote URL.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        page.findViewById(R.id.heart_button).performClick();
        assertEquals("2", text(page, R.id.fav_counter));
        // Index 0 is this heart's favourite, because nothing else was stored in this test.
        GifModel saved2 = new DatabaseHandler(pager).getAllGif().get(0);
        assertEquals(Integer.valueOf(2), saved2.getId());
        assertEquals("Good Morning", saved2.getGif_type());
        // Id 2's backend counter goes from 1 to 2.
        TestSupport.waitFor(() -> "2".equals(counter(2)));
    }

    @Test
    public void shareOfGifTheServerNoLongerHasReportsFailureAndSharesNothing() {
        main = TestSupport.start();
        // A hand-built row for id 5 whose URL names a clip the server does not have.
        HashMap<String, String> row = new HashMap<>(Map.of("id", "5", "gif_type", "Dance", "gif_fav_counter", "0",
                "url", Backend.UPLOADS + "clip_removed.mp4"));
        // GifFavouriteDetail takes its pages as a list of row maps in the intentGif extra.
        Intent intent = new Intent(main, GifFavouriteDetail.class).putExtra("intentGif", new ArrayList<>(List.of(row)));
        GifFavouriteDetail pager = Robolectric.buildActivity(GifFavouriteDetail.class, intent).setup().get();
        TestSupport.layout(pager);
        ShadowToast.reset();
        ((ViewPager) pager.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.buttonShare).performClick();
        // Waits past the first toast for the one that reports the outcome.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // Nothing was saved, so no share chooser is started.
        assertTrue(choosers(pager).isEmpty());
    }

    @Test
    public void offlineShowsInternetAlert() {
        main = TestSupport.start();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity check sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        String internet = main.getString(R.string.inernet_alert_message);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gif, 0);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentGifSubCategoryMain);
        // No wait is needed: the alert is already shown once the fragment is in place.
        assertEquals(internet, alertMessage());
        // Kept so the checks below can prove that each later screen raises its own alert.
        AlertDialog sectionAlert = ShadowAlertDialog.getLatestAlertDialog();

        // Leaving the section offline
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_dp, 0);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentDpSubCategoryMain);

        // The screens a sub-category row and a GIF open, as their Intents start them
        Robolectric.buildActivity(GifMaster.class, new Intent(main, GifMaster.class).putExtra("intentGif", "dance")).setup();
        // The alert raised by GifMaster's setup, which must differ from the section's.
        AlertDialog masterAlert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(masterAlert != sectionAlert);
        assertEquals(internet, alertMessage());

        // An empty list is enough here, since the offline alert is what is checked.
        Intent pagerIntent = new Intent(main, GifFavouriteDetail.class).putExtra("intentGif", new ArrayList<HashMap<String, String>>());
        Robolectric.buildActivity(GifFavouriteDetail.class, pagerIntent).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != masterAlert);
        assertEquals(internet, alertMessage());
    }
}
