/*
 * Reacts to each refresh of the Firebase instance token by logging the new token and subscribing
 * the device to the "subscribe" messaging topic, so that pushes sent to that topic reach the
 * device.
 */
package com.obnetro.hindibhajans.helper;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    private void subscribeToTopic(String token) {
        FirebaseMessaging.getInstance().subscribeToTopic("subscribe");
    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);

        subscribeToTopic(token);
    }
}
