/*
 * Static helpers for an Android downloader app. They cover ad gating from a cached server config,
 * banner and custom ad placement, dialogs and system-bar styling, intent launching, and moving,
 * copying, encrypting and resolving files. Every ad check parses the JSON stored under the
 * "HomeData" preference into a ResponseModel on each call, so a newly stored config is seen on the
 * next check, and loadBannerAd tries Google before AppLovin. Rate-popup timing and the rate dialog
 * share the "ratePopupLastShowDate" and "ratePopupMoveToPlayStoreCount" preferences and the static
 * rateDialog field. Intents go through startActivitySafely, which lets ActivityNotFoundException
 * reach the callers' fallbacks, and saveThumbnailAndEncrypt and decryptFile use the same key and
 * transformation so each reverses the other.
 */
package app.common.helpers;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ButtomeAds;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.TopAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import guide.overlay.showcase.view.ShowcaseView;

import app.storage.prefs.core.PrefsStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    /**
     * Holds the rate dialog while it is open; showRateDialog builds no second dialog while this
     * one is showing, and the dismiss listener sets the field back to null.
     */
    public static Dialog rateDialog;

    /**
     * True when Google ads are on, at least one Google interstitial ID exists, and any one
     * placement flag (ordinary, back, permission, extra or screen-back) equals "1".
     * isAnyLovinInterstitialEnabled is the same test with "2" for AppLovin.
     */
    public static boolean isAnyGoogleInterstitialEnabled() {
        try {
            // Missing or unparseable config makes the parse throw or return null, and the catch
            // below turns either case into false; every config check in this class behaves the
            // same way.
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
            if (cached.getIsGoogleAdshow() != null && cached.getIsGoogleAdshow().equals("1") && cached.getGoogoleIndstrialID() != null && cached.getGoogoleIndstrialID().size() > 0) {
                if (cached.getInterstitialAdType() != null && cached.getInterstitialAdType().equals("1")) {
                    return true;
                }
                if (cached.getIsBackAdsInterstitial() != null && cached.getIsBackAdsInterstitial().equals("1")) {
                    return true;
                }
                if (cached.getIsPermissionAds() != null && cached.getIsPermissionAds().equals("1")) {
                    return true;
                }
                if (cached.getIsShowExtraAds() != null && cached.getIsShowExtraAds().equals("1")) {
                    return true;
                }
                if (cached.getIsScreenBackAdshow() != null && cached.getIsScreenBackAdshow().equals("1")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports only whether an active network exists and is connected; a device with no active
     * network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }
    /**
     * Checks only the AppLovin master flag, unlike the placement checks below, which also need the
     * matching ad type "2" and a non-empty AppLovin unit ID.
     */
    public static boolean isAppLovinEnabled(){
        boolean flag=false;
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);

            if(cached.getIsAppLovinAdshow()!=null && cached.getIsAppLovinAdshow().equals("1")) {
                flag = true;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return flag;
    }


    /**
     * App-open ads use AppLovin when its master flag is "1", the app-open type is "2" and the
     * AppLovin app-open ID is non-empty.
     */
    public static boolean isLovinAppOpenEnabled() {
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
            if (cached.getIsAppLovinAdshow() != null && cached.getIsAppLovinAdshow().equals("1") && cached.getAppOpenAdType() != null && cached.getAppOpenAdType().equals("2") && cached.getLovinAppOpenID() != null && cached.getLovinAppOpenID().length() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Banner type "2" with the master flag on and a non-empty unit ID selects AppLovin;
     * loadBannerAd consults this only after the Google banner check has returned false.
     */
    public static boolean isLovinBannerEnabled() {
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
            if (cached.getIsAppLovinAdshow() != null && cached.getIsAppLovinAdshow().equals("1") && cached.getBannerAdType() != null && cached.getBannerAdType().equals("2") && cached.getLovinBannerID() != null && cached.getLovinBannerID().length() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Same three-part pattern for interstitials: master flag "1", a non-empty AppLovin
     * interstitial ID and interstitial type "2".
     */
    public static boolean isLovinInterstitialEnabled(){
        boolean flag=false;
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);

            if(cached.getIsAppLovinAdshow()!=null && cached.getIsAppLovinAdshow().equals("1") && cached.getLovinIndstrialID()!=null && cached.getLovinIndstrialID().length()>0 && cached.getInterstitialAdType()!=null && cached.getInterstitialAdType().equals("2")) {
                flag = true;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return flag;
    }
    /**
     * Native ads follow the same pattern: master flag "1", native type "2" and a non-empty
     * AppLovin native ID.
     */
    public static boolean isLovinNativeEnabled(){
        boolean flag=false;
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);

            if(cached.getIsAppLovinAdshow()!=null && cached.getIsAppLovinAdshow().equals("1") && cached.getNativeAdType()!=null && cached.getNativeAdType().equals("2") && cached.getLovinNativeID()!=null && cached.getLovinNativeID().length()>0) {
                flag = true;
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        return flag;
    }
    /**
     * Checks only the Google master flag; the Google placement checks below add type "1" and a
     * non-empty ID list.
     */
    public static boolean isGoogleAdEnabled(){
        boolean flag=false;
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
           if(cached.getIsGoogleAdshow()!=null && cached.getIsGoogleAdshow().equals("1")){
               flag=true;
           }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return  flag;
    }
    /**
     * Google IDs come as lists, so emptiness is tested with size() rather than length(); one ID is
     * later picked at random by getRandomItem.
     */
    public static boolean isGoogleAppOpenEnabled(){
        boolean flag=false;
        try{
            ResponseModel cached=new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"),ResponseModel.class);
            if(cached.getIsGoogleAdshow()!=null && cached.getIsGoogleAdshow().equals("1") && cached.getAppOpenAdType()!=null && cached.getAppOpenAdType().equals("1") && cached.getGoogoleAppOpenID()!=null && cached.getGoogoleAppOpenID().size()>0){
                flag=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Gate for the Google banner in loadBannerAd; the non-empty ID list it demands is what keeps
     * getRandomItem there from reading an empty list.
     */
    public static boolean isBannerAdEnabled(){
        boolean flag=false;
        try{
            ResponseModel cached=new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"),ResponseModel.class);

            if(cached.getIsGoogleAdshow()!=null && cached.getIsGoogleAdshow().equals("1") && cached.getBannerAdType()!=null && cached.getBannerAdType().equals("1") && cached.getGoogoleBannerID()!=null && cached.getGoogoleBannerID().size()>0){
                flag=true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Narrower than isAnyGoogleInterstitialEnabled: only the ordinary placement counts, so the
     * interstitial type must be "1".
     */
    public static boolean isGoogleInterstitialEnabled(){
        boolean flag=false;
        try{
            ResponseModel cached =new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"),ResponseModel.class);

            if(cached.getIsGoogleAdshow()!=null && cached.getIsGoogleAdshow().equals("1") && cached.getGoogoleIndstrialID()!=null && cached.getGoogoleIndstrialID().size()>0 && cached.getInterstitialAdType()!=null && cached.getInterstitialAdType().equals("1")){
                flag=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Native ads use Google when the master flag is "1", the native type is "1" and the native ID
     * list has entries.
     */
    public static boolean isGoogleNativeEnabled(){
        boolean flag=false;
        try{
            ResponseModel cached=new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"),ResponseModel.class);
            if(cached.getIsGoogleAdshow()!=null && cached.getIsGoogleAdshow().equals("1") && cached.getNativeAdType()!=null && cached.getNativeAdType().equals("1") && cached.getGoogoleNativeID()!=null && cached.getGoogoleNativeID().size()>0){
                flag=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * The popup is due once 24 whole hours have passed since the stored time and the user has been
     * sent to the store fewer than 3 times. showRateDialog raises that count.
     */
    public static boolean shouldShowRatePopup() {
        try {
            // The first call stores the current time, measures 0 hours and returns false, so the
            // popup can first appear a day later.
            if (PrefsManager.getInstance().getString("ratePopupLastShowDate").length() == 0) {
                PrefsManager prefsManager = PrefsManager.getInstance();
                String now = getCurrentDateTime();
                PrefsStore.Editor prefsEditor = prefsManager.preferences.new Editor();
                prefsEditor.putString("ratePopupLastShowDate", now);
                prefsEditor.apply();
            }
            long diff_DateTime = 0;
            // The pattern must match getCurrentDateTime, which wrote the stored value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dt = new Date();
                Date lastShown = sdf.parse(PrefsManager.getInstance().getString("ratePopupLastShowDate"));
                long diff = lastShown.getTime() - dt.getTime();
                // Integer division gives whole hours, so 23 hours 59 minutes becomes 23 and is not
                // yet due. Math.abs also counts a stored time in the future by its distance.
                diff_DateTime = Math.abs(diff) / (60 * 60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
                // An unreadable stored value is replaced with the current time, restarting the
                // 24-hour wait; diff_DateTime stays 0, so this call returns false.
                PrefsManager prefsManager = PrefsManager.getInstance();
                String now = getCurrentDateTime();
                PrefsStore.Editor prefsEditor = prefsManager.preferences.new Editor();
                prefsEditor.putString("ratePopupLastShowDate", now);
                prefsEditor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (diff_DateTime >= 24) {
                if (PrefsManager.getInstance().preferences.getInt("ratePopupMoveToPlayStoreCount", 0) < 3) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No stored time means the dialog was never shown, so it is due at once. This method only
     * reads the key and never writes it.
     */
    public static boolean shouldShowYoutubeDialog() {
        if (PrefsManager.getInstance().getString("AppYoutubeDialogShownDateTime").length() == 0) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt = new Date();
            // Same parse and whole-hour arithmetic as shouldShowRatePopup: 24 hours or more since
            // the stored time returns true, and an unparseable value returns false.
            Date lastShown = sdf.parse(PrefsManager.getInstance().getString("AppYoutubeDialogShownDateTime"));
            long diff = lastShown.getTime() - dt.getTime();
            long diff_DateTime = Math.abs(diff) / (60 * 60 * 1000);
            if (diff_DateTime >= 24) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The literal text "null" counts as blank, so " null ", "", whitespace and null all return
     * true.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().equals("null") || str.trim().length() <= 0;
    }

    /**
     * Classifies by the lowercase suffix after the last dot of the file URI. A URI with no dot at
     * all makes substring throw, which the catch turns into false. ".jpg" is accepted alongside
     * the video suffixes, matching the ".jpg" branches in saveThumbnailAndEncrypt and
     * getVideoDuration.
     */
    public static boolean isVideoFile(File file) {

        if (file.isDirectory()) {
            return false;
        }
        try {
            Uri fileUri = Uri.fromFile(file);
            String fileName = fileUri.toString().toLowerCase();
            String extension = fileName.substring(fileName.lastIndexOf("."));

            switch (extension) {
                case ".mp4":
                case ".webm":
                case ".ts":
                case ".mpeg":
                case ".mpg":
                case ".mpe":
                case ".mpv":
                case ".mp2":
                case ".flv":
                case ".avi":
                case ".wmv":
                case ".m4p":
                case ".m4v":
                case ".ogg":
                case ".jpg":
                    return true;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * filter is a package name. Its launch intent starts the app when present; otherwise the store
     * page opens only if some activity resolves the market URI. True means something was started.
     */
    public static boolean launchAppIfInstalled(Context context, String filter) {
        Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(filter);
        if (packageIntent != null) {
            startActivitySafely(context,packageIntent);
            return true;
        }

        String intentUrl = "market://details?id=".concat(filter);
        Intent shareIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(intentUrl));

        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context,shareIntent);
            return true;
        }
        return false;
    }

    /**
     * Purchasers get nothing done here. Otherwise the Google banner is tried first, then AppLovin,
     * and with neither enabled the container is hidden. loadingTextView is sized to the ad height
     * first so the placeholder holds the slot until the ad arrives and is then hidden.
     */
    public static void loadBannerAd(Activity activity, LinearLayout container, TextView loadingTextView) {

        try{

            boolean isPurchased = Boolean.valueOf(PrefsManager.getInstance().preferences.getBoolean("isPurchased", false));
            if (!isPurchased) {
                ResponseModel cached = null;
                cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
                if (AppUtils.isBannerAdEnabled()) {
                    AdView adView = new AdView(activity);
                    // The adaptive size depends on the screen width in dp (see
                    // getAdaptiveBannerSize), and the placeholder height is taken from the same
                    // size.
                    AdSize adSize = getAdaptiveBannerSize(activity);
                    loadingTextView.setHeight(adSize.getHeightInPixels(activity));
                    adView.setAdSize(adSize);
                    // isBannerAdEnabled has already ensured the ID list is non-empty, so
                    // getRandomItem always has an ID to return.
                    adView.setAdUnitId(getRandomItem(cached.getGoogoleBannerID()));

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(adError);
                            // A failed load hides the whole container, placeholder included.
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad view joins the layout only after a successful load, so a
                            // failure never leaves an empty ad view in the container.
                            container.addView(adView);
                            loadingTextView.setVisibility(View.GONE);
                        }
                    });

                    adView.loadAd(adRequest);

                }
                else {
                    if (AppUtils.isLovinBannerEnabled()) {
                        // AppLovin banners use a fixed height from the dimension resource, used
                        // both for the placeholder here and for the ad view's layout params below.
                        loadingTextView.setHeight(activity.getResources().getDimensionPixelSize(R.dimen.applovin_banner_height));

                        cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
                        MaxAdView maxAdView = new MaxAdView(cached.getLovinBannerID(), activity);
                        maxAdView.setListener(new MaxAdViewAdListener() {
                            @Override
                            public void onAdCollapsed(MaxAd ad) {

                            }

                            @Override
                            public void onAdLoaded(MaxAd ad) {
                                loadingTextView.setVisibility(View.GONE);
                                // The container is emptied before the ad view is added, so only
                                // this banner stays in it.
                                container.removeAllViews();
                                container.addView(maxAdView);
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
                                // Load failures and display failures both hide the container.
                                container.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                                container.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdExpanded(MaxAd ad) {

                            }
                        });

                        // Match the parent's width
                        int width = ViewGroup.LayoutParams.MATCH_PARENT;

                        // The layout params are set before loadAd, with the same height as the
                        // placeholder so the slot keeps its size when the ad replaces it.
                        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(width, activity.getResources().getDimensionPixelSize(R.dimen.applovin_banner_height)));

                        maxAdView.loadAd();
                    } else {
                        container.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Any failure along the way, such as a null config, also hides the container.
            container.setVisibility(View.GONE);
        }

    }

    /**
     * eventFilter is the event name; itemId, itemData and itemType go under the analytics item id,
     * item name and content type params. Failures are only printed.
     */
    public static void logAnalyticsEvent(Context context, String itemId, String eventFilter, String itemData, String itemType) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemData);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, itemType);
            firebaseAnalytics.logEvent(eventFilter, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "message/rfc822" type limits the chooser to mail apps. The recipient is sent as a
     * one-element array, while cc is a plain string.
     */
    public static Intent createEmailIntent(String email, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * Three tiers: the installed app, else the market URI, else the web store page for any other
     * failure. With no launch intent, an ActivityNotFoundException is thrown by hand to reach the
     * market fallback.
     */
    public static void launchAppOrMarket(Context context, String appPackageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            // An app that is not installed has no launch intent, and its store page opens instead.
            if (intent == null) {
                throw new ActivityNotFoundException();
            }
            startActivitySafely(context,intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivitySafely(context,new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception e) {
            startActivitySafely(context,new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Store links open with NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK so the store page runs in
     * its own task and leaves no back-stack entry. Every other non-blank URL goes to openInChrome,
     * and blank input does nothing.
     */
    public static void openPlayStoreLink(Context context, String url) {
        if (!isBlank(url)) {
            if (url.contains("play.google.com/store/apps/details") || url.contains("market.android.com/details")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivitySafely(context,intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // startActivitySafely catches nothing, so a missing store handler lands here
                    // and the link is tried in a browser instead.
                    openInChrome(context, url);
                }
                return;
            }
            openInChrome(context, url);
        }
    }

    /**
     * Chrome is tried first by pinning its package; clearing the package then lets any browser
     * take the URL, and only if both attempts fail does a toast appear. NEW_TASK lets a
     * non-activity context start the intent.
     */
    public static void openInChrome(Context context, String url) {
        if (!isBlank(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                intent.setPackage("com.android.chrome");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(context,intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // The NEW_TASK flag set above stays on the retried intent.
                    intent.setPackage(null);
                    startActivitySafely(context,intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    showToast(context, "No application found to handle this url");
                }
            }
        }
    }

    /**
     * Builds a showcase over target with a theme-colored title. Touch dismissal is off, so only
     * the dismiss text closes it, and callback runs on dismiss when given. targetTouchable decides
     * whether the highlighted view still takes touches. Errors are printed and no tooltip appears.
     */
    public static void showTooltip(Activity activity, boolean targetTouchable, int delay, String showcaseId, View target, String contentText, String titleText, String dismissText, MainActivity.DismissCallback callback) {
        try {
            ShowcaseView toolTipView = new ShowcaseView(activity);

            toolTipView.setTarget(target);
            toolTipView.setTitleText(titleText);
            toolTipView.setContentText(contentText);
            toolTipView.setContentTextColor(activity.getColor(R.color.button_text));
            toolTipView.setDismissText(dismissText);
            toolTipView.setTitleTextColor(PrefsManager.getInstance().preferences.getInt("theme_color", 0));
            toolTipView.setDismissOnTouch(false);
            toolTipView.setTargetTouchable(targetTouchable);
            toolTipView.setListener(new ShowcaseView.ShowcaseListener() {
                @Override
                public void onShowcaseDismissed(ShowcaseView toolTipView) {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
            });
            toolTipView.setShapePadding(activity.getResources().getDimensionPixelSize(R.dimen.dim_5));
            toolTipView.setTypeface(ResourcesCompat.getFont(activity, R.font.roboto_bold));
            toolTipView.setDismissTextColor(activity.getColor(R.color.button_text));
            toolTipView.setMaskColour(activity.getColor(R.color.black_transparent_tooltip));
            toolTipView.setDelay(delay);
            // showcaseId is passed to singleUse, tying this tooltip to that id.
            toolTipView.singleUse(showcaseId);
            toolTipView.show(activity);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }
    /**
     * Opens this app's own store page through the market URI, falling back to the web page when no
     * activity handles the market scheme.
     */
    public static void rateApp(Context context) {
        String appPackageName = context.getPackageName();
        try {
            startActivitySafely(context,new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivitySafely(context,new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * "no" or an unset value gets applyStatusBarStyle; "yes" sets a theme-colored status bar and a
     * white navigation bar; any other stored value leaves the window unchanged.
     */
    public static void applyNightMode(Activity activity) {
        try {
            String nightMode = PrefsManager.getInstance().getString("NightMode");

            if (PrefsManager.getInstance().getString("NightMode").length() > 0) {
                if (PrefsManager.getInstance().getString("NightMode").equals("no")) {
                    applyStatusBarStyle(activity);
                } else if (PrefsManager.getInstance().getString("NightMode").equals("yes")) {
                    Window window = activity.getWindow();
                    window.setStatusBarColor(PrefsManager.getInstance().preferences.getInt("theme_color", 0));
                    window.setNavigationBarColor(activity.getColor(R.color.white));
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint the bar
                    // colors set above.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            } else {
                applyStatusBarStyle(activity);
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }
    /**
     * Copies the document into the download folder under the last path segment of fileName, so
     * "Movies/clip.mp4" becomes "<download path>clip.mp4". A file already at that path is returned
     * as is without copying, so an existing name is taken as this copy.
     */
    public static String copyDocumentFile(Context context, ContentResolver contentResolver, DocumentFile documentFile, String fileName) {
        String filePath = getDownloadPath() + fileName.substring(fileName.lastIndexOf("/") + 1);
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (new File(filePath).exists()) {
                return filePath;
            }
            InputStream openInputStream = contentResolver.openInputStream(documentFile.getUri());
            bufferedInputStream = new BufferedInputStream(openInputStream);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(filePath, false));
            // Copies in 1 KB chunks until read returns -1; the output was opened with append
            // false, so a new copy starts empty.
            byte[] buffer = new byte[1024];
            int read = bufferedInputStream.read(buffer);

            while (read != -1) {
                bufferedOutputStream.write(buffer, 0, read);
                read = bufferedInputStream.read(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy would pass for a whole one on the next call, so it goes.
            new File(filePath).delete();
            return null;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * The navigation bar always gets the background color. The status bar gets that color too on
     * the splash screen and the stored theme color elsewhere. The light-navigation flag asks for
     * dark navigation icons on that background.
     */
    public static void applyStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(activity.getColor(R.color.background_new));
        if (activity instanceof SplashActivity) {
            window.setStatusBarColor(activity.getColor(R.color.background_new));
        } else {
            window.setStatusBarColor(PrefsManager.getInstance().preferences.getInt("theme_color", 0));
        }
        try {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    }
    /**
     * Inflates the custom banner layout into linearLayout. With an image URL, the image loads
     * without disk caching, so a replaced image at the same URL is fetched again, and a tap opens
     * the ad's link through openPlayStoreLink. Without a URL the image is hidden, but the inflated
     * view is still added and the loading text stays.
     */
    public static void addBottomBannerAd(Activity activity, LinearLayout linearLayout, ButtomeAds bottomAd, TextView loadingTextView) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.ad_custom_banner, linearLayout, false);
        ImageView imageView = inflate.findViewById(R.id.imgTopBanner);
        if (!AppUtils.isBlank(bottomAd.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            loadingTextView.setVisibility(View.GONE);
            Glide.with(activity).load(bottomAd.getImageUrl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openPlayStoreLink(activity, bottomAd.getLinkUrl());
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
        linearLayout.addView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Short toast centered on screen rather than at the default bottom position.
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Same flow as addBottomBannerAd, with the image URL and link taken from a TopAds entry.
     */
    public static void addTopBannerAd(Activity activity, LinearLayout linearLayout, TopAds topAd, TextView loadingTextView) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.ad_custom_banner, linearLayout, false);
        ImageView imageView = inflate.findViewById(R.id.imgTopBanner);
        if (!AppUtils.isBlank(topAd.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            loadingTextView.setVisibility(View.GONE);
            Glide.with(activity).load(topAd.getImageUrl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.openPlayStoreLink(activity, topAd.getLinkUrl());
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
        linearLayout.addView(inflate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Gives a Button a two-state tint: the base color normally and a darker version while pressed.
     * A null or empty color uses the stored theme color; otherwise color must be text
     * Color.parseColor accepts, such as "#3366CC".
     */
    public static void tintButton(View btn, String color) {
        int themeColor = 0;
        if (color == null || color.length() == 0) {
            themeColor = PrefsManager.getInstance().preferences.getInt("theme_color", 0);
        } else {
            themeColor = Color.parseColor(color);
        }
        int alpha = Color.alpha(themeColor);
        // Each channel is scaled by 0.8 and rounded, so #3366CC (51, 102, 204) becomes 41, 82,
        // 163; alpha is kept.
        int red = Math.round(Color.red(themeColor) * 0.8f);
        int green = Math.round(Color.green(themeColor) * 0.8f);
        int blue = Math.round(Color.blue(themeColor) * 0.8f);

        int frameColor = Color.argb(alpha, Math.min(red, 255),
                Math.min(green, 255),
                Math.min(blue, 255));
        if (btn instanceof Button) {
            // States match first to last: pressed gets frameColor and not-pressed gets the base
            // color.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{-android.R.attr.state_pressed}
            };

            int[] colors = new int[]{
                    frameColor,
                    themeColor
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            // Views other than Button are left untouched.
            btn.setBackgroundTintList(colorStateList);
        }
    }
    /**
     * Shows a non-cancelable message dialog whose OK button is wired to ExitDialogListener. A null
     * activity gets no dialog, and a finishing one gets a dialog that is never shown, so no window
     * opens for an activity that is going away.
     */
    public static void showNotifyDialog(Activity activity, String strTitle, String msg) {
        if (activity != null) {
            try {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
                dialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.setContentView(R.layout.dialogue_notify);
                dialog.setCancelable(false);
                Button btnOk = dialog.findViewById(R.id.btnOk);
                TextView tvTop = dialog.findViewById(R.id.tvTitle);
                tvTop.setText(strTitle);
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText(msg);
                btnOk.setOnClickListener(new ExitDialogListener(activity, dialog));
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only one rate dialog exists at a time, so a call while rateDialog is showing does nothing.
     * strTitle replaces the default heading only when non-empty; a null strTitle throws inside the
     * try and no dialog appears.
     */
    public static void showRateDialog(Context context, String strTitle) {
        if (rateDialog == null || !rateDialog.isShowing()) {
            try {
                rateDialog = new Dialog(context, android.R.style.Theme_Light);
                rateDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
                rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                rateDialog.setContentView(R.layout.dialog_rate);


                TextView tvMessage = rateDialog.findViewById(R.id.tvMessage);

                Button tvRateUs = rateDialog.findViewById(R.id.tvRateUs);
                ImageView ivClose = rateDialog.findViewById(R.id.ivClose);
                ImageView ivArrow = rateDialog.findViewById(R.id.ivArrow);
                LocaleHelper.applyThemeTint(context,tvRateUs);

                if (strTitle.length() > 0) {
                    TextView titleTextView = rateDialog.findViewById(R.id.lblRate);
                    titleTextView.setText(strTitle);
                }
                tvMessage.setTextColor(PrefsManager.getInstance().preferences.getInt("theme_color", 0));
                // The arrow plays updown_anim and hides when the animation ends.
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.updown_anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ivArrow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ivArrow.startAnimation(anim);
                RotationRatingBar ratingBar = rateDialog.findViewById(R.id.ratingBar);

                ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                        // Below 4 stars the message and close icon show and the rate button hides;
                        // at 4 or more the rate button shows instead, so only high ratings lead to
                        // the store.
                        tvMessage.setVisibility(rating < 4 ? View.VISIBLE : View.INVISIBLE);
                        tvRateUs.setVisibility(rating < 4 ? View.INVISIBLE : View.VISIBLE);
                        ivClose.setVisibility(rating < 4 ? View.VISIBLE : View.INVISIBLE);

                    }
                });

                tvRateUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no stars chosen the click only shows a toast; ratings from 1 up to
                        // below 4 leave the dialog open.
                        if (ratingBar.getRating() < 4) {
                            if (ratingBar.getRating() <= 0) {
                                AppUtils.showToast(context, context.getString(R.string.please_select_rating_stars));
                                return;
                            }
                        } else {
                            rateDialog.dismiss();
                            // Each trip to the store raises the count that shouldShowRatePopup
                            // caps at 3, before the store page opens.
                            PrefsManager.getInstance().putInt("ratePopupMoveToPlayStoreCount", PrefsManager.getInstance().preferences.getInt("ratePopupMoveToPlayStoreCount", 0) + 1);
                            AppUtils.rateApp(context);
                        }
                    }
                });
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rateDialog.dismiss();
                    }
                });
                rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field on every dismissal (close icon, rate button or back)
                        // lets the next call build a fresh dialog.
                        rateDialog = null;
                    }
                });
                rateDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * forceUpdate "1" makes the dialog non-cancelable with only the Update button; any other value
     * adds Cancel and lets back close it. Both buttons get listeners either way, and the dialog is
     * not shown if the activity is finishing. A null forceUpdate throws inside the try and no
     * dialog appears.
     */
    public static void showUpdateDialog(Activity activity, String forceUpdate, String updateUrl, String appUpdateMsg) {
        try {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light);
            dialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.setContentView(R.layout.dialogue_updateapp);
            Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
            final Button btnCancel = dialog.findViewById(R.id.btnCancel);
            TextView tvMessage = dialog.findViewById(R.id.tvMessage);
            tvMessage.setText(appUpdateMsg);
            if (forceUpdate.equals("1")) {
                dialog.setCancelable(false);
                btnUpdate.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
            } else {
                dialog.setCancelable(true);
                btnUpdate.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }


            btnUpdate.setOnClickListener(new OpenUrlListener(activity, forceUpdate, dialog, updateUrl));
            btnCancel.setOnClickListener(new DismissDialogListener(activity, dialog));
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Decodes the URL's query into name/value pairs in order, so "a=1&b&c=x%20y" gives a="1", b=""
     * and c="x y". A repeated name keeps its first position but takes the last value, and a URL
     * with no query gives an empty map.
     */
    public static Map<String, String> parseQueryParams(URL url) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap();
        if (url.getQuery() == null) {
            return map;
        }
        for (String pair : url.getQuery().split("&")) {
            int indexOf = pair.indexOf("=");
            // A parameter without "=" is a name with an empty value.
            if (indexOf < 0) {
                map.put(URLDecoder.decode(pair, "UTF-8"), "");
                continue;
            }
            // Only the first "=" splits, so "k=a=b" maps k to "a=b".
            map.put(URLDecoder.decode(pair.substring(0, indexOf), "UTF-8"), URLDecoder.decode(pair.substring(indexOf + 1), "UTF-8"));
        }
        return map;
    }
    /**
     * Returns how many files and directories were deleted beneath file, which itself is kept; a
     * null or non-directory argument gives 0.
     */
    public static int deleteDirectoryContents(File file) {
        int filesCount=0;
        if (file == null || !file.isDirectory()) {
            return  0;
        }
        try {
            for (File child : file.listFiles()) {


                if (child.isDirectory()) {
                    // A subdirectory is emptied first because File.delete removes only empty
                    // directories, and its own removal is then counted too, so a folder holding
                    // two files adds 3.
                    filesCount += deleteDirectoryContents(child);
                }
                if (child.delete()) {
                    filesCount++;
                }
            }
        } catch (Exception er) {
            // stop at the first failure and keep the count so far
        }
        return filesCount;
    }
    /**
     * True only when the recorded installer is one of the two listed store packages; a sideloaded
     * app has a null installer and gives false.
     */
    public static boolean isInstalledFromPlayStore(Context context) {
        ArrayList arrayList = new ArrayList(Arrays.asList(new String[]{"com.android.vending", "com.google.android.feedback"}));
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null && arrayList.contains(installerPackageName);
    }

    /**
     * Moves rather than copies: each source file is deleted after its copy is written, and a
     * directory is deleted after all its entries have moved. Destination directories are created
     * as needed and a failure to create one throws IOException, while errors copying a single file
     * are only printed.
     */
    public static void copyFileOrDirectory(Context context,final File file, final File destination) throws IOException {
        if (file.isDirectory()) {
            if (!destination.exists() && !destination.mkdirs()) {
                throw new IOException("Cannot create dir " + destination.getAbsolutePath());
            }
            for (String str : file.list()) {
                copyFileOrDirectory(context,new File(file, str), new File(destination, str));
            }
            // All entries have moved out by now, so the directory is empty and the delete can
            // succeed.
            deleteFileIfExists(file.getAbsolutePath());
            return;
        }
        try {
            File parentFile = destination.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                throw new IOException("Cannot create dir " + parentFile.getAbsolutePath());
            }
            InputStream fileInputStream = new FileInputStream(file);
            OutputStream fileOutputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                // Copying stops at the end of the stream.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.close();
            deleteFileIfExists(file.getAbsolutePath());
            // Both the new path and the deleted old path are sent to the media scanner, so both
            // locations are rescanned.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destination)));
            MediaScannerConnection.scanFile(context, new String[]{destination.toString()}, new String[]{destination.getName()}, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, new String[]{file.getName()}, null);
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

    /**
     * Reverses saveThumbnailAndEncrypt: reads AES ciphertext from inputFilePath and writes the
     * plaintext to outputFilePath, replacing any existing file. The key and transformation must
     * match those used for encryption, or decryption fails.
     */
    public static void decryptFile(String outputFilePath , String inputFilePath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        String KEYSTRING = "REPLACE_WITH_KEY";
        // The streams close on every exit, a failed cipher setup or read included.
        try (FileInputStream fileInputStream = new FileInputStream(inputFilePath);
             FileOutputStream fileOutputStream = new FileOutputStream(outputFilePath)) {
            // The key is the raw bytes of KEYSTRING in the platform charset. AES accepts only 16,
            // 24 or 32 bytes, and any other length makes init throw InvalidKeyException.
            SecretKeySpec secretKeySpec = new SecretKeySpec(KEYSTRING.getBytes(), "AES/ECB/PKCS5Padding");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            CipherInputStream cipherInputStream=new CipherInputStream(fileInputStream, instance);
            // CipherInputStream can return fewer bytes than the buffer holds, so only the count
            // actually read is written.
            byte[] buffer = new byte[8];
            while(true) {
                int readByte=cipherInputStream.read(buffer);
                if (readByte==-1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, readByte);
            }
            // The try-with-resources closes both file streams again on exit, which has no further
            // effect after these explicit closes.
            fileOutputStream.flush();
            fileOutputStream.close();
            cipherInputStream.close();
        }
    }
    /**
     * Deletes the file if it exists and ignores the result; null or empty paths do nothing.
     */
    public static void deleteFileIfExists(String filePath) {
        try {
            if (filePath != null && filePath.length() > 0) {
                File oldFile = new File(filePath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like deleteFileIfExists but reports the outcome: false for null, empty or missing paths and
     * for a failed delete.
     */
    public static boolean deleteFile(String filePath) {
        try {
            if (filePath != null && filePath.length() > 0) {
                File myFile = new File(filePath);
                if (myFile.exists()) {
                    return myFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes a JPEG thumbnail of the media at strVideoPath to strImagePath, then writes an
     * AES-encrypted copy of that media to strEncryptedPath for decryptFile to restore. Thumbnail
     * failures are swallowed so encryption still runs, while encryption failures are thrown to the
     * caller. The source file stays in place.
     */
    public static void saveThumbnailAndEncrypt(Context context, String strFileName, String strVideoPath, String strImagePath, String strEncryptedPath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        try {
            File directory = context.getCacheDir();
            if (!directory.exists()) {
                directory.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(strImagePath);
            Bitmap thumbnail = null;
            // From Android 10 on, ".jpg" images are decoded and scaled to a dim_50 square and
            // videos go through MediaMetadataRetriever; older versions use ThumbnailUtils for
            // videos.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (strFileName.endsWith(".jpg")) {
                    Bitmap image = BitmapFactory.decodeFile(strVideoPath, new BitmapFactory.Options());
                    thumbnail = Bitmap.createScaledBitmap(image, context.getResources().getDimensionPixelSize(R.dimen.dim_50), context.getResources().getDimensionPixelSize(R.dimen.dim_50), true);
                } else {
                    MediaMetadataRetriever retriever = null;
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(context, Uri.parse(strVideoPath));
                        // The time is in microseconds, so 1000 asks for the sync frame closest to
                        // 1 ms, near the start of the video.
                        thumbnail = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (retriever != null) {
                            retriever.release();
                        }
                    }
                }
            } else if (strFileName.endsWith(".jpg")) {
                thumbnail = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(strVideoPath), context.getResources().getDimensionPixelSize(R.dimen.dim_50), context.getResources().getDimensionPixelSize(R.dimen.dim_50), true);
            } else {
                thumbnail = ThumbnailUtils.createVideoThumbnail(strVideoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            }


            // A null thumbnail, as when no frame could be read, throws here and is caught below,
            // leaving the image file empty.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        FileInputStream fileInputStream = new FileInputStream(strVideoPath);
        FileOutputStream encryptedOutputStream = new FileOutputStream(strEncryptedPath);
        // Same key bytes and transformation as decryptFile; changing one without the other makes
        // existing encrypted files unreadable.
        SecretKeySpec secretKey = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES/ECB/PKCS5Padding");
        Cipher cypher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cypher.init(Cipher.ENCRYPT_MODE, secretKey);
        CipherOutputStream cipherOutputStream = new CipherOutputStream(encryptedOutputStream, cypher);
        byte[] data = new byte[8];
        while (true) {
            int read = fileInputStream.read(data);
            if (read == -1) {
                break;
            }
            cipherOutputStream.write(data, 0, read);
        }
        cipherOutputStream.flush();
        // Closing the cipher stream writes the final padded block and closes encryptedOutputStream
        // with it.
        cipherOutputStream.close();
        fileInputStream.close();
    }

    /**
     * Converts the window width to dp (1080 px at density 2.625 gives 411) and requests an
     * anchored adaptive banner of that width in the current orientation.
     */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int adWidth = (int) (metrics.widthPixels / activity.getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Scales a bitmap resource to targetWidth by targetHeight and returns it as single-line Base64
     * PNG; the parameters come height before width. Scaling 200 by 100 pixels to 50 by 25 uses
     * 0.25 on both axes, and differing ratios stretch the image.
     */
    public static String encodeBitmapToBase64(Context context, int resourceId, int targetHeight, int targetWidth) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;

        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Date only, in the default locale and time zone.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * This pattern must stay in step with the parsers in shouldShowRatePopup and
     * shouldShowYoutubeDialog.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
    /**
     * Reads the "_data" column of the first matching row, or returns null when the query gives no
     * cursor or no rows; the cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        String result = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns only the host of a well-formed URL; text java.net.URL cannot parse, such as the
     * "Home Page" label, comes back unchanged.
     */
    public static String getHostFromUrl(String url) {
        try {
            URL u = new URL(url);
            return u.getHost();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }

    }

    /**
     * Chooses a site icon by substring with the first match winning, so order matters when a URL
     * contains more than one name. "Home Page" must match exactly, and null or unmatched input
     * gets the default icon.
     */
    public static int getSiteIconResource(String url) {
        try {
            if (url.equals("Home Page")) {
                return R.drawable.ic_home;
            } else if (url.contains("instagram.com")) {
                return R.drawable.ic_instagram;
            } else if (url.contains("facebook.com")) {
                return R.drawable.ic_facebook;
            } else if (url.contains("linkedin.com")) {
                return R.drawable.ic_linkedin;
            } else if (url.contains("chingari.io")) {
                return R.drawable.chingari;
            } else if (url.contains("twitter.com")) {
                return R.drawable.ic_twitter;
            } else if (url.contains("tiktok.com")) {
                return R.drawable.ic_tiktok;
            } else if (url.contains("veoh.com")) {
                return R.drawable.ic_veoh;
            } else if (url.contains("likee.video")) {
                return R.drawable.ic_likee;
            } else if (url.contains("sharechat.com")) {
                return R.drawable.sharechat;

            } else if (url.contains("dailymotion.com")) {
                return R.drawable.ic_daily_motion;

            } else if (url.contains("trell")) {
                return R.drawable.ic_trell;

            } else if (url.contains("teachertube")) {
                return R.drawable.ic_teacherstube;
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        return R.drawable.default_home_icon;
    }

    /**
     * Resolves a URI to a filesystem path where it can. Primary external storage ids like
     * "primary:Download/a.mp4" map under the external storage directory, numeric download ids are
     * looked up through the public downloads provider, and "msf:" or "raw:" download ids are
     * copied into the cache and that copy's path returned. Media ids like "video:42" are looked up
     * by _id in the matching MediaStore table; plain content URIs query "_data", file URIs give
     * their path, and anything else gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Ids on non-primary volumes fall through this branch, and the method returns
                // null.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                if (id == null || (!id.startsWith("msf:") && !id.startsWith("raw:"))) {
                    Uri parse = Uri.parse("content://downloads/public_downloads");
                    return getDataColumn(context, ContentUris.withAppendedId(parse, Long.valueOf(id)), null, null);
                }
                // copy the document into the cache directory and return the copy's path
                File file = new File(context.getCacheDir(), "temp." + context.getContentResolver().getType(uri).split("/")[1]);
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                     OutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buf = new byte[4096];
                    while (true) {
                        int l = inputStream.read(buf);
                        if (l == -1) break;
                        outputStream.write(buf, 0, l);
                    }
                    outputStream.flush();
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] parts = docId.split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // parts[1] is the row id that follows the type prefix.
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            } else {
                return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Picks a uniformly random element. On an empty list the index stays 0 and get throws, so
     * callers pass lists already checked to be non-empty.
     */
    public static String getRandomItem(List<String> strList) {
        int min = 0;
        int max = strList.size();
        int index = min;
        if (max != 0) {
            Random random = new Random();
            // nextInt(max) yields 0 to max minus 1, so every index is reachable and none lies past
            // the end.
            index = random.nextInt(max - min) + min;
        }
        return strList.get(index);
    }

    /**
     * Picks the unit by base-1024 logarithm: 1536 gives group 1 and "1.5 KB", 1023 gives "1,023
     * B", and zero or negative input gives "0". The units table covers sizes below 1024^5 bytes.
     */
    public static String formatFileSize(final long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Uses the stored "Path" preference when non-empty, otherwise Downloads/<app name>/ on
     * external storage. The default ends with a slash, which copyDocumentFile relies on when
     * appending a file name. mkdir creates only the last level, so the parent must already exist.
     */
    public static String getDownloadPath() {

        String path = PrefsManager.getInstance().getString("Path");
        if (path.isEmpty()) {
            path = Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + AppController.instance.getString(R.string.app_name) + "/";
        }
        try {
            File dir = new File(path);
            if (!dir.exists()) dir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns "v" followed by the package's version name, or "" if the package info cannot be
     * read.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = "v" + pInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Formats duration metadata as HH:MM:SS and drops a leading "00:" hour, so 3725000 ms gives
     * "01:02:05" and 125000 ms gives "02:05". ".jpg" files, missing metadata and read errors all
     * leave the default "00:00".
     */
    public static String getVideoDuration(File file) {

        String resultDuration = "00:00";
        try {
            if (!file.getAbsolutePath().endsWith(".jpg")) {
                AutoCloseableRetriever acr = new AutoCloseableRetriever();
                acr.setDataSource(file.getAbsolutePath());
                String time = acr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long timeInMilliSec = Long.parseLong(time);

                acr.release();
                acr.close();

                resultDuration = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilliSec),
                        TimeUnit.MILLISECONDS.toMinutes(timeInMilliSec) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSec)),
                        TimeUnit.MILLISECONDS.toSeconds(timeInMilliSec) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSec))
                );
                if (resultDuration.startsWith("00:")) {
                    // startsWith matched, so index is 0 and this cuts the first three characters.
                    int index = resultDuration.indexOf("00:");
                    resultDuration = resultDuration.substring(index + 3);
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }

        return resultDuration;
    }

    /**
     * True when the download folder has at least one entry, unless that single entry is a
     * directory; two subdirectories and no files still count as true. A missing folder or an error
     * gives false.
     */
    public static boolean hasDownloadedFiles(Context context) {
        try {
            File directory = new File(AppUtils.getDownloadPath());

            // check if the download path is a directory
            if (directory.isDirectory()) {
                String[] children = directory.list();
                if (children == null || children.length == 0) {
                    return false;
                }

                if (children.length == 1) {
                    File file = new File(directory, children[0]);
                    // check if only directory is present
                    if (file.isDirectory()) return false;
                }
                return true;

            }

        } catch (Exception er) {
            er.printStackTrace();
        }

        return false;
    }


    /**
     * AppLovin counterpart of isAnyGoogleInterstitialEnabled: master flag "1", a non-empty
     * AppLovin interstitial ID, and any placement flag equal to "2", the value that selects
     * AppLovin where "1" selects Google.
     */
    public static boolean isAnyLovinInterstitialEnabled() {
        try {
            ResponseModel cached = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
            if (cached.getIsAppLovinAdshow() != null && cached.getIsAppLovinAdshow().equals("1") && cached.getLovinIndstrialID() != null && cached.getLovinIndstrialID().length() > 0) {

                if (cached.getInterstitialAdType() != null && cached.getInterstitialAdType().equals("2")) {
                    return true;
                }
                else if (cached.getIsBackAdsInterstitial() != null && cached.getIsBackAdsInterstitial().equals("2")) {
                    return true;
                }
                else if (cached.getIsPermissionAds() != null && cached.getIsPermissionAds().equals("2")) {
                    return true;
                }
                else if (cached.getIsShowExtraAds() != null && cached.getIsShowExtraAds().equals("2")) {
                    return true;
                }
                else if (cached.getIsScreenBackAdshow() != null && cached.getIsScreenBackAdshow().equals("2")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Selections are keyed by list position. When the row at position leaves the list, its key
     * goes and every later key moves up one, as its row does.
     */
    public static <T> void removeSelection(LinkedHashMap<Integer, T> selectedItems, int position) {
        LinkedHashMap<Integer, T> kept = new LinkedHashMap<>();
        for (Map.Entry<Integer, T> entry : selectedItems.entrySet()) {
            // The key unboxes for the comparison, so values are compared rather than Integer
            // identity. With {1:A, 3:B, 5:C} and position 3 the result is {1:A, 4:C}, in the
            // original order.
            if (entry.getKey() != position) {
                kept.put(entry.getKey() > position ? entry.getKey() - 1 : entry.getKey(), entry.getValue());
            }
        }
        // The map is refilled in place, so callers holding this same map see the shifted keys.
        selectedItems.clear();
        selectedItems.putAll(kept);
    }

    /**
     * Logs a fixed marker through the SafeDK Logger, ignores a null intent and otherwise starts it
     * directly. ActivityNotFoundException is not caught here, which lets rateApp,
     * launchAppOrMarket and openPlayStoreLink run their fallbacks.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
