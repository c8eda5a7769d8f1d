/*
 * Runs when the Google Mobile Ads SDK finishes initializing and picks which ad stack loads the
 * first ads. With the AppLovin flag on, it sets MAX as the mediation provider and starts the
 * AppLovin SDK, whose listener then loads the ads. Otherwise it loads the app-open and
 * interstitial ads directly.
 */
package app.ui.listeners;

import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdSdkInitListener implements OnInitializationCompleteListener {

    /**
     * The registrar argument is not kept.
     */
    public AdSdkInitListener(SplashActivity.DeviceRegistrar deviceRegistrar) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        initializationStatus.toString();

        if (AppUtils.isAppLovinEnabled()) {
            AppLovinSdk.getInstance(AppController.instance).setMediationProvider("max");
            AppLovinSdk.initializeSdk(AppController.instance, new AppLovinInitListener(null));
        } else {
            AdManager.loadAppOpen(AppController.instance);
            AdManager.loadInterstitial();
        }
    }
}
