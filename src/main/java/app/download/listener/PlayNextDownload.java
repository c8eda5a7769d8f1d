/*
 * Runs when the head download finishes: closes an open rename dialog, shows the paused state,
 * removes the finished entry, reports its name and type, updates the list and starts the next
 * download. Name and type are read before removal because the entry leaves the list afterwards.
 */
package app.download.listener;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgress;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgressContent;

public class PlayNextDownload implements Runnable {
    public final DownloadsInProgressContent content;

    public PlayNextDownload(DownloadsInProgressContent downloadsInProgressContent) {
        this.content = downloadsInProgressContent;
    }

    @Override
    public void run() {
        try {
            if (this.content.renameDialog != null && this.content.renameDialog.dialog.isShowing()) {
                this.content.renameDialog.dialog.dismiss();
            }
            this.content.startPauseButton.setImageDrawable(this.content.getResources().getDrawable(R.drawable.ic_play));
            if (this.content.progressTab != null) {
                ((DownloadsInProgress) this.content.progressTab).showPausedState();
            }
            if (!this.content.videos.isEmpty()) {
                String name = this.content.videos.get(0).name;
                String type = this.content.videos.get(0).type;
                this.content.videos.remove(0);
                this.content.refreshQueue();
                this.content.progressCallback.onDownloadFinished(name, type);
                if (this.content.getDownloadsAdapter() != null) {
                    // Only position 0 is reported as removed, matching the head entry taken off
                    // videos above.
                    this.content.getDownloadsAdapter().notifyItemRemoved(0);
                }
                this.content.refresher.refresh();
            }
            // Runs even when the queue was already empty; an exception anywhere in these steps is
            // printed and the rest is skipped.
            this.content.startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
