/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package app.browser;

import android.app.Dialog;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.browser.BrowserWindow;

/**
 * Closes a dialog shown by a browser page.
 */
public class DismissClickListener implements View.OnClickListener {
    public final BrowserWindow window;
    public final Dialog dialog;

    public DismissClickListener(BrowserWindow window, Dialog dialog) {
        this.window = window;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
