// Stand-in for the Google Mobile Ads SDK, which no registry serves: no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Only ever reports no fill; the real AdView requests a banner.
     */
    public void loadAd(AdRequest request) {
        NoFill.post(adListener);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
