/*
 * Coordinates full-screen interstitial and app-open ads from Google Mobile Ads and AppLovin MAX
 * through static state shared with InterstitialDismissCallback and AppOpenDismissCallback. Each
 * load parses the "HomeData" JSON from PrefsManager into a ResponseModel to get ad unit IDs and
 * stores the loaded ads in static fields. Show methods check the purchase flag, ad presence or
 * readiness, isShowing, the activity and foreground state, then either show an ad or start a load
 * and release the caller's listener. Dismissal and failure paths clear isShowing, release the
 * listener and usually reload, so a shown ad is followed by a fresh load.
 */
package app.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.utils.ActivityManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

public class AdManager {
    /**
     * Set in onAdLoaded and set back to null on dismissal or failed show or load; null means a
     * Google load may start.
     */
    public static InterstitialAd interstitialAd;
    public static AppOpenAd appOpenAd;
    /**
     * Replaced by a new instance on every loadInterstitial call while MAX is enabled; whether it
     * can show comes from isReady, not from a null check.
     */
    public static MaxInterstitialAd maxInterstitialAd;
    public static MaxAppOpenAd maxAppOpenAd;
    /**
     * One flag for both ad kinds and both SDKs: set true just before a show, cleared by every
     * dismissal and failure path, so these methods show at most one full-screen ad at a time.
     */
    public static boolean isShowing;
    /**
     * Last activity handed to a show method; showInterstitialIfReady and the MAX branches read it,
     * and loadInterstitial passes it to the MaxInterstitialAd constructor.
     */
    public static Activity activity;
    /**
     * Runs when an interstitial closes, fails to load or show, or cannot be shown at all, so the
     * waiting caller can continue. It runs once: onClosed clears it first.
     */
    public static AdCloseListener interstitialCallback;
    /**
     * App-open counterpart of interstitialCallback, set by showAppOpen and run through
     * notifyAppOpenDismissed.
     */
    public static AdCloseListener appOpenCallback;

    /**
     * Callers implement onAdClosed, while the ad code calls onClosed so the static reference is
     * cleared before the caller's code runs.
     */
    public interface AdCloseListener {
        void onAdClosed();

        /** Releases the caller once; a reload that fails later finds no callback to run again. */
        default void onClosed() {
            if (interstitialCallback == this) {
                interstitialCallback = null;
            }
            if (appOpenCallback == this) {
                appOpenCallback = null;
            }
            onAdClosed();
        }
    }

