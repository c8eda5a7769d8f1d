/*
 * Runs the browser's home screen and tab host. It builds the home page from a ResponseModel that
 * Gson parses from the stored "HomeData" JSON: speed-dial grid, recent downloads, recent history,
 * rate-us card, ad slots and the exit dialog. Tabs come from TabDatabase into tabList, and each
 * tab has a BrowserManager fragment tagged "Browser_<id>" in browserManagers at the same index.
 * selectedTabPos picks the current entry in both lists. Back, forward, home and new-tab actions
 * move selectedLinkPos through the tab's saved links and write the choice to the database. They
 * then show the tab's page, or call openHomePage when the selected link is the "Home Page" entry.
 * onCreate builds views and loads tabs, onResume adds the browser fragments and registers
 * receivers, and onStop releases ads and receivers only when the instance is going away.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import app.storage.prefs.core.PrefsStore;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.BlockItem;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.browser.BrowserManager;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.utils.CustomScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import com.sinaseyfi.advancedcardview.AdvancedCardView;
import com.skydoves.progressview.ProgressView;
import com.willy.ratingbar.RotationRatingBar;

import app.ui.listeners.ScrollViewTouchListener;
import app.ui.listeners.SettingsOpenListener;
import app.ui.listeners.DismissSheetListener;
import app.ui.listeners.SearchTextWatcher;
import app.ui.listeners.DismissMenuListener;
import app.ui.listeners.ClearToggleTextWatcher;
import app.ui.listeners.ActivityCallback;
import app.ui.listeners.ExitMenuListener;
import app.ui.listeners.HistoryItemClickListener;
import app.ui.listeners.DownloadClickListener;
import app.ui.listeners.SearchEditorActionListener;
import app.ui.listeners.ScratchRevealListener;
import app.ui.listeners.SuggestionItemClickListener;
import app.ui.listeners.RateUsReminderReceiver;
import app.ui.listeners.ScratchAnimationListener;
import app.ui.listeners.UrlEditorActionListener;
import app.ui.listeners.ScratchCardListener;
import app.ui.listeners.DialogDismissClickListener;
import app.ui.listeners.ScratchImageTarget;
import app.ui.listeners.HandlerCleanupDismissListener;
import app.ui.listeners.DownloadButtonClickListener;
import app.ui.listeners.BackKeyDismissListener;
import app.ui.listeners.CountdownRunnable;
import app.ui.listeners.ExitAdClickListener;
import app.ui.listeners.ExitAdRunnable;
import app.ui.listeners.SpinWheelListener;
import app.ui.listeners.NativeAdListener;
import app.ui.listeners.BannerAdListener;
import app.ui.listeners.MainNativeAdLoadedListener;
import app.ui.listeners.CopyUrlClickListener;
import app.ui.listeners.IgnoringObserver;
import app.ui.listeners.SaveRatePopupDateTask;
import app.ui.listeners.BookmarkCurrentPageClickListener;
import app.ui.listeners.BookmarkTypeCheckListener;
import app.ui.listeners.CancelDialogClickListener;
import app.ui.listeners.RateAppClickListener;
import app.ui.listeners.AddBookmarkClickListener;
import browser.video.downloader.fast.safe.secure.web.mobile.listeners.MoreAppsClickListener;
import app.ui.listeners.RestartShowcaseListener;
import browser.video.downloader.fast.safe.secure.web.mobile.listeners.LanguageClickListener;
import browser.video.downloader.fast.safe.secure.web.mobile.listeners.HistoryClickListener;
import app.ui.listeners.DismissAndShowListener;
import app.ui.listeners.DrawerToggleClickListener;
import app.ui.listeners.ShareClickListener;
import browser.video.downloader.fast.safe.secure.web.mobile.listeners.AssistiveHelpClickListener;
import app.ui.listeners.MainActivityMenuClickListener;
import app.ui.listeners.NightModeClickListener;
import app.download.list.SearchSuggestionAdapter;
import app.download.list.BookmarkAdapter;
import app.download.list.TabAdapter;
import app.download.list.VideoSiteAdapter;
import app.download.list.AdAppsAdapter;
import app.download.list.HistoryAdapter;
import app.download.list.RecentDownloadsAdapter;
import app.tracking.GidReporter;
import app.share.ShareImageTask;
import app.browser.BrowserChromeClient;
import browser.storage.BookmarkDatabase;
import browser.storage.TabDatabase;
import browser.storage.HistoryDatabase;
import browser.storage.SitesDatabase;
import app.permission.PermissionRequester;
import app.browser.model.BrowserTabs;
import app.browser.model.LinkPair;
import app.browser.model.MediaEntry;
import app.browser.model.TabLink;
import app.browser.model.NamePair;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.SpacingItemDecoration;
import app.common.helpers.PrefsManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.willy.ratingbar.BaseRatingBar;

import io.reactivex.observers.DisposableObserver;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import rubikstudio.library.model.LuckyItem;

import in.myinnos.androidscratchcard.ScratchCard;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import rubikstudio.library.LuckyWheelView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, BrowserChromeClient.WindowHost {

    /**
     * Index of the current tab, used for both tabList and browserManagers. It is set by loadTabs,
     * addNewTab and the tab-closing menu, saved in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    public int selectedTabPos;
    public ImageView privateBrowsingButton, prevButton, nextButton, nightModeButton, headerSearchButton, headerCancelButton, searchCancelButton, searchButton, refreshButton, homeButton, bottomPrevButton, bottomNextButton, bottomHomeButton, bottomDownloadsButton, bottomMenuButton, toolbarHomeButton;
    public TextView privateBrowsingText, languageText;
    public EditText etFeedback;
    public TextView goButton, tvRateUs, tvLater, tvSeeAllRecentDownloads, tvSeeAllRecentSearch;
    public AutoCompleteTextView headerSearchBar, searchBar;
    /**
     * Holds the URL from the "urlToLoad" launch extra. onResume loads it into the current browser
     * once restoreBrowserFragments has created the tab fragments, then sets it to null so it loads
     * only once.
     */
    public Uri pendingUri;
    /**
     * Static references to the splash and storage-permission screens. onCreate finishes each one
     * that is set, so those screens stay below the home screen only until it is built.
     */
    public static StoragePermissionActivity storagePermissionActivity;
    public static SplashActivity splashActivity;
    public RelativeLayout tabsButtonLayout, privateBrowsingLayout, recentDownloadsLayout, recentSearchLayout;
    public LinearLayout addNewTabLayout, bottomNavLayout, bottomBannerLayout;
    public TextView tvTabCount;
    public TabAdapter tabAdapter;
    public FragmentManager fragmentManager;
    public BookmarkDatabase bookmarkDatabase;
    public BookmarkAdapter bookmarkAdapter;
    public RecyclerView rvTabs, rvBookmarks, rvRecentDownloads, rvRecentSearch;
    public RecentDownloadsAdapter recentDownloadsAdapter;
    public HistoryAdapter visitedPagesAdapter;
    public VideoSiteAdapter speedDialAdapter;
    public TabDatabase tabDatabase;
    public SitesDatabase siteDatabase;
    public HistoryDatabase historyDatabase;
    /**
     * Tag of the browser fragment now shown, in the form "Browser_" plus the tab id. addNewTab
     * hides the fragment with this tag before it adds the new tab's fragment, and the tab-closing
     * menu rewrites it.
     */
    public String selectedFragmentTag;
    /**
     * One BrowserManager per tab, kept in the same order as tabList. Code that adds or removes a
     * tab changes both lists at the same index so that selectedTabPos keeps naming one tab in
     * both.
     */
    public ArrayList<BrowserManager> browserManagers = new ArrayList<>();
    public ArrayList<File> recentDownloadFiles = new ArrayList<>();
    public AdvancedCardView headerCardView;
    public Switch privateSwitch;
    public DrawerLayout drawerLayout;
    public NavigationView leftNavigationView, rightNavigationView;

    /**
     * Speed-dial tiles: fixed sites first, then remote icons from homeData, then rows saved in the
     * sites table, and the "add" tile always last. addSpeedDial inserts in front of that last
     * tile.
     */
    public ArrayList<MediaEntry> speedDialList = new ArrayList<>();
    /**
     * Recent history rows shown on the home page. loadVisitedPages refills it with at most five
     * entries, newest first, and visitedPagesAdapter reads this same list.
     */
    public ArrayList<LinkPair> visitedPagesList = new ArrayList<>();
    public List<NamePair> bookmarkList = new ArrayList<>();
    public List<BrowserTabs> tabList = new ArrayList<>();
    public View separatorView;
    public RecyclerView rvSites;
    public RotationRatingBar ratingBar;
    public LinearLayout rateUsLayout;
    public Dialog spinAdDialog;
    public Dialog scratchDialog;
    public Dialog spinDialog;
    /**
     * Registered in onCreate for package-added and install-package events on the "package" scheme,
     * and unregistered in onDestroy. For each new install it reports the package name through
     * GidReporter, and the observer ignores every result.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_REPLACING is present when an installed package is being updated, so only first
            // installs reach the report. A broadcast with no extras throws here, outside the try
            // block.
            if (!intent.getExtras().containsKey(Intent.EXTRA_REPLACING)) {
                try {
                    // GidReporter is created on first use and shared through its static instance.
                    // Its static context is pointed at the receiving context before every report.
                    if (GidReporter.instance == null) {
                        GidReporter.instance = new GidReporter();
                    }
                    GidReporter.appContext = context;
                    GidReporter.instance.reportClick(new DisposableObserver<Object>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    }, intent.getData().toString().replace("package:", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Set the first time restoreBrowserFragments runs, so browser fragments are added once per
     * activity instance. onRestoreInstanceState sets it back to false so a recreated activity
     * rebuilds them.
     */
    public boolean tabsRestored = false;
    /**
     * Becomes true once onResume has compared the app version with homeData. Restoring state also
     * sets it, so a recreated activity does not show the update dialog a second time.
     */
    public boolean updateChecked = false;
    public boolean downloadDialogIsShown = false;
    /**
     * Bottom-navigation action waiting to be replayed; -1 means none. The bottom buttons set it,
     * onSaveInstanceState stores it, and restoreBrowserFragments replays it and then clears it.
     */
    public int pendingNavId = -1;

    public NativeAdView exitNativeAdView;

    public NativeAd exitNativeAd;
    public NativeAd mainNativeAd;
    /**
     * WebView file-chooser callback held until onActivityResult answers it. It is set back to null
     * after each answer so the same request is never answered twice.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Countdown value parsed from the scratch card's timer text when the card dialog is built.
     */
    public int scratchTimer;
    public boolean scratchCardShown = false;

    /**
     * True after the downloads button has run. restoreBrowserFragments checks it so a pending
     * downloads action is not replayed when the downloads screen is already open.
     */
    public boolean downloadTabSelected = false;
    public NativeAdView bannerNativeAdView;
    public FrameLayout bannerAdContainer, exitAdContainer;
    public Unregistrar keyboardUnregistrar;
    /**
     * Does nothing on keyboard changes. setKeyboardListenerEnabled registers and unregisters this
     * instance, and keeps the returned Unregistrar in keyboardUnregistrar.
     */
    public KeyboardVisibilityEventListener keyboardListener = new KeyboardVisibilityEventListener() {
        @Override
        public void onVisibilityChanged(boolean isOpen) {
        }
    };
    /**
     * Built by registerDownloadReceiver from onResume when null. onStop unregisters it and sets it
     * back to null when the activity goes away, so the next onResume registers a new one.
     */
    public BroadcastReceiver downloadReceiver;
    public IntentFilter downloadFilter;
    /**
     * Thank-you dialog shown after the exit interstitial closes. exitApp dismisses it before
     * finishing the app.
     */
    public Dialog exitInterstitialDialog;
    public TextView topAdLabel, bottomAdLabel;
    /**
     * Set true when no exit ad source is configured, or when the exit native ad fails to load.
     * showExitDialog then uses the toast-and-second-tap exit instead of the dialog, and the exit
     * analytics label changes.
     */
    public boolean adFailed = false;
    public boolean homeNavActive = false;

    /**
     * True once the bottom banner slot is configured with any ad type other than "0", whether or
     * not the ad has loaded. Closing Settings uses it to show the banner row again.
     */
    public boolean bannerAdShown = false;
    /**
     * AppLovin MAX native ads held for the exit dialog and the top slot. onStop destroys each one
     * through the loader that produced it.
     */
    public MaxAd maxExitAd;
    public MaxAd maxTopAd;
    public MaxNativeAdLoader maxExitAdLoader, maxTopAdLoader;
    public AdLoader mainNativeAdLoader, exitAdLoader;
    /**
     * homeHandler carries the delayed rate-popup task and exitHandler carries the delayed exit-ad
     * task. onStop clears both queues when the activity goes away.
     */
    public Handler homeHandler, exitHandler;

    public int lastNavAction = -1;

    /**
     * A new sheet is built on every menu tap and stored here. The menu listeners receive only the
     * activity, and they can reach the sheet through this field.
     */
    public BottomSheetDialog bottomSheetDialog;


    /**
     * Builds the full-screen scratch-card dialog from homeData.getScratchCard(). A non-cancelable
     * progress dialog is shown first. It is passed, together with the card view, to
     * ScratchImageTarget, which receives the card image; this method never calls show on
     * scratchDialog itself. Any exception during the build dismisses the progress dialog and
     * leaves the card dialog unused.
     */
    public static void showScratchCardDialog(MainActivity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        try {
            progressDialog.setMessage("Please wait...");
            progressDialog.setTitle("");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Reset before each build so that state from an earlier card does not carry into this
            // one.
            activity.scratchCardShown = false;
            // The timer text must be an integer string. It is both the countdown start and the
            // label shown. Any other text throws into the catch below, which closes the progress
            // dialog, and the card dialog is not built.
            activity.scratchTimer = Integer.parseInt(activity.homeData.getScratchCard().getTimerText());
            activity.scratchDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
            // The window background and the status bar both take the stored theme color, read with
            // 0 as the default, so the two always match.
            ColorDrawable colorDrawable = new ColorDrawable(PrefsManager.getInstance().store.getInt("theme_color", 0));
            activity.scratchDialog.getWindow().setStatusBarColor(PrefsManager.getInstance().store.getInt("theme_color", 0));
            activity.scratchDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.scratchDialog.getWindow().setBackgroundDrawable(colorDrawable);
            activity.scratchDialog.setContentView(R.layout.dialog_ad_scratch_card);
            activity.scratchDialog.setCancelable(false);
            LinearLayout layoutParent = activity.scratchDialog.findViewById(R.id.layoutParent);
            CustomScrollView scrollView = activity.scratchDialog.findViewById(R.id.scrollView);
            LinearLayout layoutContent = activity.scratchDialog.findViewById(R.id.layoutContent);
            layoutContent.setOnClickListener(new DownloadClickListener(activity));
            // The background color is applied only when the text is non-blank. Color.parseColor
            // throws on text it cannot read, and that exception lands in the outer catch, which
            // drops the dialog.
            if (!AppUtils.isBlank(activity.homeData.getScratchCard().getBackgroundColor())) {
                layoutParent.setBackgroundColor(Color.parseColor(activity.homeData.getScratchCard().getBackgroundColor()));
            }
            ImageView ivClose = activity.scratchDialog.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new ScratchRevealListener(activity));
            Button btnAction = activity.scratchDialog.findViewById(R.id.btnAction);
            // A pulse that scales the action button to 0.8 and back every 200 ms and repeats
            // forever. It is not started here; it is handed to ScratchAnimationListener along with
            // the Lottie view.
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(btnAction,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));

            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.setDuration(200);
            ImageView ivLogo = activity.scratchDialog.findViewById(R.id.ivLogo);
            RequestBuilder<Drawable> logoRequest = Glide.with(activity).load(activity.homeData.getScratchCard().getLogoUrl());
            // Glide skips its disk cache for the logo and the back image, so each opening fetches
            // them again instead of reading a stored copy.
            DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
            logoRequest.apply(RequestOptions.diskCacheStrategyOf(diskCacheStrategy)).into(ivLogo);
            ImageView ivBackImage = activity.scratchDialog.findViewById(R.id.ivBackImage);
            Glide.with(activity).load(activity.homeData.getScratchCard().getBackImageUrl()).apply(RequestOptions.diskCacheStrategyOf(diskCacheStrategy)).into(ivBackImage);
            ScratchCard scratchCard = activity.scratchDialog.findViewById(R.id.scratchCard);
            // The width of the scratch stroke comes from the dim_25 dimension, converted to pixels
            // for the screen.
            scratchCard.setScratchWidth(activity.getResources().getDimensionPixelSize(R.dimen.dim_25));
            // The scratch card gets a touch listener built around the enclosing scroll view, so
            // touches on the card and scrolling of the dialog can be handled together.
            scratchCard.setOnTouchListener(new ScrollViewTouchListener(scrollView));
            LottieAnimationView animationView = activity.scratchDialog.findViewById(R.id.animation_view);
            ScratchAnimationListener animationListener = new ScratchAnimationListener(activity, animationView, anim);
            // Listener goes straight onto the animation's listener list
            animationView.addAnimatorListener(animationListener);
            scratchCard.setOnScratchListener(new ScratchCardListener(activity, animationView));
            // The card face loads as a Bitmap, rounded with a dim_10 radius, into
            // ScratchImageTarget. That target is the only code here that receives the progress
            // dialog after this point.
            RequestBuilder<Bitmap> cardRequest = Glide.with(activity).asBitmap().load(activity.homeData.getScratchCard().getCardImageUrl());
            RoundedCorners roundedCorners = new RoundedCorners(activity.getResources().getDimensionPixelSize(R.dimen.dim_10));
            RequestBuilder<Bitmap> roundedCardRequest = cardRequest.apply(RequestOptions.bitmapTransform(roundedCorners));
            roundedCardRequest.into(new ScratchImageTarget(activity, progressDialog, scratchCard));
            TextView tvTimerText = activity.scratchDialog.findViewById(R.id.tvTimerText);
            // The label shows the same timer text that was parsed into scratchTimer above, so the
            // first number on screen matches the countdown start.
            tvTimerText.setText(activity.homeData.getScratchCard().getTimerText());
            TextView tvTitle = activity.scratchDialog.findViewById(R.id.tvTitle);
            tvTitle.setText(activity.homeData.getScratchCard().getTitle());
            // The title color is also used for the description and the note, and it is parsed with
            // no blank check. Missing or malformed text throws, and the outer catch then abandons
            // the dialog.
            tvTitle.setTextColor(Color.parseColor(activity.homeData.getScratchCard().getTitleColor()));
            TextView tvDescription = activity.scratchDialog.findViewById(R.id.tvDescription);
            tvDescription.setText(activity.homeData.getScratchCard().getDescription());
            tvDescription.setTextColor(Color.parseColor(activity.homeData.getScratchCard().getTitleColor()));
            TextView tvNote = activity.scratchDialog.findViewById(R.id.tvNote);
            tvNote.setText(activity.homeData.getScratchCard().getNote());
            tvNote.setTextColor(Color.parseColor(activity.homeData.getScratchCard().getTitleColor()));
            // Button text and button tint change only when homeData gives non-blank values;
            // otherwise the layout's own text and background stay.
            if (!AppUtils.isBlank(activity.homeData.getScratchCard().getButtonText())) {
                btnAction.setText(activity.homeData.getScratchCard().getButtonText());
            }
            if (!AppUtils.isBlank(activity.homeData.getScratchCard().getButtonColor())) {
                btnAction.getBackground().setTint(Color.parseColor(activity.homeData.getScratchCard().getButtonColor()));
            }
            btnAction.setOnClickListener(new DownloadButtonClickListener(activity));
            // Posted on the main looper 1.5 s after the build, with the timer label and the close
            // icon. Nothing here cancels it if the dialog never appears.
            new Handler(Looper.getMainLooper()).postDelayed(new CountdownRunnable(activity, tvTimerText, ivClose), 1500);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }




    /**
     * Builds the dialog that adds the current page to speed dial or to bookmarks. selectedType is
     * a one-element array shared by the radio-group listener and the OK listener, so a change of
     * type is seen at save time. It starts as "speeddial".
     */
    public static void showAddSiteDialog(MainActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_add_site);
        final TextInputLayout name = dialog.findViewById(R.id.nameTextField);
        final TextInputLayout address = dialog.findViewById(R.id.addressTextField);
        final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final Button button_cancel = dialog.findViewById(R.id.tvCancel);
        Button button_ok = dialog.findViewById(R.id.tvOk);
        RadioGroup radio_group = dialog.findViewById(R.id.radioGroupSpeedBook);
        String[] selectedType = new String[]{"speeddial"};
        try {
            // Fields are prefilled only when the current tab has at least one page and is not the
            // Home Page; the last page's WebView title and URL are used and the type choice is
            // shown. Otherwise the fields stay empty. Any exception, such as an index out of
            // range, also leaves them empty.
            if (activity.browserManagers.get(activity.selectedTabPos).pages.size() > 0) {
                if (!activity.tabList.get(activity.selectedTabPos).selectedTab.title.equals("Home Page")) {
                    radio_group.setVisibility(View.VISIBLE);
                    name.getEditText().setText(activity.browserManagers.get(activity.selectedTabPos).pages.get(activity.browserManagers.get(activity.selectedTabPos).pages.size() - 1).webView.getTitle());
                    address.getEditText().setText(activity.browserManagers.get(activity.selectedTabPos).pages.get(activity.browserManagers.get(activity.selectedTabPos).pages.size() - 1).webView.getUrl());
                    // The prefix is cleared because the field now holds a full URL taken from the
                    // WebView.
                    address.setPrefixText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        radio_group.setOnCheckedChangeListener(new BookmarkTypeCheckListener(activity, selectedType, tvTitle));
        button_cancel.setOnClickListener(new CancelDialogClickListener(activity, dialog));
        button_ok.setOnClickListener(new AddBookmarkClickListener(activity, name, address, selectedType, dialog));
        dialog.show();
    }


    /**
     * Adds a row to the sites table unless a row whose url matches bookAddress through LIKE
     * already exists. A new row is inserted with dialpad 1, which onCreate later reads as a
     * deletable tile. A matching row only shows a toast.
     */
    public static void addSpeedDial(MainActivity activity, String bookTitle, String bookAddress) {
        Cursor c = activity.siteDatabase.db.query("sites", new String[]{"title", "url"}, "url LIKE ?", new String[]{bookAddress}, null, null, null);
        boolean flag;
        if (c != null && c.getCount() > 0) {
            c.close();
            flag = true;
        } else {
            c.close();
            flag = false;
        }
        if (!flag) {
            SQLiteDatabase db = activity.siteDatabase.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", bookTitle);
            values.put("url", bookAddress);
            values.put("dialpad", 1);
            db.insert("sites", null, values);
            // The tile goes in front of the last element so that the "add" tile stays last.
            // Example: with 20 tiles and "add" at index 19, the new tile takes index 19 and "add"
            // moves to 20. The notify index is computed after the insert as size minus 2, which
            // gives 19.
            activity.speedDialList.add(activity.speedDialList.size() - 1, new MediaEntry(bookTitle, bookAddress, R.drawable.ic_speed_dial, true));
            activity.speedDialAdapter.notifyItemInserted(activity.speedDialList.size() - 2);
            Toast.makeText(activity, activity.getString(R.string.site_is_added_to_speed_dial), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.site_is_already_added), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keyboard using the window token of the main search bar.
     */
    public static void hideKeyboard(MainActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchBar.getWindowToken(), 0);
    }

    /**
     * Shows the thank-you dialog that follows an exit interstitial. The progress bar is animated
     * to 100, and ExitAdRunnable is posted on exitHandler after 2.5 s. onStop clears exitHandler
     * when the activity goes away, so a pending run is dropped then. Any exception is printed and
     * no dialog is shown.
     */
    public static void showExitInterstitialDialog(MainActivity activity) {
        try {
            activity.exitInterstitialDialog = new Dialog(activity, android.R.style.Theme_Light);
            activity.exitInterstitialDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
            activity.exitInterstitialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.exitInterstitialDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.exitInterstitialDialog.setContentView(R.layout.dialog_app_exit_after_interstitial);

            activity.exitInterstitialDialog.setCancelable(true);
            TextView tvTitle = activity.exitInterstitialDialog.findViewById(R.id.tvTitle);
            tvTitle.setText("Thank You For Using\n" + activity.getString(R.string.app_name) + "!");
            ImageView ivClose = activity.exitInterstitialDialog.findViewById(R.id.ivClose);

            ivClose.setOnClickListener(new DialogDismissClickListener(activity));
            activity.exitInterstitialDialog.setOnDismissListener(new HandlerCleanupDismissListener(activity));
            activity.exitInterstitialDialog.setOnKeyListener(new BackKeyDismissListener(activity));
            ImageView ivFace = activity.exitInterstitialDialog.findViewById(R.id.ivFace);
            // The face icon is tinted with the stored theme color, read with 0 as the default.
            ivFace.getDrawable().setTint(PrefsManager.getInstance().store.getInt("theme_color", 0));
            Button btnOk = activity.exitInterstitialDialog.findViewById(R.id.btnOk);
            LocaleHelper.applyThemeTint(activity, btnOk);
            btnOk.setOnClickListener(new ExitAdClickListener(activity));
            activity.exitInterstitialDialog.show();
            ProgressView progressBar = activity.exitInterstitialDialog.findViewById(R.id.progressBar);
            progressBar.progressAnimate();
            progressBar.setProgress(100.0f);
            activity.exitHandler = new Handler(Looper.getMainLooper());
            activity.exitHandler.postDelayed(new ExitAdRunnable(activity), 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a Google native ad into exitNativeAdView and puts it in the given container. The
     * caller must already have inflated exitNativeAdView from the ad_exit_dialog layout, as
     * loadAdmobNativeAd does. A missing body or call to action is made INVISIBLE, which keeps its
     * space. A missing icon is made GONE, which removes its space.
     */
    public static void showExitNativeAd(MainActivity activity, FrameLayout exitAdContainer, NativeAd nativeAd) {
        activity.exitNativeAdView.setMediaView(activity.exitNativeAdView.findViewById(R.id.ad_media));
        activity.exitNativeAdView.setHeadlineView(activity.exitNativeAdView.findViewById(R.id.ad_headline));
        activity.exitNativeAdView.setBodyView(activity.exitNativeAdView.findViewById(R.id.ad_body));
        Button btnAction = activity.exitNativeAdView.findViewById(R.id.ad_call_to_action);
        AppUtils.tintButton(btnAction, activity.homeData.getAdBtncolor());
        activity.exitNativeAdView.setCallToActionView(btnAction);
        activity.exitNativeAdView.setIconView(activity.exitNativeAdView.findViewById(R.id.ad_app_icon));

        // Set the text views.
        ((TextView) activity.exitNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            activity.exitNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            activity.exitNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) activity.exitNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            activity.exitNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            activity.exitNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) activity.exitNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            activity.exitNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) activity.exitNativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            activity.exitNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view has been registered and filled, so the ad
        // view knows all its parts when it takes the ad.
        activity.exitNativeAdView.setNativeAd(nativeAd);

        // Any earlier view in the container is removed first, so only one ad view is ever shown
        // there.
        exitAdContainer.removeAllViews();
        exitAdContainer.addView(activity.exitNativeAdView);
    }

    /**
     * Binds a Google native ad into bannerNativeAdView for the banner slot. Headline, media, body
     * and call to action are filled. The icon, star-rating and advertiser views are registered
     * with the ad view but not filled by this method.
     */
    public static void showBannerNativeAd(MainActivity activity, FrameLayout bannerAdContainer, NativeAd nativeAd) {
        activity.bannerNativeAdView.setMediaView(activity.bannerNativeAdView.findViewById(R.id.ad_media));
        activity.bannerNativeAdView.setHeadlineView(activity.bannerNativeAdView.findViewById(R.id.ad_headline));
        activity.bannerNativeAdView.setBodyView(activity.bannerNativeAdView.findViewById(R.id.ad_body));
        Button btnAction = activity.bannerNativeAdView.findViewById(R.id.ad_call_to_action);
        AppUtils.tintButton(btnAction, activity.homeData.getAdBtncolor());
        activity.bannerNativeAdView.setCallToActionView(btnAction);
        activity.bannerNativeAdView.setIconView(activity.bannerNativeAdView.findViewById(R.id.ad_app_icon));
        activity.bannerNativeAdView.setStarRatingView(activity.bannerNativeAdView.findViewById(R.id.ad_stars));
        activity.bannerNativeAdView.setAdvertiserView(activity.bannerNativeAdView.findViewById(R.id.ad_advertiser));


        // Set the text views.
        ((TextView) activity.bannerNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the media content of the media view.
        activity.bannerNativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // Media is cropped to fill its view rather than letterboxed.
        activity.bannerNativeAdView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        if (nativeAd.getBody() == null) {
            activity.bannerNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            activity.bannerNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) activity.bannerNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            activity.bannerNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            activity.bannerNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) activity.bannerNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        activity.bannerNativeAdView.setNativeAd(nativeAd);

        bannerAdContainer.removeAllViews();
        bannerAdContainer.addView(activity.bannerNativeAdView);
    }

    /**
     * Remote settings parsed in onCreate. Almost every method reads it without a null check, so
     * onCreate must run before any of them.
     */
    public ResponseModel homeData;
    /**
     * Built once by the first showExitDialog call and reused afterwards; only its listeners are
     * set again on later calls.
     */
    public Dialog exitDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Night mode is applied before the layout is inflated.
        AppUtils.applyNightMode(this);
        setContentView(R.layout.activity_main);
        homeData = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        // On first run, when the stored string is empty, the default WebView user agent is read
        // from a new WebView and saved under "userAgent"; later launches skip this.
        if (PrefsManager.getInstance().getString("userAgent").length() == 0) {
            String ua = new WebView(this).getSettings().getUserAgentString();
            PrefsStore store = PrefsManager.getInstance().store;
            PrefsStore.Editor editor = store.new Editor();
            editor.putString("userAgent", ua);
            editor.apply();
        }
        try {
            // The home note is HTML from homeData, shown with JavaScript on when non-blank.
            // Returning true from onRenderProcessGone tells the platform the app handled the
            // renderer's death, so the app is not killed. Recovery goes back one page, or reloads
            // the note when there is no page to go back to.
            WebView homeNoteView = findViewById(R.id.webviewHomeNote);
            homeNoteView.getSettings().setJavaScriptEnabled(true);
            if (!AppUtils.isBlank(homeData.getHomeNote())) {

                homeNoteView.setVisibility(View.VISIBLE);
                homeNoteView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                        if (homeNoteView.canGoBack()) {
                            homeNoteView.goBack();
                        } else {
                            homeNoteView.loadDataWithBaseURL(null, homeData.getHomeNote(), "text/html", "UTF-8", null);
                        }
                        return true;
                    }
                });
                homeNoteView.loadDataWithBaseURL(null, homeData.getHomeNote(), "text/html", "UTF-8", null);
            } else {
                // Even with no note, a client returning true is installed so that a dead renderer
                // in this view does not end the app.
                homeNoteView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomNavLayout = findViewById(R.id.layoutBottomNavigation);
        bottomBannerLayout = findViewById(R.id.layoutBannerAdBottom);
        try {
            bottomAdLabel = findViewById(R.id.lblAdSpaceBottom);
            // Ad type "1" is a Google adaptive banner, "2" an AppLovin MAX banner, and any other
            // value except "0" goes to AppUtils.addBottomBannerAd. A null or "0" type, a load
            // failure, or any exception hides the banner row and pins the bottom navigation to the
            // bottom edge.
            if (homeData.getButtomeAds() != null && homeData.getButtomeAds().getAdType() != null && !homeData.getButtomeAds().getAdType().equals("0")) {
                if (homeData.getButtomeAds().getAdType().equals("1")) {
                    final AdView bottomAdView = new AdView(MainActivity.this);
                    AdSize adaptiveSize = AppUtils.getAdaptiveBannerSize(this);
                    // The placeholder label gets the adaptive banner's height, so the space is
                    // held before the ad arrives.
                    bottomAdLabel.setHeight(adaptiveSize.getHeightInPixels(this));
                    bottomAdView.setAdSize(adaptiveSize);
                    // One banner unit id is picked at random from the list in homeData.
                    bottomAdView.setAdUnitId(AppUtils.getRandomItem(homeData.getGoogoleBannerID()));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    bottomAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // With the banner row gone, ALIGN_PARENT_BOTTOM moves the bottom
                            // navigation down into the space it left.
                            bottomBannerLayout.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomNavLayout.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad view is added only after it loads, and the placeholder label
                            // is then hidden.
                            bottomBannerLayout.addView(bottomAdView);
                            bottomAdLabel.setVisibility(View.GONE);
                        }
                    });
                    bottomAdView.loadAd(adRequest);
                } else if (homeData.getButtomeAds().getAdType().equals("2")) {
                    bottomAdLabel.setHeight(getResources().getDimensionPixelSize(R.dimen.applovin_banner_height));
                    final MaxAdView bottomMaxAdView = new MaxAdView(homeData.getLovinBannerID(), this);
                    bottomMaxAdView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            bottomAdLabel.setVisibility(View.GONE);
                            // A view that already has a parent cannot be added again, so the
                            // layout is emptied before each add in case onAdLoaded fires more than
                            // once.
                            bottomBannerLayout.removeAllViews();
                            bottomBannerLayout.addView(bottomMaxAdView);
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {

                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            bottomBannerLayout.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomNavLayout.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            bottomBannerLayout.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomNavLayout.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onAdExpanded(MaxAd ad) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {

                        }
                    });
                    // The MAX banner gets an explicit height equal to applovin_banner_height, the
                    // same height given to the placeholder.
                    bottomMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.applovin_banner_height)));
                    bottomMaxAdView.loadAd();
                } else {
                    AppUtils.addBottomBannerAd(MainActivity.this, bottomBannerLayout, homeData.getButtomeAds(), bottomAdLabel);
                }
                // Set for every configured type before the outcome is known, so later code treats
                // the banner row as in use even if the load fails.
                bannerAdShown = true;
            } else {
                bottomBannerLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomNavLayout.setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
            bottomBannerLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomNavLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomNavLayout.setLayoutParams(layoutParams);
        }
        // The top banner follows the same type rules as the bottom one, but on failure only the
        // top row is hidden; the navigation layout is not moved.
        LinearLayout topBannerLayout = findViewById(R.id.layoutBannerAdTop);
        try {
            topAdLabel = findViewById(R.id.lblAdSpaceTop);
            if (homeData.getTopAds() != null && homeData.getTopAds().getAdType() != null && !homeData.getTopAds().getAdType().equals("0")) {
                if (homeData.getTopAds().getAdType().equals("1")) {
                    final AdView topAdView = new AdView(MainActivity.this);
                    AdSize adaptiveSize = AppUtils.getAdaptiveBannerSize(this);
                    topAdLabel.setHeight(adaptiveSize.getHeightInPixels(this));
                    topAdView.setAdSize(adaptiveSize);
                    topAdView.setAdUnitId(AppUtils.getRandomItem(homeData.getGoogoleBannerID()));
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    topAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            topBannerLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            topBannerLayout.addView(topAdView);
                            topAdLabel.setVisibility(View.GONE);
                        }
                    });
                    topAdView.loadAd(adRequest);
                } else if (homeData.getTopAds().getAdType().equals("2")) {
                    topAdLabel.setHeight(getResources().getDimensionPixelSize(R.dimen.applovin_banner_height));
                    final MaxAdView topMaxAdView = new MaxAdView(homeData.getLovinBannerID(), this);
                    topMaxAdView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            topAdLabel.setVisibility(View.GONE);
                            topBannerLayout.removeAllViews();
                            topBannerLayout.addView(topMaxAdView);
                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {

                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            topBannerLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                            topBannerLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdExpanded(MaxAd ad) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {

                        }
                    });
                    topMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.applovin_banner_height)));
                    topMaxAdView.loadAd();
                } else {
                    AppUtils.addTopBannerAd(MainActivity.this, topBannerLayout, homeData.getTopAds(), topAdLabel);
                }
            } else {
                topBannerLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            topBannerLayout.setVisibility(View.GONE);
        }
        RecyclerView rvAdAppList = findViewById(R.id.rvAdAppList);
        // The promoted-apps row appears only when homeData lists at least one app; otherwise the
        // whole section is hidden.
        if (homeData.getAdAppList() != null && homeData.getAdAppList().size() > 0) {
            rvAdAppList.setHasFixedSize(true);
            rvAdAppList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            AdAppsAdapter iconListAdapter = new AdAppsAdapter(this, (ArrayList) homeData.getAdAppList(), new MainActivityCallback(this));
            rvAdAppList.setAdapter(iconListAdapter);
        } else {
            RelativeLayout layoutAdAppList = findViewById(R.id.layoutAdAppList);
            layoutAdAppList.setVisibility(View.GONE);
        }

        // Loads the home-page native ad: Google native when enabled, otherwise AppLovin MAX
        // native. Both are skipped when the "isPurchased" flag is stored as true.
        if (AppUtils.isGoogleNativeEnabled()) {
            if (!PrefsManager.getInstance().store.getBoolean("isPurchased", false)) {

                mainNativeAdLoader = new AdLoader.Builder(this, AppUtils.getRandomItem(homeData.getGoogoleNativeID()))
                        .forNativeAd(new MainNativeAdLoadedListener(this))
                        .withAdListener(new BannerAdListener(this))
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();

                mainNativeAdLoader.loadAd(new AdRequest.Builder().build());
            }
        } else if (AppUtils.isLovinNativeEnabled()) {
            try {
                if (!PrefsManager.getInstance().store.getBoolean("isPurchased", false)) {
                    maxTopAdLoader = new MaxNativeAdLoader(homeData.getLovinNativeID(), this);
                    maxTopAdLoader.setNativeAdListener(new NativeAdListener(this));
                    maxTopAdLoader.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            // A launch with no extras throws here and is caught, leaving pendingUri unset.
            if (getIntent().getExtras().containsKey("urlToLoad")) {
                pendingUri = Uri.parse(getIntent().getStringExtra("urlToLoad"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The databases are opened before loadBookmarks and loadTabs, which query them.
        bookmarkDatabase = new BookmarkDatabase(this);
        tabDatabase = new TabDatabase(this);
        siteDatabase = new SitesDatabase(this);
        historyDatabase = new HistoryDatabase(this);
        fragmentManager = getSupportFragmentManager();
        addNewTabLayout = findViewById(R.id.layoutAddNewTab);
        bottomNavLayout = findViewById(R.id.layoutBottomNavigation);
        privateBrowsingButton = findViewById(R.id.btn_private_browsing);
        nightModeButton = findViewById(R.id.ivChangeTheme);
        bottomPrevButton = findViewById(R.id.ivBottomPrevious);
        bottomNextButton = findViewById(R.id.ivBottomNext);
        bottomHomeButton = findViewById(R.id.ivBottomHome);
        bottomDownloadsButton = findViewById(R.id.ivBottomDownloads);
        bottomMenuButton = findViewById(R.id.ivBottomMenu);
        rvSites = findViewById(R.id.rvSites);
        privateSwitch = findViewById(R.id.browsingSwitchButton);
        privateBrowsingText = findViewById(R.id.lblPrivateBrowText);
        goButton = findViewById(R.id.tvGo);
        goButton.setOnClickListener(this);
        // Speed dial is rebuilt from empty: fixed sites, then remote icons, then saved sites, then
        // the "add" tile.
        speedDialList.clear();
        speedDialList.add(new MediaEntry("Instagram", "https://www.instagram.com/", R.drawable.ic_instagram, false));
        speedDialList.add(new MediaEntry("Facebook", "https://www.facebook.com/", R.drawable.ic_facebook, false));
        speedDialList.add(new MediaEntry("LinkedIn", "https://www.linkedin.com/", R.drawable.ic_linkedin, false));
        speedDialList.add(new MediaEntry("WhatsApp", "", R.drawable.whatsapp, false));
        speedDialList.add(new MediaEntry("Chingari", "https://chingari.io/post/latest", R.drawable.chingari, false));
        // One fixed entry is left out when the stored country is "India".
        if (!PrefsManager.getInstance().getString("selectedCountry").equals("India"))
            speedDialList.add(new MediaEntry("Tiktok", "https://www.tiktok.com/", R.drawable.ic_tiktok, false));

        speedDialList.add(new MediaEntry("Veoh", "https://www.veoh.com", R.drawable.ic_veoh, false));
        speedDialList.add(new MediaEntry("TeacherTube", "https://www.teachertube.com/", R.drawable.ic_teacherstube, false));
        speedDialList.add(new MediaEntry("Likee", "https://likee.video/trending?lang=en&fromHome=1", R.drawable.ic_likee, false));
        speedDialList.add(new MediaEntry("ShareChat", "https://sharechat.com/", R.drawable.sharechat, false));
        speedDialList.add(new MediaEntry("Trell", "https://trell.co/", R.drawable.ic_trell, false));
        speedDialList.add(new MediaEntry("Daily Motion", "https://www.dailymotion.com", R.drawable.ic_daily_motion, false));
        // Remote entries use -1 in place of a drawable and carry an icon URL and an icon name
        // instead.
        if (homeData.getIconList() != null && homeData.getIconList().size() > 0) {
            for (int i = 0; i < homeData.getIconList().size(); i++) {
                speedDialList.add(new MediaEntry(homeData.getIconList().get(i).getTitle(), homeData.getIconList().get(i).getUrl(), -1, true, homeData.getIconList().get(i).getIconUrl(), homeData.getIconList().get(i).getIconName()));
            }
        }
        ArrayList<MediaEntry> temp = new ArrayList<>();
        // Every row of the sites table becomes a tile with the generic speed-dial icon. dialpad 1
        // marks the tile as deletable.
        Cursor c = siteDatabase.db.query("sites", new String[]{"id", "title", "url", "dialpad"}, null, null, null, null, null);
        while (c.moveToNext()) {
            MediaEntry entry = new MediaEntry();
            entry.name = c.getString(c.getColumnIndex("title"));
            entry.link = c.getString(c.getColumnIndex("url"));
            entry.deletable = c.getInt(c.getColumnIndex("dialpad")) == 1;
            entry.iconRes = R.drawable.ic_speed_dial;
            temp.add(entry);
        }
        c.close();
        speedDialList.addAll(temp);
        // The "add" tile must stay last, because addSpeedDial inserts new tiles in front of the
        // last position.
        speedDialList.add(new MediaEntry(getString(R.string.add), "", R.drawable.ic_add, false));

        // The switch's initial state is set before its listener is attached, so restoring it does
        // not write "PrivateMode" again.
        if (!PrefsManager.getInstance().getString("PrivateMode").equals("yes")) {
            privateSwitch.setChecked(false);
            privateBrowsingText.setText(getString(R.string.browse_anonymously));
        } else {
            privateSwitch.setChecked(true);
            privateBrowsingText.setText(getString(R.string.will_not_save));
        }
        privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    privateBrowsingText.setText(getString(R.string.will_not_save));
                    setPrivateMode(true);
                } else {
                    privateBrowsingText.setText(getString(R.string.browse_anonymously));
                    setPrivateMode(false);
                }
            }
        });

        speedDialAdapter = new VideoSiteAdapter(this, speedDialList, new MainActivityCallback(this));
        // Speed dial shows five tiles per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSites.setLayoutManager(gridLayoutManager);
        rvSites.setAdapter(speedDialAdapter);
        privateBrowsingLayout = findViewById(R.id.relPrivateBrowsing);
        privateBrowsingLayout.setOnClickListener(this);
        tvTabCount = findViewById(R.id.btn_tabs);
        tvTabCount.setOnClickListener(this);
        tabsButtonLayout = findViewById(R.id.btn_tabs_layout);
        tabsButtonLayout.setOnClickListener(this);
        rateUsLayout = findViewById(R.id.layoutRateUs);
        tvLater = findViewById(R.id.tvLater);
        tvRateUs = findViewById(R.id.tvRateUs);
        etFeedback = findViewById(R.id.etFeedback);
        ratingBar = findViewById(R.id.rotationratingbar_main);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings below 4 stars show the feedback box; 4 stars and up hide it.
                etFeedback.setVisibility(rating < 4.0f ? View.VISIBLE : View.GONE);
            }
        });
        tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 0 stars a toast asks for a rating. With 1 to 3 stars, feedback text is
                // required and then sent by mail. With 4 or more stars, AppUtils.rateApp runs.
                // Example: 3 stars and the text "slow" gives the body "Ratings:
                // 3<br/><br/>Feedback: slow", rendered through Html.fromHtml.
                if (ratingBar.getRating() < 4.0f) {
                    if (ratingBar.getRating() > 0.0f) {
                        if (etFeedback.getText().toString().trim().length() > 0) {
                            Context context = MainActivity.this;
                            String subject = MainActivity.this.getString(R.string.app_name) + " App Review & Feedback";
                            // The cast drops any fraction, so a 3.5-star rating is reported as 3.
                            String body = "Ratings: " + (int) ratingBar.getRating() + "<br/><br/>" +
                                    "Feedback: " + etFeedback.getText().toString().trim();
                            String mailId = homeData.getMailId();
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailId});
                                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
                                // message/rfc822 asks for mail apps, and setPackage limits the
                                // send to one package; the chooser is built around that intent.
                                intent.setType("message/rfc822");
                                intent.setPackage("com.google.android.gm");
                                startContextActivityChecked(context, Intent.createChooser(intent, context.getString(R.string.send_feedback)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showToast(MainActivity.this, getString(R.string.please_enter_feedback));
                        }
                    } else {
                        AppUtils.showToast(MainActivity.this, getString(R.string.please_select_rating_stars));
                    }
                } else {
                    AppUtils.rateApp(MainActivity.this);
                }
            }

            // Starts the given intent from the given context, and ignores a null intent.
            public void startContextActivityChecked(Context context, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                context.startActivity(intent);
            }
        });
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the card for this screen; no preference is written, so the card's
                // state is not stored.
                rateUsLayout.setVisibility(View.GONE);
            }
        });
        rvRecentDownloads = findViewById(R.id.rvRecentDownloads);
        tvSeeAllRecentDownloads = findViewById(R.id.tvSeeAllRecentDownloads);

        tvSeeAllRecentDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownloadsFragment();
            }
        });
        recentDownloadsLayout = findViewById(R.id.layoutRecentDownloads);
        // The adapter shares recentDownloadFiles, which loadRecentDownloads clears and refills
        // before notifying it.
        recentDownloadsAdapter = new RecentDownloadsAdapter(this, recentDownloadFiles, new MainActivityCallback(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        rvRecentDownloads.setLayoutManager(linearLayoutManager);
        // Adds dim_2 spacing between recent-download items.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, R.dimen.dim_2);
        rvRecentDownloads.addItemDecoration(spacingItemDecoration);
        rvRecentDownloads.setAdapter(recentDownloadsAdapter);
        rvRecentSearch = findViewById(R.id.rvRecentSearch);
        tvSeeAllRecentSearch = findViewById(R.id.tvSeeAllRecentSearch);
        recentSearchLayout = findViewById(R.id.layoutRecentSearch);
        tvSeeAllRecentSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, HistoryActivity.class);
                startActivityChecked(MainActivity.this, i);
            }

            public void startActivityChecked(Activity activity, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }
        });

        visitedPagesAdapter = new HistoryAdapter(this, visitedPagesList, new MainActivityCallback(this));
        rvRecentSearch.setLayoutManager(new LinearLayoutManager(this));
        rvRecentSearch.setAdapter(visitedPagesAdapter);
        headerCardView = findViewById(R.id.cardViewHeader);
        headerCancelButton = findViewById(R.id.btn_search_cancel_header);
        headerCancelButton.setOnClickListener(this);
        headerSearchButton = findViewById(R.id.btn_search_header);
        headerSearchBar = findViewById(R.id.et_search_bar_header);
        searchCancelButton = findViewById(R.id.btn_search_cancel);
        searchCancelButton.setOnClickListener(this);
        searchButton = findViewById(R.id.btn_search);
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        searchBar = findViewById(R.id.et_search_bar);

        // The header bar and the main bar share one suggestion adapter but have different text
        // watchers, item-click listeners and editor-action listeners.
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);
        ClearToggleTextWatcher clearToggleTextWatcher = new ClearToggleTextWatcher(this);
        SearchSuggestionAdapter searchSuggestionAdapter = new SearchSuggestionAdapter(this, new ActivityCallback(this));

        headerSearchBar.setAdapter(searchSuggestionAdapter);
        headerSearchBar.setOnItemClickListener(new HistoryItemClickListener(this, searchSuggestionAdapter));
        headerSearchBar.addTextChangedListener(searchTextWatcher);
        headerSearchBar.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchBar.setAdapter(searchSuggestionAdapter);
        searchBar.setOnItemClickListener(new SuggestionItemClickListener(this, searchSuggestionAdapter));
        searchBar.addTextChangedListener(clearToggleTextWatcher);
        searchBar.setOnEditorActionListener(new UrlEditorActionListener(this));

        headerSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        toolbarHomeButton = findViewById(R.id.btn_home);
        toolbarHomeButton.setOnClickListener(this);
        separatorView = findViewById(R.id.viewSeperator);
        // initDrawers creates tabAdapter and bookmarkAdapter, and loadTabs and loadBookmarks
        // notify them, so it must run first.
        initDrawers();
        loadBookmarks();
        loadTabs();
        // On recreation, every fragment the system restored is removed at once.
        // restoreBrowserFragments then finds no "Browser_" tags and builds new BrowserManagers in
        // tabList order.
        if (bundle != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            getSupportFragmentManager().executePendingTransactions();
        }
        // The icon shows a sun while "NightMode" is "yes"; any other value, including none stored,
        // shows a moon.
        if (PrefsManager.getInstance().getString("NightMode").equals("no"))
            nightModeButton.setImageResource(R.drawable.ic_night);
        else if (PrefsManager.getInstance().getString("NightMode").equals("yes"))
            nightModeButton.setImageResource(R.drawable.ic_day);
        else
            nightModeButton.setImageResource(R.drawable.ic_night);

        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a stored "no" turns night mode on; any other value, including none stored,
                // turns it off. setNightMode then restarts the activity.
                if (PrefsManager.getInstance().getString("NightMode").equals("no")) {
                    setNightMode(true);
                } else {
                    setNightMode(false);
                }
            }
        });
        bottomPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        bottomNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goForward();
            }
        });
        // Home is drawn in the theme color at start, marking it as the active bottom item.
        bottomHomeButton.setImageTintList(ColorStateList.valueOf(PrefsManager.getInstance().store.getInt("theme_color", 0)));
        bottomHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home does no navigation itself. It closes the Downloads or History overlay when
                // one is open, and records 1 as the pending action so a recreation replays it.
                homeNavActive = true;
                if (fragmentManager.findFragmentByTag("Downloads") != null
                        || fragmentManager.findFragmentByTag("History") != null) {
                    resetBottomNavTint();
                }
                pendingNavId = 1;
                downloadTabSelected = false;
            }
        });

        bottomDownloadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "ShouldAskPin" is stored as true before the downloads screen opens;
                // openDownloadsFragment stores it as well.
                PrefsManager.getInstance().putBoolean("ShouldAskPin", Boolean.TRUE);
                homeNavActive = false;
                openDownloadsFragment();
                pendingNavId = 2;
                downloadTabSelected = true;
            }
        });
        bottomMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                // A new sheet is inflated on every tap, so its rows always reflect current
                // preferences.
                activity.bottomSheetDialog = new BottomSheetDialog(activity);
                activity.bottomSheetDialog.setContentView(R.layout.actvity_bottom_sheet);
                RelativeLayout relAddTo = activity.bottomSheetDialog.findViewById(R.id.relAddTo);
                RelativeLayout relHist = activity.bottomSheetDialog.findViewById(R.id.relHist);
                RelativeLayout relCopyLink = activity.bottomSheetDialog.findViewById(R.id.relCopyLink);
                RelativeLayout relBookmarks = activity.bottomSheetDialog.findViewById(R.id.relBookmarks);
                RelativeLayout relAddBookmark = activity.bottomSheetDialog.findViewById(R.id.relAddBookmark);
                RelativeLayout relShare = activity.bottomSheetDialog.findViewById(R.id.relShare);
                RelativeLayout relRateApp = activity.bottomSheetDialog.findViewById(R.id.relRateApp);
                RelativeLayout relMoreApps = activity.bottomSheetDialog.findViewById(R.id.relMoreApps);
                RelativeLayout relScan = activity.bottomSheetDialog.findViewById(R.id.relScan);
                RelativeLayout relSetting = activity.bottomSheetDialog.findViewById(R.id.relSetting);
                RelativeLayout relHelp = activity.bottomSheetDialog.findViewById(R.id.relHelp);
                RelativeLayout relClose = activity.bottomSheetDialog.findViewById(R.id.relClose);
                RelativeLayout relExit = activity.bottomSheetDialog.findViewById(R.id.relExit);
                RelativeLayout relAssistiveHelp = activity.bottomSheetDialog.findViewById(R.id.relAssistiveHelp);
                RelativeLayout relDayNight = activity.bottomSheetDialog.findViewById(R.id.relDayNight);
                RelativeLayout relLanguage = activity.bottomSheetDialog.findViewById(R.id.relLanguage);
                ImageView ivDayNight = activity.bottomSheetDialog.findViewById(R.id.ivDayNight);
                TextView tvDayNight = activity.bottomSheetDialog.findViewById(R.id.tvDayNight);
                // The day/night row follows the same rule as the toolbar icon: only a stored "yes"
                // shows the day option.
                if (PrefsManager.getInstance().getString("NightMode").equals("no")) {
                    ivDayNight.setImageResource(R.drawable.ic_night);
                    tvDayNight.setText(activity.getString(R.string.switch_night_mode));
                } else if (PrefsManager.getInstance().getString("NightMode").equals("yes")) {
                    ivDayNight.setImageResource(R.drawable.ic_day);
                    tvDayNight.setText(activity.getString(R.string.switch_day_mode));
                } else {
                    ivDayNight.setImageResource(R.drawable.ic_night);
                    tvDayNight.setText(activity.getString(R.string.switch_night_mode));
                }
                activity.languageText = activity.bottomSheetDialog.findViewById(R.id.tvLanguage);
                // An empty stored language name is shown as the English label.
                activity.languageText.setText(PrefsManager.getInstance().getString("selectedLanguageName").length() == 0
                        ? activity.getString(R.string.english)
                        : PrefsManager.getInstance().getString("selectedLanguageName"));
                relAddTo.setOnClickListener(new DismissAndShowListener(activity));
                relHist.setOnClickListener(new HistoryClickListener(activity));
                relCopyLink.setOnClickListener(new CopyUrlClickListener(activity));
                relBookmarks.setOnClickListener(new DrawerToggleClickListener(activity));
                relAddBookmark.setOnClickListener(new BookmarkCurrentPageClickListener(activity));
                relShare.setOnClickListener(new ShareClickListener(activity));
                relRateApp.setOnClickListener(new RateAppClickListener(activity));
                relMoreApps.setOnClickListener(new MoreAppsClickListener(activity));
                relSetting.setOnClickListener(new SettingsOpenListener(activity));
                relHelp.setOnClickListener(new RestartShowcaseListener(activity));
                relClose.setOnClickListener(new DismissMenuListener(activity));
                relAssistiveHelp.setOnClickListener(new AssistiveHelpClickListener(activity));
                relExit.setOnClickListener(new ExitMenuListener(activity));
                relDayNight.setOnClickListener(new NightModeClickListener(activity));
                relLanguage.setOnClickListener(new LanguageClickListener(activity));
                activity.bottomSheetDialog.show();
            }
        });
        if (getIntent().getExtras() != null) {
            // A launch with the "isLanguageChanged" extra replays the left-menu showcase.
            if (getIntent().getExtras().containsKey("isLanguageChanged")) {
                showLeftMenuShowcase();
            }
        }
        try {
            // When AppUtils allows it, SaveRatePopupDateTask is posted after 60 × 1000 = 60,000 ms
            // on homeHandler, which onStop clears.
            if (AppUtils.shouldShowRatePopup()) {
                homeHandler = new Handler();
                homeHandler.postDelayed(new SaveRatePopupDateTask(this), 60 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Gid report is sent only while a network is connected, and its observer ignores the
        // result.
        if (AppUtils.isNetworkConnected(this)) {
            try {
                if (GidReporter.instance == null) {
                    GidReporter.instance = new GidReporter();
                }
                GidReporter.appContext = this;
                GidReporter.instance.reportGid(new IgnoringObserver(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // This filter feeds packageReceiver. Registration errors are caught, which leaves
            // installs unreported.
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);
            packageFilter.addCategory(Intent.CATEGORY_DEFAULT);
            packageFilter.addDataScheme("package");
            registerReceiver(packageReceiver, packageFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (MainActivity.splashActivity != null) {
                MainActivity.splashActivity.finish();
            }
            if (MainActivity.storagePermissionActivity != null) {
                MainActivity.storagePermissionActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called with false, both toast branches and the final show are skipped. The exit dialog
        // is built, and its ad starts loading ahead of the first back press.
        showExitDialog(false);

        // The wheel opens at start only after the showcase has finished and only if it was not
        // shown today. Example: spin id 7 is stored under "spinShownDate7", and the wheel opens
        // only when that value is empty or differs from AppUtils.getCurrentDate().
        if (PrefsManager.getInstance().store.getBoolean("IS_SHOWCASE_SHOWN", false) && homeData.getSpinData() != null) {
            if (PrefsManager.getInstance().getString("spinShownDate" + homeData.getSpinData().getId()).length() == 0 || !PrefsManager.getInstance().getString("spinShownDate" + homeData.getSpinData().getId()).equals(AppUtils.getCurrentDate())) {
                showSpinWheelDialog();

            }
        }
    }

    /**
     * Wires both drawers: the left one holds tabs, new-tab, home and history buttons, and the
     * right one holds bookmarks. Each adapter is given the shared list itself, so later changes
     * only need a notify.
     */
    public final void initDrawers() {
        drawerLayout = findViewById(R.id.drawer_layout);
        leftNavigationView = findViewById(R.id.nav_view_left);
        rightNavigationView = findViewById(R.id.nav_view_right_bookmarks);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Opening the left drawer shows the new-tab tooltip keyed "ADD_NEW_TAB_LEFT_MENU".
                if (view.getId() == leftNavigationView.getId()) {
                    AppUtils.showTooltip(MainActivity.this, false, 200, "ADD_NEW_TAB_LEFT_MENU", addNewTabLayout, getString(R.string.new_tab), getString(R.string.showcase_add_new_tab), getString(R.string.showcase_got_it), null);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The vertical scroll bar is turned off on the first child of both navigation views.
        View leftMenuView = leftNavigationView.getChildAt(0);
        rightNavigationView.getChildAt(0).setVerticalScrollBarEnabled(false);
        leftMenuView.setVerticalScrollBarEnabled(false);
        rvTabs = findViewById(R.id.rvTabs);
        tabAdapter = new TabAdapter(tabList, this, new MainActivityCallback(this));
        rvTabs.setAdapter(tabAdapter);
        rvTabs.setLayoutManager(new LinearLayoutManager(this));

        rvBookmarks = findViewById(R.id.rvBookmarks);
        bookmarkAdapter = new BookmarkAdapter(bookmarkList, this, new MainActivityCallback(this));
        rvBookmarks.setAdapter(bookmarkAdapter);
        rvBookmarks.setLayoutManager(new LinearLayoutManager(this));
        ImageView ivClose = leftNavigationView.findViewById(R.id.btnClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon opens a menu with "close current" and "close others".
                PopupMenu popup = new PopupMenu(MainActivity.this, ivClose);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.tabs_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.close_current:
                                try {
                                    // Closing the current tab releases its browser and removes its
                                    // fragment, executed at once, then drops the tab from
                                    // browserManagers, the database and tabList at the same index.
                                    // An empty list gets a new Home Page tab. Index 0 stays at 0;
                                    // any other index moves to the last tab. Example: closing
                                    // index 2 of 4 selects index 2, now the last of 3.
                                    browserManagers.get(selectedTabPos).release();
                                    fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("Browser_" + tabList.get(selectedTabPos).id)).commit();
                                    getSupportFragmentManager().executePendingTransactions();
                                    browserManagers.remove(selectedTabPos);
                                    tabDatabase.deleteTab(tabAdapter.tabs.get(selectedTabPos).id);
                                    tabList.remove(selectedTabPos);
                                    tabAdapter.notifyItemRemoved(selectedTabPos);
                                    if (tabList.size() == 0) {
                                        addNewTab();
                                    }
                                    clearTabSelection();
                                    if (selectedTabPos == 0) {
                                        tabDatabase.selectTab(tabList.get(0).id);
                                        tabList.get(0).isTabSelected = true;
                                        selectedTabPos = 0;
                                    } else {
                                        tabDatabase.selectTab(tabList.get(tabList.size() - 1).id);
                                        tabList.get(tabList.size() - 1).isTabSelected = true;
                                        selectedTabPos = tabList.size() - 1;
                                    }
                                    tabAdapter.notifyDataSetChanged();
                                    try {

                                        // The newly selected tab's fragment is shown and its tag
                                        // recorded, then its page is reloaded and the URL bar and
                                        // buttons are synced.
                                        fragmentManager.beginTransaction().show(fragmentManager.findFragmentByTag("Browser_" + tabList.get(selectedTabPos).id)).commit();
                                        getSupportFragmentManager().executePendingTransactions();
                                        selectedFragmentTag = "Browser_" + tabList.get(selectedTabPos).id;
                                        reloadCurrentTab();
                                        syncUrlBar();
                                        updateNavButtons();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateTabCount();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case R.id.close_others:
                                try {
                                    // Walks tabList with an iterator, and index follows the same
                                    // position in browserManagers. After a removal the next tab
                                    // slides into the same slot, so index grows only for a kept
                                    // tab. Example: tabs A, B, C with B selected: A goes at 0, B
                                    // is kept and index becomes 1, C goes at 1, leaving B at 0.
                                    int index = 0;
                                    ListIterator<BrowserTabs> iterator = tabList.listIterator();
                                    // The selected id is read before any removal, because removals
                                    // shift positions.
                                    long selectedTabId = tabAdapter.tabs.get(selectedTabPos).id;
                                    while (iterator.hasNext()) {
                                        if (iterator.next().id != selectedTabId) {
                                            browserManagers.get(index).release();
                                            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("Browser_" + tabList.get(index).id)).commit();
                                            getSupportFragmentManager().executePendingTransactions();
                                            browserManagers.remove(index);
                                            tabDatabase.deleteTab(tabAdapter.tabs.get(index).id);
                                            iterator.remove();
                                            tabAdapter.notifyItemRemoved(index);
                                            continue;
                                        }
                                        index++;
                                    }
                                    selectedTabPos = 0;
                                    updateTabCount();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        homeButton = findViewById(R.id.ivHome);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer home button closes drawers, replays the bottom home tap, reloads the
                // tab and then goHome adds a Home Page entry.
                drawerLayout.closeDrawers();
                bottomHomeButton.callOnClick();
                reloadCurrentTab();
                goHome();

            }
        });
        ImageView ivNew = findViewById(R.id.ivNew);
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extra-ads setting "1" and "2" pick different AdManager calls with no callback,
                // so the new tab opens at once without waiting for the ad. addNewTab does nothing
                // once there are 10 tabs.
                if (homeData.getIsShowExtraAds() != null && homeData.getIsShowExtraAds().equals("1")) {
                    AdManager.showInterstitialOrCallback(MainActivity.this, null);
                } else if (homeData.getIsShowExtraAds() != null && homeData.getIsShowExtraAds().equals("2")) {
                    AdManager.showInterstitialThenCallback(MainActivity.this, null);
                }
                addNewTab();
                updateTabCount();
                bottomHomeButton.callOnClick();
                reloadCurrentTab();
                drawerLayout.closeDrawers();
            }
        });
        prevButton = findViewById(R.id.ivPrev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.ivNext);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored language code, or "en" when none is stored. On any
        // error the unwrapped base is used.
        Context context = newBase;
        try {
            String languageCode = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (languageCode.length() == 0) {
                languageCode = "en";
            }
            context = LocaleHelper.setLocale(newBase, languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Read by code that must know whether the screen is in front; onResume sets it back to
        // true.
        isAppVisible = false;
        // Cleanup runs only when this instance goes away: it finishes, or a configuration change
        // replaces it. A stop for backgrounding keeps receivers, handlers and ads. Fields are
        // nulled after unregistering so the null checks in onResume register again if the
        // activity comes back.
        if (isFinishing() || isChangingConfigurations()) {
            try {
                if (rateUsReceiver != null) {
                    unregisterReceiver(rateUsReceiver);
                    rateUsReceiver = null;
                }
                if (downloadReceiver != null) {
                    unregisterReceiver(downloadReceiver);
                    downloadReceiver = null;
                }
                setKeyboardListenerEnabled(false);
                if (homeHandler != null) {
                    homeHandler.removeCallbacksAndMessages(null);
                }
                if (exitHandler != null) {
                    exitHandler.removeCallbacksAndMessages(null);
                }
                // MAX ads are destroyed through the loader that produced them, and the container
                // reference is dropped with them.
                if (maxExitAd != null && maxExitAdLoader != null) {
                    maxExitAdLoader.destroy(maxExitAd);
                    maxExitAd = null;
                    exitAdContainer = null;
                }
                if (maxTopAd != null && maxTopAdLoader != null) {
                    maxTopAdLoader.destroy(maxTopAd);
                    maxTopAd = null;
                    bannerAdContainer = null;
                }
                // Google native views are emptied and destroyed and their containers hidden; the
                // ad objects are destroyed separately.
                if (bannerNativeAdView != null) {
                    bannerNativeAdView.removeAllViews();
                    bannerNativeAdView.destroy();
                    bannerNativeAdView = null;
                    bannerAdContainer.setVisibility(View.GONE);
                    bannerAdContainer = null;
                }
                if (mainNativeAd != null) {
                    mainNativeAd.destroy();
                    mainNativeAd = null;
                }
                if (exitNativeAdView != null) {
                    exitNativeAdView.removeAllViews();
                    exitNativeAdView.destroy();
                    exitNativeAdView = null;
                    exitAdContainer.setVisibility(View.GONE);
                    exitAdContainer = null;
                }
                if (exitNativeAd != null) {
                    exitNativeAd.destroy();
                    exitNativeAd = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the spin-wheel dialog from homeData.getSpinData(). A progress dialog stays up until
     * every block icon has arrived or failed. The wheel is then built, the progress dialog
     * dismissed, the dialog shown and the button pulse started. Any exception during setup is
     * printed.
     */
    public final void showSpinWheelDialog() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setTitle("");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            spinDialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
            spinDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent_tooltip);
            spinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            spinDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            spinDialog.setContentView(R.layout.dialog_ad_spin);
            spinDialog.setCancelable(false);
            ImageView ivClose = spinDialog.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (spinDialog != null && spinDialog.isShowing()) {
                        spinDialog.dismiss();
                    }
                }
            });
            final ImageView btnAction = spinDialog.findViewById(R.id.btnAction);
            final ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(btnAction,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));

            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            // The spin button pulses between full size and 0.8 every 400 ms, repeating forever,
            // until it is tapped.
            anim.setDuration(400);
            LuckyWheelView luckyWheel = spinDialog.findViewById(R.id.luckyWheel);
            List<LuckyItem> data = new ArrayList<>();
            // The wheel is built once every block has its icon, or has none or failed to load
            // one. Icons are kept by block index, so each stays with its own block.
            final List<BlockItem> blocks = homeData.getSpinData().getBlocks();
            final Bitmap[] bitmaps = new Bitmap[blocks.size()];
            // pending starts at the block count. It is raised by one more before the loop, and the
            // extra run after the loop takes that one back. So the wheel cannot be built while the
            // loop is still scheduling loads, even if Glide answers at once. Example: 3 blocks,
            // one with an icon: 4, then 3 and 2 for the plain blocks, then 1 after the loop, and 0
            // when the icon arrives.
            final int[] pending = {blocks.size()};
            final Runnable showWheel = () -> {
                // Every call except the last returns here. With zero blocks the count goes 1 then
                // 0, and an empty wheel is built.
                if (--pending[0] > 0) {
                    return;
                }
                for (int i = 0; i < blocks.size(); i++) {
                    LuckyItem wheelItem = new LuckyItem();
                    wheelItem.topText = blocks.get(i).getBlockPoints();
                    wheelItem.color = Color.parseColor(blocks.get(i).getBlockBg());
                    wheelItem.icon = bitmaps[i];
                    data.add(wheelItem);
                }
                luckyWheel.setData(data);
                luckyWheel.setRound(6);
                luckyWheel.setLuckyRoundItemSelectedListener(new SpinWheelListener(MainActivity.this));
                progressDialog.dismiss();
                spinDialog.show();
                anim.start();
            };
            pending[0]++;
            for (int j = 0; j < blocks.size(); j++) {
                final int index = j;
                if (blocks.get(j).getIcon() != null && !AppUtils.isBlank(blocks.get(j).getIcon())) {
                    Glide.with(this).asBitmap().load(blocks.get(j).getIcon()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmaps[index] = resource;
                            showWheel.run();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed icon still counts down, leaving that block's slot in
                            // bitmaps null.
                            showWheel.run();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                } else {
                    showWheel.run();
                }
            }
            showWheel.run();

            // Tapping stops the pulse and stores today's date under "spinShownDate" plus the id,
            // which stops the start-up check for the rest of the day. The wheel then spins to the
            // target index, or to 0 when the target text is not a number.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    anim.end();
                    try {
                        PrefsManager.getInstance().putString("spinShownDate" + homeData.getSpinData().getId(), AppUtils.getCurrentDate());
                        int targetIndex = Integer.parseInt(homeData.getSpinData().getTargetIndex());
                        luckyWheel.startLuckyWheelWithTargetIndex(targetIndex);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        luckyWheel.startLuckyWheelWithTargetIndex(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isBackPressed and ads enabled and a back-interstitial flag other than null or "0", only
     * a "tap to exit" toast appears. The same toast appears when there is no custom exit content
     * and no ads, or when adFailed is set. Otherwise the exit dialog is built once and shown on a
     * back press.
     */
    public final void showExitDialog(boolean isBackPressed) {
        try {
            if (isBackPressed && (AppUtils.isGoogleAdEnabled() || AppUtils.isAppLovinEnabled()) && !(homeData.getIsBackAdsInterstitial() == null || homeData.getIsBackAdsInterstitial().equals("0"))) {
                try {
                    // exitDialogShown stays true for 2000 ms. A second back press in that window
                    // takes the exit branch of onBackPressed.
                    exitDialogShown = true;
                    AppUtils.showToast(MainActivity.this, getString(R.string.tap_to_exit));
                    Handler exitDialogHandler = new Handler(Looper.getMainLooper());
                    exitDialogHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitDialogShown = false;
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (isBackPressed && ((homeData.getExitDialoge() == null && !AppUtils.isGoogleAdEnabled() && !AppUtils.isAppLovinEnabled()) || adFailed)) {
                try {
                    exitDialogShown = true;
                    AppUtils.showToast(MainActivity.this, getString(R.string.tap_to_exit));
                    Handler exitDialogHandler = new Handler(Looper.getMainLooper());
                    exitDialogHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitDialogShown = false;
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // exitAdContainer is assigned only here, so loadAdmobNativeAd and loadMaxNativeAd need
            // this build to have run first; the showExitDialog(false) call in onCreate ensures it.
            if (exitDialog == null) {
                exitDialog = new Dialog(MainActivity.this, android.R.style.Theme_Light);
                exitDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                exitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                exitDialog.setContentView(R.layout.dialog_app_exit);
                exitDialog.setCancelable(false);
                LinearLayout layoutParent = exitDialog.findViewById(R.id.layoutParent);
                exitAdContainer = exitDialog.findViewById(R.id.fl_adplaceholder);
                TextView tvTapAgainToExit = exitDialog.findViewById(R.id.tvTapAgainToExit);
                // Custom exit content from homeData takes priority over Google or MAX native ads.
                if (homeData.getExitDialoge() != null) {
                    View ad_exit_dialog_custom_ad = this.getLayoutInflater().inflate(R.layout.ad_exit_dialog_custom_ad,
                            null);
                    ImageView mediaView = ad_exit_dialog_custom_ad.findViewById(R.id.ad_media);
                    // The image and the text views are hidden one by one when their values are
                    // blank, so partial content still lays out.
                    if (!AppUtils.isBlank(homeData.getExitDialoge().getImage())) {
                        Glide.with(this).load(homeData.getExitDialoge().getImage()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mediaView);
                    } else {
                        mediaView.setVisibility(View.GONE);
                    }
                    TextView headlineView = ad_exit_dialog_custom_ad.findViewById(R.id.ad_headline);


                    if (!AppUtils.isBlank(homeData.getExitDialoge().getTitle())) {
                        headlineView.setText(homeData.getExitDialoge().getTitle());
                    } else {
                        headlineView.setVisibility(View.GONE);
                    }

                    TextView bodyView = ad_exit_dialog_custom_ad.findViewById(R.id.ad_body);

                    if (!AppUtils.isBlank(homeData.getExitDialoge().getDescription())) {
                        bodyView.setText(homeData.getExitDialoge().getDescription());
                    } else {
                        bodyView.setVisibility(View.GONE);
                    }


                    Button btnAction = ad_exit_dialog_custom_ad.findViewById(R.id.ad_call_to_action);

                    AppUtils.tintButton(btnAction, homeData.getExitDialoge().getBtnColor());
                    if (!AppUtils.isBlank(homeData.getExitDialoge().getBtnName())) {
                        btnAction.setText(homeData.getExitDialoge().getBtnName());
                    }
                    btnAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A blank URL makes the button do nothing. Otherwise the link opens in
                            // a new document and task that is left out of history.
                            if (!AppUtils.isBlank(homeData.getExitDialoge().getUrl())) {
                                Uri uri = Uri.parse(homeData.getExitDialoge().getUrl());
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivityChecked(MainActivity.this, browserIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        public void startActivityChecked(Activity activity, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            activity.startActivity(intent);
                        }
                    });

                    exitAdContainer.removeAllViews();
                    exitAdContainer.addView(ad_exit_dialog_custom_ad);
                    exitAdContainer.setVisibility(View.VISIBLE);

                } else if (AppUtils.isGoogleNativeEnabled()) {
                    loadAdmobNativeAd();

                } else if (AppUtils.isLovinNativeEnabled()) {
                    loadMaxNativeAd();
                } else {
                    // With no exit-ad source at all, adFailed is set so later back presses use the
                    // toast path.
                    adFailed = true;
                }
                tvTapAgainToExit.setOnClickListener(new MainActivityMenuClickListener(this));
                layoutParent.setOnClickListener(new DismissSheetListener(this));
            }
            // Both listeners are set again on every call, outside the one-time build.
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    exitDialogShown = false;
                }
            });
            exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Back released on the dialog exits only while exitDialogShown is true. The
                    // key is always reported as handled, so back never closes the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (exitDialogShown) {
                            try {
                                AppUtils.logAnalyticsEvent(MainActivity.this, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Home", adFailed ? "Exit Dialog With Custom Ad -> Exit" : "Exit Dialog With Native Ad -> Exit");
                                exitApp();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                }
            });
            // The dialog opens only on a back press and only when it is not already showing.
            if (isBackPressed && !exitDialog.isShowing()) {
                exitDialogShown = true;
                exitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses both exit dialogs, finishes every activity in this task with finishAffinity, then
     * ends the process with System.exit(0).
     */
    public final void exitApp() {
        try {
            if (exitInterstitialDialog != null && exitInterstitialDialog.isShowing()) {
                exitInterstitialDialog.dismiss();
            }
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            finishAffinity();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an AppLovin MAX native ad into the exit-dialog container unless "isPurchased" is set.
     * Each new ad destroys the previous one through the loader. The container is set to dim_300
     * height at full width, with dim_10 padding and a white background. Its layout params must be
     * LinearLayout params for the cast to succeed.
     */
    public final void loadMaxNativeAd() {
        try {
            if (!PrefsManager.getInstance().store.getBoolean("isPurchased", false)) {
                maxExitAdLoader = new MaxNativeAdLoader(homeData.getLovinNativeID(), this);
                maxExitAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                    @Override
                    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd nativeAd) {
                        if (maxExitAd != null) {
                            maxExitAdLoader.destroy(maxExitAd);
                        }
                        maxExitAd = nativeAd;
                        exitAdContainer.removeAllViews();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) exitAdContainer.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dim_300);
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        exitAdContainer.setLayoutParams(layoutParams);
                        exitAdContainer.setPadding((int) getResources().getDimension(R.dimen.dim_10), (int) getResources().getDimension(R.dimen.dim_10), (int) getResources().getDimension(R.dimen.dim_10), (int) getResources().getDimension(R.dimen.dim_10));
                        exitAdContainer.setBackgroundResource(R.drawable.rectangle_white);
                        exitAdContainer.addView(nativeAdView);
                        exitAdContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNativeAdClicked(MaxAd nativeAd) {

                    }

                    @Override
                    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                        error.getMessage();
                        // A failed load sets adFailed so back presses fall back to the toast path.
                        adFailed = true;
                    }
                });
                maxExitAdLoader.loadAd();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a Google native ad for the exit dialog unless "isPurchased" is set or Google native
     * ads are off. The unit id is picked at random from homeData.
     */
    public final void loadAdmobNativeAd() {
        if (!PrefsManager.getInstance().store.getBoolean("isPurchased", false) && AppUtils.isGoogleNativeEnabled()) {
            exitAdLoader = new AdLoader.Builder(this, AppUtils.getRandomItem(homeData.getGoogoleNativeID()))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {

                            try {
                                // If the activity is going away, the new ad and any held ad are
                                // destroyed instead of being bound to views that will not be
                                // shown.
                                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                                    nativeAd.destroy();
                                    if (exitNativeAd != null) {
                                        exitNativeAd.destroy();
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The ad replaces the held one only once the loader has
                                // finished loading; one that arrives mid-load is destroyed. A
                                // fresh NativeAdView is inflated for each ad.
                                if (!exitAdLoader.isLoading()) {
                                    if (exitNativeAd != null) {
                                        exitNativeAd.destroy();
                                    }
                                    exitNativeAd = nativeAd;
                                    exitNativeAdView = (NativeAdView) getLayoutInflater()
                                            .inflate(R.layout.ad_exit_dialog, null);
                                    showExitNativeAd(MainActivity.this, exitAdContainer, exitNativeAd);
                                    exitAdContainer.setVisibility(View.VISIBLE);
                                } else {
                                    nativeAd.destroy();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            adError.getMessage();
                            // A failed load sets adFailed, which switches exit to the toast path
                            // and changes the exit analytics label.
                            adFailed = true;
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();

            exitAdLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;

    public final void searchFromHeader() {
        if (headerSearchBar.getText().toString().trim().length() > 0) {
            try {
                String textQueryOrLink = headerSearchBar.getText().toString();
                String textLink;
                if (Patterns.WEB_URL.matcher(textQueryOrLink).matches()) {
                    if (!textQueryOrLink.startsWith("http")) {
                        textLink = "http://" + textQueryOrLink;
                    } else {
                        textLink = textQueryOrLink;
                    }
                } else {
                    textLink = "https://google.com/search?q=" + Uri.encode(textQueryOrLink);
                }
                currentBrowser().loadUrl(textLink);
                // The header card is shown for every link except those containing the literal word
                // tested here.
                if (!textLink.contains("youtube")) {
                    headerCardView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for storage permission with request code 4444 through PermissionRequester. On grant,
     * the download folder is listed newest first and the first five video files are kept. The
     * recent-downloads section is hidden when none are found, or the folder is missing or
     * unreadable. The left-menu showcase is offered both on grant and on denial.
     */
    public final void loadRecentDownloads() {
        try {
            new PermissionRequester(this) {
                @Override
                public void runWhenPermitted() {
                    try {
                        showLeftMenuShowcase();
                        recentDownloadFiles.clear();
                        File folder = new File(AppUtils.getDownloadPath());
                        if (folder.exists()) {
                            File[] fileList = folder.listFiles();
                            if (fileList != null) {
                                try {
                                    // If sorting fails, the listing keeps the order the system
                                    // returned.
                                    Arrays.sort(fileList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                for (File file : fileList) {
                                    // Non-video files are skipped without counting. Example: with
                                    // 12 files whose newest three are images, the loop passes
                                    // those three and stops after five videos or at the end of the
                                    // list.
                                    if (recentDownloadFiles.size() < 5) {
                                        if (AppUtils.isVideoFile(file)) {
                                            recentDownloadFiles.add(file);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                if (recentDownloadFiles.size() > 0) {
                                    recentDownloadsAdapter.notifyDataSetChanged();
                                    recentDownloadsLayout.setVisibility(View.VISIBLE);
                                } else {
                                    recentDownloadsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                recentDownloadsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            recentDownloadsLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void showDeniedMessage() {
                    super.showDeniedMessage();
                    showLeftMenuShowcase();
                }

            }.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4444);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a web tab, the tab's saved link is placed in the header bar and loaded through
     * searchFromHeader. For the Home Page entry, the home page opens. selectedTabPos must already
     * have a BrowserManager.
     */
    public final void loadCurrentTabUrl() {
        try {
            if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                headerSearchBar.setText(tabList.get(selectedTabPos).selectedTab.link);
                searchFromHeader();
            } else {
                openHomePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void restoreBrowserFragments() {
        // Runs on every onResume, but fragments are added only on the first call per instance. The
        // pending-action replay below runs on every call.
        if (!tabsRestored) {
            tabsRestored = true;
            for (int i = 0; i < tabList.size(); i++) {
                try {
                    String tag = "Browser_" + tabList.get(i).id;
                    if (fragmentManager.findFragmentByTag(tag) == null) {
                        BrowserManager browserManager = new BrowserManager(this);
                        // Each add is committed and executed before the hide below, so the
                        // fragment is already in the manager when hide is applied.
                        // browserManagers grows in tabList order, which keeps index i pointing at
                        // the same tab in both lists. selectedTabPos and currentBrowser rely on
                        // that.
                        fragmentManager.beginTransaction().add(browserManager, tag).commit();
                        browserManagers.add(browserManager);
                        getSupportFragmentManager().executePendingTransactions();
                        // Tabs that are not selected are hidden. The selected tab's tag is
                        // recorded and its saved link loaded at once.
                        if (!tabList.get(i).isTabSelected) {

                            fragmentManager.beginTransaction().hide(browserManager).commit();

                        } else {

                            selectedFragmentTag = tag;
                            loadCurrentTabUrl();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Executes the hide transactions queued in the loop.
            getSupportFragmentManager().executePendingTransactions();
        }
        // pendingNavId: 1 = home, 2 = downloads
        if (pendingNavId == 1) {
            bottomHomeButton.callOnClick();
        } else if (pendingNavId == 2 && !downloadTabSelected) {
            bottomDownloadsButton.callOnClick();
        }
        // Cleared so later resumes do not replay the same action.
        pendingNavId = -1;
    }

    /**
     * Rebuilds tabList from the browser_tabs table in query order. Each tab's links come ordered
     * by time, and selectedLinkPos is the cursor position of the link flagged is_url_selected.
     * Example: three links with the second flagged gives position 1. An empty table creates a Home
     * Page tab at index 0. When several tabs are flagged selected, the last one wins.
     */
    public void loadTabs() {
        tabList.clear();
        Cursor c = tabDatabase.db.query("browser_tabs", new String[]{"id", "is_tab_selected"}, null, null, null, null, null);
        ArrayList<BrowserTabs> items = new ArrayList<>();
        while (c.moveToNext()) {
            ArrayList<TabLink> temp = new ArrayList<>();
            BrowserTabs linkModel = new BrowserTabs();
            linkModel.id = c.getInt(c.getColumnIndex("id"));
            linkModel.isTabSelected = c.getInt(c.getColumnIndex("is_tab_selected")) != 0;
            Cursor tabLinksCursor = tabDatabase.db.query("tab_links", new String[]{"id", "icon", "title", "link", "tab_id", "is_url_selected"},
                    "tab_id = " + c.getInt(c.getColumnIndex("id")), null, null, null, "time ASC");
            while (tabLinksCursor.moveToNext()) {
                TabLink tabLink = new TabLink();
                tabLink.isUrlSelected = tabLinksCursor.getInt(tabLinksCursor.getColumnIndex("is_url_selected")) != 0;
                tabLink.tabId = tabLinksCursor.getInt(tabLinksCursor.getColumnIndex("tab_id"));
                tabLink.id = tabLinksCursor.getInt(tabLinksCursor.getColumnIndex("id"));
                tabLink.link = tabLinksCursor.getString(tabLinksCursor.getColumnIndex("link"));
                tabLink.title = tabLinksCursor.getString(tabLinksCursor.getColumnIndex("title"));
                temp.add(tabLink);

                if (tabLink.isUrlSelected) {
                    linkModel.selectedTab = tabLink;
                    linkModel.selectedLinkPos = tabLinksCursor.getPosition();
                }
            }
            tabLinksCursor.close();
            linkModel.links = temp;
            items.add(linkModel);
        }
        c.close();
        tabList.addAll(items);
        tabAdapter.notifyDataSetChanged();
        if (tabList.size() == 0) {
            addNewTab();
            selectedTabPos = 0;
        } else {
            for (int i = 0; i < tabList.size(); i++) {
                if (tabList.get(i).isTabSelected) {
                    selectedTabPos = i;
                }
            }
        }
        updateTabCount();
        updateNavButtons();
    }

    /**
     * Logs a select_content analytics event. The content type is the host from
     * AppUtils.getHostFromUrl, followed by " - " and the category when the category is non-empty.
     * Errors are printed and not rethrown.
     */
    public void logSiteSelection(String name, String bookAddress, String category) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "SITE_NAME");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category.length() > 0 ? (AppUtils.getHostFromUrl(bookAddress) + " - " + category) : AppUtils.getHostFromUrl(bookAddress));
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one link forward when a later link exists. The choice is stored in the database and
     * the model updated, the drawers closed and home replayed, then the link loaded. Example:
     * three links at position 1 moves to 2, while position 2 only refreshes the buttons.
     */
    public void goForward() {
        try {
            if (tabList.get(selectedTabPos).selectedLinkPos < tabList.get(selectedTabPos).links.size() - 1) {
                tabDatabase.selectLink(tabList.get(selectedTabPos).id, tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos + 1).id);
                tabList.get(selectedTabPos).selectedLinkPos = tabList.get(selectedTabPos).selectedLinkPos + 1;
                tabList.get(selectedTabPos).selectedTab = tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos);
                tabAdapter.notifyItemChanged(selectedTabPos);
                drawerLayout.closeDrawers();
                bottomHomeButton.callOnClick();
                resetBottomNavTint();
                loadCurrentTabUrl();
            }
            updateNavButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back one link when one exists. If AppController holds a back handler, it handles the
     * step instead and the tab history stays put. Otherwise the earlier link is stored, shown and
     * reloaded. At the first link only the buttons are refreshed.
     */
    public void goBack() {
        try {
            resetBottomNavTint();
            if (tabList.get(selectedTabPos).selectedLinkPos > 0) {
                drawerLayout.closeDrawers();
                bottomHomeButton.callOnClick();
                BackHandler backHandler = AppController.instance.backHandler;
                if (backHandler != null) {
                    backHandler.handleBackPressed();
                } else {
                    tabDatabase.selectLink(tabList.get(selectedTabPos).id, tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos - 1).id);
                    tabList.get(selectedTabPos).selectedLinkPos = tabList.get(selectedTabPos).selectedLinkPos - 1;
                    tabList.get(selectedTabPos).selectedTab = tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos);
                    tabAdapter.notifyItemChanged(selectedTabPos);
                    syncUrlBar();
                    reloadCurrentTab();
                }
            }
            updateNavButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered by onResume while the stored "RateUsPopupCount" is below 3, and unregistered and
     * nulled by onStop when the activity goes away.
     */
    public BroadcastReceiver rateUsReceiver;
    public IntentFilter rateUsFilter;

    /**
     * Listens for three app broadcasts. Completed downloads and list changes reload recent
     * downloads, and history changes reload recent history. A completed download also shows the
     * downloads tooltip unless Settings is open.
     */
    public final void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("DOWNLOAD_COMPLETED")) {
                    loadRecentDownloads();
                    try {
                        if (fragmentManager.findFragmentByTag("Settings") == null) {
                            AppUtils.showTooltip(MainActivity.this, true, 1000, "OPEN_DOWNLOADS", bottomDownloadsButton, getString(R.string.downloads), getString(R.string.showcase_downloads), getString(R.string.showcase_ok), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("DOWNLOAD_MEDIA_LIST_CHANGED")) {
                    loadRecentDownloads();
                } else if (intent.getAction().equals("HISTORY_CHANGED")) {
                    loadVisitedPages();
                }
            }
        };
        downloadFilter = new IntentFilter();
        downloadFilter.addAction("DOWNLOAD_COMPLETED");
        downloadFilter.addAction("DOWNLOAD_MEDIA_LIST_CHANGED");
        downloadFilter.addAction("HISTORY_CHANGED");
        registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * updateNavButtons turns the listener on for web pages and off for the Home Page; openHomePage
     * and onStop also turn it off.
     */
    public final void setKeyboardListenerEnabled(boolean enabled) {
        try {
            if (enabled) {
                // true stores the unregistrar returned for this activity and keyboardListener.
                // false unregisters through the stored one, and does nothing when none is stored.
                keyboardUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(this, keyboardListener);
            } else if (keyboardUnregistrar != null) {
                keyboardUnregistrar.unregister();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the links after the current one from the database, so a new page opened mid-history
     * drops the forward entries. On the Home Page the current browser is released. The tab is then
     * reloaded from the database into the same slot.
     */
    public final void saveCurrentPageToHistory() {
        try {
            tabDatabase.deleteLinksAfter(tabList.get(selectedTabPos).id, tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos).id);
            if (tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                currentBrowser().release();
            }
            tabList.set(selectedTabPos, tabDatabase.loadTab(tabList.get(selectedTabPos).id));
            tabAdapter.notifyItemChanged(selectedTabPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows and resumes the current tab's page, or opens the home page for the Home Page entry,
     * after closing any Downloads or History overlay.
     */
    public final void reloadCurrentTab() {
        try {
            resetBottomNavTint();
            if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                browserManagers.get(selectedTabPos).showPage();
                browserManagers.get(selectedTabPos).resumePage();
            } else {
                openHomePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog defaultBrowserDialog;

    public final void showDefaultBrowserPrompt() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            final String currentDefaultBrowserPackage = resolveInfo.activityInfo.packageName;
            if (!currentDefaultBrowserPackage.equals(getPackageName())) {
                // A prompt that is still up is not stacked with a second one: several calls
                // open the home page for one tap.
                if (PrefsManager.getInstance().store.getBoolean("defaultBrowserShow", true) && (defaultBrowserDialog == null || !defaultBrowserDialog.isShowing())) {
                    final Dialog dialog = defaultBrowserDialog = new Dialog(this, android.R.style.Theme_Light);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_default_browser);
                    CheckBox checkbox = dialog.findViewById(R.id.dialogCheckBox);
                    Button dialogButton = dialog.findViewById(R.id.btn_cancel);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            PrefsStore store = PrefsManager.getInstance().store;
                            PrefsStore.Editor editor = store.new Editor();
                            editor.putBoolean("defaultBrowserShow", false);
                            editor.apply();
                        }
                    });
                    checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppCompatCheckBox chk = (AppCompatCheckBox) view;

                            if (chk.isChecked()) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityChecked(MainActivity.this, intent);
                                dialog.dismiss();
                            }
                        }

                        public void startActivityChecked(Activity activity, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            activity.startActivity(intent);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FILE_CHOOSER_REQUEST carries the result of a page file chooser. The WebView callback must be
        // answered exactly once and then dropped. A cancelled or failed pick answers null. A URI
        // that cannot be parsed also answers null.
        if (requestCode == BrowserChromeClient.FILE_CHOOSER_REQUEST) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && filePathCallback != null) {
                        Uri[] result;
                        try {
                            result = new Uri[]{Uri.parse(data.getDataString())};
                        } catch (Exception e) {
                            result = null;
                        }
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares an image and a message, or only the message when imageUrl is blank. The file name is
     * the URL's last path segment. Example: ".../cat.jpg" gives "cat.jpg", ".../photo.webp" gives
     * "photo.webp.png", and ".../img" gives "img.png". A file already in the download folder is
     * shared at once. Otherwise, when online, file, URL and message go to ShareImageTask.
     */
    public void shareContent(Activity activity, String imageUrl, String message) {

        if (imageUrl.trim().length() > 0) {
            Uri bmpUri = null;
            String[] segments = imageUrl.trim().split("/");
            String extension = "";
            if (segments[segments.length - 1].contains(".")) {
                extension = segments[segments.length - 1].substring(segments[segments.length - 1].lastIndexOf("."));
            }
            // The last path segment already carries a known image extension; otherwise ".png" is appended
            String suffix = !extension.equals(".png") && !extension.equals(".jpg") && !extension.equals(".gif") ? ".png" : "";
            File file = new File(AppUtils.getDownloadPath(), segments[segments.length - 1] + suffix);
            if (file.exists()) {

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // From API 24 the file is shared through the FileProvider authority
                    // "<package>.provider" with read permission granted; older versions use a
                    // plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        bmpUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);
                    } else {
                        bmpUri = Uri.fromFile(file);
                    }
                    shareIntent.setType("image/*");
                    // Any URL containing ".gif" anywhere is shared as image/gif.
                    if (imageUrl.contains(".gif")) {
                        shareIntent.setType("image/gif");
                    } else {
                        shareIntent.setType("image/*");
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                    startActivityChecked(activity, Intent.createChooser(shareIntent, "Share"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (AppUtils.isNetworkConnected(MainActivity.this)) {
                    new ShareImageTask(activity, file, imageUrl, "", message).execute(new String[0]);
                }
            }
        } else {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                shareIntent.setType("text/plain");
                startActivityChecked(activity, Intent.createChooser(shareIntent, "Share"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True for two seconds after the back-press toast, and while the exit dialog is open.
     * onBackPressed reads it to decide whether a back press means exit.
     */
    public boolean exitDialogShown = false;
    /** The speed-dial tile last tapped; the scratch card replays it when closed. */
    public int selectedSitePosition;
    /**
     * Set by onResume and onStop so other code can tell whether the screen is in front.
     */
    public boolean isAppVisible;

    /**
     * Back is handled in priority order: the left drawer, the right drawer, a pending exit, the
     * Downloads overlay without Settings, Settings, then the AppController back handler or the
     * tab's history. At the first link, showExitDialog(true) starts the exit flow.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else if (exitDialogShown) {
                // During a pending exit, flag "1" with an interstitial ready, or "2" with a MAX
                // interstitial ready, shows it and then the thank-you dialog. Any other case logs
                // an analytics event and exits at once.
                if ((AppUtils.isAppLovinEnabled() || AppUtils.isGoogleAdEnabled()) && !(homeData.getIsBackAdsInterstitial() == null)) {
                    if (homeData.getIsBackAdsInterstitial().equals("1") && AdManager.canShowInterstitial(MainActivity.this)) {
                        AdManager.showInterstitialOrCallback(MainActivity.this, new AdManager.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                showExitInterstitialDialog(MainActivity.this);
                            }
                        });
                    } else if (homeData.getIsBackAdsInterstitial().equals("2") && AdManager.canShowMaxInterstitial(MainActivity.this)) {
                        AdManager.showInterstitialThenCallback(MainActivity.this, new AdManager.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                showExitInterstitialDialog(MainActivity.this);
                            }
                        });
                    } else {
                        AppUtils.logAnalyticsEvent(this, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Home", "Interstitial Ad Not Loaded -> Exit");
                        exitApp();
                    }
                } else {
                    AppUtils.logAnalyticsEvent(this, "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Home", "Not Show Ad -> Exit");
                    exitApp();
                }

            } else if (fragmentManager.findFragmentByTag("Downloads") != null && fragmentManager.findFragmentByTag("Settings") == null) {
                DownloadsFragment downloadsFragment = (DownloadsFragment) fragmentManager.findFragmentByTag("Downloads");
                // In selection mode, back is forwarded to backHandler, the handler stored in
                // AppController, so the selection is handled there and the downloads list is not
                // closed.
                if (!downloadsFragment.selectionMode) {

                    bottomHomeButton.callOnClick();
                } else {
                    AppController.instance.backHandler.handleBackPressed();
                }
            } else if (fragmentManager.findFragmentByTag("Settings") != null) {

                // Closing Settings shows the bottom banner row again when one was configured. An
                // open Downloads fragment becomes the back handler again.
                if (bannerAdShown)
                    bottomBannerLayout.setVisibility(View.VISIBLE);
                closeSettingsFragment();

                Fragment downloadsFragment = fragmentManager.findFragmentByTag("Downloads");
                if (downloadsFragment != null) {
                    DownloadsFragment downloads = (DownloadsFragment) downloadsFragment;
                    // Throws when the fragment has no activity; the outer catch then skips the
                    // hand-over.
                    Objects.requireNonNull(downloads.getMainActivity());
                    AppController.instance.backHandler = downloads;
                }
                bottomNavLayout.setVisibility(View.VISIBLE);
            } else {
                BackHandler backHandler = AppController.instance.backHandler;
                if (backHandler != null) {
                    backHandler.handleBackPressed();
                } else {
                    // At the first link, back starts the exit flow. Otherwise the earlier link is
                    // stored, then loaded into the current browser or opened as the home page.
                    if (tabList.get(selectedTabPos).selectedLinkPos <= 0) {
                        showExitDialog(true);
                    } else {
                        tabDatabase.selectLink(tabList.get(selectedTabPos).id, tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos - 1).id);
                        tabList.get(selectedTabPos).selectedLinkPos = tabList.get(selectedTabPos).selectedLinkPos - 1;
                        tabList.get(selectedTabPos).selectedTab = tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos);
                        tabAdapter.notifyItemChanged(selectedTabPos);
                        if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                            searchBar.setText(tabList.get(selectedTabPos).selectedTab.link);
                            currentBrowser().loadUrl(tabList.get(selectedTabPos).selectedTab.link);
                        } else {
                            openHomePage();
                        }

                        updateNavButtons();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(packageReceiver);
    }

    /**
     * Runs after onCreate and before onResume, so these values are in place when
     * restoreBrowserFragments runs. tabsRestored false forces a rebuild, updateChecked true skips
     * the version check, and downloadTabSelected false lets a saved downloads action replay.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            searchBar.setText(savedInstanceState.getString("searchTextBar"));
            selectedTabPos = savedInstanceState.getInt("selectedTabPos");
            selectedFragmentTag = savedInstanceState.getString("selectedFragmentTag");
            updateChecked = true;
            tabsRestored = false;
            pendingNavId = savedInstanceState.getInt("selectedNavigationItemId");
            downloadTabSelected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAppVisible = true;
        try {
            LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));
            LocaleHelper.applyThemeTint(this, headerSearchButton);
            LocaleHelper.applyThemeTint(this, searchButton);
            LocaleHelper.applyThemeTint(this, headerCancelButton);
            LocaleHelper.applyThemeTint(this, searchCancelButton);
            LocaleHelper.applyThemeTint(this, refreshButton);
            LocaleHelper.applyThemeTint(this, goButton);
            LocaleHelper.applyThemeTint(this, headerCancelButton);
            LocaleHelper.applyThemeTint(this, searchCancelButton);
            LocaleHelper.applyThemeTint(this, tvRateUs);
            LocaleHelper.applyThemeTint(this, nightModeButton);
            // The private switch uses grey when off and the theme color when on. The track darkens
            // each channel to 0.8. Example: theme rgb(200,100,50) gives track (160,80,40) with the
            // alpha kept.
            int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};

            int[] thumbColors = new int[]{Color.parseColor("#aaaaaa"), PrefsManager.getInstance().store.getInt("theme_color", 0)};

            int alpha = Color.alpha(PrefsManager.getInstance().store.getInt("theme_color", 0));
            int red = Math.round(Color.red(PrefsManager.getInstance().store.getInt("theme_color", 0)) * 0.8f);
            int green = Math.round(Color.green(PrefsManager.getInstance().store.getInt("theme_color", 0)) * 0.8f);
            int blue = Math.round(Color.blue(PrefsManager.getInstance().store.getInt("theme_color", 0)) * 0.8f);
            int trackColor = Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
            int[] trackColors = new int[]{Color.parseColor("#a2a2a2"), trackColor};

            ColorStateList thumbList = new ColorStateList(states, thumbColors);
            ColorStateList trackList = new ColorStateList(states, trackColors);
            Drawable wrappedDrawable = DrawableCompat.wrap(privateSwitch.getThumbDrawable());
            DrawableCompat.setTintList(wrappedDrawable, thumbList);

            Drawable wrappedDrawable2 = DrawableCompat.wrap(privateSwitch.getTrackDrawable());
            DrawableCompat.setTintList(wrappedDrawable2, trackList);

            Drawable filledStar = getDrawable(R.drawable.ic_filled);
            filledStar.setTint(PrefsManager.getInstance().store.getInt("theme_color", 0));
            ratingBar.setFilledDrawable(filledStar);

            // The bottom icons are redrawn to match whether the Downloads overlay is open.
            if (fragmentManager.findFragmentByTag("Downloads") == null) {
                bottomDownloadsButton.setImageTintList(ColorStateList.valueOf(getColor(R.color.text_color)));
                bottomHomeButton.setImageTintList(ColorStateList.valueOf(PrefsManager.getInstance().store.getInt("theme_color", 0)));
            } else {
                bottomDownloadsButton.setImageTintList(ColorStateList.valueOf(PrefsManager.getInstance().store.getInt("theme_color", 0)));
                bottomHomeButton.setImageTintList(ColorStateList.valueOf(getColor(R.color.text_color)));
            }

            // Must come before the pendingUri load, because currentBrowser needs browserManagers
            // filled.
            restoreBrowserFragments();
            try {
                if (pendingUri != null) {
                    currentBrowser().loadUrl(pendingUri.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingUri = null;
            // Runs once per instance. Any string difference from the installed versionName opens
            // the update dialog, whichever side is newer.
            if (!updateChecked) {
                updateChecked = true;
                if (homeData.getAppVersion() != null) {
                    try {
                        String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        if (!homeData.getAppVersion().equals(version)) {
                            AppUtils.showUpdateDialog(this, homeData.getIsForupdate(), homeData.getAppUrl(), homeData.getUpdateMessage());
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
            // The null check stops a second registration when onStop kept the receiver.
            if (rateUsReceiver == null && PrefsManager.getInstance().store.getInt("RateUsPopupCount", 0) < 3) {
                rateUsReceiver = new RateUsReminderReceiver(this);
                rateUsFilter = new IntentFilter();
                rateUsFilter.addAction("SHOW_RATE_POPUP");
                registerReceiver(rateUsReceiver, rateUsFilter);
            }
            if (downloadReceiver == null) {
                registerDownloadReceiver();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the same keys that onRestoreInstanceState reads back: the search text, tab index,
     * fragment tag and pending navigation action.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        try {
            bundle.putString("searchTextBar", searchBar.getText().toString().trim());
            bundle.putInt("selectedTabPos", selectedTabPos);
            bundle.putString("selectedFragmentTag", selectedFragmentTag);
            bundle.putInt("selectedNavigationItemId", pendingNavId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Returns the BrowserManager at selectedTabPos. It throws when the fragments have not been
     * created yet, which is why callers wrap it in try.
     */
    public BrowserManager currentBrowser() {
        return browserManagers.get(selectedTabPos);
    }

    /**
     * Stores "yes" or "no" under "NightMode", sets the matching app-wide night mode, then restarts
     * this activity without a transition so the theme applies.
     */
    public void setNightMode(boolean enabled) {
        try {
            PrefsStore store = PrefsManager.getInstance().store;
            PrefsStore.Editor editor = store.new Editor();
            editor.putString("NightMode", enabled ? "yes" : "no");
            editor.apply();
            if (PrefsManager.getInstance().getString("NightMode").equals("no")) {
                nightModeButton.setImageResource(!PrefsManager.getInstance().getString("NightMode").equals("no") ? R.drawable.ic_day : R.drawable.ic_night);

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (PrefsManager.getInstance().getString("NightMode").equals("yes")) {
                nightModeButton.setImageResource(!PrefsManager.getInstance().getString("NightMode").equals("no") ? R.drawable.ic_day : R.drawable.ic_night);

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            Intent intent = new Intent(this, MainActivity.class);
            startActivityChecked(this, intent);
            finish();
            overridePendingTransition(0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends back to the AppController handler, resumes the tab's page unless it is the Home Page,
     * then removes the Downloads fragment. A missing handler throws into the inner catch, and the
     * fragment is still removed.
     */
    public final void closeDownloadsFragment() {
        try {

            Fragment fragmentDownloads = fragmentManager.findFragmentByTag("Downloads");
            if (fragmentDownloads != null) {
                try {
                    AppController.instance.backHandler.handleBackPressed();
                    if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                        browserManagers.get(selectedTabPos).showPage();
                        browserManagers.get(selectedTabPos).resumePage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentManager.beginTransaction().remove(fragmentDownloads).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as closeDownloadsFragment, for the fragment tagged "History".
     */
    public final void closeHistoryFragment() {
        try {

            Fragment fragmentHistory = fragmentManager.findFragmentByTag("History");
            if (fragmentHistory != null) {
                try {
                    AppController.instance.backHandler.handleBackPressed();
                    if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                        browserManagers.get(selectedTabPos).showPage();
                        browserManagers.get(selectedTabPos).resumePage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentManager.beginTransaction().remove(fragmentHistory).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors home as active and downloads as inactive, then closes the Downloads and History
     * overlays when they are present.
     */
    public final void resetBottomNavTint() {
        bottomHomeButton.setImageTintList(ColorStateList.valueOf(PrefsManager.getInstance().store.getInt("theme_color", 0)));
        bottomDownloadsButton.setImageTintList(ColorStateList.valueOf(getColor(R.color.text_color)));
        if (fragmentManager.findFragmentByTag("Downloads") != null) {
            closeDownloadsFragment();
        }
        if (fragmentManager.findFragmentByTag("History") != null) {
            closeHistoryFragment();
        }
    }

    /**
     * Like the other close methods, but the back handler is null-checked, so the page resume and
     * the removal happen even with no handler.
     */
    public final void closeSettingsFragment() {
        try {
            Fragment fragmentSettings = fragmentManager.findFragmentByTag("Settings");
            if (fragmentSettings != null) {
                if (AppController.instance.backHandler != null) AppController.instance.backHandler.handleBackPressed();
                if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                    browserManagers.get(selectedTabPos).showPage();
                    browserManagers.get(selectedTabPos).resumePage();
                }
                fragmentManager.beginTransaction().remove(fragmentSettings).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selected flag in memory only. The database selection changes through
     * tabDatabase.selectTab or the UPDATE in addNewTab.
     */
    public final void clearTabSelection() {
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).isTabSelected = false;
        }
    }

    /**
     * Closes History, colors downloads as active, and saves the current browser's state. The
     * Downloads fragment is added over main_content only when none exists, so repeated taps do not
     * stack copies.
     */
    public void openDownloadsFragment() {
        try {
            closeHistoryFragment();
            bottomDownloadsButton.setImageTintList(ColorStateList.valueOf(PrefsManager.getInstance().store.getInt("theme_color", 0)));
            bottomHomeButton.setImageTintList(ColorStateList.valueOf(getColor(R.color.text_color)));
            PrefsManager.getInstance().putBoolean("ShouldAskPin", Boolean.TRUE);
            if (fragmentManager.findFragmentByTag("Downloads") == null) {
                browserManagers.get(selectedTabPos).saveState();
                fragmentManager.beginTransaction()
                        .add(R.id.main_content, new DownloadsFragment(this), "Downloads").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                goHome();
                break;
            case R.id.btn_search_cancel:
                searchBar.getText().clear();
                searchBar.requestFocus();
                break;
            case R.id.btn_search_cancel_header:
                headerSearchBar.getText().clear();
                headerSearchBar.requestFocus();
                break;
            case R.id.btn_tabs:
            case R.id.btn_tabs_layout:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ivNext:
            case R.id.ivBottomNext:
                goForward();
                break;
            case R.id.ivPrev:
            case R.id.ivBottomPrevious:
                goBack();
                break;
            case R.id.btn_refresh:
                try {
                    currentBrowser().currentPage().webView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Go acts only when the bar's trimmed text differs from the tab's current link. It
            // hides the keyboard, copies the text to the header bar, trims forward history, then
            // loads.
            case R.id.tvGo:
                try {
                    if (searchBar.getText().toString().trim().length() > 0) {
                        if (!tabList.get(selectedTabPos).selectedTab.link.equals(searchBar.getText().toString().trim())) {
                            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                            headerSearchBar.setText(searchBar.getText().toString().trim());
                            saveCurrentPageToHistory();
                            searchFromHeader();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public final void updateNavButtons() {
        try {
            // On the Home Page the home buttons and the keyboard listener are off and the header
            // card is hidden.
            if (tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                headerCardView.setVisibility(View.INVISIBLE);
                homeButton.setEnabled(false);
                toolbarHomeButton.setEnabled(false);
                setKeyboardListenerEnabled(false);
            } else {
                headerCardView.setVisibility(View.VISIBLE);
                homeButton.setEnabled(true);
                toolbarHomeButton.setEnabled(true);
                setKeyboardListenerEnabled(true);
            }

            // Back is disabled at the first link and forward at the last. Example: a tab with a
            // single link disables both.
            if (tabList.get(selectedTabPos).selectedLinkPos == 0) {
                prevButton.setEnabled(false);
                bottomPrevButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
                bottomPrevButton.setEnabled(true);
            }
            if (tabList.get(selectedTabPos).selectedLinkPos == tabList.get(selectedTabPos).links.size() - 1) {
                nextButton.setEnabled(false);
                bottomNextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
                bottomNextButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains tooltips: the tabs button, then the fifth speed-dial tile. After the second one
     * closes, "IS_SHOWCASE_SHOWN" is stored and the spin wheel opens unless it was shown today.
     */
    public void showLeftMenuShowcase() {
        try {
            AppUtils.showTooltip(this, false, 1000, "OPEN_LEFT_MENU", tabsButtonLayout, getString(R.string.browser_tabs), getString(R.string.showcase_left_menu), getString(R.string.showcase_got_it), new DismissCallback() {
                @Override
                public void onDismiss() {
                    View viewAtPosition = rvSites.getChildAt(4);
                    AppUtils.showTooltip(MainActivity.this, true, 200, "OPEN_SITE", viewAtPosition, getString(R.string.websites), getString(R.string.showcase_open_site), getString(R.string.showcase_ok), new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            PrefsManager.getInstance().putBoolean("IS_SHOWCASE_SHOWN", Boolean.TRUE);
                            if (homeData.getSpinData() != null && (PrefsManager.getInstance().getString("spinShownDate" + homeData.getSpinData().getId()).length() == 0 || !PrefsManager.getInstance().getString("spinShownDate" + homeData.getSpinData().getId()).equals(AppUtils.getCurrentDate()))) {
                                showSpinWheelDialog();
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the tab count on the tabs button.
     */
    public void updateTabCount() {
        try {
            tvTabCount.setText(String.valueOf(tabList.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a web tab, writes its link to the header bar and shows the cached page, or loads the
     * link when the browser has no pages. For the Home Page entry, opens the home page.
     */
    public final void syncUrlBar() {
        if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
            headerSearchBar.setText(tabList.get(selectedTabPos).selectedTab.link);
            if (browserManagers.get(selectedTabPos).pages != null && browserManagers.get(selectedTabPos).pages.size() != 0) {
                browserManagers.get(selectedTabPos).showPage();
                browserManagers.get(selectedTabPos).resumePage();
            } else {
                searchFromHeader();
            }
        } else {
            openHomePage();
        }
    }

    /**
     * Steps back one link, pausing the current browser first when the tab is on a web page. The
     * earlier link is shown from cache, loaded, or opened as the home page. At the first link, the
     * exit flow starts instead.
     */
    public void goBackInTab() {
        try {
            if (tabList.get(selectedTabPos).selectedLinkPos > 0) {
                if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                    currentBrowser().pause();
                }
                tabDatabase.selectLink(tabList.get(selectedTabPos).id, tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos - 1).id);
                tabList.get(selectedTabPos).selectedLinkPos = tabList.get(selectedTabPos).selectedLinkPos - 1;
                tabList.get(selectedTabPos).selectedTab = tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos);
                tabAdapter.notifyItemChanged(selectedTabPos);
                if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                    headerSearchBar.setText(tabList.get(selectedTabPos).selectedTab.link);
                    if (browserManagers.get(selectedTabPos).pages != null && browserManagers.get(selectedTabPos).pages.size() != 0) {
                        browserManagers.get(selectedTabPos).showPage();
                        browserManagers.get(selectedTabPos).resumePage();
                    } else {
                        currentBrowser().loadUrl(tabList.get(selectedTabPos).selectedTab.link);
                    }
                } else {
                    openHomePage();
                }
                resetBottomNavTint();
            } else {
                showExitDialog(true);
            }
            updateNavButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a tab whose only link is the Home Page entry, makes it selected in memory and in the
     * database, and adds a hidden-switch BrowserManager fragment for it. At 10 tabs the call does
     * nothing.
     */
    public final void addNewTab() {
        if (tabList.size() < 10) {
            BrowserTabs newTab = new BrowserTabs();
            newTab.isTabSelected = true;
            TabLink newTabLink = new TabLink();
            newTabLink.isUrlSelected = true;
            newTabLink.link = "Home Page";
            newTabLink.title = "Home Page";
            newTab.selectedTab = newTabLink;
            tabDatabase.db.execSQL("UPDATE browser_tabs SET is_tab_selected = 0");
            ContentValues tabValues = new ContentValues();
            tabValues.put("is_tab_selected", "1");
            long id = tabDatabase.db.insert("browser_tabs", null, tabValues);
            ContentValues linkValues = new ContentValues();
            linkValues.put("title", newTab.selectedTab.title);
            linkValues.put("link", newTab.selectedTab.link);
            linkValues.put("tab_id", Integer.valueOf((int) id));
            Date currentTime = Calendar.getInstance().getTime();
            // The time format has fixed-width fields from year down to milliseconds, so text order
            // equals time order. loadTabs relies on this for "time ASC".
            linkValues.put("time", new SimpleDateFormat("yyyy MM dd HH mm ss SSS", Locale.getDefault()).format(currentTime));
            long linkId = tabDatabase.db.insert("tab_links", null, linkValues);
            newTab.id = id;
            TabLink selectedLink = newTab.selectedTab;
            selectedLink.tabId = id;
            selectedLink.id = linkId;
            newTab.links.add(selectedLink);
            clearTabSelection();
            tabList.add(newTab);
            // The current tab's page is cleared before the selection moves to the new tab.
            if (browserManagers.size() > 0) {
                browserManagers.get(selectedTabPos).clearPage();
            }

            // The new tab and its BrowserManager are both appended last, so this index matches in
            // both lists.
            selectedTabPos = tabList.size() - 1;
            tabAdapter.notifyDataSetChanged();
            try {
                if (fragmentManager.findFragmentByTag(selectedFragmentTag) != null) {
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag(selectedFragmentTag)).commit();
                }
                String tag = "Browser_" + tabList.get(selectedTabPos).id;
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    BrowserManager browserManager = new BrowserManager(this);
                    fragmentManager.beginTransaction().add(browserManager, tag).commit();
                    browserManagers.add(browserManager);
                    selectedFragmentTag = "Browser_" + tabList.get(selectedTabPos).id;
                }
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            openHomePage();
            updateNavButtons();
        }

    }

    /**
     * On a web tab, saves the browser state, drops forward links, appends a Home Page link,
     * reloads the tab from the database and opens the home page. On the Home Page it only
     * refreshes the buttons.
     */
    public final void goHome() {
        try {
            if (!tabList.get(selectedTabPos).selectedTab.title.equals("Home Page")) {
                browserManagers.get(selectedTabPos).saveState();
                tabDatabase.deleteLinksAfter(tabList.get(selectedTabPos).id, tabList.get(selectedTabPos).links.get(tabList.get(selectedTabPos).selectedLinkPos).id);
                TabLink link = new TabLink();
                link.isUrlSelected = true;
                link.link = "Home Page";
                link.title = "Home Page";
                link.tabId = tabList.get(selectedTabPos).id;
                tabDatabase.saveTab(tabList.get(selectedTabPos).id, link);
                tabList.set(selectedTabPos, tabDatabase.loadTab(tabList.get(selectedTabPos).id));
                tabAdapter.notifyItemChanged(selectedTabPos);
                openHomePage();
            }
            updateNavButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the current WebView page, its title and URL, as a new selected link in the tab's
     * history and database. The link is added to the in-memory list and logged only when its id is
     * positive after saving. A null title or URL saves nothing.
     */
    public void saveBookmarkOfCurrentPage() {
        try {
            TabLink tabLink = new TabLink();
            tabLink.title = browserManagers.get(selectedTabPos).pages.get(browserManagers.get(selectedTabPos).pages.size() - 1).webView.getTitle();
            tabLink.link = browserManagers.get(selectedTabPos).pages.get(browserManagers.get(selectedTabPos).pages.size() - 1).webView.getUrl();
            tabLink.isUrlSelected = true;
            if (tabLink.title != null && tabLink.link != null) {
                tabLink.tabId = tabList.get(selectedTabPos).id;
                tabDatabase.saveTab(tabList.get(selectedTabPos).id, tabLink);
                tabList.get(selectedTabPos).selectedTab = tabLink;
                if (tabLink.id > 0) {
                    tabList.get(selectedTabPos).links.add(tabLink);
                    tabList.get(selectedTabPos).selectedLinkPos = tabList.get(selectedTabPos).links.size() - 1;
                    logSiteSelection(tabLink.title, tabLink.link, "");
                }
            }
            tabAdapter.notifyItemChanged(selectedTabPos);
            updateNavButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores "yes" or "no" under "PrivateMode"; failures are printed and not rethrown.
     */
    public void setPrivateMode(boolean privateMode) {
        try {
            PrefsStore store = PrefsManager.getInstance().store;
            PrefsStore.Editor editor = store.new Editor();
            editor.putString("PrivateMode", privateMode ? "yes" : "no");
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVisitedPages() {
        visitedPagesList.clear();
        // The limit is placed inside the order clause, so only the five newest rows are read.
        Cursor c = historyDatabase.db.query("visited_pages", new String[]{"title", "link"}, null, null, null, null, "time DESC limit 5");
        ArrayList<LinkPair> temp = new ArrayList<>();
        while (c.moveToNext()) {
            LinkPair pair = new LinkPair();
            pair.name = c.getString(c.getColumnIndex("title"));
            pair.link = c.getString(c.getColumnIndex("link"));
            temp.add(pair);
        }
        c.close();
        visitedPagesList.addAll(temp);
        if (visitedPagesList.size() > 0) {
            visitedPagesAdapter.notifyDataSetChanged();
            recentSearchLayout.setVisibility(View.VISIBLE);
        } else {
            recentSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the bookmark list newest first and notifies the right drawer's adapter.
     */
    public void loadBookmarks() {
        bookmarkList.clear();
        Cursor c = bookmarkDatabase.db.query("bookmarks", new String[]{"icon", "title", "link"}, null, null, null, null, "time DESC");
        ArrayList<NamePair> temp = new ArrayList<>();
        while (c.moveToNext()) {
            NamePair pair = new NamePair();
            pair.name = c.getString(c.getColumnIndex("title"));
            pair.link = c.getString(c.getColumnIndex("link"));
            temp.add(pair);
        }
        c.close();
        bookmarkList.addAll(temp);
        bookmarkAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the home sections, clears the tab's page and both bars, turns the keyboard listener
     * off and closes every overlay fragment.
     */
    public void openHomePage() {
        try {
            // Each refresh and close runs in turn inside one try, so an exception stops the steps
            // after it.
            showDefaultBrowserPrompt();
            loadVisitedPages();
            loadRecentDownloads();
            browserManagers.get(selectedTabPos).clearPage();
            headerSearchBar.setText("");
            searchBar.setText("");
            headerCardView.setVisibility(View.INVISIBLE);
            setKeyboardListenerEnabled(false);
            closeDownloadsFragment();
            closeHistoryFragment();
            closeSettingsFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the intent from the given activity, and ignores a null intent.
     */
    public static void startActivityChecked(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * The handler stored in AppController.instance.backHandler receives back presses before
     * the tab history does.
     */
    public interface BackHandler {
        void handleBackPressed();
    }

    /**
     * Passed to AppUtils.showTooltip; onDismiss starts the next step of a tooltip chain.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
