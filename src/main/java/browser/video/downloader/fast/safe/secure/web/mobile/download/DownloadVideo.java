/*
 * Holds one download's fields as public mutable values. Because it is Serializable and declares no
 * serialVersionUID, adding or removing fields changes its serial form, so an older queues.dat
 * would then fail to load and DownloadQueues would fall back to an empty queue.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download;

import java.io.Serializable;

/**
 * One queued download. The file is saved as name + "." + type in the download folder; size is the
 * total in bytes as text, or null when unknown; a chunked video is an HLS playlist whose segments
 * are joined into the file.
 */
public class DownloadVideo implements Serializable {
    public String name;
    public String type;
    public String size;
    public String link;
    public String page;
    public boolean chunked;
    public String website;
}
