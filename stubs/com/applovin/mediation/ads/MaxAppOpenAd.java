// Stand-in for the AppLovin MAX SDK, which no registry serves: no ad is ever filled.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxFullscreenAd {
    /**
     * Ignores the context, which the SDK uses.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
