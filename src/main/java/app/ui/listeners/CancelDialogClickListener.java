/*
 * Closes the given dialog on click and discards whatever was entered. The activity argument is
 * accepted but not kept.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class CancelDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelDialogClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
