package browser.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SitesDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public SitesDatabase(Context context) {
        super(context, "sites.db", (SQLiteDatabase.CursorFactory) null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE sites (id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,url TEXT,dialpad text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (i2 > i) {
            sQLiteDatabase.execSQL("DELETE FROM sites");
        }
    }
}
