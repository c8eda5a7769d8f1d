/*
 * When the splash ad closes, moves to the next screen, but only if the activity's appOpenReceiver
 * is set.
 */
package app.ui.listeners;

import app.common.helpers.AdManager;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

public class SplashAdCallback implements AdManager.AdCloseListener {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // If appOpenReceiver is null, nothing is started here.
        if (activity.appOpenReceiver != null) {
            SplashActivity.startNextScreen(activity);
        }
    }
}
