/*
 * Receives a loaded native ad and either discards it or shows it in the downloads screen's
 * placeholder. A first check destroys the incoming ad, and the one the fragment holds, when the
 * host activity is missing, destroyed, finishing or changing configuration. Otherwise the ad is
 * kept only if the fragment's ad loader is idle: it replaces and destroys the previous ad, the
 * small template is inflated into the fragment's nativeAdView, and populateNativeAd fills the
 * placeholder before it is made visible.
 */
package app.download.listener;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final DownloadsFragment fragment;

    public NativeAdLoadedListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // A null activity already counts as destroyed, so the short-circuit in the next
            // condition never calls isFinishing on null.
            boolean isDestroyed = fragment.getActivity() == null || fragment.getActivity().isDestroyed();

            if (isDestroyed || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isChangingConfigurations()) {
                nativeAd.destroy();
                //If current activity is in background or finishing then don't load ad.
                if (fragment.nativeAd != null) {
                    fragment.nativeAd.destroy();
                }
                return;
            }
        } catch (Exception ex) {
            // A failure in the lifecycle check is only logged, and the method then goes on to the
            // display step.
            ex.printStackTrace();
        }

        try {
            // The new ad replaces the held one only when adLoader reports no load in progress. An
            // ad that arrives mid-load is destroyed, and the held ad stays shown.
            if (!fragment.adLoader.isLoading()) {
                if (fragment.nativeAd != null) {
                    fragment.nativeAd.destroy();
                }
                // The fragment now owns this ad, and it is destroyed here the next time a
                // replacement arrives.
                fragment.nativeAd = nativeAd;
                fragment.adContainer = fragment.getView().findViewById(R.id.fl_adplaceholder);
                fragment.nativeAdView = (NativeAdView) fragment.getLayoutInflater()
                        .inflate(R.layout.ad_simple_custom_template_small, null);
                DownloadsFragment.populateNativeAd(fragment, fragment.adContainer, fragment.nativeAd);
                fragment.adContainer.setVisibility(View.VISIBLE);
            } else {
                nativeAd.destroy();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
