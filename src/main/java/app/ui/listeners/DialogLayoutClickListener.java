/*
 * Handles a tap anywhere on the spin ad dialog's layout by opening the spin ad's action URL,
 * without dismissing the dialog; with a blank URL the tap does nothing.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DialogLayoutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogLayoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.isBlank(activity.homeData.getSpinAdData().getActionUrl())) {
            AppUtils.openPlayStoreLink(activity, activity.homeData.getSpinAdData().getActionUrl());
        }
    }

}
