/*
 * Stand-in for Firebase Realtime Database DatabaseError: a failed read or write, with its message.
 * The in-memory stand-in never fails, so none is ever made; listeners only name the type.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
