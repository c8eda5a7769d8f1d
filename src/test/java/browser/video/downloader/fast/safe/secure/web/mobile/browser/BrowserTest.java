/*
 * Exercises the in-tab browser without real network pages. Tests type into MainActivity's header
 * bar and then call directly the PageClient that the app set on the tab's WebView, because
 * Robolectric's WebView neither loads pages nor fires its callbacks by itself. Each tab keeps a
 * list of pages whose first entry holds that WebView, and tabList with each tab's selectedTab
 * records the visited links. The tests check those links after back, forward, home, tab switches
 * and restarts. AppController.instance.backHandler shows which screen currently owns the back key.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.AppRun;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.DownloadQueues;

/** The browser in a tab, driven through the WebView clients that the app sets. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static WebView webView(MainActivity main) {
        // The tab's first page entry holds the WebView that every other helper and test uses.
        return main.currentBrowser().pages.get(0).webView;
    }

    private static PageClient client(MainActivity main) {
        // The client is read off the WebView's shadow, so it is the same instance the app
        // installed.
        return (PageClient) shadowOf(webView(main)).getWebViewClient();
    }

    /** Types into the header bar and goes, then lets the page finish as the WebView reports it. */
    private static void visit(MainActivity main, String text) throws Exception {
        main.headerSearchBar.setText(text);
        // The page shown so far is saved before the new search, which is how each visit adds to
        // the tab's list of links.
        main.saveCurrentPageToHistory();
        main.searchFromHeader();
        AppRun.idleUntil(() -> true, 0);
        WebView webView = webView(main);
        // Page start and finish are reported by hand with the WebView's current URL, so the app
        // records the load as if it had really happened.
        client(main).onPageStarted(webView, webView.getUrl(), null);
        client(main).onPageFinished(webView, webView.getUrl());
        AppRun.idleUntil(() -> true, 0);
    }

    @Test
    public void addressBarLoadsAddressesAndEncodedSearches() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // Input made only of spaces opens no page.
        main.searchBar.setText("   ");
        main.findViewById(R.id.tvGo).performClick();
        assertTrue(main.currentBrowser().pages.isEmpty());
        main.searchBar.setText("example.com/a");
        main.headerSearchBar.setText("example.com/a");
        main.findViewById(R.id.tvGo).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertEquals("http://example.com/a", webView(main).getUrl());
        // Text that is not an address becomes a percent-encoded search: each space becomes %20 and
        // & becomes %26.
        visit(main, "cute cats & dogs");
        assertEquals("https://google.com/search?q=cute%20cats%20%26%20dogs", webView(main).getUrl());
        // The header's cancel button empties its text.
        main.findViewById(R.id.btn_search_cancel_header).performClick();
        assertEquals("", main.headerSearchBar.getText().toString());
    }

    @Test
    public void tabsOpenSwitchCloseAndComeBackAfterRestart() throws Exception {
        MainActivity main = AppRun.mainScreen();
        visit(main, "https://example.com/first");
        // The new tab makes the count 2 and is selected at position 1.
        main.findViewById(R.id.ivNew).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertEquals("2", main.tvTabCount.getText().toString());
        assertEquals(1, main.selectedTabPos);
        visit(main, "https://example.com/second");
        // Twelve more adds after two tabs would make 14, but the list stays at 10.
        for (int i = 0; i < 12; i++) {
            main.addNewTab();
        }
        assertEquals(10, main.tabList.size());

        // Tapping the first row of the tab list switches back to that tab and to its link.
        AppRun.tapRow(main.rvTabs, 0);
        AppRun.idleUntil(() -> true, 0);
        assertEquals(0, main.selectedTabPos);
        assertEquals("https://example.com/first", main.tabList.get(0).selectedTab.link);

        // Close others keeps only the selected tab, and the counter follows.
        main.leftNavigationView.findViewById(R.id.btnClose).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem closeOthers = menu.getMenu().findItem(R.id.close_others);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(closeOthers);
        AppRun.idleUntil(() -> true, 0);
        assertEquals(1, main.tabList.size());
        assertEquals("1", main.tvTabCount.getText().toString());

        // Closing the current one of two tabs leaves one; a freshly built MainActivity then
        // restores that tab and its link, so tabs outlive the activity.
        main.findViewById(R.id.ivNew).performClick();
        AppRun.idleUntil(() -> true, 0);
        main.leftNavigationView.findViewById(R.id.btnClose).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.close_current));
        AppRun.idleUntil(() -> true, 0);
        assertEquals(1, main.tabList.size());

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, restarted.tabList.size());
        assertEquals("https://example.com/first", restarted.tabList.get(restarted.selectedTabPos).selectedTab.link);
    }

    @Test
    public void backForwardAndHomeFollowTheTabsLinks() throws Exception {
        MainActivity main = AppRun.mainScreen();
        visit(main, "https://example.com/one");
        visit(main, "https://example.com/two");
        // Two visits give three link entries, one more than the pages visited.
        assertEquals(3, main.tabList.get(0).links.size());
        // Back steps the selected link to the previous one, and the bottom next and previous
        // buttons move along the same list.
        main.onBackPressed();
        assertEquals("https://example.com/one", main.tabList.get(0).selectedTab.link);
        main.findViewById(R.id.ivBottomNext).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://example.com/two", main.tabList.get(0).selectedTab.link);
        main.findViewById(R.id.ivBottomPrevious).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://example.com/one", main.tabList.get(0).selectedTab.link);
        // Home shows the entry titled "Home Page" and clears the back handler; back from there
        // returns to the last link.
        main.findViewById(R.id.btn_home).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertEquals("Home Page", main.tabList.get(0).selectedTab.title);
        assertNull(AppController.instance.backHandler);
        main.onBackPressed();
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://example.com/one", main.tabList.get(0).selectedTab.link);
    }

    @Test
    public void downloadsOverAPageCloseWithBackAndHandBackToThePage() throws Exception {
        MainActivity main = AppRun.mainScreen();
        visit(main, "https://example.com/page");
        // While a page is shown, the BrowserWindow handles back.
        assertTrue(AppController.instance.backHandler instanceof BrowserWindow);
        main.findViewById(R.id.ivBottomDownloads).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertNotNull(main.fragmentManager.findFragmentByTag("Downloads"));
        // Back over the Downloads fragment removes it and hands back handling to the page, whose
        // link is unchanged.
        main.onBackPressed();
        AppRun.idleUntil(() -> true, 0);
        assertNull(main.fragmentManager.findFragmentByTag("Downloads"));
        assertTrue(AppController.instance.backHandler instanceof BrowserWindow);
        assertEquals("https://example.com/page", main.tabList.get(0).selectedTab.link);
    }

    @Test
    public void foundVideosLightTheButtonAndQueueTheChosenOne() throws Exception {
        String base = AppRun.startServer();
        MainActivity main = AppRun.mainScreen();
        visit(main, base + "page/clips");
        BrowserWindow window = main.currentBrowser().pages.get(0);
        // The stylesheet is not taken, and the two clip requests that differ only in their query
        // give a single entry.
        client(main).onLoadResource(webView(main), base + "style.css");
        client(main).onLoadResource(webView(main), base + "media/clip.mp4");
        client(main).onLoadResource(webView(main), base + "media/clip.mp4?again=1");
        // Detection finishes later; after the first entry appears, the extra wait lets any late
        // result land so that the count of 1 is final.
        AppRun.idleUntil(() -> window.videoListAdapter.entries.size() > 0, 10000);
        Thread.sleep(500);
        AppRun.idleUntil(() -> true, 0);
        assertEquals(1, window.videoListAdapter.entries.size());
        // The entry's quality field reads "262144", that is, 256 × 1024.
        assertEquals(String.valueOf(256 * 1024), window.videoListAdapter.entries.get(0).quality);

        // The download button opens the qualities dialog; tapping its row queues the entry's link
        // in DownloadQueues and starts a service with that link as the "link" extra.
        window.downloadFab.performClick();
        assertTrue(window.qualitiesDialog.isShowing());
        AppRun.tapRow(window.videoListAdapter.recyclerView, 0);
        assertEquals(base + "media/clip.mp4", DownloadQueues.load(main).getList().get(0).link);
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(base + "media/clip.mp4", service.getStringExtra("link"));

        visit(main, "https://www.instagram.com/p/reel/");
        // On the Instagram page, the bridge registered as jsInterface reports media URLs: from
        // …reel.mp4?x=1&amp;bytestart=0&amp;byteend=9 the second queue item keeps only
        // …reel.mp4?x=1, with type mp4.
        BrowserWindow.JsBridge bridge = (BrowserWindow.JsBridge) shadowOf(webView(main)).getJavascriptInterface("jsInterface");
        bridge.onReceiveImageUrl(base + "media/reel.mp4?x=1&amp;bytestart=0&amp;byteend=9");
        DownloadVideo picked = DownloadQueues.load(main).getList().get(1);
        assertEquals(base + "media/reel.mp4?x=1", picked.link);
        assertEquals("mp4", picked.type);
    }

    @Test
    public void adsAreBlockedAndOtherAppsLinksGoOutByIntent() throws Exception {
        MainActivity main = AppRun.mainScreen();
        visit(main, "https://example.com/news");
        PageClient client = client(main);
        // A blocked ad request gets a response with no data, while an ordinary script returns null
        // and loads as usual.
        WebResourceResponse blocked = client.shouldInterceptRequest(webView(main), "https://ad.doubleclick.net/ad.js");
        assertNotNull(blocked);
        assertNull(blocked.getData());
        assertNull(client.shouldInterceptRequest(webView(main), "https://example.com/app.js"));

        assertTrue(client.shouldOverrideUrlLoading(webView(main), "mailto:someone@example.com"));
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        // The ResolveInfo registered for this Intent gives the package manager an activity that
        // resolves the market link.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=example.app"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(storePage, store);
        assertTrue(client.shouldOverrideUrlLoading(webView(main), "market://details?id=example.app"));
        assertEquals("market://details?id=example.app", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView(main), "https://play.google.com/store/apps/details?id=com.linkedin.android"));
        assertEquals("market://details?id=com.linkedin.android", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView(main), "whatsapp://send?text=hi"));
        assertEquals("whatsapp://send?text=hi", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(webView(main), "https://example.com/next"));

        // A YouTube link is first held back behind a notice dialog; ticking its box and pressing
        // OK remembers the choice, so the next YouTube link loads in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView(main), "https://m.youtube.com/watch?v=1"));
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.dialogCheckBox).performClick();
        notice.findViewById(R.id.btn_ok).performClick();
        assertFalse(client.shouldOverrideUrlLoading(webView(main), "https://m.youtube.com/watch?v=2"));
    }
}
