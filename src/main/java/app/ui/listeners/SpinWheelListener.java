package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import rubikstudio.library.LuckyWheelView;

/**
 * When the wheel stops, shows the spin ad dialog on the main activity.
 */
public class SpinWheelListener implements LuckyWheelView.LuckyRoundItemSelectedListener {
    public final MainActivity mainActivity;

    public SpinWheelListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void LuckyRoundItemSelected(int index) {
        new Handler(Looper.getMainLooper()).post(new SpinAdDialogRunnable(this));
    }
}
