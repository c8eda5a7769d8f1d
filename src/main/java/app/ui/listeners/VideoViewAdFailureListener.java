/*
 * Receives Google Mobile Ads callbacks for the video screen. Only load failures are overridden;
 * the handler reads the error message and does nothing else. The activity argument is not kept.
 */
package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class VideoViewAdFailureListener extends AdListener {
    public VideoViewAdFailureListener (VideoViewActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
         loadAdError.getMessage();
    }
}
