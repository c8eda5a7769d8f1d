/*
 * After the card is revealed, closes the scratch dialog, records today as the card's shown date
 * and clicks the currently selected site item to continue.
 */
package app.ui.listeners;

import android.view.View;

import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class ScratchRevealListener implements View.OnClickListener {
    public final MainActivity activity;

    public ScratchRevealListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dismiss is outside the try, so the dialog closes even if the steps below fail.
        activity.scratchDialog.dismiss();
        try {
            // With this date stored, ScratchCardNavigator skips the card for the rest of today.
            PrefsManager.getInstance().putString("scratchCardShownDate" + activity.homeData.getScratchCard().getId(), AppUtils.getCurrentDate());
            // findViewHolderForAdapterPosition returns null when that item is not laid out; the
            // exception is caught, and only the saved date remains.
            activity.rvSites.findViewHolderForAdapterPosition(activity.selectedSitePosition).itemView.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
