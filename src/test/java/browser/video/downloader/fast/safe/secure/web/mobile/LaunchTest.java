/*
 * Starts the app from its launcher in two cases. With the local config server running, the start
 * screens lead to a main screen that shows the served speed dial, and the stored referral is
 * cleared. With the API pointed at an address that cannot serve, the splash screen still moves on
 * and the HomeData stored before stays unchanged.
 */
package browser.video.downloader.fast.safe.secure.web.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.helpers.PrefsManager;
import app.network.client.ApiClient;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherReachesMainScreenWithServedSpeedDial() throws Exception {
        AppRun.startServer();
        // Stored before the launch so the last check can show the served config emptying it.
        PrefsManager.getInstance().putString("ReferData", "campaign");
        MainActivity main = AppRun.toMainScreen(screen -> { });
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Instagram"));
        // "News" is a speed-dial tile that only the served config holds.
        assertTrue(texts.contains("News"));
        // The served config asks to forget the install referral.
        assertEquals("", PrefsManager.getInstance().getString("ReferData"));
    }

    @Test
    public void failedConfigFetchKeepsTheCachedConfig() throws Exception {
        PrefsManager.getInstance().putString("HomeData", "{\"homeNote\":\"cached\"}");
        // Points the client at port 1 on this machine, where the config fetch is expected to fail.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        ApiClient.retrofit = null;
        Activity splash = AppRun.launch();
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        assertTrue(shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("{\"homeNote\":\"cached\"}", PrefsManager.getInstance().getString("HomeData"));
    }
}
