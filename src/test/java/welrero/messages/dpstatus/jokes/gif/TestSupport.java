package welrero.messages.dpstatus.jokes.gif;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import welrero.messages.dpstatus.jokes.gif.Application.AppPermissionActivity;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;

/** Shared steps of the tests: the app's start as a user goes through it, and waiting for results. */
public class TestSupport {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};

    /** Runs the main looper, with short sleeps for the AsyncTasks' threads, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Waits until the AsyncTasks started so far have run and told the screen their results. */
    public static void waitForTasks() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out a screen the way a window would, so a RecyclerView binds its rows. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    public static void waitForRows(Activity activity, RecyclerView list) {
        waitFor(() -> {
            layout(activity);
            return list.getAdapter() != null && list.getChildCount() > 0;
        });
    }

    /** From the launcher screen, through the permission answer, to the main screen. */
    public static NavigationMainActivity start() {
        Backend.start();
        AppPermissionActivity permission = Robolectric.buildActivity(AppPermissionActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        permission.onRequestPermissionsResult(200, PERMISSIONS, new int[]{0, 0, 0});
        Intent next = shadowOf(permission).getNextStartedActivity();
        return Robolectric.buildActivity(NavigationMainActivity.class, next).setup().get();
    }
}
