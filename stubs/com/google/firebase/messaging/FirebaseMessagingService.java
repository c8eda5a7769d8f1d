// Stand-in for Firebase Cloud Messaging: the served SDK does not start without a Firebase project's configuration (google-services).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Delivers a message given to the service's start intent ("google.message_data", a Bundle) to onMessageReceived. */
public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBundleExtra("google.message_data") != null) {
            onMessageReceived(new RemoteMessage(intent.getBundleExtra("google.message_data")));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {}

    /**
     * Never called by this stub, whereas Firebase calls it when the registration token changes.
     */
    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
