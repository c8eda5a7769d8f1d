/*
 * Click listener that dismisses the dialog it is attached to, whatever button index arrives in
 * which.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(MainActivityCallback callback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
