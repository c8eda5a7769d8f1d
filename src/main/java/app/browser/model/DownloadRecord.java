package app.browser.model;

/**
 * A vault entry: where the file came from, its encrypted copy and preview, and the date shown.
 * The constructor ignores its sixth argument.
 */
public class DownloadRecord {
    public int id;
    public String originalPath;
    public String fileName;
    public String encryptedPath;
    public String previewPath;
    public String date;

    public DownloadRecord() {
    }

    public DownloadRecord(int id, String originalPath, String fileName, String encryptedPath, String previewPath, String unused, String date) {
        this.id = id;
        this.originalPath = originalPath;
        this.fileName = fileName;
        this.encryptedPath = encryptedPath;
        this.previewPath = previewPath;
        this.date = date;
    }
}
