/*
 * Handles AppLovin MAX native ad callbacks for the main screen's top placeholder. A loaded ad
 * replaces the one held in activity.maxTopAd, which activity.maxTopAdLoader destroys first. The
 * new ad's view becomes the container's only child, at full width, a fixed dim_300 height and
 * dim_10 padding on every side. Load failures and clicks change nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class NativeAdListener extends MaxNativeAdListener {
    public final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
        maxError.getMessage();
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        // Retrieve the ad placeholder FrameLayout from the layout resource
        this.activity.bannerAdContainer = this.activity.findViewById(R.id.fl_adplaceholder);

        // Destroying the old ad before the reference is overwritten keeps one MAX top ad alive at
        // a time.
        if (this.activity.maxTopAd != null) {
            this.activity.maxTopAdLoader.destroy(this.activity.maxTopAd);
        }
        this.activity.maxTopAd = maxAd;

        // The Google native listener uses this same fl_adplaceholder container, so clearing it
        // removes any earlier view, Google or MAX, before the new one is added.
        this.activity.bannerAdContainer.removeAllViews();

        // The cast requires the container's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.activity.bannerAdContainer.getLayoutParams();
        layoutParams.height = this.activity.getResources().getDimensionPixelSize(R.dimen.dim_300);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.activity.bannerAdContainer.setLayoutParams(layoutParams);

        // getDimension returns pixels as a float, and the int cast truncates it, so a value such
        // as 27.5 becomes 27.
        this.activity.bannerAdContainer.setPadding(
                (int) this.activity.getResources().getDimension(R.dimen.dim_10),
                (int) this.activity.getResources().getDimension(R.dimen.dim_10),
                (int) this.activity.getResources().getDimension(R.dimen.dim_10),
                (int) this.activity.getResources().getDimension(R.dimen.dim_10)
        );

        this.activity.bannerAdContainer.addView(maxNativeAdView);
        this.activity.bannerAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {
    }
}
