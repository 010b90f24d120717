// Stand-in for Firebase's FirebaseMessaging (service not rebuilt): topic subscriptions are only remembered.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final List<String> topics = new ArrayList<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to a topic (kept once in the topic list). */
    public synchronized void subscribeToTopic(String topic) {
        if (topic != null && !topics.contains(topic)) topics.add(topic);
    }

    public synchronized List<String> getTopics() {
        return new ArrayList<>(topics);
    }
}
