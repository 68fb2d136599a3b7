// Stand-in for the Firebase Realtime Database client (no registry serves it): a small working
// replacement that keeps one in-memory JSON tree for the whole process.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the node at a slash-separated path; "" is the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
