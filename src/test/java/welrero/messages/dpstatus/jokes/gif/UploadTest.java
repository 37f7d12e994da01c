package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpViewUserUpload;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeModel;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

/** The Upload section: sign-in, the four kinds of upload and the "my uploads" screens. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static final String EMAIL = "user@example.com";
    private NavigationMainActivity main;

    @Before
    @After
    public void signedOutOnSeedData() {
        FirebaseAuth.getInstance().signOut();
        Backend.reset();
    }

    /** The app's start, then the drawer's "upload" item. */
    private void openUpload() {
        main = TestSupport.start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_upload_image, 0);
        TestSupport.waitFor(() -> main.findViewById(R.id.sign_in_button) != null);
    }

    /** Taps sign-in and answers the sign-in screen with an account, or with none. */
    private void signIn(String email) {
        main.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        Intent result = new Intent();
        if (email != null) {
            result.putExtra(GoogleSignInApi.EXTRA_EMAIL, email).putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "A User");
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Add new", then the kind at index i of the category dialog; returns the upload dialog. */
    private Dialog addNew(int i) {
        shadowOf(main).clickMenuItem(R.id.menu_add_new);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        categories.getListView().performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Touches the sub-category spinner and picks item n (1..). */
    private void chooseSubCategory(Dialog dialog, int n) {
        Spinner spinner = dialog.findViewById(R.id.spinner1);
        TestSupport.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > n);
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(n);
        layout(dialog);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Answers the picker the last tap opened with a file:// Uri of file. */
    private void pick(File file) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File tempFile(String suffix, byte[] bytes) throws Exception {
        File f = File.createTempFile("pick", suffix);
        f.deleteOnExit();
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void beforeSignInOnlyTheSignInButtonShows() {
        openUpload();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewUploadLayout).getVisibility());
        shadowOf(main).clickMenuItem(R.id.menu_add_new);
        assertEquals("Login First...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInShowsTheUploadsAndFillsTheEmail() {
        openUpload();
        signIn(null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        signIn(EMAIL);
        assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(View.GONE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewUploadLayout).getVisibility());
        Dialog dialog = addNew(0);
        assertEquals(EMAIL, ((EditText) dialog.findViewById(R.id.editEmail)).getText().toString());
    }

    @Test
    public void displayPictureUpload() throws Exception {
        openUpload();
        signIn(EMAIL);
        Dialog dialog = addNew(0);
        View upload = dialog.findViewById(R.id.btnUploadFile);
        upload.performClick();
        assertEquals("Select Sub Category...", ShadowToast.getTextOfLatestToast());
        chooseSubCategory(dialog, 2);
        assertEquals("Cute Couple", ShadowToast.getTextOfLatestToast());
        upload.performClick();
        assertEquals("Select Image....", ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/files/circle_red.png"));
        dialog.findViewById(R.id.btnChooseFile).performClick();
        pick(tempFile(".png", png));
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView)).getDrawable());
        upload.performClick();
        TestSupport.waitFor(() -> Backend.rows("dp.item").size() == 5);
        Map<String, String> row = Backend.rows("dp.item").get(4);
        assertEquals("Cute Couple", row.get("dp_type"));
        assertEquals("cutecouple", row.get("dp_alias"));
        assertEquals(EMAIL, row.get("email"));
        assertEquals("0", row.get("approved"));
        String name = row.get("url").substring(Backend.UPLOADS.length());
        assertTrue(name, name.matches("cutecouple-\\d+\\.png"));
        assertTrue(java.util.Arrays.equals(png, Backend.uploaded(name)));
    }

    @Test
    public void gifUpload() throws Exception {
        openUpload();
        signIn(EMAIL);
        Dialog dialog = addNew(1);
        View upload = dialog.findViewById(R.id.btnUploadVideo);
        upload.performClick();
        assertEquals("Select value from dropdown", ShadowToast.getTextOfLatestToast());
        chooseSubCategory(dialog, 2);
        dialog.findViewById(R.id.btnChooseVideo).performClick();
        pick(tempFile(".mp4", new byte[1024 * 1024]));
        upload.performClick();
        assertEquals("Select File less then 1 MB..", ShadowToast.getTextOfLatestToast());
        byte[] clip = Files.readAllBytes(Paths.get("stubs/backend/files/clip_dance.mp4"));
        File small = tempFile(".mp4", clip);
        dialog.findViewById(R.id.btnChooseVideo).performClick();
        pick(small);
        upload.performClick();
        TestSupport.waitFor(() -> Backend.rows("gif.item").size() == 5);
        Map<String, String> row = Backend.rows("gif.item").get(4);
        assertEquals("Dance", row.get("gif_type"));
        assertEquals("dance", row.get("gif_alias"));
        assertEquals(EMAIL, row.get("email"));
        assertEquals("0", row.get("approved"));
        assertEquals(Backend.UPLOADS + small.getName(), row.get("url"));
        assertTrue(java.util.Arrays.equals(clip, Backend.uploaded(small.getName())));
    }

    @Test
    public void theHintPickedAgainIsNoSubCategory() throws Exception {
        openUpload();
        signIn(EMAIL);
        Dialog dialog = addNew(0);
        chooseSubCategory(dialog, 2);
        chooseSubCategory(dialog, 0);   // the hint again
        assertEquals("Select Value...", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnChooseFile).performClick();
        pick(tempFile(".png", Files.readAllBytes(Paths.get("stubs/backend/files/circle_red.png"))));
        dialog.findViewById(R.id.btnUploadFile).performClick();
        assertEquals("Select Sub Category...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gifUploadWithoutAVideoOfItsOwn() throws Exception {
        openUpload();
        signIn(EMAIL);
        Dialog picture = addNew(0);
        picture.findViewById(R.id.btnChooseFile).performClick();
        pick(tempFile(".png", Files.readAllBytes(Paths.get("stubs/backend/files/circle_red.png"))));
        picture.cancel();
        Dialog dialog = addNew(1);
        chooseSubCategory(dialog, 2);
        dialog.findViewById(R.id.btnUploadVideo).performClick();
        assertEquals("Select Video....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusAndJokeUpload() {
        openUpload();
        signIn(EMAIL);
        String[][] kinds = {{"2", "status", "editStatus", "btnUploadStatus"}, {"3", "joke", "editJoke", "btnUploadJoke"}};
        for (String[] kind : kinds) {
            String k = kind[1];
            Dialog dialog = addNew(Integer.parseInt(kind[0]));
            EditText text = dialog.findViewById(main.getResources().getIdentifier(kind[2], "id", main.getPackageName()));
            View upload = dialog.findViewById(main.getResources().getIdentifier(kind[3], "id", main.getPackageName()));
            upload.performClick();
            assertEquals("Enter Content....", text.getError().toString());
            text.setText("A new " + k);
            upload.performClick();   // no sub-category chosen (for the joke: none in this dialog)
            assertEquals("Select value from dropdown", ShadowToast.getTextOfLatestToast());
            chooseSubCategory(dialog, 3);
            ShadowToast.reset();
            upload.performClick();
            TestSupport.waitFor(() -> "Successfully Added".equals(ShadowToast.getTextOfLatestToast()));
            List<Map<String, String>> rows = Backend.rows(k + ".item");
            Map<String, String> row = rows.get(rows.size() - 1);
            assertEquals("A new " + k, row.get(k));
            assertEquals(k.equals("status") ? "quietdays" : "schooldays", row.get(k + "_alias"));
            assertEquals(EMAIL, row.get("email"));
            assertEquals("0", row.get("approved"));
        }
    }

    @Test
    public void myUploadsOfEachKind() {
        openUpload();
        signIn(EMAIL);
        // The user's unapproved joke, item 4, is a favourite already, its counter at 0.
        new DatabaseHandler(main).addJokeFavourite(new JokeModel(4, "Office", "A joke", "0"));
        int[] buttons = {R.id.btnViewUploadDp, R.id.btnViewUploadGif, R.id.btnViewUploadStatus, R.id.btnViewUploadJoke};
        String[] kinds = {"dp", "gif", "status", "joke"};
        for (int i = 0; i < 4; i++) {
            String k = kinds[i];
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(DpViewUserUpload.class.getName(), intent.getComponent().getClassName());
            DpViewUserUpload screen = Robolectric.buildActivity(DpViewUserUpload.class, intent).setup().get();
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            TestSupport.waitForRows(screen, list);
            Dialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert == null || alert instanceof ProgressDialog);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Approved", ((TextView) list.getChildAt(0).findViewById(R.id.approval_status)).getText().toString());
            assertEquals("Not Approved", ((TextView) list.getChildAt(1).findViewById(R.id.approval_status)).getText().toString());
            // Seed item 3 of each kind is the user's approved one; its heart raises its counter.
            String before = Backend.rows(k + ".item").get(2).get(k + "_fav_counter");
            String after = String.valueOf(Integer.parseInt(before) + 1);
            View heart = list.getChildAt(0).findViewById(R.id.heart_button);
            heart.performClick();
            assertEquals(after, ((TextView) list.getChildAt(0).findViewById(R.id.row_dp_fav_counter)).getText().toString());
            TestSupport.waitFor(() -> after.equals(Backend.rows(k + ".item").get(2).get(k + "_fav_counter")));
            if (k.equals("status")) {
                assertEquals(Integer.valueOf(3), new DatabaseHandler(screen).getAllFavourite().get(0).getId());
            }
            if (k.equals("joke")) {
                JokeModel saved = new DatabaseHandler(screen).getAllJoke().get(1);
                assertEquals("3 Office The meeting about fewer meetings ran late. " + after,
                        saved.getId() + " " + saved.getJoke_type() + " " + saved.getJoke() + " " + saved.getJoke_fav_counter());
            }
            if (k.equals("joke")) {
                // Off at 0, 0 is sent.
                list.getChildAt(1).findViewById(R.id.heart_button).performClick();
                assertEquals("0", ((TextView) list.getChildAt(1).findViewById(R.id.row_dp_fav_counter)).getText().toString());
            }
            heart.performClick();
            TestSupport.waitFor(() -> before.equals(Backend.rows(k + ".item").get(2).get(k + "_fav_counter")));
            assertEquals("0", Backend.rows(k + ".item").get(3).get(k + "_fav_counter"));
        }
    }

    @Test
    public void anEmailWithAPlusFindsItsOwnUploads() {
        openUpload();
        signIn("a+b@example.com");
        Dialog dialog = addNew(2);
        chooseSubCategory(dialog, 3);
        ((EditText) dialog.findViewById(R.id.editStatus)).setText("Mine");
        dialog.findViewById(R.id.btnUploadStatus).performClick();
        TestSupport.waitFor(() -> "Successfully Added".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.btnViewUploadStatus).performClick();
        DpViewUserUpload screen = Robolectric.buildActivity(DpViewUserUpload.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestSupport.waitForRows(screen, list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
