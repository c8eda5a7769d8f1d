/*
 * Keeps a browsing history in SQLite. The constructor opens the writable database at once and
 * keeps it in db, which addVisit and clearHistory share. onCreate or onUpgrade run inside that
 * first open when the file is new or at an older version.
 */
package browser.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The pages visited, one row per visit, with a sortable time like the other storage classes.
 */
public class HistoryDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE visited_pages (title TEXT, link TEXT, time TEXT)");
    }

    public void addVisit(String title, String link) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("link", link);
        // Fields run from year down to milliseconds at fixed widths, so comparing two of these
        // strings compares their times.
        contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        this.db.insert("visited_pages", null, contentValues);
    }

    public void clearHistory() {
        this.db.delete("visited_pages", null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade empties the table but keeps its columns, so going from version 1 to 2 drops
        // every stored visit.
        if (newVersion > oldVersion) {
            db.execSQL("DELETE FROM visited_pages");
        }
    }
}
