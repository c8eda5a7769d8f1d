/*
 * Handles a Google native ad delivered for the video screen. If the activity is being destroyed,
 * finishing or recreated, the new ad and any held ad are both destroyed and nothing is shown.
 * Otherwise the held ad is destroyed. If the loader is no longer loading, the new ad is stored,
 * the placeholder is looked up, and VideoViewActivity.populateNativeAd fills and shows it.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class VideoViewNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final VideoViewActivity activity;

    public VideoViewNativeAdLoadedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Show the ad.
        try {
            // This check runs before any view is touched, so no ad is inflated into a screen that
            // is going away.
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                nativeAd.destroy();
                if (activity.nativeAd != null) {
                    activity.nativeAd.destroy();
                }
                return;
            }
        } catch (Exception e) {
            // If the check throws, the flow carries on as if the activity were still active.
            e.printStackTrace();
        }

        try {
            // The held ad is destroyed before the loading check, so it is released whether or not
            // the new ad is kept.
            if (activity.nativeAd != null) {
                activity.nativeAd.destroy();
            }

            // While a request is still loading, the new ad is not stored or shown.
            if (!activity.adLoader.isLoading()) {
                activity.nativeAd = nativeAd;
                activity.adContainer = activity.findViewById(R.id.fl_adplaceholder);
                // Inflated with no parent; populateNativeAd receives the container and the ad to
                // display.
                activity.nativeAdView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_simple_custom_template_small, null);

                VideoViewActivity.populateNativeAd(activity,activity.adContainer, activity.nativeAd);
                activity.adContainer.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
