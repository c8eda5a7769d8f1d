package app.common;

/**
 * Starts a StringBuilder with the given text.
 */
public final class Strings {
    private Strings() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
