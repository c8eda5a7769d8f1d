package app.browser.model;

/**
 * size is kept as text. The constructor ignores its sixth argument.
 */
public class DownloadRecord {
    public int id;
    public String name;
    public String link;
    public String page;
    public String size;
    public String type;

    public DownloadRecord() {
    }

    public DownloadRecord(int id, String name, String link, String page, String size, String unused, String type) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.page = page;
        this.size = size;
        this.type = type;
    }
}
