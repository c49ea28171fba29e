// Stand-in for firebase-auth's FirebaseAuth: com.google.firebase:firebase-auth is not served by the
// Maven repository here. Only the members the app calls. signInWithCredential signs in with what
// the Google credential carries: the ID token is a JWT whose payload (Base64url JSON) holds the
// claims name, email and picture; the signed-in user is kept until signOut.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // The token is only decoded here, with no signature check and no server call, and the
            // Task is already complete; real Firebase verifies the credential with its servers.
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(
                    Base64.decode(payload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
            String picture = claims.optString("picture", null);
            final FirebaseUser user = new FirebaseUser(claims.optString("name", null),
                    claims.optString("email", null), picture == null ? null : Uri.parse(picture));
            currentUser = user;
            return Tasks.<AuthResult>forResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }
            });
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
