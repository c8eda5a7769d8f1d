/*
 * Runnable that puts the in-progress downloads view into its paused look: the start/pause button
 * gets the play icon, the progress tab switches to its paused state, and the adapter's paused flag
 * is set.
 */
package app.download.listener;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgress;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgressContent;

public class ProgressRefreshTask implements Runnable {
    public final DownloadsInProgressContent content;

    public ProgressRefreshTask(DownloadsInProgressContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        try {
            content.startPauseButton.setImageDrawable(content.getResources().getDrawable(R.drawable.ic_play));
            // The progress tab is cast to DownloadsInProgress. Any other type throws, which the
            // catch below logs.
            if (content.progressTab != null)
                ((DownloadsInProgress) content.progressTab).showPausedState();

            // The null checks let the task run before the tab or adapter exists, and any exception
            // is logged rather than passed to the thread that runs it.
            if (content.getDownloadsAdapter() != null)
                content.getDownloadsAdapter().paused = true;
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
