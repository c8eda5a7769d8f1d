/*
 * A single Worker thread, held in the static volatile worker, does all transfers. onStartCommand
 * flags any running worker to stop and replaces it, and stopDownload flips the same flag from any
 * thread. enqueue saves the queue before starting, and start copies the head's fields into the
 * shared intent that onStartCommand reads back. Plain files go through download with resume, HLS
 * streams through LinkGenerator and downloadSegments, and every run ends in stopSelf with the
 * worker's start id.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.CompletedVideos;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.DownloadQueues;

/**
 * The download service. Started with the queue head in its intent's extras (link, name, type,
 * size, page, chunked, website), it writes the file into the download folder, resuming a partial
 * file, and reports to the static listeners. A finished file is media-scanned and announced with
 * DOWNLOAD_COMPLETED (and SHOW_RATE_POPUP, the rate reminder); while no screen listens, the
 * service itself moves it out of the queue and goes on with the next one. A failed or stopped download stays queued.
 */
public class DownloadManager extends Service {
    /**
     * Set by a screen. While it is non-null, the worker stops after one file and leaves moving
     * that file out of the queue to the screen. Both listeners are called on the Worker thread, so
     * any UI work must be posted by them.
     */
    public static DownloadStateListener stateListener;
    /**
     * Called at most once per 300 ms while bytes arrive.
     */
    public static DownloadProgressListener progressListener;
    /**
     * Null means idle, which enqueue checks before starting. The field is volatile, so that check
     * and stopDownload see the thread's latest write.
     */
    private static volatile Worker worker;

    public interface DownloadStateListener {
        void onDownloadFinished();

        void onDownloadStopped();
    }

    public interface DownloadProgressListener {
        void onDownloadProgress();
    }

