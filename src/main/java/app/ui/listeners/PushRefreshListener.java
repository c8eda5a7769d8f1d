/*
 * Swipe-to-refresh handler for the push notification screen. When the network is connected it
 * reloads the activity's stored url; otherwise it shows a no-connection toast and stops the
 * spinner.
 */
package app.ui.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.PushNotificationActivity;

public class PushRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PushNotificationActivity activity;

    public PushRefreshListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkConnected(activity)) {
            // The spinner is kept on while the page reloads.
            activity.swipeRefresh.setRefreshing(true);
            activity.webView.loadUrl(activity.url);
        } else {
            AppUtils.showToast(activity, activity.getString(R.string.no_internet_connection));
            // Without this, the spinner started by the swipe gesture would keep turning.
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
