package app.download.listener;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgress;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgressContent;

/**
 * Runs when the head download finishes: resets the play control, takes the head entry off the
 * queue, hands it to the completed store and starts the next one.
 */
public class CopyNextDownload implements Runnable {
    public final DownloadsInProgressContent content;

    public CopyNextDownload(DownloadsInProgressContent downloadsInProgressContent) {
        this.content = downloadsInProgressContent;
    }

    @Override
    public void run() {
        // Any exception is printed and dropped, so the steps after it never run.
        try {
            this.content.startPauseButton.setImageDrawable(this.content.getResources().getDrawable(R.drawable.ic_play));
            if (this.content.progressTab != null) {
                ((DownloadsInProgress) this.content.progressTab).showPausedState();
            }
            if (!this.content.videos.isEmpty()) {
                // Name, link, page, size and type are copied out before the entry is removed, so
                // they outlive the removal.
                DownloadVideo video = this.content.videos.get(0);
                DownloadVideo copy = new DownloadVideo();
                copy.name = video.name;
                copy.link = video.link;
                copy.page = video.page;
                copy.size = video.size;
                copy.type = video.type;
                // The shortened queue is saved right after the removal, then the copy goes to the
                // completed store.
                this.content.videos.remove(0);
                this.content.refreshQueue();
                this.content.progressCallback.onDownloadFinished(copy.name, copy.type);
            }
            this.content.startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
