package app.download.list;

import android.widget.CompoundButton;

import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;
import app.browser.model.DownloadRecord;

/**
 * Per-row checkbox listener for the vault list. Selections are keyed by position, so each position
 * holds one entry.
 */
public final class VaultCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int position;
    public final DownloadRecord item;
    public final VaultAdapter owner;

    public VaultCheckListener(VaultAdapter owner, int position, DownloadRecord item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Track the selection and report the new count to the parent fragment
        if (checked) {
            // Checking again overwrites the same key rather than adding one.
            owner.selectedItems.put(position, item);
        } else if (owner.selectedItems.containsKey(position)) {
            owner.selectedItems.remove(Integer.valueOf(position));
        }
        // The listener must be the vault callback whose fragment sits inside a DownloadsFragment,
        // or the casts throw.
        VaultAdapter.VaultCallback listener = owner.callback;
        int size = owner.selectedItems.size();
        ((DownloadsFragment) ((VaultFragment.AdapterCallback) listener).fragment.getParentFragment()).updateTitle(size);
    }
}
