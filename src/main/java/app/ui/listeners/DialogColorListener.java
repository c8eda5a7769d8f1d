package app.ui.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

/**
 * Styles the buttons once the dialog is shown, because an AlertDialog's buttons are only available
 * after that.
 */
public class DialogColorListener implements DialogInterface.OnShowListener {
    public final MainActivityCallback outerHolder;
    public final AlertDialog dialog;

    public DialogColorListener(MainActivityCallback callback, AlertDialog dialog) {
        this.outerHolder = callback;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
        this.dialog.getButton(-1).setAllCaps(false);
        // An unset theme_color yields 0, which is fully transparent text.
        this.dialog.getButton(-1).setTextColor(PrefsManager.getInstance().store.getInt("theme_color", 0));
        this.dialog.getButton(-2).setAllCaps(false);
        this.dialog.getButton(-2).setTextColor(this.outerHolder.mainActivity.getColor(R.color.dark_gray));
    }
}
