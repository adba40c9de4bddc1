/*
 * Stand-in for Firebase Realtime Database Query: a location (and an optional orderByChild) that
 * value listeners attach to; see FirebaseDatabase for the in-memory tree behind it.
 */
package com.google.firebase.database;

public class Query {

    final String path;
    final String orderBy;

    Query(String path, String orderBy) {
        this.path = path;
        this.orderBy = orderBy;
    }

    /** Delivers the current value at once (posted to the main looper) and again after each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addListener(path, orderBy, listener);
        return listener;
    }

    /** Removes the listener from this path, whatever reference or query added it. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.removeListener(path, listener);
    }

    /** Snapshots list the children sorted by the value of this child, then by key. */
    public Query orderByChild(String child) {
        return new Query(path, child);
    }
}
