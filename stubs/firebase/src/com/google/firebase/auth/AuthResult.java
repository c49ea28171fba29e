// Stand-in for firebase-auth's AuthResult: com.google.firebase:firebase-auth is not served by the
// Maven repository here. The result of a sign-in: the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {

    /**
     * The real AuthResult also declares getAdditionalUserInfo and getCredential.
     */
    FirebaseUser getUser();
}
