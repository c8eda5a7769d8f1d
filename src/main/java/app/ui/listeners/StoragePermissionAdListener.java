/*
 * Fills the storage-permission screen's ad area with a native ad from the AppLovin MAX loader. On
 * each load it destroys the previously held ad through the same loader and keeps the new one in
 * activity.maxAd. It then rebuilds the placeholder at full width and a fixed height with padding,
 * and swaps the loading text for the ad. On failure it hides both ad views, so the screen shows no
 * empty slot. Ad clicks take no action.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class StoragePermissionAdListener extends MaxNativeAdListener {

   public final StoragePermissionActivity activity;

   public StoragePermissionAdListener(StoragePermissionActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onNativeAdClicked(MaxAd ad) {
   }

   @Override
   public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd nativeAd) {
      // Destroying the old ad before the reference is replaced means repeated loads hold only the
      // newest ad.
      if (activity.maxAd != null) {
         activity.maxAdLoader.destroy(activity.maxAd);
      }

      activity.maxAd = nativeAd;
      // Emptied so only the new ad view is shown.
      activity.adPlaceholder.removeAllViews();

      // This cast requires the placeholder's parent to be a LinearLayout; any other parent throws
      // ClassCastException.
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.adPlaceholder.getLayoutParams();
      lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dim_300);
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      
      activity.adPlaceholder.setLayoutParams(lp);
      // getDimension returns a float in pixels, and the int cast drops the fraction; for example,
      // 27.5 becomes 27.
      activity.adPlaceholder.setPadding(
              (int) activity.getResources().getDimension(R.dimen.dim_10),
              (int) activity.getResources().getDimension(R.dimen.dim_10),
              (int) activity.getResources().getDimension(R.dimen.dim_10),
              (int) activity.getResources().getDimension(R.dimen.dim_10)
      );

      activity.adPlaceholder.addView(maxNativeAdView);
      // The loading text is hidden only when an ad arrives, so it stays visible until then.
      activity.loadingAdsText.setVisibility(View.GONE);
      activity.adPlaceholder.setVisibility(View.VISIBLE);
   }

   @Override
   public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
      error.getMessage();
      // Both the outer layout and the ad view are hidden, so no blank space remains.
      activity.adsLayout.setVisibility(View.GONE);
      activity.adsView.setVisibility(View.GONE);
   }


}
