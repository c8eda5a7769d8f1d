package app.download.listener;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgress;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgressContent;

/**
 * Runs when the head download finishes: resets the play control, moves the head entry into the
 * completed store and refreshes the list.
 */
public class PlayNextDownload implements Runnable {
    public final DownloadsInProgressContent content;

    public PlayNextDownload(DownloadsInProgressContent downloadsInProgressContent) {
        this.content = downloadsInProgressContent;
    }

    @Override
    public void run() {
        try {
            // Any open rename dialog is closed before the head entry leaves the queue.
            if (this.content.renameDialog != null && this.content.renameDialog.dialog.isShowing()) {
                this.content.renameDialog.dialog.dismiss();
            }
            DownloadsInProgressContent downloadsInProgressContent = this.content;
            downloadsInProgressContent.playPauseButton.setImageDrawable(downloadsInProgressContent.getResources().getDrawable(R.drawable.ic_play));
            // A listener that is not a DownloadsInProgress throws ClassCastException; the catch
            // below prints it and the remaining steps never run.
            if (this.content.parentListener != null) {
                ((DownloadsInProgress) this.content.parentListener).refreshPlayState();
            }
            if (!this.content.queue.isEmpty()) {
                String name = this.content.queue.get(0).name;
                String type = this.content.queue.get(0).type;
                // The shortened queue is saved before the entry is added to the completed store.
                this.content.queue.remove(0);
                this.content.saveQueue();
                this.content.completedStore.addCompleted(name, type);
                if (this.content.getQueueAdapter() != null) {
                    // Position 0 is the entry just removed.
                    this.content.getQueueAdapter().notifyItemRemoved(0);
                }
                this.content.queueListener.onQueueChanged();
            }
            // Runs even when the queue was already empty.
            this.content.updateState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
