/*
 * Turns foreign key enforcement on or off, following the captured flag, on the database passed to
 * apply; the result is always null.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SetForeignKeysFunction implements Function {
    public final boolean enabled;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).setForeignKeyConstraintsEnabled(enabled);
        return null;
    }

    public SetForeignKeysFunction(boolean enabled) {
        this.enabled = enabled;
    }
}
