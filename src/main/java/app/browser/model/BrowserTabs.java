/*
 * Mutable holder for one browser tab: its pages as TabLink entries and the selected page, kept
 * both as an object and as a position in links. toString prints every field.
 */
package app.browser.model;

import java.util.ArrayList;

public class BrowserTabs {
    public long id;
    public ArrayList<TabLink> links = new ArrayList<>();
    public boolean isTabSelected;
    /**
     * Starts as an empty TabLink rather than null, so a selected page object exists before any
     * page is picked.
     */
    public TabLink selectedTab = new TabLink();
    public int selectedLinkPos;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BrowserTabs{id=");
        builder.append(this.id);
        builder.append(", links=");
        builder.append(this.links);
        builder.append(", is_tab_selected=");
        builder.append(this.isTabSelected);
        builder.append(", objSelectedTab=");
        builder.append(this.selectedTab);
        builder.append(", selectedLinkPos=");
        builder.append(this.selectedLinkPos);
        builder.append('}');
        return builder.toString();
    }
}
