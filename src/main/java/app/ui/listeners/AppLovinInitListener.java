/*
 * Called when the AppLovin SDK finishes initializing, it requests the app-open and interstitial
 * ads through AdManager, the same two loads the Google path makes when AppLovin is off.
 */
package app.ui.listeners;

import app.common.helpers.AdManager;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    /**
     * The registrar argument is not kept, and the caller in AdSdkInitListener passes null.
     */
    public AppLovinInitListener(SplashActivity.DeviceRegistrar deviceRegistrar) {
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        AdManager.loadAppOpen(AppController.instance);
        AdManager.loadInterstitial();
    }
}
