/*
 * Receives each Google native ad loaded for the main screen and either shows it in the top ad
 * placeholder or destroys it. An ad that arrives while the activity is being destroyed, finishing
 * or changing configuration is destroyed along with the currently held ad. Otherwise the new ad
 * replaces activity.mainNativeAd, a fresh NativeAdView is inflated, and showBannerNativeAd fills
 * the container, which is then made visible.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MainNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainNativeAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // Returning here keeps the code from touching the views of an activity that is going
            // away.
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                nativeAd.destroy();
                if (activity.mainNativeAd != null) {
                    activity.mainNativeAd.destroy();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The new ad replaces the previous one only once the loader has stopped loading. An
            // ad delivered mid-load is destroyed, and the previous one stays shown.
            if (!activity.mainNativeAdLoader.isLoading()) {
                if (activity.mainNativeAd != null) {
                    activity.mainNativeAd.destroy();
                }
                activity.mainNativeAd = nativeAd;
                activity.bannerAdContainer = activity.findViewById(R.id.fl_adplaceholder);
                // The view is inflated with no parent, so nothing here attaches it to a layout.
                activity.bannerNativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_simple_custom_template, null);
                MainActivity.showBannerNativeAd(activity, activity.bannerAdContainer, activity.mainNativeAd);
                activity.bannerAdContainer.setVisibility(View.VISIBLE);
            } else {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failure part way through leaves whatever state was
            // already set.
            e.printStackTrace();
        }
    }

}
