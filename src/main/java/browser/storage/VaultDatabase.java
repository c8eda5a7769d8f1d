/*
 * Records files moved into an encrypted vault in one SQLite table. Each row keeps the original
 * path and name, the encrypted file and preview paths, a media type and an insert timestamp. The
 * writable handle is opened at construction. Rows are added, deleted by id, and read back newest
 * first as DownloadRecord objects, with the shown date taken from the preview file on disk.
 */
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
        super(context, "vault.db", null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // original_path is NOT NULL, so addVaultItem with a null originalPath fails the insert and
        // returns -1.
        db.execSQL("CREATE TABLE vault (id INTEGER PRIMARY KEY AUTOINCREMENT, original_path TEXT NOT NULL,original_file_name TEXT , encrypted_path TEXT, encrypted_preview_path TEXT, media_type TEXT,time TEXT)");
    }

    /**
     * The argument order differs from the column order. Returns the new row id, or -1 if the
     * insert fails.
     */
    public long addVaultItem(String fileName, String originalPath, String previewPath, String encryptedPath, String mediaType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("original_path", originalPath);
        contentValues.put("original_file_name", fileName);
        contentValues.put("encrypted_path", encryptedPath);
        contentValues.put("encrypted_preview_path", previewPath);
        contentValues.put("media_type", mediaType);
        contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        return this.db.insert("vault", null, contentValues);
    }

    public void deleteVaultItem(int id) {
        // Removes the row with that id. An unknown id deletes nothing.
        this.db.delete("vault", "id = " + id, null);
    }

    public List<DownloadRecord> getVaultItems() {
        // Sorting on the time text works because addVaultItem writes its fields year first and
        // zero-padded, so text order matches time order.
        Cursor cursor = this.db.query("vault", new String[]{"id", "original_path", "original_file_name", "encrypted_path", "encrypted_preview_path", "media_type"}, null, null, null, null, "time DESC");
        ArrayList<DownloadRecord> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadRecord downloadRecord = new DownloadRecord();
            try {
                downloadRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
                downloadRecord.originalPath = cursor.getString(cursor.getColumnIndex("original_path"));
                downloadRecord.fileName = cursor.getString(cursor.getColumnIndex("original_file_name"));
                downloadRecord.encryptedPath = cursor.getString(cursor.getColumnIndex("encrypted_path"));
                downloadRecord.previewPath = cursor.getString(cursor.getColumnIndex("encrypted_preview_path"));
                // The date comes from the preview file's modification time, not the stored time
                // column, and a missing file gives 0. A null preview path throws here. The catch
                // logs it, and the record is still added with every field set above but no date.
                downloadRecord.date = LocaleHelper.formatDate(new File(cursor.getString(cursor.getColumnIndex("encrypted_preview_path"))).lastModified());
            } catch (Exception e) {
                e.printStackTrace();
            }
            items.add(downloadRecord);
        }
        cursor.close();
        return items;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The vault table keeps its columns across versions, so its rows stay: they are the only
        // record of where each encrypted file came from.
    }
}
