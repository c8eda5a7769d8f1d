package app.database.function;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Ends the stored RoomDatabase's transaction; the database passed to apply is not used. The
 * result is always null.
 */
public final class OpenCallbackFunction implements Function {
  public final RoomDatabase database;

  public OpenCallbackFunction(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public final Object apply(Object db) {
    database.endTransaction();
    return null;
  }
}
