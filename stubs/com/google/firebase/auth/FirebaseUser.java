// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth): one account of the
// accounts file.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUser {
    private final JSONObject akun;

    FirebaseUser(JSONObject akun) {
        this.akun = akun;
    }

    public String getUid() {
        return akun.optString("uid");
    }

    public String getEmail() {
        return akun.optString("email");
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (credential.email.equals(getEmail()) && credential.password.equals(akun.optString("password"))) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new Exception("The password is invalid."));
    }

    /**
     * Always succeeds, unlike Firebase, which can fail when the last sign-in is not recent.
     */
    public Task<Void> updatePassword(String password) {
        try {
            akun.put("password", password);
            return Tasks.forResult(null);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
