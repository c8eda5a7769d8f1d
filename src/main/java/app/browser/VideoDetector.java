package app.browser;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs a page's video checks on their own thread. While automatic detection is off, found
 * resources wait in the queue until the user asks for them.
 */
public class VideoDetector {
    public final VideoDetectTask task;
    public Handler handler;
    public final Queue<PendingUrl> queue = new ConcurrentLinkedQueue<>();

    public VideoDetector(VideoDetectTask task) {
        this.task = task;
        HandlerThread thread = new HandlerThread("Video Detect Thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public void enqueue(String resourceUrl, String pageUrl, String pageTitle) {
        queue.add(new PendingUrl(resourceUrl, pageUrl, pageTitle));
    }

    public static class PendingUrl {
        public final String resourceUrl;
        public final String pageUrl;
        public final String pageTitle;

        public PendingUrl(String resourceUrl, String pageUrl, String pageTitle) {
            this.resourceUrl = resourceUrl;
            this.pageUrl = pageUrl;
            this.pageTitle = pageTitle;
        }
    }
}
