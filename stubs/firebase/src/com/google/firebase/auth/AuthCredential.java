// Stand-in for firebase-auth's AuthCredential: com.google.firebase:firebase-auth is not served by
// the Maven repository here. It carries what the Google sign-in hands over (the ID token).
package com.google.firebase.auth;

/**
 * Unlike firebase-auth, whose AuthCredential is abstract and declares getProvider and
 * getSignInMethod, this is a concrete class with no methods.
 */
public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
