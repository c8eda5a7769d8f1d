/*
 * Reads the config saved as HomeData and wires the Allow button to StoragePermissionTask. It loads
 * at most one native ad, Google first and AppLovin second, and none for purchased users. onDestroy
 * frees whichever of nativeAd and maxAd is set. Every permission result reaches whatever
 * permissionCallback holds, and MainActivity.storagePermissionActivity points here until this
 * instance is destroyed.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;
import app.ui.listeners.StorageBannerAdListener;
import app.ui.listeners.StorageNativeAdLoadedListener;
import app.ui.listeners.StoragePermissionAdListener;
import app.ui.listeners.StoragePermissionTask;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

/**
 * Asks for storage access, with a native ad below the request, then opens the main screen.
 */
public class StoragePermissionActivity extends AppCompatActivity {
    /**
     * Parsed once in onCreate from the JSON the splash screen stored. The ad unit IDs and the ad
     * button colour come from it.
     */
    public ResponseModel homeData;
    /**
     * adsLayout and adsView are hidden together when no ad network applies.
     */
    public View adsLayout, adsView, loadingAdsText;
    public FrameLayout adPlaceholder;
    public NativeAd nativeAd;
    public AdLoader adLoader;
    public NativeAdView nativeAdView;
    /**
     * Paired with maxAdLoader: onDestroy destroys maxAd through that loader.
     */
    public MaxAd maxAd;
    public MaxNativeAdLoader maxAdLoader;
    /**
     * Receives every permission result this activity gets. While it is null, results go only to
     * the superclass.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionCallback;

    @Override
    public void attachBaseContext(Context newBase) {
        String code = PrefsManager.getInstance().getString("selectedLanguageCode");
        super.attachBaseContext(LocaleHelper.setLocale(newBase, code.length() == 0 ? "en" : code));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.applyNightMode(this);
        setContentView(R.layout.activity_storage_permission);
        MainActivity.storagePermissionActivity = this;
        homeData = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        adsLayout = findViewById(R.id.adsLayout);
        adsView = findViewById(R.id.adsView);
        loadingAdsText = findViewById(R.id.lblLoadingAds);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        Button allowButton = findViewById(R.id.btnAllow);
        LocaleHelper.applyThemeTint(this, allowButton);
        // The request uses code 4444, the same one ShareClickListener passes.
        allowButton.setOnClickListener(v -> new StoragePermissionTask(this, this).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4444));
        boolean purchased = PrefsManager.getInstance().prefs.getBoolean("isPurchased", false);
        // Purchase state is checked on both branches. A purchased user therefore gets no ad
        // request at all and the ad views are hidden.
        if (!purchased && AppUtils.isGoogleNativeEnabled()) {
            // Picks one unit ID from the config's Google native ID list through getRandomItem.
            adLoader = new AdLoader.Builder(this, AppUtils.getRandomItem(homeData.getGoogoleNativeID()))
                    .forNativeAd(new StorageNativeAdLoadedListener(this))
                    .withAdListener(new StorageBannerAdListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else if (!purchased && AppUtils.isLovinNativeEnabled()) {
            maxAdLoader = new MaxNativeAdLoader(homeData.getLovinNativeID(), this);
            maxAdLoader.setNativeAdListener(new StoragePermissionAdListener(this));
            maxAdLoader.loadAd();
        } else {
            adsLayout.setVisibility(View.GONE);
            adsView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs activity.nativeAdView set beforehand. The nativeAd argument is bound into that view,
     * and the view then replaces whatever the placeholder held.
     */
    public static void populateNativeAd(StoragePermissionActivity activity, FrameLayout adPlaceholder, NativeAd nativeAd) {
        NativeAdView adView = activity.nativeAdView;
        // Asset views are registered before setNativeAd, as the Google Mobile Ads SDK requires for
        // clicks and impressions to be tracked.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The call-to-action button takes the config's ad button colour.
        AppUtils.tintButton(adView.getCallToActionView(), activity.homeData.getAdBtncolor());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(adView);
    }

    /**
     * All extras are copied, so url and urlToLoad from the splash screen reach MainActivity
     * unchanged. With no extras the intent goes without any.
     */
    public static void openMainScreen(StoragePermissionActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The same code and arrays are passed on after super, for example code 4444 from the Allow
        // button.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // Frees the ad objects this screen holds before it goes.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (maxAd != null) {
            maxAdLoader.destroy(maxAd);
        }
        // Cleared only while it still points here, so a newer instance keeps its entry.
        if (MainActivity.storagePermissionActivity == this) {
            MainActivity.storagePermissionActivity = null;
        }
        super.onDestroy();
    }
}
