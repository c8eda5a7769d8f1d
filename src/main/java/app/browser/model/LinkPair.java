/*
 * Plain mutable holder pairing a link with its display name.
 */
package app.browser.model;

public class LinkPair {
    public String link;
    public String name;
}
