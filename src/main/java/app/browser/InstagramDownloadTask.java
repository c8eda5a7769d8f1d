/*
 * Turns one media file's details into a DownloadVideo, queues it with DownloadManager and confirms
 * with a toast. Showing the toast needs a thread with a Looper, so run is called on such a thread,
 * normally the main one.
 */
package app.browser;

import android.widget.Toast;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.browser.BrowserWindow;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadManager;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;

/**
 * Queues a media file picked by the script injected into Instagram pages.
 */
public class InstagramDownloadTask implements Runnable {
    public final BrowserWindow window;
    public final String contentLength;
    public final String extension;
    public final String url;
    public final String fileName;
    public final String website;

    public InstagramDownloadTask(BrowserWindow window, String contentLength, String extension, String url, String fileName, String website) {
        this.window = window;
        this.contentLength = contentLength;
        this.extension = extension;
        this.url = url;
        this.fileName = fileName;
        this.website = website;
    }

    @Override
    public void run() {
        DownloadVideo video = new DownloadVideo();
        video.name = fileName;
        video.type = extension;
        // The content length is stored as the string it was given, and nothing is parsed here.
        video.size = contentLength;
        video.link = url;
        // The page URL is read when run executes, not at construction. If the window has navigated
        // in between, the later URL is recorded.
        video.page = window.currentUrl;
        video.website = website;
        // The window's activity serves as context for both the queue and the toast.
        DownloadManager.enqueue(window.getActivity(), video);
        Toast.makeText(window.getActivity(), R.string.added_to_downloads, Toast.LENGTH_SHORT).show();
    }
}
