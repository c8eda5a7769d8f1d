package app.database.function;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Begins a transaction on the stored RoomDatabase; the database passed to apply is not used. It
 * always returns null.
 */
public final class CreateCallbackFunction implements Function {
  public final RoomDatabase database;

  public CreateCallbackFunction(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public final Object apply(Object db) {
    database.beginTransaction();
    return null;
  }
}
