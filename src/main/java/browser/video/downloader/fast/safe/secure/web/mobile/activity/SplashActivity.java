/*
 * Navigation goes through startNextScreen, which the moved flag lets act only once, so a late
 * fallback and any other caller cannot open a second screen. The fallback is posted on the main
 * handler before the config request starts, which caps the wait from onCreate. The config
 * response, whether it succeeds or fails, then starts the ad SDK. MainActivity.splashActivity
 * exposes this screen to other classes until onDestroy.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;
import app.network.client.ApiClient;
import app.permission.ReferrerCallback;
import app.ui.listeners.AdSdkInitListener;
import app.ui.listeners.SplashAdReceiver;
import app.ui.listeners.SplashStartTask;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.apis.API;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It refreshes the remote config ("HomeData"), starts the ad SDKs and waits for the
 * app-open ad; once that ad is closed, fails or does not come in time, it opens the next screen:
 * consent, then storage permission, then the main screen or the page of a tapped push message.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Cap on the wait, in milliseconds, counted from onCreate.
     */
    private static final long MAX_WAIT_MILLIS = 8000;
    /**
     * Listens for APP_OPEN_ADD_DISMISSED and APP_OPEN_ADD_LOADED. It is registered in onCreate,
     * then unregistered and dropped in onDestroy.
     */
    public SplashAdReceiver appOpenReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pendingNavigation = new SplashStartTask(this);
    /**
     * Set by the first startNextScreen call that passes its guard; later calls return at once.
     */
    private boolean moved;

    /** The object that registers this device with the ad SDKs; the listeners take it as their creator. */
    public static class DeviceRegistrar {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        String code = PrefsManager.getInstance().getString("selectedLanguageCode");
        // An empty stored language code falls back to English.
        super.attachBaseContext(LocaleHelper.setLocale(newBase, code.length() == 0 ? "en" : code));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.applyNightMode(this);
        setContentView(R.layout.activity_splash);
        // Cleared in onDestroy only while it still points here, so a newer splash instance is not
        // dropped.
        MainActivity.splashActivity = this;
        // A stored colour of 0 counts as unset and is seeded with colorPrimary.
        if (PrefsManager.getInstance().prefs.getInt("theme_color", 0) == 0) {
            PrefsManager.getInstance().putInt("theme_color", getColor(R.color.colorPrimary));
        }
        if (PrefsManager.getInstance().getString("NightMode").length() == 0) {
            PrefsManager.getInstance().putString("NightMode", "no");
        }
        appOpenReceiver = new SplashAdReceiver(this);
        IntentFilter filter = new IntentFilter("APP_OPEN_ADD_DISMISSED");
        filter.addAction("APP_OPEN_ADD_LOADED");
        registerReceiver(appOpenReceiver, filter);
        // Posted before the network call, so a slow response cannot stretch the wait past
        // MAX_WAIT_MILLIS.
        handler.postDelayed(pendingNavigation, MAX_WAIT_MILLIS);
        ApiClient.getRetrofit().create(API.class).getHomeData().enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // A failed or empty response leaves the previously saved HomeData in place.
                if (response.isSuccessful() && response.body() != null) {
                    PrefsManager.getInstance().putString("HomeData", new Gson().toJson(response.body()));
                }
                new ReferrerCallback(new DownloadManager.LinkGenerator(call.request().url().toString()), null).onResponse(call, response);
                // Both callbacks start the ads, so SDK setup waits for the config request to end
                // one way or the other. No setup is done once the screen is finishing.
                startAds();
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                startAds();
            }
        });
    }

    private void startAds() {
        if (!isFinishing()) {
            MobileAds.initialize(this, new AdSdkInitListener(null));
        }
    }

    public void cancelPendingNavigation() {
        handler.removeCallbacks(pendingNavigation);
    }

    /** Opens the first screen the user still has to pass, once; the launch URL goes along. */
    public static void startNextScreen(SplashActivity activity) {
        // Guards against a second navigation and against starting a screen from one that is
        // already closing.
        if (activity.moved || activity.isFinishing()) {
            return;
        }
        activity.moved = true;
        activity.cancelPendingNavigation();
        // A tapped push message hands its data on as "bundle"; one with a url opens that page.
        String pushUrl = "";
        try {
            // A missing or malformed bundle extra throws and leaves pushUrl empty. A bundle
            // without a url gives an empty string through optString.
            pushUrl = new JSONObject(activity.getIntent().getStringExtra("bundle")).optString("url");
        } catch (Exception e) {
            // Not started from a push message.
        }
        Class<?> next = MainActivity.class;
        // The first failing check wins. Without consent the user goes to consent even with a push
        // url. With consent and permission granted, a non-empty push url picks
        // PushNotificationActivity, and otherwise MainActivity opens.
        if (!PrefsManager.getInstance().prefs.getBoolean("isUserConsentAccepted", false)) {
            next = UserConsentActivity.class;
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            next = StoragePermissionActivity.class;
        } else if (pushUrl.length() > 0) {
            next = PushNotificationActivity.class;
        }
        // The url extra is always added, empty when there was no push. The launch intent's data
        // string, when present, follows as urlToLoad.
        Intent intent = new Intent(activity, next).putExtra("url", pushUrl);
        if (activity.getIntent().getData() != null) {
            intent.putExtra("urlToLoad", activity.getIntent().getDataString());
        }
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Removing the fallback first keeps it from running after the screen is gone.
        cancelPendingNavigation();
        unregisterReceiver(appOpenReceiver);
        appOpenReceiver = null;
        if (MainActivity.splashActivity == this) {
            MainActivity.splashActivity = null;
        }
        super.onDestroy();
    }
}
