/*
 * Takes each loaded native ad and either discards it or makes it the activity's current ad. If the
 * activity is destroyed, finishing or changing configuration, both the new ad and any held ad are
 * destroyed and nothing is shown. Otherwise the previous ad is destroyed before being replaced,
 * the new one is populated into the ad placeholder, and the placeholder is shown while the loading
 * text is hidden.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.WhatsAppActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows a loaded native ad in the activity unless the activity is closing.
 */
public class WhatsAppNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final WhatsAppActivity activity;

    public WhatsAppNativeAdListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            if (this.activity.isDestroyed() || this.activity.isFinishing() || this.activity.isChangingConfigurations()) {
                nativeAd.destroy();
                if (this.activity.nativeAd != null) {
                    this.activity.nativeAd.destroy();
                    return;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lifecycle check throws, the exception is printed and execution continues here as
        // if the activity were still active.
        try {
            // While the loader is still loading, this ad is destroyed and the held one stays
            // shown.
            if (this.activity.adLoader.isLoading()) {
                nativeAd.destroy();
                return;
            }
            if (this.activity.nativeAd != null) {
                this.activity.nativeAd.destroy();
            }
            this.activity.nativeAd = nativeAd;
            this.activity.nativeAdView = (NativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_simple_custom_template_small, null);
            WhatsAppActivity.populateNativeAd(this.activity, this.activity.adPlaceholder, this.activity.nativeAd);
            this.activity.adPlaceholder.setVisibility(View.VISIBLE);
            this.activity.loadingText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
