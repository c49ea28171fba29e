// Stand-in for firebase-iid's InstanceIdResult: firebase-iid is left out of the build on purpose
// (FirebaseInstanceId below stands in for it). Only the member the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {

    /**
     * The real interface also declares getId().
     */
    String getToken();
}
