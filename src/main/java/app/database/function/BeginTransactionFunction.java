package app.database.function;

import androidx.arch.core.util.Function;
import androidx.room.RoomDatabase;

/**
 * Begins a transaction on the stored RoomDatabase; the database passed to apply is not used. It
 * always returns null.
 */
public final class BeginTransactionFunction implements Function {
  public final RoomDatabase database;

  public BeginTransactionFunction(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public final Object apply(Object db) {
    database.beginTransaction();
    return null;
  }
}
