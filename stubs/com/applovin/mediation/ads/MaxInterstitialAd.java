// Stand-in for the AppLovin MAX SDK, which no registry serves: no ad is ever filled.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {
    /**
     * Ignores the activity, unlike the SDK.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
