/*
 * Captures the table, conflict algorithm, new values, WHERE clause and arguments of an update and
 * replays them on the database passed to apply, returning the changed row count as an Integer; a
 * null WHERE clause updates every row of the table.
 */
package app.database.function;

import android.content.ContentValues;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class UpdateFunction implements Function {
    public final String table;

    public final int conflictAlgorithm;

    public final ContentValues values;

    public final String whereClause;

    public final Object[] whereArgs;

    public UpdateFunction(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        this.table = table;
        this.conflictAlgorithm = conflictAlgorithm;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public final Object apply(Object db) {
        return ((SupportSQLiteDatabase) db).update(table, conflictAlgorithm, values, whereClause, whereArgs);
    }
}
