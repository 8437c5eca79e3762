// Stand-in for Firebase messaging, which cannot be had here: it remembers the topics the app
// subscribes to; no push server is reached.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /**
     * The real FirebaseMessaging has no getTopics.
     */
    public Set<String> getTopics() {
        return topics;
    }
}
