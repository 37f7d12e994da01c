package welrero.messages.dpstatus.jokes.gif;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;

/**
 * The app's start: the backend stand-in, the launcher screen, the permissions granted as the
 * system dialog does, then the main screen with the DP sub-categories, printed and saved as
 * target/appstart.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        NavigationMainActivity main = TestSupport.start();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TestSupport.waitForRows(main, list);
        // The counts come from their own requests: wait until none is running.
        TestSupport.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + main.getSupportActionBar().getTitle() + " ==");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.tvName)).getText() + "  ("
                    + ((TextView) row.findViewById(R.id.tvCount)).getText() + ")");
        }
        View decor = main.getWindow().getDecorView();
        TestSupport.layout(main);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/appstart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/appstart.png");
    }
}
