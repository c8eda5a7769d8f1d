/*
 * Action-button handler for the spin ad dialog. It dismisses the dialog if it is open, then opens
 * the spin ad's action URL through AppUtils.openPlayStoreLink.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DialogCloseAndUrlListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogCloseAndUrlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.spinAdDialog != null && activity.spinAdDialog.isShowing()) {
            activity.spinAdDialog.dismiss();
        }

        // A blank action URL leaves the dismissal as the only effect.
        if (!AppUtils.isBlank(activity.homeData.getSpinAdData().getActionUrl())) {
            AppUtils.openPlayStoreLink(activity, activity.homeData.getSpinAdData().getActionUrl());
        }
    }

}
