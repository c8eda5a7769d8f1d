package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import app.download.list.BookmarkAdapter;

public class MainActivityCallback implements BookmarkAdapter.BookmarkListener {
    public final MainActivity mainActivity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
