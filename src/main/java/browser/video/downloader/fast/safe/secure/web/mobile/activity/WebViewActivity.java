/*
 * Shows a web page in a portrait-locked WebView, taking the address and header text from the "URL"
 * and "Title" extras. onCreate turns the pull-to-refresh spinner on and calls loadPage, which is
 * also the refresh handler. loadPage installs the clients, enables images and JavaScript, and
 * loads only when the network is connected. Progress reports drive the spinner, and
 * LinkWebViewClient keeps followed links inside the same view under the same connectivity check.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

public class WebViewActivity extends AppCompatActivity {
    public TextView titleView;
    public String title = "";
    public String url;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView backButton;
    public WebView webView;

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String lng = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (lng.length() == 0) {
                lng = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppUtils.applyNightMode(WebViewActivity.this);
        setContentView(R.layout.activity_webview);
        LocaleHelper.applyHeaderStyle(this,findViewById(R.id.head));
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("Title");
        titleView = findViewById(R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        backButton = findViewById(R.id.imBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        webView = findViewById(R.id.webView);
        // The spinner is turned on before the first load, so it shows until progress reaches 100
        // or the offline branch clears it.
        swipeRefreshLayout.setRefreshing(true);
        loadPage(url);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reloads the URL from the extra, not the page the user has navigated
                // to since.
                loadPage(url);
            }
        });
    }

    /**
     * Reinstalls both clients and the settings on every call, so repeated refreshes replace the
     * earlier ones. When offline it shows a toast and clears the spinner instead of loading.
     */
    public void loadPage(String url) {
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Any progress below 100 keeps the spinner on, so it stays visible until a report
                // of exactly 100 arrives.
                if(progress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if(AppUtils.isNetworkConnected(this)) {
            webView.loadUrl(url);
        } else {
            AppUtils.showToast(this, getString(R.string.no_internet_connection));
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads every followed link in this same WebView and returns true, so the system does not hand
     * the link to another app. When offline the link is dropped with a toast and the spinner is
     * cleared.
     */
    public class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(AppUtils.isNetworkConnected(WebViewActivity.this)) {
                view.loadUrl(url);
            } else {
                AppUtils.showToast(WebViewActivity.this, getString(R.string.no_internet_connection));
                swipeRefreshLayout.setRefreshing(false);
            }
            return true;
        }
    }

}
