package app.database.function;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;

/**
 * Ends the stored RoomDatabase's transaction; the database passed to apply is not used. The
 * result is always null.
 */
public final class EndTransactionFunction implements Function {
  public final RoomDatabase database;

  public EndTransactionFunction(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public final Object apply(Object db) {
    database.endTransaction();
    return null;
  }
}
