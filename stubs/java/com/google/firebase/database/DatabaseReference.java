/*
 * Stand-in for Firebase Realtime Database DatabaseReference: a path in the in-memory tree held by
 * FirebaseDatabase; updateChildren replaces each named node and notifies the listeners.
 */
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(FirebaseDatabase.join(path, pathString));
    }

    /**
     * Keys are paths relative to this reference ("/a/b" or "a/b"); each named node is replaced by
     * its value (null removes it). The listener, if any, is called on the main looper.
     */
    public void updateChildren(Map<String, Object> update, final CompletionListener listener) {
        // Keys are not checked; the real client rejects . # $ [ ].
        FirebaseDatabase.update(path, update);
        if (listener != null) {
            FirebaseDatabase.runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
