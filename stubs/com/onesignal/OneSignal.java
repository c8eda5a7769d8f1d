// Stand-in for the OneSignal SDK, which no registry serves: it keeps its settings and registers with no server.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    static Context appContext;
    static String appId;
    static LOG_LEVEL logLevel = LOG_LEVEL.WARN;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    /**
     * Does nothing; OneSignal would ask the user for notification permission.
     */
    public static void promptForPushNotifications() {}
}
