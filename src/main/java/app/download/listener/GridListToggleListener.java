/*
 * Click handler that flips the stored layout choice between grid and list, updates the toggle icon
 * and asks the completed-downloads view to relayout.
 */
package app.download.listener;

import android.view.View;

import app.common.helpers.PrefsManager;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;

public class GridListToggleListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    public GridListToggleListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // "GridOrList" holds 0 or 1; with the default of 0, an unset value becomes 1 on the
            // first click.
            PrefsManager.getInstance().putInt("GridOrList", PrefsManager.getInstance().prefs
                    .getInt("GridOrList", 0) == 0 ? 1 : 0);
            // The icon is chosen from the value read after the write: ic_list for 0, ic_photo_grid
            // for anything else.
            fragment.gridTileButton.setImageResource(PrefsManager.getInstance().prefs
                    .getInt("GridOrList", 0) == 0 ? R.drawable.ic_list : R.drawable.ic_photo_grid);
            try {
                // A separate try, so a failed relayout is only logged and the saved preference and
                // icon stay as set.
                fragment.completedFragment.content.updateLayoutMode();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
