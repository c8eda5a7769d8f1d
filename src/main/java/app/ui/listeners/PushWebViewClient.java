/*
 * Routes link navigation inside the push screen's web view. Links with the market scheme go to
 * PushNotificationActivity.openUrl. Any other link is stored as the activity's url and loaded in
 * place when online; offline, a toast shows and the spinner stops. Page-finish and request
 * interception keep the default behaviour.
 */
package app.ui.listeners;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.PushNotificationActivity;

public class PushWebViewClient extends WebViewClient {
    public final PushNotificationActivity activity;

    public PushWebViewClient(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // A URL with no scheme makes getScheme return null, and equals then throws; the catch
            // below skips that link. The comparison is case-sensitive.
            if (Uri.parse(url).getScheme().equals("market")) {
                PushNotificationActivity.openUrl(activity, webView, url);
            } else {
                // The url is stored before the network check, so a later refresh retries this link
                // even if it cannot load now.
                activity.url = url;
                if (AppUtils.isNetworkConnected(activity)) {
                    webView.loadUrl(activity.url);
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.no_internet_connection));
                    activity.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true always stops the web view's own load, so the explicit loadUrl above is
        // what navigates.
        return true;
    }
}
