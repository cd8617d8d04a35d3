// Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the app reads none of it.
package com.google.firebase.auth;

/**
 * Has no getUser(), unlike Firebase.
 */
public interface AuthResult {
}
