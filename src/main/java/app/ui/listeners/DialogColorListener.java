/*
 * Styles an AlertDialog's two buttons at show time, when getButton can return them. Both lose
 * all-caps; the positive button takes the color int stored under theme_color, defaulting to 0 when
 * unset, and the negative button takes the dark gray color resource, resolved through the main
 * activity.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

public class DialogColorListener implements DialogInterface.OnShowListener {
    public final MainActivityCallback callback;
    public final AlertDialog dialog;

    public DialogColorListener(MainActivityCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().store.getInt("theme_color", 0));
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(this.callback.mainActivity.getColor(R.color.dark_gray));
    }
}
