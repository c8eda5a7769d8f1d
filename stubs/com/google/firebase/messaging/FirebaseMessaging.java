// Stand-in for Firebase Cloud Messaging: the served SDK does not start without a Firebase project's configuration (google-services).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only records the topic; Firebase subscribes through its servers and returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
