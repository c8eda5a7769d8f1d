/*
 * Adds no behaviour to WebView. The two-argument constructor is the one layout inflation calls,
 * which lets the layout name this class.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of a browser page, declared in the browser layout.
 */
public class TouchableWebView extends WebView {
    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
