/*
 * Saves the current date-time under "ratePopupLastShowDate" in the app preferences, then shows the
 * rate dialog. As a Runnable, it can be posted or scheduled by its caller.
 */
package app.ui.listeners;

import app.storage.prefs.core.PrefsStore;
import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class SaveRatePopupDateTask implements Runnable {

    public final MainActivity activity;

    public SaveRatePopupDateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Uses the shared PrefsManager singleton, so the saved value goes to the same store
            // that other code reads.
            PrefsManager prefsManager = PrefsManager.getInstance();
            String currentDate = AppUtils.getCurrentDateTime();
            PrefsStore preferences = prefsManager.preferences;
            PrefsStore.Editor editor = preferences.new Editor();
            editor.putString("ratePopupLastShowDate", currentDate);
            editor.apply();

            // The date is written before the dialog opens. If an earlier step throws, the dialog
            // is not shown.
            AppUtils.showRateDialog(activity, "");

        } catch (Exception e) {
            // Failures are only printed; the caller is never told.
            e.printStackTrace();
        }
    }

}
