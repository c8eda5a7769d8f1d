/*
 * Does the same as the download button but gives no feedback: it acts only when the card is
 * scratched and its URL is not blank, closing the scratch dialog if showing and opening the Play
 * Store link.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DownloadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before scratching are ignored without a toast.
        if (activity.scratchCardShown && !AppUtils.isBlank(activity.homeData.getScratchCard().getUrl())) {
            if (activity.scratchDialog != null && activity.scratchDialog.isShowing()) {
                activity.scratchDialog.dismiss();
            }
            AppUtils.openPlayStoreLink(activity, activity.homeData.getScratchCard().getUrl());
        }
    }
}
