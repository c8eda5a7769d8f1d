/*
 * Runs once storage permission is granted and decides whether an interstitial plays before the
 * main screen opens. When the ad type, the network flag and a ready interstitial all match, a
 * non-cancelable "Loading Ads..." spinner shows for 1.5 s. After that, the matching AdManager call
 * shows the ad and opens the main screen from its close callback. In every other case the main
 * screen opens at once.
 */
package app.ui.listeners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import app.permission.PermissionRequester;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

public class StoragePermissionTask extends PermissionRequester {
    public final StoragePermissionActivity permissionActivity;

    /**
     * The field permissionActivity keeps the first argument, while the superclass gets the second.
     */
    public StoragePermissionTask(StoragePermissionActivity permissionActivity, Activity hostActivity) {
        super(hostActivity);
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void runWhenPermitted() {
        // Ad type "1" needs the Google ad flag and a ready interstitial. Type "2" needs the
        // AppLovin flag and a ready MAX interstitial. Anything else opens the main screen at once.
        if ((AppUtils.isGoogleAdEnabled() && permissionActivity.homeData.getIsPermissionAds() != null && permissionActivity.homeData.getIsPermissionAds().equals("1") && AdManager.canShowInterstitial(permissionActivity))
                ||
                (AppUtils.isAppLovinEnabled() && permissionActivity.homeData.getIsPermissionAds() != null && permissionActivity.homeData.getIsPermissionAds().equals("2") && AdManager.canShowMaxInterstitial(permissionActivity))) {

            // The dialog is tied to the permission activity, not the host activity passed to the
            // superclass.
            ProgressDialog progressDialog = new ProgressDialog(permissionActivity);

            progressDialog.setMessage("Loading Ads...");
            progressDialog.setTitle("");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // Both settings block dismissal, so the spinner stays up for the full delay.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();

            // The flags and ad type are checked again when the delay ends, so a change within the
            // 1.5 s decides the branch; if neither matches any more, only the spinner is
            // dismissed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (AppUtils.isGoogleAdEnabled() && permissionActivity.homeData.getIsPermissionAds() != null && permissionActivity.homeData.getIsPermissionAds().equals("1")) {
                        AdManager.showInterstitialOrCallback(permissionActivity, new AdManager.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                StoragePermissionActivity.openMainScreen(permissionActivity);
                            }
                        });
                        // The return ends the runnable once the Google ad path has been taken.
                        return;
                    }
                    if (AppUtils.isAppLovinEnabled() && permissionActivity.homeData.getIsPermissionAds() != null && permissionActivity.homeData.getIsPermissionAds().equals("2")) {
                        // The AppLovin path goes through a different AdManager method, and its
                        // close callback opens the main screen the same way.
                        AdManager.showInterstitialThenCallback(permissionActivity, new AdManager.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                StoragePermissionActivity.openMainScreen(permissionActivity);
                            }
                        });
                    }
                }
            }, 1500);
        } else {
            StoragePermissionActivity.openMainScreen(permissionActivity);
        }
    }
}
