/*
 * Implements six adapter listener interfaces in one object whose only state is the MainActivity it
 * was built with.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import app.download.list.AdAppsAdapter;
import app.download.list.BookmarkAdapter;
import app.download.list.HistoryAdapter;
import app.download.list.RecentDownloadsAdapter;
import app.download.list.TabAdapter;
import app.download.list.VideoSiteAdapter;

/**
 * What the main screen's lists hand their taps to: the main activity itself.
 */
public class MainActivityCallback implements BookmarkAdapter.BookmarkListener, TabAdapter.TabListener, VideoSiteAdapter.VideoSiteListener,
        HistoryAdapter.HistoryClickListener, RecentDownloadsAdapter.RecentClickListener, AdAppsAdapter.AdAppClickListener {
    /**
     * Final, set once in the constructor, and public so callers can reach the activity directly.
     */
    public final MainActivity mainActivity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
