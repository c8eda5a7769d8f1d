/*
 * Shows Google native ads on the storage permission screen. A new ad that arrives while the
 * activity is being destroyed, finishing or changing configuration is destroyed together with the
 * held ad. Otherwise the held ad is destroyed before the loader check, and the new ad is stored
 * and shown only when the loader has stopped loading.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class StorageNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final StoragePermissionActivity activity;

    public StorageNativeAdLoadedListener(StoragePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                nativeAd.destroy();
                if (activity.nativeAd != null) {
                    activity.nativeAd.destroy();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (activity.nativeAd != null) {
                activity.nativeAd.destroy();
            }
            // While the loader is still loading, the new ad is neither stored nor shown.
            if (!activity.adLoader.isLoading()) {
                activity.nativeAd = nativeAd;
                activity.nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_simple_custom_template, null);
                StoragePermissionActivity.populateNativeAd(activity, activity.adPlaceholder, activity.nativeAd);
                // On success the placeholder appears and the loading text is hidden.
                activity.adPlaceholder.setVisibility(View.VISIBLE);
                activity.loadingAdsText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
