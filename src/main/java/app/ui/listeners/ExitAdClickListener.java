/*
 * Logs a home-screen feature-usage analytics event for the exit action, then exits the app through
 * the activity.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class ExitAdClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before exitApp, so the call is made before the activity starts
        // closing.
        AppUtils.logAnalyticsEvent(activity, "FeatureUsabilityItemId",
                "FeatureUsabilityEvent", "Home",
                "Show Interstitial Ad -> Exit");
        activity.exitApp();
    }
}
