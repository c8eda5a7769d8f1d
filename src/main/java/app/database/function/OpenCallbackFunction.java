package app.database.function;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Forwards the database passed to apply to the stored RoomDatabase. The result is always null.
 */
public final class OpenCallbackFunction implements Function {
  public final RoomDatabase database;

  public OpenCallbackFunction(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public final Object apply(Object db) {
    database.b((SupportSQLiteDatabase) db);
    return null;
  }
}
