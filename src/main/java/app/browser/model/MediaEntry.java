package app.browser.model;

/**
 * selected starts false. Each constructor leaves some fields unset: the four-argument one leaves
 * type and page null, the six-argument one leaves isDone false.
 */
public class MediaEntry {
    public String link;
    public String name;
    public int size;
    public String type;
    public String page;
    public boolean selected = false;
    public boolean isDone;

    public MediaEntry() {
    }

    public MediaEntry(String name, String link, int size, boolean isDone) {
        this.name = name;
        this.link = link;
        this.size = size;
        this.isDone = isDone;
    }

    public MediaEntry(String name, String link, int size, boolean selected, String type, String page) {
        this.name = name;
        this.link = link;
        this.size = size;
        this.selected = selected;
        this.type = type;
        this.page = page;
    }
}
