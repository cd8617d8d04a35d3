// Stand-in for Firebase Authentication (not served by the registry here): a plain sign-in service
// whose accounts, a JSON array of {"email", "password", "uid"}, come from the file that the system
// property firebase.auth.file names. Passwords are kept in memory after a change.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final String path;
    private final JSONArray akun;
    private FirebaseUser currentUser;

    private FirebaseAuth(String path) {
        this.path = path;
        try {
            akun = path == null ? new JSONArray()
                    : new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read accounts from " + path, e);
        }
    }

    /** One instance per accounts file: naming another file starts afresh, signed out. */
    public static synchronized FirebaseAuth getInstance() {
        String path = System.getProperty("firebase.auth.file");
        if (instance == null || !Objects.equals(path, instance.path)) {
            instance = new FirebaseAuth(path);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Completes at once with the first matching account and does not check for empty arguments,
     * whereas Firebase signs in asynchronously and throws on an empty email or password.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        for (int i = 0; i < akun.length(); i++) {
            JSONObject satu = akun.optJSONObject(i);
            if (satu.optString("email").equals(email) && satu.optString("password").equals(password)) {
                currentUser = new FirebaseUser(satu);
                return Tasks.forResult(new AuthResult() {
                });
            }
        }
        return Tasks.forException(new Exception("The email or password is invalid."));
    }
}
