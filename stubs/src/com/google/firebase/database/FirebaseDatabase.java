// Stand-in for the Firebase Realtime Database library's database, not the library:
// an in-process tree with nothing stored here; a listener gets the snapshot at its path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // Children by key, down from the root; leaves are values.
    private final Map<String, Object> tree = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    // The root reference.
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public class DatabaseReference {

        private final String path;

        DatabaseReference(String path) {
            this.path = path;
        }

        public DatabaseReference child(String child) {
            return new DatabaseReference(path + "/" + child);
        }

        // The listener gets the snapshot at this path on the main looper.
        public void addValueEventListener(final ValueEventListener listener) {
            final DataSnapshot snapshot = new DataSnapshot(valueAt(path));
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
