// Stand-in for firebase-iid's FirebaseInstanceId: firebase-iid is left out of the build on purpose
// (it needs a configured FirebaseApp and Google's servers). Only the members the app calls. The
// token is made on the device once, a random UUID kept in the app's SharedPreferences, and handed
// out the same each time.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = getToken();
        // The Task is already complete here; the real one completes later, after Firebase's
        // servers answer.
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /**
     * This method never returns null; the real getToken() can return null while no token has been
     * issued yet.
     */
    public synchronized String getToken() {
        SharedPreferences preferences = ActivityThread.currentApplication()
                .getSharedPreferences("firebaseInstanceId", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).commit();
        }
        return token;
    }
}
