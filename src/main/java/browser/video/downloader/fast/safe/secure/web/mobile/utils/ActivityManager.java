/*
 * Keeps a count of started activities to tell whether the app is in the foreground, and records
 * the current activity in AdManager unless an ad is showing. When the count drops to zero, it sets
 * the "ShouldAskPin" preference. When an observed lifecycle reaches ON_START, it shows an app-open
 * ad over the recorded activity, except on the splash screen.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

import app.common.helpers.AdManager;
import app.common.helpers.PrefsManager;

public class ActivityManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so every instance shares it; true from the first activity start until the started
     * count falls back to zero.
     */
    public static boolean inForeground;

    /**
     * Counts activities started but not yet stopped; the stop callback must pair with each start,
     * or the count drifts.
     */
    public int startedCount = 0;

    public ActivityManager() {
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public void onActivityPaused(@NonNull Activity activity) {
    }

    public void onActivityResumed(@NonNull Activity activity) {
        // While AdManager reports an ad showing, the recorded activity is left as it is.
        if (AdManager.isShowing) return;
        AdManager.activity = activity;
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    public void onActivityStarted(@NonNull Activity activity) {
        if (!AdManager.isShowing) AdManager.activity = activity;
        // For example, the first start moves the count from 0 to 1 and sets the flag; a second
        // activity starting makes the count 2 and changes nothing else.
        if (startedCount == 0 && !inForeground)
            inForeground = true;
        startedCount++;
    }

    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // When A opens B, B starts (count 2) before A stops (count 1), so only the last stop
        // reaches zero.
        if (startedCount == 0) {
            inForeground = false;
            // Leaving the app from SetPinActivity does not set the flag.
            if (!(activity instanceof SetPinActivity)) PrefsManager.getInstance().putBoolean("ShouldAskPin", true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        try {
            // This may be null if no activity was recorded yet.
            Activity activity = AdManager.activity;
            if (activity instanceof SplashActivity) {
                return;
            }
            AdManager.showAppOpen(activity, null);
        } catch (Exception e) {
            // The failure is printed and swallowed, so the lifecycle dispatch goes on.
            e.printStackTrace();
        }
    }

}
