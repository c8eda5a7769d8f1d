package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity.SpinWheelActivity;

import rubikstudio.library.LuckyWheelView;

/**
 * Holds the wheel activity so the spin ad dialog can reach its main activity.
 */
public class SpinWheelListener implements LuckyWheelView.a {
    public final SpinWheelActivity wheelActivity;

    public SpinWheelListener(SpinWheelActivity wheelActivity) {
        this.wheelActivity = wheelActivity;
    }
}
