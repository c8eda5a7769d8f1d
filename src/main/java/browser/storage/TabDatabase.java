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
        super(context, "browser_tabs.db", null, 2);
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE browser_tabs (id INTEGER PRIMARY KEY AUTOINCREMENT,is_tab_selected INTEGER DEFAULT 1,time TEXT)");
        db.execSQL("CREATE TABLE tab_links (id INTEGER PRIMARY KEY AUTOINCREMENT, tab_id INTEGER NOT NULL,is_url_selected INTEGER DEFAULT 1, title TEXT, link TEXT,icon BLOB, time TEXT)");
    }

    /**
     * Clearing every tab first leaves at most one selected. An id that matches no row leaves none
     * selected.
     */
    public void selectTab(long tabId) {
        this.db.execSQL("UPDATE browser_tabs SET is_tab_selected = 0");
        this.db.execSQL("UPDATE browser_tabs SET is_tab_selected = 1 WHERE id = " + tabId);
    }

    /**
     * Returns an empty BrowserTabs when no row has id tabId. Links come in insertion-time order.
     * selectedLinkPos is the list index of the last link flagged selected.
     */
    public BrowserTabs loadTab(long tabId) {
        Cursor tabCursor = this.db.query("browser_tabs", new String[]{"id", "is_tab_selected"}, "id = " + tabId, null, null, null, null);
        BrowserTabs browserTabs = new BrowserTabs();
        if (tabCursor.moveToFirst()) {
            ArrayList<TabLink> links = new ArrayList<>();
            browserTabs.id = tabCursor.getInt(tabCursor.getColumnIndex("id"));
            browserTabs.isTabSelected = tabCursor.getInt(tabCursor.getColumnIndex("is_tab_selected")) != 0;
            Cursor linksCursor = this.db.query("tab_links", new String[]{"id", "icon", "title", "link", "tab_id", "is_url_selected"}, "tab_id = " + tabCursor.getInt(tabCursor.getColumnIndex("id")), null, null, null, "time ASC");
            while (linksCursor.moveToNext()) {
                TabLink tabLink = new TabLink();
                tabLink.isUrlSelected = linksCursor.getInt(linksCursor.getColumnIndex("is_url_selected")) != 0;
                tabLink.tabId = linksCursor.getInt(linksCursor.getColumnIndex("tab_id"));
                tabLink.id = linksCursor.getInt(linksCursor.getColumnIndex("id"));
                tabLink.link = linksCursor.getString(linksCursor.getColumnIndex("link"));
                tabLink.title = linksCursor.getString(linksCursor.getColumnIndex("title"));
                links.add(tabLink);
                if (tabLink.isUrlSelected) {
                    browserTabs.selectedTab = tabLink;
                    browserTabs.selectedLinkPos = linksCursor.getPosition();
                }
            }
            linksCursor.close();
            browserTabs.links = links;
        }
        tabCursor.close();
        return browserTabs;
    }

    public void selectLink(long tabId, long linkId) {
        // Same two steps as selectTab, but only within the given tab. linkId is cut to int before
        // matching.
        this.db.execSQL("UPDATE tab_links SET is_url_selected = 0 WHERE tab_id = " + tabId);
        this.db.execSQL("UPDATE tab_links SET is_url_selected = 1 WHERE tab_id = " + tabId + " AND id ='" + ((int) linkId) + "'");
    }

    /**
     * The saved link becomes the only selected link of the given tab. An empty title takes the link's
     * value. "Home Page" always gets a new row. Any other title updates this tab's rows with the
     * same link, keeping their id and time. It inserts only when none matched, and only then is
     * tabLink.id set. A null link with no title writes nothing.
     */
    public TabLink saveTab(long tabId, TabLink tabLink) {
        this.db.execSQL("UPDATE tab_links SET is_url_selected = 0 WHERE tab_id = " + tabId);
        ContentValues contentValues = new ContentValues();
        if (tabLink.title == null || tabLink.title.length() == 0) {
            tabLink.title = tabLink.link;
        }
        contentValues.put("title", tabLink.title);
        contentValues.put("link", tabLink.link);
        contentValues.put("tab_id", (int) tabId);
        contentValues.put("is_url_selected", 1);
        if (tabLink.title != null) {
            if (tabLink.title.equals("Home Page")) {
                contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                tabLink.id = this.db.insert("tab_links", null, contentValues);
            } else if (this.db.update("tab_links", contentValues, "tab_id = " + tabId + " AND link = ?", new String[]{String.valueOf(tabLink.link)}) <= 0) {
                contentValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                tabLink.id = this.db.insert("tab_links", null, contentValues);
            }
        }
        // Trimming runs only when the tab holds more than 20 links, and keeps its 20 newest.
        Cursor cursor = this.db.query("tab_links", new String[]{"id"}, "tab_id = " + tabId, null, null, null, null);
        // cap the stored links at 20
        if (cursor != null && cursor.getCount() > 20) {
            this.db.execSQL("DELETE FROM tab_links where tab_id = ? AND id not in ( select id from tab_links where tab_id = ? order by id desc limit 0,20)", new Object[]{tabId, tabId});
        }
        if (cursor != null) {
            cursor.close();
        }
        return tabLink;
    }

    public void deleteLinksAfter(long tabId, long linkId) {
        // AUTOINCREMENT ids rise with each insert, so this drops the links of the tab stored
        // after link linkId.
        this.db.execSQL("DELETE FROM tab_links WHERE tab_id = " + tabId + " AND id > " + linkId);
    }

    public void deleteTab(long tabId) {
        // The tables have no foreign key, so a tab's links must be deleted separately.
        this.db.delete("browser_tabs", "id = " + tabId, null);
        this.db.delete("tab_links", "tab_id = " + tabId, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("DELETE FROM browser_tabs");
            db.execSQL("DELETE FROM tab_links");
        }
    }
}
