/*
 * Hides the storage permission screen's ad layout and ad view when its banner fails to load, so no
 * empty ad area stays on screen.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class StorageBannerAdListener extends AdListener {
    public final StoragePermissionActivity activity;

    public StorageBannerAdListener(StoragePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.getMessage();

        // Both views are hidden, since hiding only one would still leave part of the ad area.
        activity.adsLayout.setVisibility(View.GONE);
        activity.adsView.setVisibility(View.GONE);
    }

}
