package app.database.function;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Forwards the database passed to apply to the stored RoomDatabase. It always returns null.
 */
public final class CreateCallbackFunction implements Function {
  public final RoomDatabase database;

  public CreateCallbackFunction(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public final Object apply(Object db) {
    database.a((SupportSQLiteDatabase) db);
    return null;
  }
}
