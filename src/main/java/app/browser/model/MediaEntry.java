package app.browser.model;

/**
 * A speed-dial tile. sponsored starts false. Each constructor leaves some fields unset: the
 * four-argument one leaves iconUrl and label null, the six-argument one leaves deletable false.
 */
public class MediaEntry {
    public String link;
    public String name;
    public int iconRes;
    public String iconUrl;
    public String label;
    public boolean sponsored = false;
    public boolean deletable;

    public MediaEntry() {
    }

    public MediaEntry(String name, String link, int iconRes, boolean deletable) {
        this.name = name;
        this.link = link;
        this.iconRes = iconRes;
        this.deletable = deletable;
    }

    public MediaEntry(String name, String link, int iconRes, boolean sponsored, String iconUrl, String label) {
        this.name = name;
        this.link = link;
        this.iconRes = iconRes;
        this.sponsored = sponsored;
        this.iconUrl = iconUrl;
        this.label = label;
    }
}
