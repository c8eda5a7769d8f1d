/*
 * When a dialog is dismissed, drops everything queued on the activity's exitHandler, so nothing
 * posted there runs after the dialog closes.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class HandlerCleanupDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public HandlerCleanupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Handler handler = activity.exitHandler;
        // A null exitHandler is skipped, since there is nothing to cancel.
        if (handler != null) {
            // A null token removes all pending callbacks and messages, whatever their token.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
