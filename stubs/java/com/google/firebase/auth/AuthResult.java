/* Stand-in for Firebase Auth AuthResult: the result of a sign-in (the user is read from FirebaseAuth). */
package com.google.firebase.auth;

/**
 * No methods here, unlike the real AuthResult, which gives getUser().
 */
public interface AuthResult {
}
