/*
 * Banner ad listener that keeps no reference to the activity it is given and does nothing when a
 * load fails, so a failed banner changes nothing on screen.
 */
package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {
    public BannerAdListener(MainActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

}
