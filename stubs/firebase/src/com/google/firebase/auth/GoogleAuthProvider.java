// Stand-in for firebase-auth's GoogleAuthProvider: com.google.firebase:firebase-auth is not served
// by the Maven repository here. Only the member the app calls.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
