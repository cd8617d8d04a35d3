// Stand-in for Firebase Authentication's credential (see FirebaseAuth): an email and a password.
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
