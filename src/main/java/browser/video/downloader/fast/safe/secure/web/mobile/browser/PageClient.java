package browser.video.downloader.fast.safe.secure.web.mobile.browser;

import app.storage.prefs.core.PrefsStore;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.net.MailTo;
import androidx.fragment.app.Fragment;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import app.browser.VideoDetectTask;
import app.browser.VideoDetector;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import com.safedk.android.utils.Logger;

public class PageClient extends WebViewClient {
    public final BrowserWindow window;
    /**
     * Handler on BrowserWindow's extraction thread; every VideoUrlChecker runs on it, one at a
     * time.
     */
    public final Handler handler;
    public VideoUrlChecker videoUrlChecker = new VideoUrlChecker();
    /**
     * One listener shared by all checks; its fields are overwritten before each run, which works
     * because checks run one at a time on the handler's thread.
     */
    public BrowserWindow.VideoDetectListener videoListener;
    /**
     * Starts as the WebView's URL when the client is created; a change seen in onLoadResource
     * marks a new page.
     */
    public String lastUrl;

    public PageClient(BrowserWindow browserWindow, Handler handler) {
        this.window = browserWindow;
        this.handler = handler;
        this.videoListener = browserWindow.new VideoDetectListener();
        this.lastUrl = browserWindow.webView.getUrl();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @Override
    public void onLoadResource(WebView webView, String resourceUrl) {
        try {
            String url = webView.getUrl();
            String title = webView.getTitle();
            if (!AppUtils.getHostFromUrl(url).equals("www.instagram.com") && !url.contains("youtube.com")) {
                if (!url.equals(this.lastUrl)) {
                    // A new page: restart the detection thread and drop the pending queue
                    this.lastUrl = url;
                    VideoDetector videoDetector = this.window.videoDetector;
                    // Quitting the old looper drops detection tasks still waiting on it, and the
                    // new thread takes later ones. Entries already found stay in the list.
                    videoDetector.handler.getLooper().quit();
                    HandlerThread handlerThread = new HandlerThread("Video Detect Thread");
                    handlerThread.start();
                    videoDetector.handler = new Handler(handlerThread.getLooper());
                    // Clearing the queue keeps a later download-button tap from detecting URLs of
                    // the previous page.
                    videoDetector.queue.clear();
                }
                // Each resource gets its own checker, so a later post cannot overwrite it.
                VideoUrlChecker videoUrlChecker = new VideoUrlChecker();
                videoUrlChecker.resourceUrl = resourceUrl;
                videoUrlChecker.pageTitle = title;
                videoUrlChecker.pageUrl = url;
                this.handler.post(videoUrlChecker);
            } else {
                this.window.downloadFab.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runnable carrying one resource URL with its page URL and title.
     */
    public class VideoUrlChecker implements Runnable {
        public String resourceUrl = "https://";
        public String pageTitle = "";
        public String pageUrl = "";

        public VideoUrlChecker() {
        }

        @Override
        public void run() {
            try {
                boolean matched = false;
                // The URL is lowercased but the filters are compared as written; the first match
                // ends the search.
                for (String filter : PageClient.this.window.getResources().getStringArray(R.array.videourl_filters)) {
                    if (this.resourceUrl.toLowerCase().contains(filter)) {
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    VideoDetectTask videoListener = PageClient.this.videoListener;
                    videoListener.resourceUrl = this.resourceUrl;
                    videoListener.pageUrl = this.pageUrl;
                    videoListener.pageTitle = this.pageTitle;
                    videoListener.retryCount = 0;
                    // With auto detection on, the shared listener runs synchronously on this
                    // thread; otherwise the URL waits in the detector's queue until the download
                    // button drains it.
                    if (PageClient.this.window.autoVideoDetect) {
                        videoListener.run();
                    } else {
                        PageClient.this.window.videoDetector.enqueue(this.resourceUrl, this.pageUrl, this.pageTitle);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (AppUtils.getHostFromUrl(url).equals("www.instagram.com")) {
            // Story URLs get the second script; all other pages get the first.
            if (!url.contains("https://www.instagram.com/stories/highlights/") && !url.contains("https://www.instagram.com/stories/")) {
                // alterHtml adds an icon button beside each article's saveButtonClass element and
                // one on the profile image, removing an earlier icon first so repeated runs do not
                // stack. It runs after 1000 ms and again 200 ms after scrolling stops. In a
                // carousel, the active dot j picks the item: dot 0 gives item 0, the last dot the
                // last item, dots 2 to 6 with over three items give item 2, and any other dot
                // gives item 1. A click sends that item's video or image src to onReceiveImageUrl.
                this.window.webView.evaluateJavascript(new StringBuilder("(function(){       function timerFunction() {           alterHtml();       }       var timerInstance;       window.onscroll = function() {           if (timerInstance != null) {               clearTimeout(timerInstance);           }           timerInstance = setTimeout(timerFunction, 200);       };               function downloadLink(imageURL){                     console.log('CALLED==='+imageURL);                       jsInterface.onReceiveImageUrl(imageURL);               }               function alterHtml(){                       var profileImg=document.getElementsByClassName('")
                        .append(this.window.profileImageClass)
                        .append("');                     console.log('PROFILE COUNT: '+profileImg.length);                       var btn1=document.createElement('IMG');                       btn1.src='")
                        .append(this.window.smallDownloadIconUri)
                        .append("';                       btn1.style='margin-left:60%',btn1.width=32,btn1.height=32;                       btn1.addEventListener(\"click\",  function()                       {                               var imgParent=document.getElementsByClassName('")
                        .append(this.window.profileLinkClass)
                        .append("');                               if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')                               {                                   var imgUrl=imgParent[0].src;                               }                               downloadLink(imgUrl);                       });                       if (typeof profileImg !== 'undefined' && typeof profileImg[0] !== 'undefined')                       {                           if(profileImg[0].lastChild.nodeName=='IMG')                           {                               profileImg[0].lastChild.remove();                           }                           profileImg[0].appendChild(btn1);                       }                   var articleParent=document.getElementsByTagName('article');                   for(var i=0;i<articleParent.length;i++)                   {                           var saveBtn=articleParent[i].getElementsByClassName('")
                        .append(this.window.saveButtonClass)
                        .append("');                           if(saveBtn[0].parentNode.lastChild.nodeName=='IMG')                           {                               saveBtn[0].parentNode.lastChild.remove();                           }                           var btn=document.createElement('IMG');                           btn.src='")
                        .append(this.window.smallDownloadIconUri)
                        .append("';                           btn.style='margin:5px 0px 5px 12px',btn.width=32,btn.height=32;                           btn.addEventListener(\"click\",  function(index)                           {                               return function()                               {                                   var divDots = articleParent[index].getElementsByClassName('_acnb');                                   if(divDots.length > 0)                                   {                                       for(var j=0;j < divDots.length;j++)                                       {                                           if (divDots[j].className === '_acnb _acnf')                                           {                                               var liParent = articleParent[index].getElementsByClassName('_acaz');                                               var selectedPos;                                               if (j == 0)                                               {                                                   selectedPos = 0;                                               }                                               else if (j == divDots.length-1)                                               {                                                   selectedPos = liParent.length-1;                                               }                                               else if ((j==2 || j==3|| j==4|| j==5|| j==6) && liParent.length > 3)                                               {                                                   selectedPos = 2;                                               }                                               else                                               {                                                   selectedPos = 1;                                               }                                               var videoParent=liParent[selectedPos].getElementsByTagName('video');                                               if (typeof videoParent !== 'undefined' && typeof videoParent[0] !== 'undefined')                                               {                                                    var url=videoParent[0].src;                                               }                                               else                                               {                                                   var imgParent=liParent[selectedPos].getElementsByTagName('img');                                                   if (typeof imgParent !== 'undefined' && typeof imgParent[0] !== 'undefined')                                                   {                                                       var url = imgParent[0].src;                                                   }                                               }                                           }                                       }                                       downloadLink(url);                                   }                                   else                                   {                                       var videoParent=articleParent[index].getElementsByTagName('video');                                       if (typeof videoParent !== 'undefined' && typeof videoParent[0] !== 'undefined')                                       {                                           var videoUrl=videoParent[0].src;                                           downloadLink(videoUrl);                                       }                                       else                                       {                                           var imgParent=articleParent[index].getElementsByTagName('img');                                           if (typeof imgParent !== 'undefined' && typeof imgParent[1] !== 'undefined')                                           {                                               var imgUrl=imgParent[1].src;                                               downloadLink(imgUrl);                                           }                                       }                                   }                               }                           }(i));                           saveBtn[0].parentNode.insertBefore(btn,saveBtn[0].parentNode.lastChild.sibling);                    }                 }                 setTimeout(function() { alterHtml(); }, 1000);         })()")
                        .toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                // Runs alterHtml once after 200 ms and places a 40-pixel icon on the
                // storyProfileClass element or, if there is none, on the profileClass element. A
                // click sends the first video's src, or else the second image's src.
                this.window.webView.evaluateJavascript(new StringBuilder("(function(){       function downloadLink(imageURL){              jsInterface.onReceiveImageUrl(imageURL);       }       function alterHtml(){                       var btn1=document.createElement('IMG');                       btn1.src='")
                        .append(this.window.largeDownloadIconUri)
                        .append("';                       btn1.addEventListener(\"click\",  function()                       {                                var videoParent=document.getElementsByTagName('video');                                if (typeof videoParent !== 'undefined' && typeof videoParent[0] !== 'undefined')                                {                                     var videoUrl=videoParent[0].src;                                     downloadLink(videoUrl);                                 }                                 else                                 {                                      var imgParent=document.getElementsByTagName('img');                                      if (typeof imgParent !== 'undefined' && typeof imgParent[1] !== 'undefined')                                      {                                           var imgUrl=imgParent[1].src;                                           downloadLink(imgUrl);                                      }                                  }                       });                       var profileImg=document.getElementsByClassName('")
                        .append(this.window.storyProfileClass)
                        .append("');                       if (typeof profileImg !== 'undefined' && typeof profileImg[0] !== 'undefined')                       {                               btn1.style='margin:0x 0px 0px 10px;display:block',btn1.width=40,btn1.height=40;                               if(profileImg[0].lastChild.nodeName=='IMG')                               {                                   profileImg[0].lastChild.remove();                               }                               profileImg[0].appendChild(btn1);                      }else{                           var profileImg=document.getElementsByClassName('")
                        .append(this.window.profileClass)
                        .append("');                           if (typeof profileImg !== 'undefined' && typeof profileImg[0] !== 'undefined'){                               btn1.style='margin:0x 0px 0px 0px',btn1.width=40,btn1.height=40;                               profileImg[0].style.height='80px';                               profileImg[0].style.width='40px';                               if(profileImg[0].lastChild.nodeName=='IMG')                               {                                   profileImg[0].lastChild.remove();                               }                               profileImg[0].appendChild(btn1);                       }                     }                 }         setTimeout(function() { alterHtml(); }, 200);         })()")
                        .toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
        this.window.loadingProgress.setVisibility(View.GONE);
        // The finished page becomes the tab's current link and, outside private mode, a visit.
        try {
            // saveBookmarkOfCurrentPage runs only when the URL differs from the selected tab's
            // stored link.
            if (!url.equals(this.window.getMainActivity().tabList.get(this.window.getMainActivity().selectedTabPos).selectedTab.link)) {
                this.window.getMainActivity().saveBookmarkOfCurrentPage();
            }
            // A missing "PrivateMode" value throws and is caught, so that visit is not recorded.
            // The broadcast is limited to this app's package.
            if (!PrefsManager.getInstance().getString("PrivateMode").equals("yes")) {
                this.window.getMainActivity().historyDatabase.addVisit(webView.getTitle(), url);
                Intent intent = new Intent("HISTORY_CHANGED");
                intent.setPackage(AppController.instance.getPackageName());
                this.window.getMainActivity().sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        try {
            new Handler(Looper.getMainLooper()).post(new HeaderUpdater(this, url));
            this.window.loadingProgress.setVisibility(View.VISIBLE);
            if (!AppUtils.getHostFromUrl(url).equals("www.instagram.com") && !url.contains("youtube.com")) {
                this.window.downloadFab.setVisibility(View.VISIBLE);
            } else {
                this.window.downloadFab.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(webView, url, bitmap);
    }

    /**
     * Returning true tells the WebView the renderer loss was handled, so the app process is not
     * killed; the page goes back one step if it can.
     */
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        try {
            if (this.window.webView.canGoBack()) {
                this.window.webView.goBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The request variant below calls this when no main activity is found. With ad blocking on
     * (the default), only URLs containing "ad", "banner" or "pop" anywhere reach the ad blocker,
     * so "/upload/" qualifies. A blocked URL gets an empty JavaScript response with no body;
     * anything else loads normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        try {
            if (this.window.getActivity() != null) {
                Activity activity = this.window.getActivity();
                if (activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(this.window.getString(R.string.adBlockON), true)) {
                    boolean blocked = false;
                    if (url.contains("ad") || url.contains("banner") || url.contains("pop")) {
                        BrowserManager currentBrowser = this.window.getMainActivity().currentBrowser();
                        try {
                            // An ad blocker failure leaves blocked false, so the request loads.
                            blocked = currentBrowser.adBlocker.isBlocked(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (blocked) {
                            return new WebResourceResponse("text/javascript", "UTF-8", null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * The default request variant forwards the URL string to the method below, so its routing
     * applies to both.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The YouTube notice shows only when the "don't show" flag is unset and AppUtils allows
        // it. Its time is stored, and the URL is not loaded either way.
        if (url.contains("youtube") && !PrefsManager.getInstance().store.getBoolean("AppShowYoutubeDialog", false) && AppUtils.shouldShowYoutubeDialog()) {
            try {
                final Dialog dialog = new Dialog(this.window.getActivity());
                dialog.setContentView(R.layout.dialog_youtube);
                Button button = dialog.findViewById(R.id.btn_ok);
                CheckBox checkBox = dialog.findViewById(R.id.dialogCheckBox);
                LocaleHelper.applyThemeTint(this.window.getActivity(), button);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox writes the flag on each click, so unchecking it before
                        // closing brings the notice back.
                        if (((AppCompatCheckBox) view).isChecked()) {
                            PrefsManager.getInstance().putBoolean("AppShowYoutubeDialog", Boolean.TRUE);
                        } else {
                            PrefsManager.getInstance().putBoolean("AppShowYoutubeDialog", Boolean.FALSE);
                        }
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
                PrefsManager prefsManager = PrefsManager.getInstance();
                String currentDateTime = AppUtils.getCurrentDateTime();
                PrefsStore prefsStore = prefsManager.prefsStore;
                PrefsStore.Editor prefsEditor = prefsStore.new Editor();
                prefsEditor.putString("AppYoutubeDialogShownDateTime", currentDateTime);
                prefsEditor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        try {
            // A mailto link opens an email intent with its to, subject, body and cc, then reloads
            // the page.
            if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);
                Intent intent = AppUtils.createEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                launchFromFragment(this.window, intent);
                webView.reload();
                return true;
            }
            // This store link opens the app or its market page and is never loaded here.
            if (url.startsWith("https://play.google.com/store/apps/details?id=com.linkedin.android")) {
                try {
                    AppUtils.launchAppOrMarket(this.window.getActivity(), "com.linkedin.android");
                } catch (Exception ignored) {
                }
                return true;
            } else if (url.startsWith("intent://")) {
                try {
                    // BROWSABLE is added and the component and selector are cleared, so the link
                    // reaches only activities that accept browsable intents, never a named
                    // component.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(this.window.getActivity().getPackageManager()) != null) {
                        launchFromActivity(this.window.getActivity(), intent);
                        return true;
                    }
                    // When no activity takes the intent, its browser_fallback_url extra is loaded.
                    // Without one, the result of launching the intent's package decides. A
                    // malformed intent URL is caught and returns true, so nothing loads.
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    if (fallbackUrl != null) {
                        this.window.webView.loadUrl(fallbackUrl);
                        return true;
                    }
                    return AppUtils.launchAppIfInstalled(this.window.getActivity(), intent.getPackage());
                } catch (Exception ignored) {
                    return true;
                }
            } else if (url.startsWith("market://")) {
                try {
                    String packageName = url.substring(20);
                    if (packageName.contains("&")) {
                        packageName = packageName.substring(0, packageName.indexOf("&"));
                    }
                    return AppUtils.launchAppIfInstalled(this.window.getActivity(), packageName);
                } catch (Exception ignored) {
                    return true;
                }
            } else {
                // These app links open the matching app if it is installed; the launcher's result
                // becomes the return value.
                if (url.startsWith("https://twitter.app.link/banner_switch_to_app")) {
                    return AppUtils.launchAppIfInstalled(this.window.getActivity(), "com.twitter.android");
                }
                if (url.startsWith("snssdk1233://aweme/detail/") && url.contains("www.tiktok.com")) {
                    return AppUtils.launchAppIfInstalled(this.window.getActivity(), "com.zhiliaoapp.musically");
                }
                if (url.startsWith("whatsapp://")) {
                    // whatsapp links go straight to an ACTION_VIEW intent started from the
                    // WebView's context.
                    launchFromContext(webView.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        } catch (Exception e) {
            // Any failure falls back to the default decision.
            e.printStackTrace();
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * With a main activity, it reads the ad-block setting from the application's preferences. A
     * URL the ad blocker flags gets a response with every field null; anything else returns null
     * and loads normally.
     */
    @Override
    @RequiresApi(api = 21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.window.getMainActivity() != null) {
            try {
                Application application = AppController.instance;
                boolean blocked = false;
                if (application.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(this.window.getString(R.string.adBlockON), true)
                        && (webResourceRequest.getUrl().toString().contains("ad") || webResourceRequest.getUrl().toString().contains("banner") || webResourceRequest.getUrl().toString().contains("pop"))) {
                    BrowserManager currentBrowser = this.window.getMainActivity().currentBrowser();
                    String url = webResourceRequest.getUrl().toString();
                    try {
                        blocked = currentBrowser.adBlocker.isBlocked(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (blocked) {
                        return new WebResourceResponse(null, null, null);
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Without a main activity, the string variant decides.
        return shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
    }

    // Logs the start request and ignores a missing intent
    public static void launchFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the start request and ignores a missing intent
    public static void launchFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Logs the start request and ignores a missing intent
    public static void launchFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
