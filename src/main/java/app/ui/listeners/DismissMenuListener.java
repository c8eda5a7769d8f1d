/*
 * Closes the main activity's bottom sheet dialog on click, without changing any other activity
 * state.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DismissMenuListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.bottomSheetDialog.dismiss();
    }
}
