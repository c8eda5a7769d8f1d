package app.common.helpers;

/**
 * Starts a StringBuilder with the given prefix.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static StringBuilder prefix(String prefix) {
        return new StringBuilder(prefix);
    }
}
