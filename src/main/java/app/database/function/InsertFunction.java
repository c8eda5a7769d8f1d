/*
 * Stores a table, a conflict algorithm and column values, then inserts them into the database
 * given to apply, returning the new row id as a Long, or -1 when the insert fails.
 */
package app.database.function;

import android.content.ContentValues;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class InsertFunction implements Function {
    public final String table;

    public final int conflictAlgorithm;

    public final ContentValues values;

    public InsertFunction(String table, int conflictAlgorithm, ContentValues values) {
        this.table = table;
        this.conflictAlgorithm = conflictAlgorithm;
        this.values = values;
    }

    @Override
    public final Object apply(Object db) {
        return ((SupportSQLiteDatabase) db).insert(table, conflictAlgorithm, values);
    }
}
