// Stand-in for firebase-auth's FirebaseUser: com.google.firebase:firebase-auth is not served by the
// Maven repository here. Only the members the app calls; FirebaseAuth fills them from the claims of
// the Google ID token it signed in with.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    /**
     * These values are fixed at construction; the real FirebaseUser is abstract and can be
     * refreshed with reload().
     */
    FirebaseUser(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
