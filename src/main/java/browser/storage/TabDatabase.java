package browser.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.browser.model.BrowserTabs;
import app.browser.model.TabLink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TabDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public TabDatabase(Context context) {
        super(context, "browser_tabs.db", (SQLiteDatabase.CursorFactory) null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE browser_tabs (id INTEGER PRIMARY KEY AUTOINCREMENT,is_tab_selected INTEGER DEFAULT 1,time TEXT)");
        sQLiteDatabase.execSQL("CREATE TABLE tab_links (id INTEGER PRIMARY KEY AUTOINCREMENT, tab_id INTEGER NOT NULL,is_url_selected INTEGER DEFAULT 1, title TEXT, link TEXT,icon BLOB, time TEXT)");
    }

    /**
     * Clearing every tab first leaves at most one selected. An id that matches no row leaves none
     * selected.
     */
    public void selectTab(long j) {
        this.db.execSQL("UPDATE browser_tabs SET is_tab_selected = 0");
        this.db.execSQL("UPDATE browser_tabs SET is_tab_selected = 1 WHERE id = " + j);
    }

    /**
     * Returns an empty BrowserTabs when no row has id j. Links come in insertion-time order.
     * selectedLinkPos is the list index of the last link flagged selected.
     */
    public BrowserTabs loadTab(long j) {
        Cursor query = this.db.query("browser_tabs", new String[]{"id", "is_tab_selected"}, "id = " + j, null, null, null, null);
        BrowserTabs browserTabs = new BrowserTabs();
        if (query.moveToFirst()) {
            ArrayList<TabLink> arrayList = new ArrayList<>();
            browserTabs.id = query.getInt(query.getColumnIndex("id"));
            browserTabs.isTabSelected = query.getInt(query.getColumnIndex("is_tab_selected")) != 0;
            Cursor query2 = this.db.query("tab_links", new String[]{"id", "icon", "title", "link", "tab_id", "is_url_selected"}, "tab_id = " + query.getInt(query.getColumnIndex("id")), null, null, null, "time ASC");
            while (query2.moveToNext()) {
                TabLink tabLink = new TabLink();
                tabLink.isUrlSelected = query2.getInt(query2.getColumnIndex("is_url_selected")) != 0;
                tabLink.tabId = query2.getInt(query2.getColumnIndex("tab_id"));
                tabLink.id = query2.getInt(query2.getColumnIndex("id"));
                tabLink.link = query2.getString(query2.getColumnIndex("link"));
                tabLink.title = query2.getString(query2.getColumnIndex("title"));
                arrayList.add(tabLink);
                if (tabLink.isUrlSelected) {
                    browserTabs.selectedTab = tabLink;
                    browserTabs.selectedLinkPos = query2.getPosition();
                }
            }
            query2.close();
            browserTabs.links = arrayList;
        }
        query.close();
        return browserTabs;
    }

    public void selectLink(long j, long j2) {
        // Same two steps as selectTab, but only within tab j. j2 is cut to int before matching.
        this.db.execSQL("UPDATE tab_links SET is_url_selected = 0 WHERE tab_id = " + j);
        this.db.execSQL("UPDATE tab_links SET is_url_selected = 1 WHERE tab_id = " + j + " AND id ='" + ((int) j2) + "'");
    }

    /**
     * The saved link becomes the only selected link of tab j. An empty title takes the link's
     * value. "Home Page" always gets a new row. Any other title updates this tab's rows with the
     * same link, keeping their id and time. It inserts only when none matched, and only then is
     * tabLink.id set. A null link with no title writes nothing.
     */
    public TabLink saveTab(long j, TabLink tabLink) {
        this.db.execSQL("UPDATE tab_links SET is_url_selected = 0 WHERE tab_id = " + j);
        ContentValues contentValues = new ContentValues();
        if (tabLink.title == null || tabLink.title.length() == 0) {
            tabLink.title = tabLink.link;
        }
        contentValues.put("title", tabLink.title);
        contentValues.put("link", tabLink.link);
        contentValues.put("tab_id", (Integer) (int) j);
        contentValues.put("is_url_selected", (Integer) 1);
        if (tabLink.title != null) {
            if (tabLink.title.equals("Home Page")) {
                contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                tabLink.id = this.db.insert("tab_links", null, contentValues);
            } else if (this.db.update("tab_links", contentValues, "tab_id = " + j + " AND link = ?", new String[]{String.valueOf(tabLink.link)}) <= 0) {
                contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                tabLink.id = this.db.insert("tab_links", null, contentValues);
            }
        }
        // Trimming runs only when tab j holds more than 20 links, and keeps its 20 newest.
        Cursor query = this.db.query("tab_links", new String[]{"id"}, "tab_id = " + j, null, null, null, null);
        // cap the stored links at 20
        if (query != null && query.getCount() > 20) {
            this.db.execSQL("DELETE FROM tab_links where tab_id = ? AND id not in ( select id from tab_links where tab_id = ? order by id desc limit 0,20)", new Object[]{j, j});
        }
        if (query != null) {
            query.close();
        }
        return tabLink;
    }

    public void deleteLinksAfter(long j, long j2) {
        // AUTOINCREMENT ids rise with each insert, so this drops the links of tab j stored after
        // link j2.
        this.db.execSQL("DELETE FROM tab_links WHERE tab_id = " + j + " AND id > " + j2);
    }

    public void deleteTab(long j) {
        // The tables have no foreign key, so a tab's links must be deleted separately.
        this.db.delete("browser_tabs", "id = " + j, null);
        this.db.delete("tab_links", "tab_id = " + j, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (i2 > i) {
            sQLiteDatabase.execSQL("DELETE FROM browser_tabs");
            sQLiteDatabase.execSQL("DELETE FROM tab_links");
        }
    }
}
