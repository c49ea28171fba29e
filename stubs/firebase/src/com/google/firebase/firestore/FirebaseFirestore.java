// Stand-in for firebase-firestore's FirebaseFirestore: com.google.firebase:firebase-firestore is
// not served by the Maven repository here. The app only calls getInstance() and never uses the
// result.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /**
     * Needs no FirebaseApp; the real getInstance throws when no default app is initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }
}
