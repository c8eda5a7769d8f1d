/*
 * Empties the PIN entry view of the set-PIN screen when run; any exception is printed and
 * swallowed, so the caller is not interrupted.
 */
package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;

public class ClearPinRunnable implements Runnable {
    public final SetPinActivity activity;

    public ClearPinRunnable(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.pinView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
