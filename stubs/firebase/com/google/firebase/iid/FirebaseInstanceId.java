/*
 * Stand-in for Firebase's instance-id client (com.google.firebase.iid.FirebaseInstanceId). The
 * real client needs Google's messaging servers and the app's Firebase project, which can't be had
 * here. It answers one random token, made once per run of the app, which login sends as sFcmID.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
