/*
 * Writes the captured version number into the database passed to apply as its schema version and
 * always returns null.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SetVersionFunction implements Function {
    public final int version;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).setVersion(version);
        return null;
    }

    public SetVersionFunction(int version) {
        this.version = version;
    }
}
