/*
 * Two constant attribute id arrays: one with one entry, one with two.
 */
package app.ui.attr;

public final class ThemeAttributes {
    public static final int[] PRIMARY_ATTRS = new int[]{2130969889};
    public static final int[] SECONDARY_ATTRS = new int[]{2130969887, 2130969888};
}
