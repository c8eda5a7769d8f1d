/*
 * Full-screen callback for the Google interstitial, attached by AdManager.loadInterstitial.
 * Dismissal and a failed show both drop the held ad, clear isShowing and release the waiting
 * caller; only dismissal then loads a replacement.
 */
package app.common.helpers;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialDismissCallback extends FullScreenContentCallback {
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        try {
            // Must be null before loadInterstitial, whose Google branch starts a load only when no
            // ad is held.
            AdManager.interstitialAd = null;
            AdManager.isShowing = false;
            if (AdManager.interstitialCallback != null) {
                AdManager.interstitialCallback.onClosed();
            }
            AdManager.loadInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        adError.getMessage();
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.interstitialAd = null;
        AdManager.isShowing = false;
        if (AdManager.interstitialCallback != null) {
            AdManager.interstitialCallback.onClosed();
        }
    }
}
