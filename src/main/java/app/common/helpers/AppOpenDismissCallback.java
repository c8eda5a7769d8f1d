/*
 * Full-screen callback for the Google app-open ad. On dismissal it drops the held ad, releases the
 * waiting caller or broadcasts APP_OPEN_ADD_DISMISSED, clears AdManager.isShowing and loads the
 * next ad; on a failed show it releases and clears the flag but keeps the ad and does not reload.
 */
package app.common.helpers;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenDismissCallback extends FullScreenContentCallback {
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        adError.getMessage();
        AdManager.notifyAppOpenDismissed();
        AdManager.isShowing = false;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.appOpenAd = null;
        AdManager.notifyAppOpenDismissed();
        AdManager.isShowing = false;
        AdManager.loadAppOpen(AppController.instance);
    }
}
