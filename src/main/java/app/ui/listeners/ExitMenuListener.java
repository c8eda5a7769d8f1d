/*
 * Exits the app from the bottom menu. The sheet is dismissed before the try block, so it closes
 * even if the rest fails; the analytics event is logged first, so an exception from logging skips
 * exitApp and is only printed.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class ExitMenuListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.bottomSheetDialog.dismiss();
        try {
            AppUtils.logAnalyticsEvent(this.activity, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Home", "Bottom Menu -> Exit");
            this.activity.exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
