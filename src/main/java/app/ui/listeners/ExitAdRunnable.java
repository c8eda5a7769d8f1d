/*
 * Runnable that logs an analytics event recording that the exit path with an interstitial ran,
 * then closes the app through the activity's exitApp method.
 */
package app.ui.listeners;

import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class ExitAdRunnable implements Runnable {
    public final MainActivity activity;

    public ExitAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Logging comes first so the event is recorded before the activity exits.
        AppUtils.logAnalyticsEvent(this.activity, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Home", "Show Interstitial Ad -> Exit");

        this.activity.exitApp();
    }
}
