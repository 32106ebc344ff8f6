// Stand-in for the Firebase Realtime Database client (not served here): a reference to one
// path in the in-memory tree kept by FirebaseDatabase. Writes apply at once and return an
// already-completed Task; single-value reads call back on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference {
    private final String path; // normalized, "" for the root

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Last path segment, null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(FirebaseDatabase.normalize(path + "/" + childPath));
    }

    /** A new child with a unique key; keys sort as strings in creation order. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, FirebaseDatabase.toTree(value));
        return Tasks.forResult(null);
    }

    /** Keys may be paths relative to this reference; a null value removes that child. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            FirebaseDatabase.write(FirebaseDatabase.normalize(path + "/" + e.getKey()),
                    FirebaseDatabase.toTree(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(getKey(), FirebaseDatabase.read(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
