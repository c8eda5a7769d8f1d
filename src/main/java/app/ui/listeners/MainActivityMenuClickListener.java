/*
 * Calls the main activity's exitApp on click without dismissing any dialog or logging an event,
 * unlike the bottom-menu exit listener.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public final class MainActivityMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.exitApp();
    }

    public MainActivityMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
