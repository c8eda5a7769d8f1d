/*
 * Sets up process-wide state once, when the app process starts. MultiDex is installed first in
 * attachBaseContext; onCreate then publishes the instance through a static field and applies a
 * saved night mode. It also registers a single ActivityManager for both activity and process
 * lifecycle events, subscribes to Firebase topics, stores the version name and initialises
 * OneSignal. The download service intent is built last and kept in downloadIntent for other code
 * to start.
 */
package browser.video.downloader.fast.safe.secure.web.mobile;

import app.storage.prefs.core.PrefsStore;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadManager;
import browser.video.downloader.fast.safe.secure.web.mobile.utils.ActivityManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.common.helpers.PrefsManager;

public class AppController extends Application {

    /**
     * Assigned in onCreate, so it stays null until the Application's onCreate has run.
     */
    public static AppController instance;
    public MainActivity.BackHandler backHandler;
    public Intent downloadIntent;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can be loaded by everything that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lbrowser/video/downloader/fast/safe/secure/web/mobile/AppController;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);

        super.onCreate();
        AppController.instance = this;
        // A stored night mode applies again from the process start.
        if (PrefsManager.getInstance().getString("NightMode").equals("yes")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        ActivityManager manager = new ActivityManager();
        registerActivityLifecycleCallbacks(manager);
        // The same ActivityManager object receives per-activity callbacks and whole-process
        // foreground and background events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(manager);
        FirebaseMessaging.getInstance().subscribeToTopic("global");

        try {
            // If the app's own package info can't be found, both the version topic and the stored
            // AppVersion are skipped, and only the exception is printed.
            String appVersion=getPackageManager().getPackageInfo(AppController.this.getPackageName(), 0).versionName;

            // The topic joins "global", "V" and the version name; version name 2.1 gives
            // "globalV2.1".
            FirebaseMessaging.getInstance().subscribeToTopic("global"+"V"+appVersion);

            PrefsStore prefs = PrefsManager.getInstance().preferences;
            PrefsStore.Editor editor = prefs.new Editor();
            editor.putString("AppVersion", appVersion);
            editor.apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The first level sets logcat output to VERBOSE; the second turns off OneSignal's
        // on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.promptForPushNotifications();
        // The intent is only created here; nothing in this method starts the service.
        downloadIntent = new Intent(getApplicationContext(), DownloadManager.class);
    }
}
