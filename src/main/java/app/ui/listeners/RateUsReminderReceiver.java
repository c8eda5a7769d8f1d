/*
 * Broadcast receiver that, ten seconds after any broadcast, shows the rate dialog on the main
 * activity and increments the stored RateUsPopupCount, unless the activity is finishing by then.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class RateUsReminderReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public RateUsReminderReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // new Handler() binds to the looper of the thread calling onReceive, and the delay is
        // 10000 ms, that is 10 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check runs when the delay ends, because the activity may start finishing
                    // during the wait.
                    if (!activity.isFinishing()) {
                        AppUtils.showRateDialog(activity,
                            activity.getString(R.string.enjoy_downloading_videos));
                        // The count is read with a default of 0, so the first popup stores 1.
                        PrefsManager.getInstance().putInt("RateUsPopupCount",
                                PrefsManager.getInstance().prefs.getInt("RateUsPopupCount", 0) + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000L);
    }
}
