/*
 * Requests the captured maximum size in bytes for the database passed to apply and returns the
 * size actually set, boxed as a Long.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SetMaximumSizeFunction implements Function {
    public final long maximumSize;

    @Override
    public final Object apply(Object db) {
        return ((SupportSQLiteDatabase) db).setMaximumSize(maximumSize);
    }

    public SetMaximumSizeFunction(long maximumSize) {
        this.maximumSize = maximumSize;
    }
}