    /** Stops the running download; the partial file stays for a later resume. */
    public static void stopDownload() {
        Worker running = worker;
        if (running != null) {
            // This only sets a flag. The thread notices it before its next read or segment, so a
            // blocked read finishes first.
            running.stopped = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The old worker stops only later, but it clears worker only while worker == this, so the
        // new worker stays recorded.
        stopDownload();
        // A null intent, or one without link, leaves nothing to do, and only this start id is
        // stopped.
        if (intent == null || intent.getStringExtra("link") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DownloadVideo video = new DownloadVideo();
        video.link = intent.getStringExtra("link");
        video.name = intent.getStringExtra("name");
        video.type = intent.getStringExtra("type");
        video.size = intent.getStringExtra("size");
        video.page = intent.getStringExtra("page");
        video.chunked = intent.getBooleanExtra("chunked", false);
        video.website = intent.getStringExtra("website");
        worker = new Worker(video, startId);
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class Worker extends Thread {
        volatile boolean stopped;
        private DownloadVideo video;
        private final int startId;
        private long lastReport;

        Worker(DownloadVideo video, int startId) {
            super("Download");
            this.video = video;
            this.startId = startId;
        }

        @Override
        public void run() {
            while (video != null && !stopped) {
                // The file is name plus type in the download folder; for example, name clip and
                // type mp4 give clip.mp4. The same name resumes the same file.
                File file = new File(AppUtils.getDownloadPath(), video.name + "." + video.type);
                try {
                    if (video.chunked) {
                        downloadSegments(new LinkGenerator(video.link).generate(), file);
                    } else {
                        download(video.link, file, true);
                    }
                } catch (IOException e) {
                    // A failure is handled like a stop: the partial file stays, the queue is
                    // untouched and the listener gets onDownloadStopped, not a separate error.
                    e.printStackTrace();
                    stopped = true;
                }
                if (stopped) {
                    break;
                }
                finished(file);
                // With a listener the loop ends after one file; without one it continues with the
                // new queue head.
                video = stateListener == null ? nextQueued(video) : null;
            }
            if (stopped && stateListener != null) {
                stateListener.onDownloadStopped();
            }
            if (worker == this) {
                worker = null;
            }
            // stopSelf with this start id does not stop the service when a newer start command has
            // arrived since.
            stopSelf(startId);
        }

        private void downloadSegments(List<String> segments, File file) throws IOException {
            // Segments are never resumed: the file is deleted and every segment is appended from
            // the start.
            file.delete();
            for (String segment : segments) {
                if (stopped) {
                    return;
                }
                download(segment, file, false);
            }
        }

        /** Appends the url's body to the file; with resume, a partial file continues where it ended. */
        private void download(String url, File file, boolean resume) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Resume asks for the rest from the current length; for example, a 1000-byte file
            // sends Range: bytes=1000-.
            long existing = resume && file.exists() ? file.length() : 0;
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            // 416 means the range starts past the end. This is taken as already complete, so
            // nothing is written and the file counts as finished.
            if (code == 416) {
                return;
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Segments always append. A resume appends only on a 206 reply. A 200 answer carries
            // the whole body, so with 1000 bytes on disk and a 200 reply the file is rewritten
            // from byte 0.
            boolean append = !resume || (existing > 0 && code == HttpURLConnection.HTTP_PARTIAL);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                // stopped is checked before every read, so a stop keeps the bytes written so far.
                while (!stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    report();
                }
            } finally {
                connection.disconnect();
            }
        }

        private void report() {
            long now = System.currentTimeMillis();
            // Throttled to one call per 300 ms; for example, chunks arriving every 100 ms report
            // on every fourth chunk.
            if (now - lastReport > 300 && progressListener != null) {
                lastReport = now;
                progressListener.onDownloadProgress();
            }
        }

        private void finished(File file) {
            MediaScannerConnection.scanFile(DownloadManager.this, new String[]{file.getAbsolutePath()}, null, null);
            sendBroadcast(new Intent("DOWNLOAD_COMPLETED").setPackage(getPackageName()));
            sendBroadcast(new Intent("SHOW_RATE_POPUP").setPackage(getPackageName()));
            if (stateListener != null) {
                stateListener.onDownloadFinished();
            }
        }

        /** With no screen listening, moves the done video from the queue to the completed list. */
        private DownloadVideo nextQueued(DownloadVideo done) {
            // Reloads the saved queue and drops the head only when its link equals the finished
            // video's, then records name.type as completed. It returns the queue head, whether new
            // or unchanged, or null when the queue is empty.
            DownloadQueues queues = DownloadQueues.load(DownloadManager.this);
            List<DownloadVideo> list = queues.getList();
            if (!list.isEmpty() && done.link.equals(list.get(0).link)) {
                list.remove(0);
                queues.save(DownloadManager.this);
                CompletedVideos.load(DownloadManager.this).addVideo(DownloadManager.this, done.name + "." + done.type);
            }
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /**
     * Turns an HLS playlist into the links of its media segments, following a master playlist to
     * its first variant. Relative links are resolved against the playlist's own address.
     */
    public static class LinkGenerator {
        private final String playlistUrl;

        public LinkGenerator(String playlistUrl) {
            this.playlistUrl = playlistUrl;
        }

        /**
         * Reads the playlist line by line. A #EXT-X-STREAM-INF line marks the next URI as a
         * variant, and the first variant ends the read and is fetched in turn. Otherwise every
         * non-comment line becomes a segment link.
         */
        public List<String> generate() throws IOException {
            List<String> links = new ArrayList<>();
            String variant = null;
            HttpURLConnection connection = (HttpURLConnection) new URL(playlistUrl).openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                boolean streamInfo = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        streamInfo = true;
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        // Relative lines are resolved the way URLs resolve; for example, seg1.ts
                        // under .../video/index.m3u8 becomes .../video/seg1.ts.
                        String link = new URL(new URL(playlistUrl), line).toString();
                        if (streamInfo) {
                            variant = link;
                            break;
                        }
                        links.add(link);
                    }
                }
            } finally {
                connection.disconnect();
            }
            return variant != null ? new LinkGenerator(variant).generate() : links;
        }
    }

    /** Adds the video to the end of the queue, and starts the service on the queue head when idle. */
    public static void enqueue(Context context, DownloadVideo video) {
        DownloadQueues queues = DownloadQueues.load(context);
        // The queue is saved before any start, so the worker's nextQueued reload sees the new
        // entry.
        queues.getList().add(video);
        queues.save(context);
        // When idle, the service starts on the head, which is the new video only if the queue was
        // empty.
        if (worker == null) {
            start(queues.getList().get(0));
        }
    }

    /** Starts the service on the given queue head, through the application's download intent. */
    public static void start(DownloadVideo next) {
        // One application-wide intent is reused and its extras are overwritten each time, so all
        // seven keys must be set here.
        Intent intent = AppController.instance.downloadIntent;
        intent.putExtra("link", next.link);
        intent.putExtra("name", next.name);
        intent.putExtra("type", next.type);
        intent.putExtra("size", next.size);
        intent.putExtra("page", next.page);
        intent.putExtra("chunked", next.chunked);
        intent.putExtra("website", next.website);
        AppController.instance.startService(intent);
    }
}
