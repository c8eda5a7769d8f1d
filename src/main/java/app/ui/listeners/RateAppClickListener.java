/*
 * On click, closes the activity's bottom-sheet menu and then opens the rate dialog through
 * AppUtils.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class RateAppClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed before the rate dialog opens, so the two are not shown together.
        activity.bottomSheetDialog.dismiss();
        AppUtils.showRateDialog(activity, "");
    }

}
