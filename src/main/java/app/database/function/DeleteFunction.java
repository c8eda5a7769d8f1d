/*
 * Captures a delete's table, WHERE clause and bind arguments so the delete can run later against
 * whichever SupportSQLiteDatabase apply receives; apply returns the deleted row count as an
 * Integer.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DeleteFunction implements Function {
    public final String table;

    public final String whereClause;

    public final Object[] whereArgs;

    @Override
    public final Object apply(Object db) {
        return ((SupportSQLiteDatabase) db).delete(table, whereClause, whereArgs);
    }

    public DeleteFunction(String table, String whereClause, Object[] whereArgs) {
        this.table = table;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }
}
