/*
 * Robolectric tests of favourites for four kinds, DP, GIF, status and joke, with each per-kind
 * fact kept in parallel arrays indexed by k from 0 to 3. Helpers save favourites through each
 * section's heart: they walk the drawer to the section, open its first sub-category, and press a
 * heart. The favourites are then checked in the favourites section's spinner-driven list, in each
 * kind's favourite list screen, and in its pager. Screens are reached by taking the intent the
 * current screen started and building that activity with Robolectric, with polling wherever loads
 * run in the background. tearDown empties Config.items and resets Backend, so no state carries
 * into the next test.
 */
package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpFavouriteMaster;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.FragmentDpSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Fragments.FragmentFavourite;
import welrero.messages.dpstatus.jokes.gif.Gifs.FragmentGifSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifFavouriteMaster;
import welrero.messages.dpstatus.jokes.gif.Joke.FragmentJokeSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeFavouriteMaster;
import welrero.messages.dpstatus.jokes.gif.Status.FragmentStatusSubCategoryMain;
import welrero.messages.dpstatus.jokes.gif.Status.StatusFavouriteDetail;
import welrero.messages.dpstatus.jokes.gif.Status.StatusFavouriteMaster;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

/** The favourites: saved through the sections' hearts, listed, removed and opened again. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    // Per kind (DP, GIF, status, joke): drawer item, section, list screen, pager and its list extra,
    // and a text the saved row shows.
    static final int[] NAV = {R.id.nav_dp, R.id.nav_gif, R.id.nav_status, R.id.nav_joke};
    /**
     * This is the fragment class drawer() waits to see in the frame after NAV[k] is chosen.
     */
    static final Class<?>[] SECTION = {FragmentDpSubCategoryMain.class, FragmentGifSubCategoryMain.class,
            FragmentStatusSubCategoryMain.class, FragmentJokeSubCategoryMain.class};
    /**
     * These are each kind's favourite list screens. choose() also matches the list's adapter by
     * this class name plus "Adapter".
     */
    static final Class<?>[] MASTER = {DpFavouriteMaster.class, GifFavouriteMaster.class,
            StatusFavouriteMaster.class, JokeFavouriteMaster.class};
    /**
     * These are the pagers a tap on a favourite must open.
     */
    static final Class<?>[] PAGER = {DpFavouriteDetail.class, GifFavouriteDetail.class,
            StatusFavouriteDetail.class, JokeFavouriteDetail.class};
    /**
     * Each kind's first saved item as its row shows it. The tests look for it followed by "|", as
     * texts() writes it.
     */
    static final String[] SAVED = {"Romantic", "Good Morning GIF", "Small steps every day still count as steps.",
            "My brother asked for a pet. We gave him a stone; it never runs away."};

    @After
    public void tearDown() {
        // Config.items is static, so a new list keeps one test's items out of the next.
        Config.items = new ArrayList<>();
        Backend.reset();
    }

    /**
     * Runs the drawer item and returns the fragment in the frame once it is of type kind.
     */
    static Fragment drawer(NavigationMainActivity main, int item, Class<?> kind) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The fragment switch may not happen at once, so the frame is polled until it holds the
        // expected kind.
        TestSupport.waitFor(() -> kind.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame)));
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * root may be a fragment's view or a window's decor view. The method returns only once the
     * list has rows.
     */
    static RecyclerView rows(Activity activity, View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        TestSupport.waitForRows(activity, list);
        return list;
    }

    static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        // Started intents are taken off the queue one at a time. Any without a component, such as
        // a chooser, is dropped and the wait goes on. The one-element array lets the lambda hand
        // the found intent out.
        TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, so any activity the app starts can be
            // built. setup takes it through create, start and resume.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Favourites the first item of the first sub-category of kind k: with the row's heart on the
     * master list (DP, GIF, joke), or, as opening the item does, with the pager's heart (status).
     */
    static void favourite(NavigationMainActivity main, int k) {
        Fragment section = drawer(main, NAV[k], SECTION[k]);
        // The section's first row is the kind's first sub-category.
        rows(main, section.getView()).getChildAt(0).performClick();
        Activity screen = next(main);
        // For DP, GIF and joke the first sub-category opens a list, and the heart of its first row
        // is pressed.
        if (k != 2) {
            rows(screen, screen.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.heart_button).performClick();
            return;
        }
        // Status opens a pager whose heart exists only after layout. findViewById returns the
        // first heart in the view tree.
        TestSupport.layout(screen);
        screen.findViewById(R.id.heart_button).performClick();
    }

    /** As favourite, for item 2 and then item 1: they become favourites #1 and #2. */
    static void favouriteTwo(NavigationMainActivity main, int k) {
        Fragment section = drawer(main, NAV[k], SECTION[k]);
        rows(main, section.getView()).getChildAt(0).performClick();
        Activity screen = next(main);
        // Item 2 is pressed before item 1, so it is saved first. Favourite #1 is item 2 and #2 is
        // item 1, as SHOWN_1 and SHOWN_2 expect.
        for (int n = 2; n > 0; n--) {
            // In a list, row n-1 holds item n. In the status pager, the page is found by its "#n"
            // label.
            View holder = k != 2 ? rows(screen, screen.getWindow().getDecorView()).getChildAt(n - 1) : page(screen, n);
            holder.findViewById(R.id.heart_button).performClick();
        }
    }

    /** The pager's page showing "#n". */
    static View page(Activity pager, int n) {
        // Laying out first attaches the pager's current pages. Only those can be found, and any
        // other n ends in the AssertionError.
        TestSupport.layout(pager);
        ViewGroup pages = pager.findViewById(R.id.pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // Spaces are dropped from the label, so "# 2" matches "#2".
            if (((TextView) page.findViewById(R.id.id)).getText().toString().replace(" ", "").equals("#" + n)) return page;
        }
        throw new AssertionError("no page #" + n);
    }

    // What a page of kind k shows: its number, type, counter, and its video or text (a DP's
    // picture differs by its counter).
    static String shown(View page, int k) {
        // k 0 (DP) adds nothing, k 1 (GIF) adds the video's URI, and k 2 and 3 add the status
        // text.
        String content = k == 0 ? "" : k == 1 ? shadowOf((VideoView) page.findViewById(R.id.video_gif)).getVideoURIString()
                : ((TextView) page.findViewById(R.id.status)).getText().toString();
        // For a DP page, "#2|" + "Romantic|" + "6|" + "" gives "#2|Romantic|6|". Status and joke
        // pages read their type from status_type.
        return texts(page.findViewById(R.id.id)).replace(" ", "") + texts(page.findViewById(k < 2 ? R.id.type : R.id.status_type))
                + texts(page.findViewById(R.id.fav_counter)) + content;
    }

    // Favourite #2 is item 1 of its sub-category, #1 item 2; each counter went up by its heart.
    static final String[] SHOWN_2 = {"#2|Romantic|6|", "#2|Good Morning|5|" + Backend.UPLOADS + "clip_morning.mp4",
            "#2|Motivation|10|Small steps every day still count as steps.",
            "#2|Family|9|My brother asked for a pet. We gave him a stone; it never runs away."};
    /**
     * Favourite #1 is item 2 of its sub-category; for DP, item 2 went from 2 to 3.
     */
    static final String[] SHOWN_1 = {"#1|Romantic|3|", "#1|Good Morning|2|" + Backend.UPLOADS + "clip_dance.mp4",
            "#1|Motivation|4|Start where you are & use what you have.",
            "#1|Family|3|Grandpa says his memory is perfect. He just forgets to use it."};

    /** Taps favourite #2 of kind k and checks its pager shows it, then pages to #1 and back. */
    static void assertTapOpensFavouriteTwo(Activity from, RecyclerView list, int k) {
        // Row 1 is favourite #2, the second one saved.
        list.getChildAt(1).performClick();
        Activity pager = next(from);
        assertEquals(PAGER[k], pager.getClass());
        assertEquals(SHOWN_2[k], shown(page(pager, 2), k));
        ViewPager pages = pager.findViewById(R.id.pager);
        // The pager holds only this kind's two favourites.
        assertEquals(2, pages.getAdapter().getCount());
        pager.findViewById(R.id.goto_previous).performClick();
        // Going back from #2 lands on position 0, which shows #1.
        assertEquals(0, pages.getCurrentItem());
        assertEquals(SHOWN_1[k], shown(page(pager, 1), k));
        pager.findViewById(R.id.goto_next).performClick();
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * Selects kind k at spinner position k + 1, since position 0 is the prompt, then returns the
     * favourites list once it shows that kind.
     */
    static RecyclerView choose(NavigationMainActivity main, Fragment favourites, int k) {
        ((Spinner) favourites.getView().findViewById(R.id.spinner1)).setSelection(k + 1);
        RecyclerView list = favourites.getView().findViewById(R.id.recycler_view);
        // The list is laid out on each poll so its children attach. The wait ends only when the
        // adapter belongs to the chosen kind, such as DpFavouriteMasterAdapter for k 0, so a
        // previous kind's rows are never read.
        TestSupport.waitFor(() -> {
            TestSupport.layout(main);
            return list.getAdapter() != null && list.getChildCount() > 0
                    && list.getAdapter().getClass().getSimpleName().equals(MASTER[k].getSimpleName() + "Adapter");
        });
        return list;
    }

    /**
     * A TextView gives its text followed by "|". A group gives its children's texts in depth-first
     * order, and any other view gives "". A row holding "Romantic" and "5" gives "Romantic|5|".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * before is the latest alert from before the action. A different one must now be showing, with
     * the no-data message.
     */
    static void assertNoDataAlert(AlertDialog before) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, alert);
        assertTrue(alert.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_data_message),
                shadowOf(alert).getMessage().toString());
    }

    @Test
    public void favouritesSectionListsEachKindsSavedItems() {
        NavigationMainActivity main = TestSupport.start();
        // One favourite is saved per kind, each through that kind's section.
        for (int k = 0; k < 4; k++) favourite(main, k);

        Fragment favourites = drawer(main, R.id.nav_chooser, FragmentFavourite.class);
        TestSupport.layout(main);
        // The favourites section opens with no kind chosen and says so in this toast.
        assertEquals("Please Select value....", ShadowToast.getTextOfLatestToast());
        for (int k = 0; k < 4; k++) {
            RecyclerView list = choose(main, favourites, k);
            // There must be exactly one saved item of the chosen kind, and its row must show that
            // item's text.
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains(SAVED[k] + "|"));
        }
    }

    @Test
    public void uncheckingAHeartInTheListRemovesTheFavourite() {
        NavigationMainActivity main = TestSupport.start();
        for (int k = 0; k < 4; k++) favourite(main, k);

        Fragment favourites = drawer(main, R.id.nav_chooser, FragmentFavourite.class);
        // Off, on again (still saved), then off.
        for (int k = 0; k < 4; k++) {
            // The two clicks turn the heart off, then on again, so the item is still saved
            // afterwards.
            View heart = choose(main, favourites, k).getChildAt(0).findViewById(R.id.heart_button);
            heart.performClick();
            heart.performClick();
        }
        DatabaseHandler db = new DatabaseHandler(main);
        // One row is left in each of the four local tables.
        assertEquals(List.of(1, 1, 1, 1), List.of(db.getAllDp().size(), db.getAllGif().size(),
                db.getAllFavourite().size(), db.getAllJoke().size()));
        for (int k = 0; k < 4; k++) {
            // A third click turns each heart off for good.
            choose(main, favourites, k).getChildAt(0).findViewById(R.id.heart_button).performClick();
        }
        Spinner spinner = favourites.getView().findViewById(R.id.spinner1);
        for (int k = 0; k < 4; k++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            spinner.setSelection(k + 1);
            // Each selection must raise a new alert, compared by identity with the latest one
            // before it.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertNoDataAlert(before);
        }
    }

    @Test
    public void tappingAFavouriteOpensItsKindsPagerOnIt() {
        NavigationMainActivity main = TestSupport.start();
        // DP on a fresh start, with no list opened in a pager; GIF and joke after another kind's
        // pager; status after its section's pager, which holds the items in another order.
        for (int k : new int[]{0, 1, 3}) favouriteTwo(main, k);
        Fragment favourites = drawer(main, R.id.nav_chooser, FragmentFavourite.class);
        // Each of these kinds is checked from the favourites section right after the three are
        // saved.
        for (int k : new int[]{0, 1, 3}) assertTapOpensFavouriteTwo(main, choose(main, favourites, k), k);
        // Status is saved only now, through its own section's pager, and then checked in a
        // favourites section opened again.
        favouriteTwo(main, 2);
        favourites = drawer(main, R.id.nav_chooser, FragmentFavourite.class);
        assertTapOpensFavouriteTwo(main, choose(main, favourites, 2), 2);

        for (int k = 0; k < 4; k++) {
            // The same check is repeated from each kind's own favourite list screen.
            Activity master = open(new Intent(RuntimeEnvironment.getApplication(), MASTER[k]));
            assertTapOpensFavouriteTwo(master, rows(master, master.getWindow().getDecorView()), k);
        }

        // A GIF favourite's type opens the pager on the GIF favourites, at #1.
        Activity master = open(new Intent(RuntimeEnvironment.getApplication(), GifFavouriteMaster.class));
        // Tapping the type of row 1 (favourite #2) passes through one screen before the pager
        // opens, hence next(next(master)).
        rows(master, master.getWindow().getDecorView()).getChildAt(1).findViewById(R.id.row_gif_type).performClick();
        Activity pager = next(next(master));
        assertEquals(GifFavouriteDetail.class, pager.getClass());
        // The pager opens at #1, not at the tapped row's favourite.
        assertEquals(SHOWN_1[1], shown(page(pager, 1), 1));
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void favouriteListScreensListTheirKindAndCloseOnTheBackArrow() {
        NavigationMainActivity main = TestSupport.start();
        for (int k = 0; k < 4; k++) favourite(main, k);

        for (int k = 0; k < 4; k++) {
            Activity master = open(new Intent(RuntimeEnvironment.getApplication(), MASTER[k]));
            RecyclerView list = rows(master, master.getWindow().getDecorView());
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(texts(list.getChildAt(0)).contains(SAVED[k] + "|"));

            Toolbar toolbar = master.findViewById(R.id.toolbar);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // The toolbar's ImageButton child is its back arrow, and clicking it must finish
                // the screen.
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            assertTrue(master.isFinishing());
        }
    }

    @Test
    public void readingStatusFavouritesLeavesNothingOpen() {
        NavigationMainActivity main = TestSupport.start();
        favourite(main, 2);
        Activity master = open(new Intent(RuntimeEnvironment.getApplication(), StatusFavouriteMaster.class));
        rows(master, master.getWindow().getDecorView());
        // Each close-guard error records something left open. None may have been opened inside
        // getAllFavourite.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : open.getStackTrace()) assertFalse(at.toString(), at.getMethodName().equals("getAllFavourite"));
        }
    }

    @Test
    public void favouritesWorkAfterADatabaseUpgrade() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The upgrade is run by hand, from version 1 to 2, before any favourite is saved.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);   // as the helper does when the version rises
        favourite(TestSupport.start(), 3);
        // The joke favourite must still be stored after the upgrade.
        assertEquals(1, db.getAllJoke().size());
    }

    @Test
    public void withNoFavouritesEachKindShowsTheNoDataAlert() {
        NavigationMainActivity main = TestSupport.start();
        Fragment favourites = drawer(main, R.id.nav_chooser, FragmentFavourite.class);
        TestSupport.layout(main);
        Spinner spinner = favourites.getView().findViewById(R.id.spinner1);
        for (int k = 0; k < 4; k++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            spinner.setSelection(k + 1);
            // With no favourites, each kind's selection must raise a new no-data alert.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertNoDataAlert(before);
            // No adapter is set when there is nothing to list.
            assertNull(((RecyclerView) favourites.getView().findViewById(R.id.recycler_view)).getAdapter());
        }
        for (int k = 0; k < 4; k++) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            Activity master = open(new Intent(RuntimeEnvironment.getApplication(), MASTER[k]));
            // The favourite list screen has already shown its alert by the time setup returns in
            // open.
            assertNoDataAlert(before);
            assertNull(((RecyclerView) master.findViewById(R.id.recycler_view)).getAdapter());
        }
    }
}
