/*
 * Part of the in-memory replacement of the Firebase realtime database: a failed read. The memory
 * tree never fails, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
