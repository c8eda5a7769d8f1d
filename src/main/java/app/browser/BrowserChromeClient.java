/*
 * Handles a browser page's chrome callbacks: it hides the loading bar once progress reaches 100,
 * shows windows that the page opens as full-size WebViews over the main page, and opens a system
 * content picker for file inputs. The picker's callback is stored on the host activity. The host
 * must answer it when the FILE_CHOOSER_REQUEST result arrives. Popups are given this same client,
 * so their progress, nested windows and file choosers run through the same methods and share the
 * one loading bar.
 */
package app.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.browser.TouchableWebView;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Chrome client of a browser page: the loading bar, windows that the page opens (shown over the
 * page, closed by back) and the page's file chooser, answered in the host's onActivityResult.
 */
public class BrowserChromeClient extends WebChromeClient {
    /**
     * Request code the host matches in onActivityResult to send the picker's answer to
     * host.filePathCallback.
     */
    public static final int FILE_CHOOSER_REQUEST = 200;
    public final TouchableWebView webView;
    public final RelativeLayout mainContainer;
    public final FragmentActivity activity;
    public final SmoothProgressBar loadingProgress;
    public final MainActivity host;

    /**
     * The activity that hosts the pages: it keeps the file chooser's callback and hands it the
     * chosen file.
     */
    public interface WindowHost {
    }

    public BrowserChromeClient(TouchableWebView webView, RelativeLayout mainContainer, FragmentActivity activity, SmoothProgressBar loadingProgress, MainActivity host) {
        this.webView = webView;
        this.mainContainer = mainContainer;
        this.activity = activity;
        this.loadingProgress = loadingProgress;
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any value below 100 shows the bar and 100 hides it, e.g. 40 gives VISIBLE and 100 gives
        // GONE.
        loadingProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The popup is built on the activity's context and gets JavaScript and this client, so
        // scripts run in it and its events come back here.
        WebView popup = new WebView(activity);
        popup.getSettings().setJavaScriptEnabled(true);
        popup.setWebChromeClient(this);
        mainContainer.addView(popup, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Hiding the main page leaves the popup as the only visible content until onCloseWindow
        // shows the page again.
        webView.setVisibility(View.GONE);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        // Sending the transport hands the new WebView back to the engine, which loads the opened
        // page into it. Returning true reports that a window was created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The view is detached before destroy, because a destroyed WebView must not be used again.
        mainContainer.removeView(window);
        window.destroy();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (host.filePathCallback != null) {
            // A callback that is still pending is answered with null, which counts as cancelled,
            // before it is replaced by the new one.
            host.filePathCallback.onReceiveValue(null);
        }
        host.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        host.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
        // Returning true promises that the result will be delivered later through the stored
        // callback.
        return true;
    }
}
