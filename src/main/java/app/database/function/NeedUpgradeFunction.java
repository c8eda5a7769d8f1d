/*
 * Asks the database passed to apply whether its stored version is below the captured version,
 * returning the answer as a Boolean.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class NeedUpgradeFunction implements Function {
    public final int version;

    @Override
    public final Object apply(Object db) {
        return ((SupportSQLiteDatabase) db).needUpgrade(version);
    }

    public NeedUpgradeFunction(int version) {
        this.version = version;
    }
}
