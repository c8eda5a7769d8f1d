/*
 * Fragment for one browser tab: a retained TouchableWebView plus a found-videos list, a download
 * button and a video preview overlay. onCreate reads the "url" argument and builds a
 * VideoDetector. onCreateView inflates the layout and moves an existing WebView into it, then
 * wires the views in the order setupVideoViews, showQualitiesDialog, updateDownloadButton.
 * onViewCreated configures the WebView once, attaching JsBridge and a PageClient whose checks run
 * on a new extraction thread. Found videos come back through VideoDetectListener, which filters
 * them per site into videoListAdapter.entries on the main looper and refreshes the button that
 * handleBackPressed and the other hooks rely on.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import app.browser.BrowserChromeClient;
import app.browser.DismissClickListener;
import app.browser.InstagramDownloadTask;
import app.browser.ListRefreshRunnable;
import app.browser.VideoDetectTask;
import app.browser.VideoDetector;
import app.browser.VideoListAdapter;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.MainFragment;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.view.CustomMediaController;
import browser.video.downloader.fast.safe.secure.web.mobile.view.CustomVideoView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class BrowserWindow extends MainFragment implements View.OnClickListener, MainActivity.BackHandler {
    /**
     * Kept across view re-creation because the instance is retained; onCreateView moves it into
     * each new layout, so the loaded page and its history survive.
     */
    public TouchableWebView webView;
    /**
     * Starts as the "url" argument and is replaced by HeaderUpdater on each page start; the
     * per-site rules in onVideoFound and the back handling read it.
     */
    public String currentUrl;
    public View rootView;
    public SSLSocketFactory sslSocketFactory;
    public FrameLayout videoOverlay;
    public CustomVideoView videoView;
    public FloatingActionButton downloadFab;
    /**
     * Holds the queue of URLs waiting while auto detection is off, and the handler that detection
     * tasks are posted to; PageClient replaces that handler on each new page.
     */
    public VideoDetector videoDetector;
    public View foundVideosWindow;
    public VideoListAdapter videoListAdapter;
    /**
     * When false, PageClient queues matching URLs instead of detecting them; a tap on the empty
     * download button sets it true for this instance and drains the queue.
     */
    public boolean autoVideoDetect;
    public SmoothProgressBar loadingProgress;
    /**
     * Becomes true only after loadUrl ran with a network connection, and gates the one-time
     * WebView setup in onViewCreated.
     */
    public boolean loaded;
    public RelativeLayout mainContainer;
    public List<String> blockedSites;
    /**
     * Rebuilt by each showQualitiesDialog call and shown when the download button is tapped while
     * videos are listed.
     */
    public BottomSheetDialog qualitiesDialog;
    /**
     * Download icon as a PNG data URI at two sizes, embedded by PageClient into the scripts it
     * injects.
     */
    public String smallDownloadIconUri;
    public String largeDownloadIconUri;
    /**
     * Class names inserted as written into the scripts PageClient injects, where they locate the
     * page elements the download buttons attach to.
     */
    public String saveButtonClass = "_aamz";
    public String storyProfileClass = "_aafs";
    public String profileClass = "_ac0g";
    public String profileImageClass = "x2lah0s x78zum5 xdt5ytf xl56j7k x1n2onr6 x16fuon9 x5bv2cf x9ozhqo xbn8dsz x184cenk";
    public String profileLinkClass = "x6umtig x1b1mbwd xaqea5y xav7gou xk390pu x5yr21d xpdipgo xdj266r x11i5rnm xat24cr x1mh8g0r xexx8yu x4uap5 x18d9i69 xkhd6sd x11njtxf xh8yej3";
    /**
     * Used for runOnUiThread in updateDownloadButton; set by the one-argument constructor and
     * refreshed from getActivity() in showQualitiesDialog.
     */
    public Activity hostActivity;
    /**
     * Thread whose looper runs PageClient's resource checks; replaced in onViewCreated and quit in
     * onDestroy.
     */
    public HandlerThread extractionThread;

    /**
     * Leaves hostActivity null until showQualitiesDialog fills it.
     */
    public BrowserWindow() {
    }

    public BrowserWindow(Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * Called on the detection thread, once for each video found, and decides per site whether the
     * video joins the list.
     */
    public class VideoDetectListener extends VideoDetectTask {
        public VideoDetectListener() {
        }

        /**
         * Builds an entry from the arguments, then one branch, chosen by currentUrl and
         * resourceUrl, sets skip; some branches also delete older entries of the same page. The
         * entry is appended only when skip is false.
         */
        @Override
        public void onVideoFound(String title, String thumbnailUrl, String resourceUrl, String pageUrl, String quality, boolean streaming, String mimeType) {
            // The list is the one the shown adapter reads, so the decision and the change run on
            // the main looper; the detection thread only hands the video over.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> onVideoFound(title, thumbnailUrl, resourceUrl, pageUrl, quality, streaming, mimeType));
                return;
            }
            // Read once, so the rules below see one fixed list and one page URL for this call.
            VideoListAdapter videoListAdapter = BrowserWindow.this.videoListAdapter;
            String currentUrl = BrowserWindow.this.currentUrl;
            // VideoEntry is an inner class, so it is created through the adapter instance.
            VideoListAdapter.VideoEntry videoEntry = videoListAdapter.new VideoEntry();
            videoEntry.title = title;
            videoEntry.thumbnailUrl = thumbnailUrl;
            videoEntry.resourceUrl = resourceUrl;
            videoEntry.pageUrl = pageUrl;
            videoEntry.quality = quality;
            videoEntry.streaming = streaming;
            videoEntry.mimeType = mimeType;
            // Per site rules decide whether the found video is already listed (skip) or new (add)
            boolean skip;
            // Duplicate here means the same pageUrl and the same title, ignoring case; nothing is
            // removed. Two clips found on one page titled "A" and "a" count as one.
            if (currentUrl.contains("instagram.com") || currentUrl.contains("facebook.com") || currentUrl.contains("vimeo.com") || currentUrl.contains("tiktok.com") || currentUrl.contains("chingari.io") || currentUrl.contains("linkedin.com/learning")) {
                skip = false;
                for (int i = 0; i < videoListAdapter.entries.size(); i++) {
                    if (pageUrl.equalsIgnoreCase(videoListAdapter.entries.get(i).pageUrl) && title.equalsIgnoreCase(videoListAdapter.entries.get(i).title)) {
                        skip = true;
                        break;
                    }
                }
            } else if (!currentUrl.contains("mobile.twitter.com") && !resourceUrl.contains("video.twimg.com/ext_tw_video")) {
                // linkedin.com/learning pages were caught above, so this covers the rest of
                // linkedin.com; every video found on these pages is added, duplicates included.
                if (currentUrl.contains("veoh.com") || currentUrl.contains("linkedin.com")) {
                    skip = false;
                } else if (currentUrl.contains("dailymotion.com")) {
                    // Resources on the image host named here are dropped; any other video first
                    // removes every entry with the same pageUrl, so the newest one replaces them.
                    if (!resourceUrl.contains("images.outbrainimg.com/")) {
                        for (int i = 0; i < videoListAdapter.entries.size(); i++) {
                            if (pageUrl.equalsIgnoreCase(videoListAdapter.entries.get(i).pageUrl)) {
                                // Decrementing i makes the loop look again at the entry that moved
                                // into slot i.
                                videoListAdapter.entries.remove(i--);
                            }
                        }
                        skip = false;
                    } else {
                        skip = true;
                    }
                } else if (!currentUrl.contains("trell.co") || !resourceUrl.contains("/eo_3/videos/orig/")) {
                    skip = false;
                    try {
                        for (int i = 0; i < videoListAdapter.entries.size(); i++) {
                            String[] parts = resourceUrl.split("\\?")[0].split("/");
                            String fileName = parts[parts.length - 1];
                            String[] entryParts = videoListAdapter.entries.get(i).resourceUrl.split("\\?")[0].split("/");
                            String entryFileName = entryParts[entryParts.length - 1];
                            if (pageUrl.equals(videoListAdapter.entries.get(i).pageUrl) && fileName.equals(entryFileName)) {
                                skip = true;
                                break;
                            }
                            if (pageUrl.equals(videoListAdapter.entries.get(i).pageUrl) && !fileName.equals(entryFileName)) {
                                videoListAdapter.entries.remove(i--);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    skip = true;
                }
            } else if (!resourceUrl.contains("video.twimg.com/ext_tw_video")) {
                skip = false;
                for (int i = 0; i < videoListAdapter.entries.size(); i++) {
                    String[] parts = resourceUrl.split("\\?")[0].split("/");
                    String fileName = parts[parts.length - 1];
                    String[] entryParts = videoListAdapter.entries.get(i).resourceUrl.split("\\?")[0].split("/");
                    String entryFileName = entryParts[entryParts.length - 1];
                    if (!fileName.endsWith(".m3u8") || fileName.equals(entryFileName)) {
                        skip = true;
                        break;
                    }
                }
            } else {
                // Resources on the ext_tw_video path are never added.
                skip = true;
            }
            // The list changes here on the main looper; the adapter refresh is posted after it.
            if (!skip) {
                videoListAdapter.entries.add(videoEntry);
                // The refresh is posted, so it runs after this call returns and sees the list with
                // the new entry.
                new Handler(Looper.getMainLooper()).post(new ListRefreshRunnable(videoListAdapter));
            }
            // The button animates only when a video was added; its tint follows the list size
            // either way.
            BrowserWindow.this.updateDownloadButton(!skip);
        }
    }

    /**
     * Each check reads views set by setupVideoViews and showQualitiesDialog; while they are still
     * null the exception is caught and back does nothing.
     */
    @Override
    public void handleBackPressed() {
        try {
            // Order: close the found-videos window, else close an extra WebView, else go back in
            // history, else leave the tab. While video plays or the overlay shows, back only
            // leaves full screen and hides the overlay.
            if (this.foundVideosWindow.getVisibility() == View.VISIBLE && !this.videoView.isVideoActive() && this.videoOverlay.getVisibility() == View.GONE) {
                this.foundVideosWindow.setVisibility(View.GONE);
            } else if (!this.videoView.isVideoActive() && this.videoOverlay.getVisibility() != View.VISIBLE) {
                // A hidden main WebView means an extra view sits on top; the last child of
                // mainContainer is taken to be that WebView.
                if (this.webView.getVisibility() != View.VISIBLE) {
                    try {
                        // If the last child is not a WebView the cast throws, the catch below
                        // runs, and the main WebView is still shown again.
                        WebView popup = (WebView) this.mainContainer.getChildAt(this.mainContainer.getChildCount() - 1);
                        popup.setVisibility(View.GONE);
                        this.mainContainer.removeView(popup);
                        popup.destroy();
                        // Once the extra view is gone, the search bar shows the main page's URL
                        // again.
                        try {
                            ((EditText) getMainActivity().findViewById(R.id.et_search_bar)).setText(this.currentUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.webView.setVisibility(View.VISIBLE);
                } else if (this.webView.canGoBack()) {
                    this.webView.goBack();
                } else {
                    // With no history left in this WebView, the host activity handles back at tab
                    // level.
                    getMainActivity().goBackInTab();
                }
            } else {
                this.videoView.setFullScreen(true);
                this.videoOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposed to page script as "jsInterface" by onViewCreated. The WebView calls these methods on
     * a background thread, so dialog and download work is handed to the UI thread.
     */
    public class JsBridge {

        private boolean isInstagramPage() {
            try {
                String pageUrl = BrowserWindow.this.currentUrl;
                return pageUrl != null && "www.instagram.com".equals(AppUtils.getHostFromUrl(pageUrl));
            } catch (Exception e) {
                return false;
            }
        }

        @JavascriptInterface
        public void onReceiveImageUrl(String url) {
            if (!isInstagramPage()) {
                return;
            }
            if (url != null && url.length() > 0) {
                if (!url.startsWith("data:") && !url.startsWith("blob:")) {
                    // The name is "feed_" followed by the current epoch milliseconds, so two taps
                    // in the same millisecond get the same name.
                    String fileName = "feed_" + Calendar.getInstance().getTimeInMillis();
                    // Page HTML escapes ampersands, so "&amp;" is turned back into "&" before the
                    // URL is parsed.
                    String decodedUrl = url.replaceAll("&amp;", "&");
                    BrowserWindow window = BrowserWindow.this;
                    try {
                        // Drops everything from the last "&bytestart" on:
                        // "v.mp4?x=1&bytestart=0&byteend=9" becomes "v.mp4?x=1". The index must be
                        // above zero, so a URL that starts with that text is kept whole.
                        int byteStartIndex = decodedUrl.lastIndexOf("&bytestart");
                        String mediaUrl = byteStartIndex > 0 ? decodedUrl.substring(0, byteStartIndex) : decodedUrl;
                        // Only http and https URLs are opened; any other protocol returns with no
                        // message.
                        String protocol = new URL(mediaUrl).getProtocol();
                        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                            return;
                        }
                        // This connection is used only for the content-length header, which may be
                        // null and is passed on as a string.
                        URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(mediaUrl).openConnection());
                        connection.connect();
                        String contentLength = connection.getHeaderField("content-length");
                        // A second connection reads content-type; an IOException on connect leaves
                        // it null, which selects the mp4 default below.
                        URLConnection typeConnection = null;
                        try {
                            typeConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(mediaUrl).openConnection());
                            typeConnection.connect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String contentType;
                        if (typeConnection != null) {
                            contentType = typeConnection.getHeaderField("content-type");
                        } else {
                            contentType = "video/mp4";
                        }
                        // Only an exact "video/mp4" gives mp4, and so does a missing header, as a
                        // failed connection does. Any other value, including one with parameters,
                        // gives jpg.
                        String extension = contentType == null || contentType.equals("video/mp4") ? "mp4" : "jpg";
                        // The download task runs on the UI thread with the size, extension, URL,
                        // generated name and a site label.
                        window.getActivity().runOnUiThread(new InstagramDownloadTask(window, contentLength, extension, mediaUrl, fileName, "instagram.com"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // data: and blob: URLs are not fetched; the user gets a toast instead.
                    AppUtils.showToast(BrowserWindow.this.getActivity(), BrowserWindow.this.getString(R.string.problem_downloading_video));
                }
            }
        }

        /**
         * Shows message in an AlertDialog, not a toast. "Copy" puts the message on the clipboard
         * as plain text labelled "text", and "NO" only dismisses. The dialog is posted to the UI
         * thread because bridge calls arrive on a background thread.
         */
        @JavascriptInterface
        public void showToast(final String message) {
            BrowserWindow.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(BrowserWindow.this.getActivity()).setMessage(message).setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ((ClipboardManager) BrowserWindow.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", message));
                        }
                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                }
            });
        }
    }

    /**
     * Builds a new bottom sheet on each call. The first call creates videoListAdapter with this
     * sheet's RecyclerView. Later calls bind the existing adapter, with the entries it already
     * holds, to the new RecyclerView through a fresh EntryAdapter, so found videos survive view
     * re-creation.
     */
    public final void showQualitiesDialog() {
        // A fragment that the system re-creates through the empty constructor, or that outlives
        // its activity, takes the activity it is attached to now.
        this.hostActivity = getActivity();
        BottomSheetDialog dialog = new BottomSheetDialog(this.hostActivity);
        this.qualitiesDialog = dialog;
        dialog.setCancelable(true);
        this.qualitiesDialog.setContentView(R.layout.video_qualities_dialog);
        RecyclerView recyclerView = this.qualitiesDialog.findViewById(R.id.qualities_rv);
        this.qualitiesDialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserWindow.this.qualitiesDialog.dismiss();
            }
        });
        // foundVideosWindow is first assigned here. handleBackPressed and updateDownloadButton read
        // it, so this must run before them.
        this.foundVideosWindow = this.rootView.findViewById(R.id.foundVideosWindow);
        // Loads a banner ad into the sheet's ad container views.
        AppUtils.loadBannerAd(getActivity(), this.qualitiesDialog.findViewById(R.id.layoutBannerAdDownloadList), this.qualitiesDialog.findViewById(R.id.lblAdSpaceDownloadList));
        if (this.videoListAdapter != null) {
            this.videoListAdapter.recyclerView = recyclerView;
            this.videoListAdapter.recyclerView.setAdapter(this.videoListAdapter.new EntryAdapter());
            this.videoListAdapter.recyclerView.setLayoutManager(new LinearLayoutManager(this.videoListAdapter.context));
            this.videoListAdapter.recyclerView.setHasFixedSize(true);
            return;
        }
        this.videoListAdapter = new VideoListAdapter(this.hostActivity, recyclerView);
    }

    /**
     * Must run before onPause, onResume or handleBackPressed, which all read videoView and
     * videoOverlay. The controller's controls show only when controlsEnabled is set, and the
     * overlay starts hidden.
     */
    public final void setupVideoViews() {
        this.videoOverlay = this.rootView.findViewById(R.id.videoFoundTV);
        this.videoView = this.rootView.findViewById(R.id.videoFoundView);
        CustomMediaController customMediaController = this.rootView.findViewById(R.id.mediaFoundController);
        customMediaController.controlsView.setVisibility(customMediaController.controlsEnabled ? View.VISIBLE : View.GONE);
        this.videoView.setMediaController(customMediaController);
        this.videoOverlay.setVisibility(View.GONE);
    }

    /**
     * Both branches post through hostActivity.runOnUiThread, so any thread can call this once
     * hostActivity is set. With entries, the button takes the "theme_color" preference (0, a
     * transparent color, if unset), may animate, and shows a tooltip keyed
     * "CLICK_DOWNLOAD_FAB_ICON" while visible. With none, it takes the default tint and the
     * found-videos window closes.
     */
    public final void updateDownloadButton(final boolean animate) {
        if (this.videoListAdapter.entries.size() > 0) {
            this.hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BrowserWindow.this.downloadFab.setBackgroundTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefsStore.getInt("theme_color", 0)));
                        if (animate) {
                            BrowserWindow.this.downloadFab.startAnimation(AnimationUtils.loadAnimation(BrowserWindow.this.hostActivity.getApplicationContext(), R.anim.expand_in));
                        }
                        if (BrowserWindow.this.downloadFab.getVisibility() == View.VISIBLE) {
                            BrowserWindow browserWindow = BrowserWindow.this;
                            AppUtils.showTooltip(browserWindow.getActivity(), true, 500, "CLICK_DOWNLOAD_FAB_ICON", browserWindow.downloadFab, browserWindow.getString(R.string.download_video), browserWindow.getString(R.string.showcase_download_fab_icon_click), browserWindow.getString(R.string.showcase_ok), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            this.hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BrowserWindow.this.downloadFab.setBackgroundTintList(BrowserWindow.this.getActivity().getColorStateList(R.color.floating_icon_tint));
                        if (BrowserWindow.this.foundVideosWindow.getVisibility() == View.VISIBLE) {
                            BrowserWindow.this.foundVideosWindow.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // With videos listed, a tap only opens the qualities sheet. With none, it turns auto
        // detection on for this instance without saving the setting, shows the guide dialog and
        // starts every queued detection.
        if (view == this.downloadFab) {
            if (this.videoListAdapter.entries.size() > 0) {
                this.qualitiesDialog.show();
                return;
            }
            this.autoVideoDetect = true;
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_guide);
            Button button = dialog.findViewById(R.id.btn_ok);
            LocaleHelper.applyThemeTint(getActivity(), button);
            button.setOnClickListener(new DismissClickListener(this, dialog));
            dialog.show();
            VideoDetector videoDetector = this.videoDetector;
            // Run detection for every URL that was queued while auto detection was off
            try {
                while (videoDetector.queue.size() != 0) {
                    VideoDetector.PendingUrl pending = videoDetector.queue.remove();
                    // Each queued URL gets its own listener, with retryCount reset to 0, posted to
                    // the detector's current handler.
                    VideoDetectTask task = new VideoDetectListener();
                    task.resourceUrl = pending.resourceUrl;
                    task.pageUrl = pending.pageUrl;
                    task.pageTitle = pending.pageTitle;
                    task.retryCount = 0;
                    videoDetector.handler.post(task);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else if (view == null) {
            this.qualitiesDialog.dismiss();
        }
    }

    /**
     * Needs a "url" argument, or reading it throws. setRetainInstance(true) keeps this instance
     * and its fields, the WebView included, across configuration changes; onCreateView relies on
     * that to reuse the WebView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.currentUrl = getArguments().getString("url");
        this.sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        this.videoDetector = new VideoDetector(new VideoDetectListener());
        this.blockedSites = Arrays.asList(getResources().getStringArray(R.array.blocked_sites));
        // Auto detection defaults to on when the setting was never saved.
        this.autoVideoDetect = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(getString(R.string.autoVideoDetect), true);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            // The layout is inflated again whenever the orientation is known, not only on the
            // first call.
            if (this.rootView == null || getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
                // The old root's visibility carries over; a first inflation starts as
                // View.VISIBLE.
                int visibility = this.rootView != null ? this.rootView.getVisibility() : View.VISIBLE;
                // If inflation throws, rootView keeps its earlier value; with none, the next lines
                // throw into the outer catch and null is returned. A message naming the WebView
                // also shows a toast and finishes the activity.
                try {
                    this.rootView = layoutInflater.inflate(R.layout.browser, viewGroup, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("webview")) {
                            AppUtils.showToast(getActivity(), "Webview application is not found on this device");
                            getActivity().finish();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                this.rootView.setVisibility(visibility);
                // The first inflation uses the layout's own page view. Later ones remove that
                // placeholder and move the retained WebView from its old parent into the new root.
                if (this.webView == null) {
                    this.webView = this.rootView.findViewById(R.id.page);
                } else {
                    View placeholder = this.rootView.findViewById(R.id.page);
                    ViewGroup root = (ViewGroup) this.rootView;
                    root.removeView(placeholder);
                    ViewGroup oldParent = (ViewGroup) this.webView.getParent();
                    oldParent.removeView(this.webView);
                    root.addView(this.webView);
                    // addView puts the WebView on top of the root's children, so the button and
                    // the found-videos window are raised above it again.
                    root.bringChildToFront(this.rootView.findViewById(R.id.videosFoundHUD));
                    root.bringChildToFront(this.rootView.findViewById(R.id.foundVideosWindow));
                }
                try {
                    // A missing "NightMode" value throws, is caught, and the page stays
                    // undarkened. Each dark setting is applied only if the installed WebView
                    // supports that feature.
                    if (PrefsManager.getInstance().getString("NightMode").equals("yes")) {
                        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                            WebSettingsCompat.setForceDark(this.webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                        }
                        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                            WebSettingsCompat.setForceDarkStrategy(this.webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_USER_AGENT_DARKENING_ONLY);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.loadingProgress = this.rootView.findViewById(R.id.loadingPageProgress);
                this.loadingProgress.setVisibility(View.GONE);
                this.mainContainer = this.rootView.findViewById(R.id.mainContainer);
                this.downloadFab = this.rootView.findViewById(R.id.videosFoundHUD);
                this.downloadFab.setOnClickListener(this);
                // Re-read here so a setting changed while the view was gone applies.
                this.autoVideoDetect = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(getString(R.string.autoVideoDetect), true);
                // Order matters: showQualitiesDialog sets foundVideosWindow and the adapter, and
                // updateDownloadButton reads both.
                setupVideoViews();
                showQualitiesDialog();
                updateDownloadButton(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    /**
     * Stops and destroys the WebView and ends the extraction thread; an exception here is caught,
     * so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            this.webView.stopLoading();
            this.webView.destroy();
            if (this.extractionThread != null) {
                this.extractionThread.quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Pauses the WebView, and pauses the preview only while it plays or the overlay shows.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            this.webView.onPause();
            if (this.videoView.isVideoActive() || this.videoOverlay.getVisibility() == View.VISIBLE) {
                this.videoView.pauseVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView resumes only when the selected tab is not titled "Home Page" and the app is
     * visible; an overlay left open resumes its video.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            MainActivity activity = getMainActivity();
            if (!activity.tabList.get(activity.selectedTabPos).selectedTab.title.equals("Home Page") && getMainActivity().isAppVisible) {
                this.webView.onResume();
            }
            if (this.videoOverlay.getVisibility() == View.VISIBLE) {
                this.videoView.resumeVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the setup below until a load has started. Without a network the toast shows and loaded
     * stays false, so the next call repeats the whole setup with a new thread.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (!this.loaded) {
            HandlerThread handlerThread = new HandlerThread("Video Extraction Thread");
            handlerThread.start();
            // A thread left by an earlier setup without network is ended; PageClient gets the new
            // one below.
            if (this.extractionThread != null) {
                this.extractionThread.quit();
            }
            this.extractionThread = handlerThread;
            Handler handler = new Handler(handlerThread.getLooper());
            // Each icon is encoded at a square size taken from dimens: dim_30 for the feed buttons
            // and dim_34 for the story button.
            this.smallDownloadIconUri = "data:image/png;base64," + AppUtils.encodeBitmapToBase64(getActivity(), R.drawable.ic_download_png_big, getResources().getDimensionPixelSize(R.dimen.dim_30), getResources().getDimensionPixelSize(R.dimen.dim_30));
            this.largeDownloadIconUri = "data:image/png;base64," + AppUtils.encodeBitmapToBase64(getActivity(), R.drawable.ic_download_png_big, getResources().getDimensionPixelSize(R.dimen.dim_34), getResources().getDimensionPixelSize(R.dimen.dim_34));
            // JavaScript is needed for the injected scripts and the bridge; multiple-window
            // support lets pages open extra WebViews.
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSaveFormData(true);
            settings.setSupportMultipleWindows(true);
            settings.setMediaPlaybackRequiresUserGesture(true);
            // The name "jsInterface" must match the calls in PageClient's scripts.
            this.webView.addJavascriptInterface(new JsBridge(), "jsInterface");
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
            // For the listed sites, the user agent string from preferences replaces the default;
            // this is decided once, from the URL the tab started with.
            if (this.currentUrl.contains("likee.video") || this.currentUrl.contains("tiktok.com") || this.currentUrl.contains("twitter.com") || this.currentUrl.contains("m.vk.com") || this.currentUrl.contains("vimeo.com") || this.currentUrl.contains("linkedin.com") || this.currentUrl.contains("facebook.com") || this.currentUrl.contains("sharechat.com") || this.currentUrl.contains("chingari.io") || this.currentUrl.contains("tumblr.com") || this.currentUrl.contains("youtube.com") || this.currentUrl.contains("bbc.com")) {
                this.webView.getSettings().setUserAgentString(PrefsManager.getInstance().getString("userAgent"));
            }
            this.webView.setWebChromeClient(new BrowserChromeClient(this.webView, this.mainContainer, getActivity(), this.loadingProgress, getMainActivity()));
            // PageClient posts its resource checks to the handler on the extraction thread created
            // above.
            this.webView.setWebViewClient(new PageClient(this, handler));
            this.webView.setWebChromeClient(new BrowserChromeClient(this.webView, this.mainContainer, getActivity(), this.loadingProgress, getMainActivity()));
            try {
                if (AppUtils.isNetworkConnected(getActivity())) {
                    this.webView.loadUrl(this.currentUrl);
                    this.loaded = true;
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ((EditText) getMainActivity().findViewById(R.id.et_search_bar_header)).setText(this.currentUrl);
        }
    }
}
