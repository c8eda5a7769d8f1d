/*
 * Sets the prepared statement cache limit of the database passed to apply to the captured size and
 * always returns null.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SetMaxSqlCacheSizeFunction implements Function {
    public final int cacheSize;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).setMaxSqlCacheSize(cacheSize);
        return null;
    }

    public SetMaxSqlCacheSizeFunction(int cacheSize) {
        this.cacheSize = cacheSize;
    }
}
