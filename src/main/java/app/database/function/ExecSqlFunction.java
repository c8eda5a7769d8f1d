/*
 * Holds one SQL statement and its bind arguments, runs them through execSQL on the database given
 * to apply, and always yields null.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ExecSqlFunction implements Function {
    public final String sql;

    public final Object[] bindArgs;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).execSQL(sql, bindArgs);
        return null;
    }

    public ExecSqlFunction(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }
}
