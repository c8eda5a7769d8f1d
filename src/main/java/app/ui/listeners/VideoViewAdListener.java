/*
 * Shows a MAX native ad in the video screen's fl_adplaceholder container. On each load it looks up
 * the container and destroys the ad the activity held before, through the activity's loader. It
 * then stores the new ad and rebuilds the container at full width and a fixed height, with a white
 * rectangle background, elevation and padding, before adding the ad view. On failure the container
 * is left as it was, and ad clicks take no action.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class VideoViewAdListener extends MaxNativeAdListener {

   public final VideoViewActivity activity;

   public VideoViewAdListener(VideoViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onNativeAdClicked(MaxAd ad) {
   }

   @Override
   public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd nativeAd) {
      // Looked up on every load and stored on the activity, so the activity's adContainer field
      // points to this view afterwards.
      activity.adContainer = activity.findViewById(R.id.fl_adplaceholder);
      // The previous ad is released through the loader that created it before the reference is
      // overwritten.
      if (activity.maxAd != null) {
         activity.maxNativeAdLoader.destroy(activity.maxAd);
      }

      activity.maxAd = nativeAd;
      activity.adContainer.removeAllViews();

      // This cast requires the container's parent to be a RelativeLayout; any other parent throws
      // ClassCastException.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.adContainer.getLayoutParams();
      lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dim_120);
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

      activity.adContainer.setLayoutParams(lp);
      activity.adContainer.setBackgroundResource(R.drawable.rectangle_white);
      // getDimension returns a float in pixels, and the int cast truncates it; for example, 7.5
      // becomes 7.
      activity.adContainer.setElevation((int) activity.getResources().getDimension(R.dimen.dim_3));
      activity.adContainer.setPadding(
              (int) activity.getResources().getDimension(R.dimen.dim_5),
              (int) activity.getResources().getDimension(R.dimen.dim_5),
              (int) activity.getResources().getDimension(R.dimen.dim_5),
              (int) activity.getResources().getDimension(R.dimen.dim_5)
      );

      activity.adContainer.addView(maxNativeAdView);
      // The container is made visible only after the ad view has been added.
      activity.adContainer.setVisibility(View.VISIBLE);
   }

   @Override
   public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
      // The container keeps its previous contents and visibility on failure.
      error.getMessage();
   }


}
