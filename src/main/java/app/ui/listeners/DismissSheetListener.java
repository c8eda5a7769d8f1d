/*
 * On click, dismisses the main activity's exit dialog; the activity's exit flow itself is not
 * started here.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public final class DismissSheetListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.exitDialog.dismiss();
    }

    public DismissSheetListener(MainActivity activity) {
        this.activity = activity;
    }
}
