/*
 * Close-icon handler for the spin ad dialog; the null and isShowing checks make a tap do nothing
 * when the dialog was never built or is already closed.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DialogCloseListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.spinAdDialog != null && activity.spinAdDialog.isShowing()) {
            activity.spinAdDialog.dismiss();
        }
    }
}
