/*
 * Holds a name and a link, the same fields as LinkPair.
 */
package app.browser.model;

public class NamePair {
    public String name;
    public String link;
}
