/*
 * Dismisses the main screen's exit dialog when the back key is released, and swallows every key
 * event sent to that dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;

    public BackKeyDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the release of the back key acts, so a single press dismisses once, not on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            activity.exitInterstitialDialog.dismiss();
        }
        // Returning true for all keys keeps the dialog's own key handling from running.
        return true;
    }
}
