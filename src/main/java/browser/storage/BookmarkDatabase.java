/*
 * Stores browser bookmarks in one SQLite table. The handle is opened for writing as soon as the
 * object is built, so table creation or upgrade runs at that moment. Bookmarks are added with a
 * timestamp and checked by link, and a version upgrade empties the table.
 */
package browser.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.browser.model.NamePair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BookmarkDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public BookmarkDatabase(Context context) {
        super(context, "bookmarks.db", null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (icon BLOB,title TEXT, link TEXT, time TEXT)");
    }

    public void addBookmark(NamePair namePair) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", namePair.name);
        contentValues.put("link", namePair.link);
        // The fields run from year down to milliseconds, zero-padded, so text order follows time
        // order when the default locale writes ASCII digits. The icon column is left null.
        contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        this.db.insert("bookmarks", null, contentValues);
    }

    public boolean hasBookmark(String link) {
        // Only the same link counts: no wildcards, and letter case matters.
        Cursor cursor = this.db.query("bookmarks", new String[]{"title", "link"}, "link = ?", new String[]{String.valueOf(link)}, null, null, null);
        if (cursor == null || cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Any version rise deletes every bookmark but keeps the table as it was created.
            db.execSQL("DELETE FROM bookmarks");
        }
    }
}
