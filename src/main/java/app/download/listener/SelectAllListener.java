/*
 * Click handler for select-all that flips the fragment's multiSelect flag and applies it to the
 * active list: the vault when it is unlocked, otherwise the completed downloads.
 */
package app.download.listener;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;

public class SelectAllListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    public SelectAllListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.multiSelect = !fragment.multiSelect;
            final boolean isMultiSelect = fragment.multiSelect;
            if (fragment.vaultUnlocked) {
                // The title count is the list's full size when selecting and 0 when clearing; for
                // example, 12 vault items give 12.
                fragment.updateTitle(isMultiSelect ? fragment.vaultFragment.adapter.items.size() : 0);
                fragment.vaultFragment.setAllSelected(fragment.multiSelect);
            } else {
                fragment.updateTitle(isMultiSelect ? fragment.completedFragment.content.adapter.items.size() : 0);
                fragment.completedFragment.setAllSelected(fragment.multiSelect);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
