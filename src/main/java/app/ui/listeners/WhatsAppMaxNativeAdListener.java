/*
 * Fills the WhatsApp screen's ad slot from AppLovin MAX callbacks. All state lives on the
 * activity: maxAd is the ad currently shown, maxNativeAdLoader destroys the previous one, and
 * adPlaceholder and loadingText are the views switched between.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.WhatsAppActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/**
 * Places a loaded MAX native ad in the WhatsApp screen's placeholder and hides the loading text on
 * success and on failure.
 */
public class WhatsAppMaxNativeAdListener extends MaxNativeAdListener {

    /**
     * The screen whose ad fields and views each callback reads and replaces.
     */
    public final WhatsAppActivity activity;

    public WhatsAppMaxNativeAdListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd nativeAd) {
        // Destroy the ad already held before replacing it, so at most one stays alive.
        if (activity.maxAd != null) {
            activity.maxNativeAdLoader.destroy(activity.maxAd);
        }

        activity.maxAd = nativeAd;
        // Clearing first leaves the new ad view as the placeholder's only child after addView
        // below.
        activity.adPlaceholder.removeAllViews();

        // The cast requires the placeholder's parent to be a LinearLayout; other parent types
        // throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.adPlaceholder.getLayoutParams();
        // Once an ad is present, the slot gets a fixed height from dim_120 and the full width of
        // its parent.
        lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dim_120);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        activity.adPlaceholder.setLayoutParams(lp);
        activity.adPlaceholder.setBackgroundResource(R.drawable.rectangle_white);
        // getDimension gives float pixels and the int casts drop the fraction, e.g. 2.75px of
        // padding becomes 2.
        activity.adPlaceholder.setElevation((int) activity.getResources().getDimension(R.dimen.dim_3));
        activity.adPlaceholder.setPadding(
                (int) activity.getResources().getDimension(R.dimen.dim_5),
                (int) activity.getResources().getDimension(R.dimen.dim_5),
                (int) activity.getResources().getDimension(R.dimen.dim_5),
                (int) activity.getResources().getDimension(R.dimen.dim_5)
        );

        // The view is attached before the loading text goes and the slot becomes visible, so in
        // this path the slot is not shown empty.
        activity.adPlaceholder.addView(maxNativeAdView);
        activity.loadingText.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        error.getMessage();
        // On failure only the loading text is hidden; the placeholder keeps its previous
        // visibility.
        activity.loadingText.setVisibility(View.GONE);
    }

    /**
     * Clicks need no handling on this screen.
     */
    @Override
    public void onNativeAdClicked(MaxAd ad) {
    }

}
