/*
 * Holds one sites table with an autoincrement id, title, url and dialpad column. The writable
 * handle is opened at construction, and a version upgrade deletes all rows.
 */
package browser.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SitesDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public SitesDatabase(Context context) {
        super(context, "sites.db", null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sites (id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,url TEXT,dialpad text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("DELETE FROM sites");
        }
    }
}
