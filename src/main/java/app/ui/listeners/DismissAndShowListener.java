/*
 * Closes the activity's bottom sheet before opening the add-site dialog through MainActivity's
 * static helper.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DismissAndShowListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissAndShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomSheetDialog.dismiss();

        MainActivity.showAddSiteDialog(activity);
    }

}
