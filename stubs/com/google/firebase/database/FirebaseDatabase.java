// Stand-in for the Firebase Realtime Database (not served by the registry here): one JSON tree in
// memory, read from the file that the system property firebase.database.file names when it is
// set, and written back to that file after each change.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String path;
    private final JSONObject root;

    private FirebaseDatabase(String path) {
        this.path = path;
        try {
            root = path == null || !Files.exists(Paths.get(path)) ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database from " + path, e);
        }
    }

    /** One instance per database file: naming another file loads that one. */
    public static synchronized FirebaseDatabase getInstance() {
        String path = System.getProperty("firebase.database.file");
        if (instance == null || !Objects.equals(path, instance.path)) {
            instance = new FirebaseDatabase(path);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A copy of the value at path, so that later changes leave it alone; null when missing. */
    synchronized Object baca(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        try {
            return node instanceof JSONObject ? new JSONObject(node.toString()) : node;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void tulis(List<String> path, Object value) {
        try {
            JSONObject node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(node.opt(key) instanceof JSONObject)) {
                    node.put(key, new JSONObject());
                }
                node = node.getJSONObject(key);
            }
            node.put(path.get(path.size() - 1), value);
            if (this.path != null) {
                // Every change rewrites the whole file on the calling thread, whereas Firebase
                // keeps the data on its server and syncs changes in the background.
                Files.write(Paths.get(this.path), root.toString(1).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write the database to " + this.path, e);
        }
    }
}
