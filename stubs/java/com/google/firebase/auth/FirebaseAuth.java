/*
 * Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): anonymous sign-in only; it
 * succeeds at once with a user whose uid is a generated UUID. signOut() forgets the user.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // Set at once; the real client sets it on completion.
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        return Tasks.<AuthResult>forResult(new AuthResult() { });
    }

    public void signOut() {
        currentUser = null;
    }
}
