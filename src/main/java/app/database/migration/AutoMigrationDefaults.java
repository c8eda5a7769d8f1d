/*
 * Supplies a post-migration step that does nothing with either the spec or the database, so
 * calling it leaves the schema exactly as the migration left it.
 */
package app.database.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Default, empty post-migration step for auto migrations.
 */
public final class AutoMigrationDefaults {
    public static void onPostMigrate(@SuppressWarnings("unused") @NonNull AutoMigrationSpec spec,
            @SuppressWarnings("unused") SupportSQLiteDatabase db) {}
}
