/*
 * Splash-screen broadcast receiver that cancels the screen's pending navigation for every action
 * it handles. The "APP_OPEN_ADD_DISMISSED" action moves on to the next screen, and any other
 * action shows the app-open ad with a SplashAdCallback.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.helpers.AdManager;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

public class SplashAdReceiver extends BroadcastReceiver {
    public final SplashActivity activity;

    public SplashAdReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("APP_OPEN_ADD_DISMISSED")) {
            // Cancelling first stops the earlier scheduled navigation from opening the next screen
            // a second time.
            this.activity.cancelPendingNavigation();
            SplashActivity.startNextScreen(this.activity);
        } else {
            // Only the ad branch catches exceptions, and it just prints them.
            try {
                this.activity.cancelPendingNavigation();
                AdManager.showAppOpen(this.activity, new SplashAdCallback(this.activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
