/*
 * Singleton whose apply returns null without changing the database; its cast still rejects a
 * non-null argument of another type.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class NoOpFunction implements Function {
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public final Object apply(Object db) {
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) db;
        return null;
    }
}
