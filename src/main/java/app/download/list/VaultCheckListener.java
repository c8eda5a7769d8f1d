package app.download.list;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;
import app.browser.model.DownloadRecord;

/**
 * Per-row checkbox listener for the vault list. Selections are keyed by the row's current
 * position, so each position holds one entry.
 */
public final class VaultCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RecyclerView.ViewHolder holder;
    public final DownloadRecord item;
    public final VaultAdapter owner;

    public VaultCheckListener(VaultAdapter owner, RecyclerView.ViewHolder holder, DownloadRecord item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Track the selection and report the new count to the parent fragment
        int position = holder.getAdapterPosition();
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
