/*
 * Sets the page size, in bytes, of the database passed to apply to the captured value and always
 * returns null.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SetPageSizeFunction implements Function {
    public final long pageSize;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).setPageSize(pageSize);
        return null;
    }

    public SetPageSizeFunction(long pageSize) {
        this.pageSize = pageSize;
    }
}
