/*
 * Closes the bottom sheet and toggles night mode based on the stored NightMode preference.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class NightModeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NightModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed first, whichever mode is chosen.
        activity.bottomSheetDialog.dismiss();
        // A stored "no" turns night mode on, "yes" turns it off, and any other string also turns
        // it on.
        if (PrefsManager.getInstance().getString("NightMode").equals("no")) {
            activity.setNightMode(true);
        } else if (PrefsManager.getInstance().getString("NightMode").equals("yes")) {
            activity.setNightMode(false);
        } else {
            activity.setNightMode(true);
        }
    }
}
