// Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase): the in-memory tree
// never cancels a read, so none is made.
package com.google.firebase.database;

/**
 * Lacks getMessage() and toException().
 */
public class DatabaseError {
    private DatabaseError() {
    }
}
