package app.database.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Default implementations for per connection SQL support.
 */
public final class ConnectionSqlDefaults {

    /**
     * Whether this connection supports execution of per connection SQL.
     */
    public static boolean isExecPerConnectionSQLSupported(
            @SuppressWarnings("unused") SupportSQLiteDatabase connection) {
        // Returning false tells callers to skip execPerConnectionSQL, which in this class throws
        // for every input.
        return false;
    }

    /**
     * Per connection SQL is not supported by default; always throws.
     */
    public static void execPerConnectionSQL(@SuppressWarnings("unused") @NonNull SupportSQLiteDatabase connection,
            @SuppressWarnings("unused") @Nullable String sql,
            @SuppressWarnings("unused") Object[] bindArgs) {
        // Arguments are never inspected, so even null sql and null args reach this throw.
        throw new UnsupportedOperationException();
    }
}
