/*
 * Ad listener that acts only on a failed load, writing the error's message to the error log; every
 * other callback keeps the inherited behaviour.
 */
package app.download.listener;

import android.util.Log;

import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdMobFailureListener extends AdListener {

    public AdMobFailureListener(DownloadsFragment downloadsFragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("ERRRRRR: ", adError.getMessage());
    }
}
