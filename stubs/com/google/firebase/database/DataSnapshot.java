// Stand-in for the Firebase Realtime Database client: one node as read, or none.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The node converted to the class, or null where the node does not exist. */
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : DatabaseReference.GSON.fromJson(node, valueType);
    }
}
