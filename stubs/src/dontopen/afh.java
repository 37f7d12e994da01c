// Stand-in for the Firebase Realtime Database library's database, not the library:
// an in-process tree with nothing stored here; a listener gets the snapshot at its path.
package dontopen;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class afh {

    private static final afh instance = new afh();

    // Children by key, down from the root; leaves are values.
    private final Map<String, Object> tree = new TreeMap<>();

    public static afh a() {
        return instance;
    }

    // The root reference.
    public Reference b() {
        return new Reference("");
    }

    public class Reference {

        private final String path;

        Reference(String path) {
            this.path = path;
        }

        public Reference a(String child) {
            return new Reference(path + "/" + child);
        }

        // The listener gets the snapshot at this path on the main looper.
        public void a(final afp listener) {
            final afd snapshot = new afd(valueAt(path));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }

    private Object valueAt(String path) {
        Object value = tree;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }
}
