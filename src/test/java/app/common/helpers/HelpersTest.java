/*
 * Robolectric tests that drive helper classes through shared preferences and real activities. Each
 * test writes config into PrefsManager, such as the HomeData JSON that gates ads, then checks what
 * AppUtils, AdManager and StoragePermissionActivity produce. The ad tests idle the main looper so
 * that posted callbacks run before anything is counted. No ad ever loads here, so every show call
 * must end by running its callback.
 */
package app.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

/** The rules under the screens: ad gating, the rate-popup schedule, downloads folder, permission. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * An ad config with every ad type on and one id each. Tests turn features off by replacing a
     * single key's value in this string.
     */
    private static final String ADS_ON = "{\"isGoogleAdshow\":\"1\",\"interstitialAdType\":\"1\",\"nativeAdType\":\"1\","
            + "\"appOpenAdType\":\"1\",\"googole_appOpenID\":[\"a\"],\"googole_indstrialID\":[\"i\"],\"googole_nativeID\":[\"n\"],\"isPermissionAds\":\"1\"}";

    @Test
    public void adsFollowTheConfigAndNeverFillSoCallersGoOn() {
        // Only isGoogleAdshow is set to 0, showing that this one flag disables both interstitial
        // and native ads.
        PrefsManager.getInstance().putString("HomeData", ADS_ON.replace("\"isGoogleAdshow\":\"1\"", "\"isGoogleAdshow\":\"0\""));
        assertFalse(AppUtils.isGoogleInterstitialEnabled());
        assertFalse(AppUtils.isGoogleNativeEnabled());
        PrefsManager.getInstance().putString("HomeData", ADS_ON);
        assertTrue(AppUtils.isGoogleInterstitialEnabled());
        assertTrue(AppUtils.isGoogleNativeEnabled());

        StoragePermissionActivity activity = Robolectric.buildActivity(StoragePermissionActivity.class).setup().get();
        // A caller released at once is not released again by the reload that then fails.
        int[] closed = {0};
        // A one-element array lets the lambda increment a counter it captures.
        AdManager.showInterstitialOrCallback(activity, () -> closed[0]++);
        // Runs everything queued on the main looper, including the load attempt, before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The count is 1, not 2, so the callback ran once even though the reload ran too.
        assertEquals(1, closed[0]);
        // No interstitial is kept, because nothing fills in the test environment.
        assertNull(AdManager.interstitialAd);
        AdManager.showAppOpen(activity, () -> closed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, closed[0]);
        // Switches to a config that uses interstitial type 2 with its own id, to show that this
        // path also releases the caller.
        PrefsManager.getInstance().putString("HomeData", "{\"isAppLovinAdshow\":\"1\",\"interstitialAdType\":\"2\",\"lovin_indstrialID\":\"l\"}");
        AdManager.showInterstitialThenCallback(activity, () -> closed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, closed[0]);
        // With no loaded ad, canShowInterstitial returns false.
        assertFalse(AdManager.canShowInterstitial(activity));
        // Ad calls leave the purchased flag unset.
        assertFalse(PrefsManager.getInstance().store.getBoolean("isPurchased", false));
    }

    @Test
    public void ratePopupWaitsADayAndStopsAfterThreeStoreVisits() {
        // The first check stores the current time as the last show date and returns false, so a
        // fresh install waits.
        assertFalse(AppUtils.shouldShowRatePopup());
        assertTrue(PrefsManager.getInstance().getString("ratePopupLastShowDate").length() > 0);
        // Sets the last show date to 25 hours ago, one hour past a day, so the wait is over. The
        // format matches the pattern of the stored string.
        String dayAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        PrefsManager.getInstance().putString("ratePopupLastShowDate", dayAgo);
        assertTrue(AppUtils.shouldShowRatePopup());
        // Three store visits stop the popup even after the day has passed.
        PrefsManager.getInstance().putInt("ratePopupMoveToPlayStoreCount", 3);
        assertFalse(AppUtils.shouldShowRatePopup());
    }

    @Test
    public void queryParamsTakeFlagsWithoutValuesAndUrlsWithoutAQuery() throws Exception {
        // %20 decodes to a space, and a flag with no = maps to an empty string rather than null.
        Map<String, String> params = AppUtils.parseQueryParams(new URL("https://example.com/v?id=a%20b&autoplay"));
        assertEquals("a b", params.get("id"));
        assertEquals("", params.get("autoplay"));
        // A URL with no query gives an empty map, not null.
        assertTrue(AppUtils.parseQueryParams(new URL("https://example.com/v")).isEmpty());
    }

    @Test
    public void downloadFolderIsMadeAndListsOnlyMedia() throws Exception {
        // Creates the standard Downloads folder that the app's folder sits under.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
        File folder = new File(AppUtils.getDownloadPath());
        // With no Path preference stored, the default folder sits inside Download.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/Video Downloader Browser"), folder);
        assertTrue(folder.isDirectory());
        // An empty folder reports no downloads, and null is accepted as the argument.
        assertFalse(AppUtils.hasDownloadedFiles(null));
        // The upper-case extension shows that the video check ignores case.
        File video = new File(folder, "clip.MP4");
        assertTrue(video.createNewFile());
        assertTrue(AppUtils.hasDownloadedFiles(null));
        assertTrue(AppUtils.isVideoFile(video));
        assertFalse(AppUtils.isVideoFile(new File(folder, "notes.txt")));
        // A stored Path overrides the default and is returned exactly as given, trailing slash
        // included.
        PrefsManager.getInstance().putString("Path", folder + "/other/");
        assertEquals(folder + "/other/", AppUtils.getDownloadPath());
    }

    @Test
    public void storagePermissionOpensMainOnlyWhenGrantedAndExplainsRepeatedDenials() {
        // An empty config object, so no ad settings apply to the permission flow.
        PrefsManager.getInstance().putString("HomeData", "{}");
        StoragePermissionActivity activity = Robolectric.buildActivity(StoragePermissionActivity.class).setup().get();
        activity.findViewById(R.id.btnAllow).performClick();
        // Tapping Allow starts the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // 4444 is passed as the request code. The first denial shows a toast and opens no screen.
        activity.onRequestPermissionsResult(4444, permission, denied);
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second denial shows a dialog instead of a toast.
        activity.onRequestPermissionsResult(4444, permission, denied);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

        // Granting the permission opens MainActivity.
        activity.onRequestPermissionsResult(4444, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
