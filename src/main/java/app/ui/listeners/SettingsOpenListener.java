/*
 * Opens the Settings fragment from the bottom menu. The sheet is dismissed first, and the fragment
 * tag lookup keeps a second tap from adding a second Settings fragment.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.fragments.Settings;

public class SettingsOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.bottomSheetDialog.dismiss();
        try {
            if (activity.fragmentManager.findFragmentByTag("Settings") == null) {
                // Before adding, the current tab's page is cleared and the bottom navigation and
                // banner hidden; any exception, such as an out of range tab index, is printed and
                // the sheet stays closed.
                activity.browserManagers.get(activity.selectedTabPos).clearPage();
                activity.bottomNavLayout.setVisibility(View.GONE);
                activity.bottomBannerLayout.setVisibility(View.GONE);
                activity.fragmentManager.beginTransaction()
                        .add(R.id.main_content, new Settings(), "Settings")
                        .commit();
                activity.getFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