    /**
     * The Google branch runs only while no Google ad is held, so repeated calls do not stack
     * loads; the MAX branch always builds a new MaxInterstitialAd and starts loading it. Both
     * branches can run in one call, and the Google unit ID is picked at random from the configured
     * list.
     */
    public static void loadInterstitial() {
        ResponseModel responseModel = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        if (AppUtils.isAnyGoogleInterstitialEnabled() && interstitialAd == null) {
            InterstitialAd.load(AppController.instance, AppUtils.getRandomItem(responseModel.getGoogoleIndstrialID()), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    loadAdError.getMessage();
                    AdManager.interstitialAd = null;
                    // A failed load releases any waiting caller, so a flow waiting on the ad
                    // continues instead of stalling; no retry is started here.
                    AdManager.isShowing = false;
                    if (AdManager.interstitialCallback != null) {
                        AdManager.interstitialCallback.onClosed();
                    }
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                    AdManager.interstitialAd = loadedAd;
                    // InterstitialDismissCallback later clears this field, releases the caller and
                    // reloads.
                    AdManager.interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback());
                }
            });
        }
        if (AppUtils.isAnyLovinInterstitialEnabled()) {
            // The static activity is passed here, so it is whatever the last show method stored.
            MaxInterstitialAd newInterstitialAd = new MaxInterstitialAd(responseModel.getLovinIndstrialID(), activity);
            maxInterstitialAd = newInterstitialAd;
            newInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    AdManager.isShowing = false;
                    if (AdManager.interstitialCallback != null) {
                        AdManager.interstitialCallback.onClosed();
                    }
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // The caller is released before the next load, and that load replaces
                    // maxInterstitialAd with a fresh instance.
                    AdManager.isShowing = false;
                    if (AdManager.interstitialCallback != null) {
                        AdManager.interstitialCallback.onClosed();
                    }
                    AdManager.loadInterstitial();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdManager.isShowing = false;
                    if (AdManager.interstitialCallback != null) {
                        AdManager.interstitialCallback.onClosed();
                    }
                    AdManager.loadInterstitial();
                }
            });
            maxInterstitialAd.loadAd();
        }
    }

    /**
     * Google app-open takes precedence; MAX loads only when Google app-open is disabled, and with
     * neither enabled the caller is released at once.
     */
    public static void loadAppOpen(final Context context) {
        ResponseModel responseModel = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        if (AppUtils.isGoogleAppOpenEnabled()) {
            AppOpenAd.load(context, AppUtils.getRandomItem(responseModel.getGoogoleAppOpenID()), new AdRequest.Builder().build(), 1, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    loadAdError.getMessage();
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load counts as a dismissal: the waiting listener runs, or if there
                    // is none the APP_OPEN_ADD_DISMISSED broadcast goes out.
                    AdManager.notifyAppOpenDismissed();
                    AdManager.isShowing = false;
                }

                @Override
                public void onAdLoaded(@NonNull AppOpenAd loadedAd) {
                    super.onAdLoaded(loadedAd);
                    AdManager.appOpenAd = loadedAd;
                    try {
                        // The broadcast is limited to this app's package by setPackage; a failure
                        // to send is printed and does not stop the callback setup below.
                        AppController.instance.sendBroadcast(new Intent("APP_OPEN_ADD_LOADED").setPackage(AppController.instance.getPackageName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AdManager.appOpenAd.setFullScreenContentCallback(new AppOpenDismissCallback());
                }
            });
        } else if (AppUtils.isLovinAppOpenEnabled()) {
            MaxAppOpenAd newAppOpenAd = new MaxAppOpenAd(responseModel.getLovinAppOpenID(), AppController.instance);
            maxAppOpenAd = newAppOpenAd;
            newAppOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    try {
                        AppController.instance.sendBroadcast(new Intent("APP_OPEN_ADD_LOADED").setPackage(AppController.instance.getPackageName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Both dismissal and display failure reload, so a new MaxAppOpenAd takes the
                    // place of the old one.
                    AdManager.maxAppOpenAd = null;
                    AdManager.isShowing = false;
                    AdManager.notifyAppOpenDismissed();
                    AdManager.loadAppOpen(AppController.instance);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdManager.notifyAppOpenDismissed();
                    AdManager.isShowing = false;
                    AdManager.loadAppOpen(AppController.instance);
                }
            });
            maxAppOpenAd.loadAd();
        } else {
            // Neither network is enabled, so the caller is released right away.
            notifyAppOpenDismissed();
            isShowing = false;
        }
    }

    public static boolean canShowMaxInterstitial(Activity currentActivity) {
        // True only for a non-purchased user with a ready MAX ad, nothing showing, a live activity
        // and the app in the foreground.
        return !Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false)) && maxInterstitialAd != null && maxInterstitialAd.isReady() && !isShowing && currentActivity != null && !currentActivity.isFinishing() && ActivityManager.inForeground;
    }

    public static boolean canShowInterstitial(Activity currentActivity) {
        // Same test for the Google ad, where a non-null field already means loaded, so no
        // readiness check is made.
        return !Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false)) && interstitialAd != null && !isShowing && currentActivity != null && !currentActivity.isFinishing() && ActivityManager.inForeground;
    }

    /**
     * Uses the stored activity instead of a parameter and takes no listener; it prefers Google,
     * then MAX. For example, with Google enabled, interstitialAd null and MAX disabled, nothing is
     * shown and a load starts.
     */
    public static void showInterstitialIfReady() {
        boolean booleanValue = Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false));
        try {
            if (!booleanValue && interstitialAd != null && !isShowing && activity != null && !activity.isFinishing() && ActivityManager.inForeground && AppUtils.isGoogleInterstitialEnabled()) {
                // Set before show so a second call while the ad is opening falls through to the
                // other branches instead of showing again.
                isShowing = true;
                interstitialAd.show(activity);
                return;
            }
            if (!booleanValue && maxInterstitialAd != null && maxInterstitialAd.isReady() && !isShowing && activity != null && !activity.isFinishing() && ActivityManager.inForeground && AppUtils.isLovinInterstitialEnabled()) {
                isShowing = true;
                maxInterstitialAd.showAd();
            } else if ((interstitialAd == null && AppUtils.isAnyGoogleInterstitialEnabled()) || (maxInterstitialAd == null && AppUtils.isAnyLovinInterstitialEnabled())) {
                loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showInterstitialIfReady, but stores currentActivity first, so the MAX branch checks the
     * same activity through the field.
     */
    public static void showInterstitial(Activity currentActivity) {
        activity = currentActivity;
        boolean booleanValue = Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false));
        try {
            if (!booleanValue && interstitialAd != null && !isShowing && currentActivity != null && !currentActivity.isFinishing() && ActivityManager.inForeground && AppUtils.isGoogleInterstitialEnabled()) {
                isShowing = true;
                interstitialAd.show(currentActivity);
            } else if (!booleanValue && maxInterstitialAd != null && maxInterstitialAd.isReady() && !isShowing && activity != null && !activity.isFinishing() && ActivityManager.inForeground && AppUtils.isLovinInterstitialEnabled()) {
                isShowing = true;
                maxInterstitialAd.showAd();
            } else if ((interstitialAd == null && AppUtils.isAnyGoogleInterstitialEnabled()) || (maxInterstitialAd == null && AppUtils.isAnyLovinInterstitialEnabled())) {
                loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at the MAX interstitial. For a purchased user, or when the ad is missing or not
     * ready, the listener runs at once; otherwise it waits for onAdHidden or onAdDisplayFailed.
     */
    public static void showInterstitialThenCallback(Activity currentActivity, AdCloseListener adCloseListener) {
        try {
            activity = currentActivity;
            // Stored before the checks so both the immediate release and the later ad callbacks
            // find it.
            interstitialCallback = adCloseListener;
            boolean booleanValue = Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false));
            if (booleanValue || maxInterstitialAd == null || !maxInterstitialAd.isReady() || isShowing || activity == null || activity.isFinishing() || !ActivityManager.inForeground) {
                if (maxInterstitialAd == null && AppUtils.isAnyLovinInterstitialEnabled()) {
                    // The load starts before the listener is released, and only when no MAX object
                    // exists yet.
                    loadInterstitial();
                }
                if (interstitialCallback != null) {
                    interstitialCallback.onClosed();
                }
                return;
            }
            isShowing = true;
            maxInterstitialAd.showAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the Google app-open ad, then MAX. When neither can show, the listener is released
     * before any load, so a load that then fails finds no listener and sends the dismissed
     * broadcast instead.
     */
    public static void showAppOpen(Activity currentActivity, AdCloseListener adCloseListener) {
        try {
            appOpenCallback = adCloseListener;
            boolean booleanValue = Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false));
            if (!booleanValue && appOpenAd != null && currentActivity != null && !currentActivity.isFinishing() && !isShowing && ActivityManager.inForeground) {
                isShowing = true;
                appOpenAd.show(currentActivity);
            } else if (!booleanValue && maxAppOpenAd != null && maxAppOpenAd.isReady() && currentActivity != null && !currentActivity.isFinishing() && !isShowing && ActivityManager.inForeground) {
                isShowing = true;
                maxAppOpenAd.showAd();
            } else {
                if (appOpenCallback != null) {
                    appOpenCallback.onClosed();
                }
                if ((AppUtils.isGoogleAppOpenEnabled() && appOpenAd == null) || (AppUtils.isLovinAppOpenEnabled() && maxAppOpenAd == null)) {
                    loadAppOpen(AppController.instance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Google-only counterpart of showInterstitialThenCallback: show if possible, otherwise start a
     * load if none is held and release the listener.
     */
    public static void showInterstitialOrCallback(Activity currentActivity, AdCloseListener adCloseListener) {
        try {
            activity = currentActivity;
            interstitialCallback = adCloseListener;
            boolean booleanValue = Boolean.valueOf(PrefsManager.getInstance().store.getBoolean("isPurchased", false));
            if (!booleanValue && interstitialAd != null && !isShowing && currentActivity != null && !currentActivity.isFinishing() && ActivityManager.inForeground) {
                isShowing = true;
                interstitialAd.show(currentActivity);
            } else {
                if (interstitialAd == null && AppUtils.isAnyGoogleInterstitialEnabled()) {
                    loadInterstitial();
                }
                if (interstitialCallback != null) {
                    interstitialCallback.onClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs either the waiting listener or the broadcast, never both; the listener clears itself in
     * onClosed, so a second call broadcasts.
     */
    public static void notifyAppOpenDismissed() {
        if (appOpenCallback != null) {
            appOpenCallback.onClosed();
            return;
        }
        AppController.instance.sendBroadcast(new Intent("APP_OPEN_ADD_DISMISSED").setPackage(AppController.instance.getPackageName()));
    }
}
