/* Stand-in for Firebase Auth AuthResult: the user a sign-in gave. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
