/*
 * One page inside a tab, tied to its BrowserTabs entry through tabId, with title, link and a
 * selected flag. toString uses snake_case keys and quotes the title and link.
 */
package app.browser.model;

public class TabLink {
    public long id;
    public long tabId;
    public String title;
    public String link;
    public boolean isUrlSelected;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TabsLinks{id=");
        builder.append(this.id);
        builder.append(", tab_id=");
        builder.append(this.tabId);
        builder.append(", title='");
        builder.append(this.title).append('\'').append(", link='");
        builder.append(this.link).append('\'').append(", is_url_selected=");
        return builder.append(this.isUrlSelected).append('}').toString();
    }
}
