package app.browser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks one resource a page loaded. A video file or an HLS playlist is reported to onVideoFound
 * with its size in bytes as quality ("" when unknown); a failed check is retried up to
 * MAX_RETRIES times.
 */
public abstract class VideoDetectTask implements Runnable {
    public static final int MAX_RETRIES = 2;
    public String resourceUrl;
    public String pageUrl;
    public String pageTitle;
    public int retryCount;

    public abstract void onVideoFound(String title, String thumbnailUrl, String resourceUrl, String pageUrl, String quality, boolean streaming, String mimeType);

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resourceUrl).openConnection();
            connection.setRequestMethod("HEAD");
            String mimeType = connection.getContentType();
            long length = connection.getContentLengthLong();
            boolean streaming = resourceUrl.toLowerCase().contains(".m3u8") || (mimeType != null && mimeType.toLowerCase().contains("mpegurl"));
            if (streaming || (mimeType != null && mimeType.startsWith("video/"))) {
                onVideoFound(pageTitle, null, resourceUrl, pageUrl, streaming || length <= 0 ? "" : String.valueOf(length), streaming, mimeType);
            }
        } catch (IOException e) {
            if (retryCount++ < MAX_RETRIES) {
                run();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
