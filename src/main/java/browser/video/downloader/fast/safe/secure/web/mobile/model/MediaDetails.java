/*
 * Holds the values for one listed file. Name and path can be changed after construction, while
 * size, duration and date are fixed.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.model;

/**
 * One file listed on the Downloads screen. The date text doubles as the thumbnail cache key, so a
 * changed file gets a new thumbnail.
 */
public class MediaDetails {
    private String name;
    private String path;
    private final String size;
    private final String duration;
    /**
     * Reachable only through getCacheKey, so this text serves solely as the thumbnail key.
     */
    private final String date;

    public MediaDetails(String name, String path, String size, String duration, String date) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns the date text unchanged, so two files with identical date text share one cached
     * thumbnail.
     */
    public String getCacheKey() {
        return date;
    }
}
