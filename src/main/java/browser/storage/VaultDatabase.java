package browser.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.browser.model.DownloadRecord;
import app.common.helpers.LocaleHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VaultDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public VaultDatabase(Context context) {
        super(context, "vault.db", (SQLiteDatabase.CursorFactory) null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE vault (id INTEGER PRIMARY KEY AUTOINCREMENT, original_path TEXT NOT NULL,original_file_name TEXT , encrypted_path TEXT, encrypted_preview_path TEXT, media_type TEXT,time TEXT)");
    }

    /**
     * The argument order differs from the column order. str is the file name, str2 the original
     * path, str3 the preview path, str4 the encrypted path and str5 the media type. Returns the
     * new row id, or -1 if the insert fails.
     */
    public long addVaultItem(String str, String str2, String str3, String str4, String str5) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("original_path", str2);
        contentValues.put("original_file_name", str);
        contentValues.put("encrypted_path", str4);
        contentValues.put("encrypted_preview_path", str3);
        contentValues.put("media_type", str5);
        contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        return this.db.insert("vault", null, contentValues);
    }

    public void deleteVaultItem(int i) {
        this.db.delete("vault", "id = " + i, null);
    }

    public List<DownloadRecord> getVaultItems() {
        // Newest first, by the stored timestamp text.
        Cursor query = this.db.query("vault", new String[]{"id", "original_path", "original_file_name", "encrypted_path", "encrypted_preview_path", "media_type"}, null, null, null, null, "time DESC");
        ArrayList<DownloadRecord> arrayList = new ArrayList<>();
        while (query.moveToNext()) {
            DownloadRecord downloadRecord = new DownloadRecord();
            // A failing field leaves it and the later fields at their defaults, but the record is
            // still added to the list.
            try {
                downloadRecord.id = query.getInt(query.getColumnIndex("id"));
                downloadRecord.name = query.getString(query.getColumnIndex("original_path"));
                downloadRecord.link = query.getString(query.getColumnIndex("original_file_name"));
                downloadRecord.page = query.getString(query.getColumnIndex("encrypted_path"));
                downloadRecord.size = query.getString(query.getColumnIndex("encrypted_preview_path"));
                query.getString(query.getColumnIndex("media_type"));
                // The shown date comes from the preview file's modification time, not the time
                // column. A missing file yields 0. A null preview path throws and is caught,
                // leaving the date unset.
                downloadRecord.type = LocaleHelper.formatDate(new File(query.getString(query.getColumnIndex("encrypted_preview_path"))).lastModified());
            } catch (Exception e) {
                e.printStackTrace();
            }
            arrayList.add(downloadRecord);
        }
        query.close();
        return arrayList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // The vault table keeps its columns across versions, so its rows stay: they are the only
        // record of where each encrypted file came from.
    }
}
