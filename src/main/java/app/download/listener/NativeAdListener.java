/*
 * Native ad callbacks that place a newly loaded ad view into the downloads screen's ad
 * placeholder. On each load the ad the fragment held before is released through the fragment's
 * native ad loader, the new ad is stored in the fragment, and the placeholder is restyled as a
 * fixed-height, padded, raised white card before the view is added and shown. Failed loads and
 * clicks change nothing on screen.
 */
package app.download.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class NativeAdListener extends MaxNativeAdListener {
    public final DownloadsFragment fragment;

    public NativeAdListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        error.getMessage();
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // The placeholder is looked up again from the fragment's current view on every load
        // instead of reusing a stored reference.
        fragment.adContainer = fragment.getView().findViewById(R.id.fl_adplaceholder);
        if (fragment.maxAd != null) {
            // Destroying the previous ad before maxAd is overwritten keeps the fragment holding at
            // most one loaded ad.
            fragment.maxNativeAdLoader.destroy(fragment.maxAd);
        }

        fragment.maxAd = ad;
        fragment.adContainer.removeAllViews();

        // The cast needs the placeholder's parent to be a RelativeLayout; the height is taken from
        // dim_120 and the width fills the parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.adContainer.getLayoutParams();
        params.height = fragment.getResources().getDimensionPixelSize(R.dimen.dim_120);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        fragment.adContainer.setLayoutParams(params);
        fragment.adContainer.setBackgroundResource(R.drawable.rectangle_white);
        fragment.adContainer.setElevation((int)fragment.getResources().getDimension(R.dimen.dim_3));
        // The same dim_5 size, cut to an int, is used as padding on all four sides.
        fragment.adContainer.setPadding((int)fragment.getResources().getDimension(R.dimen.dim_5),
                (int)fragment.getResources().getDimension(R.dimen.dim_5), (int)fragment.getResources().getDimension(R.dimen.dim_5),
                (int)fragment.getResources().getDimension(R.dimen.dim_5));

        fragment.adContainer.addView(nativeAdView);
        fragment.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNativeAdClicked(MaxAd ad) {

    }

}
