/*
 * Ties the shared ScreenOpenListener behaviour to MoreAppsActivity: a tap dismisses the main
 * activity's bottom sheet, then starts the promoted apps screen.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MoreAppsActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Bottom menu row that opens the promoted apps.
 */
public class MoreAppsClickListener extends ScreenOpenListener {
    public MoreAppsClickListener(MainActivity activity) {
        super(activity, MoreAppsActivity.class);
    }
}
