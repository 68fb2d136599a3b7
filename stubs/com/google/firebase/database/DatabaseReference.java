// Stand-in for the Firebase Realtime Database client: a path into FirebaseDatabase's JSON tree.
// Values go in and out through Gson; listeners are called on the main looper, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Accepts any name, unlike the real client, which throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    private String[] segments() {
        return path.replaceAll("^/+|/+$", "").replaceAll("/+", "/").split("/");
    }

    /** Replaces the node at this path with the value's JSON; null removes the node. */
    public void setValue(Object value) {
        JsonElement tree = value == null ? null : GSON.toJsonTree(value);
        synchronized (database) {
            String[] names = segments();
            if (names[0].isEmpty()) {
                for (String key : database.root.keySet().toArray(new String[0])) {
                    database.root.remove(key);
                }
                if (tree != null) {
                    for (String key : tree.getAsJsonObject().keySet()) {
                        database.root.add(key, tree.getAsJsonObject().get(key));
                    }
                }
                return;
            }
            JsonObject parent = database.root;
            for (int i = 0; i < names.length - 1; i++) {
                JsonElement next = parent.get(names[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(names[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (tree == null) {
                parent.remove(names[names.length - 1]);
            } else {
                parent.add(names[names.length - 1], tree);
            }
        }
    }

    /** Reads the node once, as it is now, and hands it to the listener on the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node = database.root;
        synchronized (database) {
            String[] names = segments();
            if (!names[0].isEmpty()) {
                for (String name : names) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
                }
            }
            node = node == null ? null : node.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        // onCancelled is never called here; the real client calls it when a read is denied.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
