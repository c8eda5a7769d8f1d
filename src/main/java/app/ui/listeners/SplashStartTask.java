/*
 * Splash screen task that cancels pending navigation before asking AdManager to show the app-open
 * ad with a SplashAdCallback; if either call throws, the exception is printed and nothing else
 * happens.
 */
package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

import app.common.helpers.AdManager;

public final class SplashStartTask implements Runnable {
    public final SplashActivity splashActivity;

    @Override
    public final void run() {
        try {
            splashActivity.cancelPendingNavigation();
            AdManager.showAppOpen(splashActivity, new SplashAdCallback(splashActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SplashStartTask(final SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }
}
