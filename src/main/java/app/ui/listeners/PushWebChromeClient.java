/*
 * Ties the push screen's refresh spinner to page load progress: any progress below 100 shows it,
 * and 100 hides it.
 */
package app.ui.listeners;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.PushNotificationActivity;

public class PushWebChromeClient extends WebChromeClient {
    public final PushNotificationActivity activity;

    public PushWebChromeClient(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console messages get the default handling.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Only exactly 100 counts as loaded, so a page at 99 still shows the spinner.
        if (newProgress == 100) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.swipeRefresh.setRefreshing(true);
        }
    }
}
