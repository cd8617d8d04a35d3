// Stand-in for Firebase Storage (not served by the registry here): the files of the folder that
// the system property firebase.storage.dir names.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        // A new instance on every call, unlike Firebase.
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
