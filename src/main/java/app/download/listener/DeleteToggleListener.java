/*
 * Click handler for the delete button of the downloads screen that switches selection mode on or
 * off. It flips the host fragment's selectionMode flag, updates the toolbar buttons to match, and
 * then pushes the new mode into whichever list is active: the vault list when vaultUnlocked is
 * set, otherwise the completed-downloads list. Turning the mode off while items are picked first
 * runs that list's removal step, and the adapter is redrawn after it.
 */
package app.download.listener;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsCompleted;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;

import app.download.list.DownloadsAdapter;
import app.download.list.VaultAdapter;

public class DeleteToggleListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    public DeleteToggleListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Every step below reads the flag after this flip, so the icon, the button visibility
            // and both adapters follow the new value.
            fragment.selectionMode = !fragment.selectionMode;
            fragment.deleteButton.setImageResource(fragment.selectionMode ?
                    R.drawable.ic_delete_forever : R.drawable.ic_delete);
            fragment.selectAllButton.setVisibility(fragment.selectionMode ? View.VISIBLE : View.GONE);
            // Select-all and the vault button take opposite states, so only one of the two is
            // visible at a time.
            fragment.vaultButton.setVisibility(!fragment.selectionMode ? View.VISIBLE : View.GONE);
            // This button follows vaultUnlocked, not the mode: it stays hidden but keeps its space
            // while the vault is open.
            fragment.gridTileButton.setVisibility(fragment.vaultUnlocked ? View.INVISIBLE : View.VISIBLE);

            if (fragment.vaultUnlocked) {
                VaultFragment vaultFragment = fragment.vaultFragment;
                boolean selectionMode = fragment.selectionMode;
                try {
                    // leaving selection mode deletes the items picked so far
                    if (!selectionMode && vaultFragment.adapter.selectedItems.size() > 0) {
                        vaultFragment.removeMissingFiles();
                    }
                    VaultAdapter adapter = vaultFragment.adapter;
                    // The adapter keeps its own copy of the mode, and it must be set before
                    // notifyDataSetChanged so the rebound rows see the new value.
                    adapter.selectionMode = selectionMode;
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                DownloadsCompleted completedFragment = fragment.completedFragment;
                boolean selectionMode = fragment.selectionMode;
                try {
                    // leaving selection mode deletes the items picked so far
                    if (!selectionMode && completedFragment.content.adapter.selectedItems.size() > 0) {
                        completedFragment.deleteSelected();
                    }
                    DownloadsAdapter adapter = completedFragment.content.adapter;
                    adapter.selectionMode = selectionMode;
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
