package app.browser.model;

import shared.text.TextFormatter;

public class TabLink {
    public long id;
    public long tabId;
    public String title;
    public String link;
    public boolean isUrlSelected;

    @Override
    public String toString() {
        // The header reads TabsLinks, not the class name. Title and link are wrapped in single
        // quotes.
        StringBuilder builder = TextFormatter.builderOf("TabsLinks{id=");
        builder.append(this.id);
        builder.append(", tab_id=");
        builder.append(this.tabId);
        builder.append(", title='");
        TextFormatter.appendAll(builder, this.title, '\'', ", link='");
        TextFormatter.appendAll(builder, this.link, '\'', ", is_url_selected=");
        return TextFormatter.finish(builder, this.isUrlSelected, '}');
    }
}
