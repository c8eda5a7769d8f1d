/*
 * Click handler that dismisses the main activity's exitInterstitialDialog.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Closes the thank-you dialog, which cancels its pending exit.
 */
public class DialogDismissClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // exitInterstitialDialog must already exist when this is clicked; a null field throws
        // here.
        activity.exitInterstitialDialog.dismiss();
    }
}
