// Stand-in for Firebase's FirebaseInstanceId (service not rebuilt): the token is a random UUID made once.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's token. */
    public String getToken() {
        // Never null in this stub, unlike Firebase's getToken, which may return null before a
        // token exists.
        return token;
    }
}
