/*
 * Handles the scratch card's download button. Before the card is scratched it only asks the user
 * to scratch; afterwards it closes the scratch dialog and opens the card's Play Store link.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DownloadButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DownloadButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Until scratchCardShown is set, the only response is the toast.
        if (!activity.scratchCardShown) {
            AppUtils.showToast(activity, "Please scratch above view first.");
        } else if (!AppUtils.isBlank(activity.homeData.getScratchCard().getUrl())) {
            // This checks for null and for showing, so the dialog is dismissed only when it is
            // actually on screen.
            if (activity.scratchDialog != null && activity.scratchDialog.isShowing()) {
                activity.scratchDialog.dismiss();
            }
            AppUtils.openPlayStoreLink(activity, activity.homeData.getScratchCard().getUrl());
        }
    }
}
