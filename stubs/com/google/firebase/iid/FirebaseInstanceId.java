// Stand-in for Firebase instance ids, which cannot be had here: no token is ever issued, so
// getToken answers null.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Real one gives tokens once generated.
     */
    public String getToken() {
        return null;
    }
}
