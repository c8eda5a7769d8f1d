package shared.text;

/**
 * StringBuilder steps shared by the models' toString methods.
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static void appendAll(StringBuilder builder, String value, char separator, String next) {
        builder.append(value).append(separator).append(next);
    }

    public static String finish(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }
}
