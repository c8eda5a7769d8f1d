/*
 * Shows the web page named by the url extra in a WebView with a pull-to-refresh spinner, and hands
 * links off to other apps through openUrl. openUrl sets openedExternalApp before leaving the app,
 * and onResume checks that flag so the screen closes itself on return. onBackPressed relaunches
 * MainActivity when this screen is the only one in its task.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

import app.ui.listeners.PushRefreshListener;
import app.ui.listeners.PushWebChromeClient;
import app.ui.listeners.PushWebViewClient;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

public class PushNotificationActivity extends AppCompatActivity {

    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced by the intent's url extra in onCreate, so it is null if the extra is missing;
     * openUrl overwrites it with a store address on fallback.
     */
    public String url = "";
    /**
     * Set once an outside app has been attempted and never cleared, so every later resume closes
     * the screen.
     */
    public boolean openedExternalApp = false;

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            // Uses the same locale setup as the other screens: an empty code means English, and
            // errors keep the original context.
            String languageCode = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (languageCode.length() == 0) {
                languageCode = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first and finishes this activity. If nothing was beneath it in
        // the task, MainActivity is started in a new task, so the user lands in the app instead of
        // leaving it.
        super.onBackPressed();
        try {
            if (isTaskRoot()) {
                startActivity(new Intent(PushNotificationActivity.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppUtils.applyNightMode(this);

        setContentView(R.layout.activity_pushnotification);
        url = getIntent().getStringExtra("url");
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new PushRefreshListener(this));
        webView = findViewById(R.id.webView);
        // Scripts, DOM storage, pop-up windows and content URIs are allowed, file URLs cannot read
        // files or other origins, and mixed HTTP content always loads on HTTPS pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setWebChromeClient(new PushWebChromeClient(this));
        webView.setWebViewClient(new PushWebViewClient(this));
        // When offline, nothing is loaded: a toast is shown and the spinner is stopped.
        if (AppUtils.isNetworkConnected(this)) {
            swipeRefresh.setRefreshing(true);
            webView.loadUrl(url);
        } else {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            swipeRefresh.setRefreshing(false);
        }
    }

    public static void openUrl(PushNotificationActivity pushNotificationActivity, WebView view, String url) {
        try {
            // Stops the current load and drops the history before handing the link to another app.
            view.stopLoading();
            view.clearHistory();
            // Set before the attempt, so it is also true when the store fallback runs.
            pushNotificationActivity.openedExternalApp = true;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                ((Activity) view.getContext()).startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // No app handles the link, so open its Play Store page instead
                Uri uri = Uri.parse(url);
                pushNotificationActivity.url = "http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery();
                if (AppUtils.isNetworkConnected(pushNotificationActivity)) {
                    view.loadUrl(pushNotificationActivity.url);
                } else {
                    AppUtils.showToast(pushNotificationActivity, pushNotificationActivity.getString(R.string.no_internet_connection));
                    pushNotificationActivity.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (openedExternalApp) {
            onBackPressed();
        }
    }
}
