/*
 * Keeps the owning DownloadsAdapter's selectedItems in step with one row's checkbox and sends the
 * new selection count to the enclosing DownloadsFragment. The position is fixed when the listener
 * is built, so the key is the row's index at bind time.
 */
package app.download.list;

import android.widget.CompoundButton;

import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.CompletedContentCallback;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.model.MediaDetails;

public final class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int position;
    public final MediaDetails media;
    public final DownloadsAdapter owner;

    public DownloadCheckListener(DownloadsAdapter owner, int position, MediaDetails media) {
        this.owner = owner;
        this.position = position;
        this.media = media;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Track the selection and report the new count to the parent fragment
        if (checked) {
            owner.selectedItems.put(position, media);
        } else if (owner.selectedItems.containsKey(position)) {
            owner.selectedItems.remove(Integer.valueOf(position));
        }
        // The listener must be a CompletedContentCallback whose fragment is nested in a
        // DownloadsFragment. After checking three rows, for example, the title is updated with 3.
        DownloadsAdapter.AdapterListener listener = owner.listener;
        int size = owner.selectedItems.size();
        ((DownloadsFragment) ((CompletedContentCallback) listener).fragment.getParentFragment()).updateTitle(size);
    }
}
