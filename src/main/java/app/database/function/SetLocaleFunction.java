/*
 * Sets the captured Locale on the database handed to apply and returns null; one instance can be
 * applied to many databases in turn.
 */
package app.database.function;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Locale;

public final class SetLocaleFunction implements Function {
    public final Locale locale;

    @Override
    public final Object apply(Object db) {
        ((SupportSQLiteDatabase) db).setLocale(locale);
        return null;
    }

    public SetLocaleFunction(Locale locale) {
        this.locale = locale;
    }
}
