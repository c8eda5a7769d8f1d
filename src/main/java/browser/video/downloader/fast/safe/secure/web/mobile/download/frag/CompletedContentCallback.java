/*
 * An abstract listener that carries the completed-downloads fragment, so that subclasses can act
 * on it when the adapter reports taps, selection changes, vault moves and an empty list.
 * Subclasses are built with the one fragment they serve.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.view.View;

import app.browser.model.DownloadRecord;
import app.download.list.DownloadsAdapter;

/**
 * What the completed-downloads list tells its fragment: a tap, a changed selection, an item moved
 * to the vault and the list becoming empty.
 */
public abstract class CompletedContentCallback implements DownloadsAdapter.AdapterListener {
    /**
     * Set once in the constructor, so each callback stays tied to one fragment for its whole
     * lifetime.
     */
    public final DownloadsCompletedContent fragment;

    public CompletedContentCallback(DownloadsCompletedContent fragment) {
        this.fragment = fragment;
    }

    public abstract void onListEmpty();

    public abstract void onMovedToVault(DownloadRecord downloadRecord);

    public abstract void onSelectionChanged();

    public abstract void onItemClick(int position, View view);
}
