/*
 * Working replacement of the Firebase realtime database client, written for this app: the whole
 * database is a tree of nodes held in memory in the app's process. No server is reached.
 */
package com.google.firebase.database;

import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** Inner nodes are TreeMaps of child key to node; leaves are strings, numbers or booleans. */
    final TreeMap<String, Object> root = new TreeMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
