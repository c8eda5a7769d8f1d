package app.ui.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import app.permission.PermissionRequester;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

/**
 * Runs once storage permission is granted. It shows an interstitial when one fits the configured
 * ad type, then opens the main screen.
 */
public class StoragePermissionTask extends PermissionRequester {
    public final StoragePermissionActivity activity2;

    /**
     * The field activity2 keeps the first argument, while the superclass gets the second.
     */
    public StoragePermissionTask(StoragePermissionActivity activity, Activity activity2) {
        super(activity2);
        this.activity2 = activity;
    }

    @Override
    public void runWhenPermitted() {
        // Ad type "1" needs the top ad flag and a ready interstitial. Type "2" needs the P flag
        // and a ready MAX interstitial. Anything else opens the main screen at once.
        if ((AppUtils.isGoogleAdEnabled() && activity2.homeData.getIsPermissionAds() != null && activity2.homeData.getIsPermissionAds().equals("1") && AdManager.canShowInterstitial(activity2))
                ||
                (AppUtils.isAppLovinEnabled() && activity2.homeData.getIsPermissionAds() != null && activity2.homeData.getIsPermissionAds().equals("2") && AdManager.canShowMaxInterstitial(activity2))) {

            // A non-cancelable spinner blocks input for 1.5 s before the ad is shown.
            ProgressDialog progressDialog = new ProgressDialog(activity2);

            progressDialog.setMessage("Loading Ads...");
            progressDialog.setTitle("");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    // After the delay the type and flags are checked again, but readiness is not.
                    // The main screen opens only from the ad close callback.
                    if (AppUtils.isGoogleAdEnabled() && activity2.homeData.getIsPermissionAds() != null && activity2.homeData.getIsPermissionAds().equals("1")) {
                        AdManager.showInterstitialOrCallback(activity2, new AdManager.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                StoragePermissionActivity.openMainScreen(activity2);
                            }
                        });
                        return;
                    }
                    if (AppUtils.isAppLovinEnabled() && activity2.homeData.getIsPermissionAds() != null && activity2.homeData.getIsPermissionAds().equals("2")) {
                        AdManager.showInterstitialThenCallback(activity2, new AdManager.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                StoragePermissionActivity.openMainScreen(activity2);
                            }
                        });
                    }
                }
            }, 1500);
        } else {
            StoragePermissionActivity.openMainScreen(activity2);
        }
    }
}
