/*
 * Checks the app's SQLite stores on a Robolectric application context: bookmarks looked up by
 * link, vault rows kept when a file left at schema version 1 is opened, and tab links capped per
 * tab with a selected position. Each test builds its own store object on the shared context. Some
 * tests also write through the store's db handle to add or remove rows that the store's own
 * methods do not touch, so the following checks show what the store reads back from the table.
 */
package browser.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.browser.model.BrowserTabs;
import app.browser.model.NamePair;
import app.browser.model.TabLink;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bookmarkIsFoundOnlyWhileSaved() {
        BookmarkDatabase bookmarks = new BookmarkDatabase(context);
        NamePair page = new NamePair();
        page.name = "Example";
        page.link = "https://example.com/a";
        assertFalse(bookmarks.hasBookmark(page.link));
        bookmarks.addBookmark(page);
        assertTrue(bookmarks.hasBookmark(page.link));
        // The row is deleted behind the store's back, so the last check proves hasBookmark answers
        // from the table on each call.
        bookmarks.db.delete("bookmarks", "link = ?", new String[]{page.link});
        assertFalse(bookmarks.hasBookmark(page.link));
    }

    @Test
    public void vaultRecordsOutliveAnUpgradeFromTheFirstVersion() {
        // A version-1 vault file is built by hand, with one row that fills only the two name
        // columns. VaultDatabase then meets an older schema when it opens the file, and its first
        // item must still carry the path.
        SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("vault.db"), null);
        first.execSQL("CREATE TABLE vault (id INTEGER PRIMARY KEY AUTOINCREMENT, original_path TEXT NOT NULL,original_file_name TEXT , encrypted_path TEXT, encrypted_preview_path TEXT, media_type TEXT,time TEXT)");
        first.execSQL("INSERT INTO vault (original_path, original_file_name) VALUES ('/Download/clip.mp4', 'clip.mp4')");
        first.setVersion(1);
        first.close();
        assertEquals("/Download/clip.mp4", new VaultDatabase(context).getVaultItems().get(0).originalPath);
    }

    private static TabLink link(String url) {
        TabLink link = new TabLink();
        link.title = url;
        link.link = url;
        return link;
    }

    @Test
    public void tabKeepsItsTwentyNewestLinksWhateverOtherTabsHold() {
        TabDatabase tabs = new TabDatabase(context);
        // Tab 1 gets 25 links and tab 2 gets 5. Under a cap of twenty per tab, tab 1 keeps links 5
        // to 24, with the newest, 24, selected at position 19. Tab 2 keeps all five, so the cap is
        // counted per tab and not over the whole table.
        for (int i = 0; i < 25; i++) {
            tabs.saveTab(1, link("https://one.example/" + i));
        }
        for (int i = 0; i < 5; i++) {
            tabs.saveTab(2, link("https://two.example/" + i));
        }
        // The browser_tabs rows are added only after the links were saved, which shows saveTab
        // needs no such row to exist at save time.
        tabs.db.execSQL("INSERT INTO browser_tabs (id) VALUES (1), (2)");
        BrowserTabs first = tabs.loadTab(1);
        assertEquals(20, first.links.size());
        assertEquals("https://one.example/5", first.links.get(0).link);
        assertEquals("https://one.example/24", first.selectedTab.link);
        assertEquals(19, first.selectedLinkPos);
        assertEquals(5, tabs.loadTab(2).links.size());
    }

    @Test
    public void savedLinkIsSelectedAndLaterLinksCanBeDropped() {
        TabDatabase tabs = new TabDatabase(context);
        tabs.db.execSQL("INSERT INTO browser_tabs (id) VALUES (3)");
        TabLink a = tabs.saveTab(3, link("https://a.example/"));
        tabs.saveTab(3, link("https://b.example/"));
        tabs.saveTab(3, link("https://c.example/"));
        // Selecting the first of three links puts selectedLinkPos at 0. deleteLinksAfter then
        // drops b and c and leaves one link, and deleteTab clears the rest.
        tabs.selectLink(3, a.id);
        assertEquals(0, tabs.loadTab(3).selectedLinkPos);
        tabs.deleteLinksAfter(3, a.id);
        assertEquals(1, tabs.loadTab(3).links.size());
        tabs.deleteTab(3);
        assertEquals(0, tabs.loadTab(3).links.size());
    }
}
