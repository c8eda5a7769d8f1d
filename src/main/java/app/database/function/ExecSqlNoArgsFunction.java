/*
 * Runs one fixed SQL string through the no-argument execSQL on the database passed to apply,
 * always returning null.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ExecSqlNoArgsFunction implements Function {
    public final String sql;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).execSQL(sql);
        return null;
    }

    public ExecSqlNoArgsFunction(String sql) {
        this.sql = sql;
    }
}
