/*
 * Runnable that PageClient.onPageStarted posts to the main looper; it shows a starting page's URL
 * in the header search bar and stores it as the window's currentUrl, which the per-site video
 * rules read.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import android.widget.EditText;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

public class HeaderUpdater implements Runnable {
    public final PageClient pageClient;
    public final String url;

    public HeaderUpdater(PageClient pageClient, String url) {
        this.pageClient = pageClient;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            ((EditText) this.pageClient.window.getMainActivity().findViewById(R.id.et_search_bar_header)).setText(this.url);
            this.pageClient.window.currentUrl = this.url;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
