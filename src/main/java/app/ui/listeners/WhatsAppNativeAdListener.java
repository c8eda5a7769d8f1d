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
            // If the activity is going away, both the new ad and any held ad are destroyed so
            // neither outlives it.
            if (this.activity.isDestroyed() || this.activity.isFinishing() || this.activity.isChangingConfigurations()) {
                nativeAd.destroy();
                NativeAd currentAd = this.activity.nativeAd;
                if (currentAd != null) {
                    currentAd.destroy();
                    return;
                }
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // While the loader is still loading, this ad is destroyed and the held one stays
            // shown.
            if (this.activity.adLoader.isLoading()) {
                nativeAd.destroy();
                return;
            }
            NativeAd previousAd = this.activity.nativeAd;
            if (previousAd != null) {
                previousAd.destroy();
            }
            // The ad is stored on the activity before populating, so later callbacks can find and
            // destroy it.
            this.activity.nativeAd = nativeAd;
            this.activity.nativeAdView = (NativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_simple_custom_template_small, null);
            WhatsAppActivity activity = this.activity;
            WhatsAppActivity.populateNativeAd(activity, activity.adPlaceholder, activity.nativeAd);
            this.activity.adPlaceholder.setVisibility(View.VISIBLE);
            this.activity.loadingText.setVisibility(View.GONE);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
