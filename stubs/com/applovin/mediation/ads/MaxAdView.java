// Stand-in for the AppLovin MAX SDK, which no registry serves: no ad is ever filled.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests nothing, unlike the SDK; it only posts onAdLoadFailed to the main looper.
     */
    public void loadAd() {
        MaxError.postNoFill(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL_ERROR);
            }
        });
    }

    public void destroy() {}
}
