/*
 * Only onAdFailedToLoad is overridden, so every other ad event keeps AdListener's inherited
 * behavior; any failure hides the activity's loading text, whatever the error.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.WhatsAppActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Hides the loading view when an ad fails to load.
 */
public class WhatsAppAdListener extends AdListener {
    public final WhatsAppActivity activity;

    public WhatsAppAdListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        adError.getMessage();
        activity.loadingText.setVisibility(View.GONE);
    }
}
