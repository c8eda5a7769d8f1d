/*
 * Ties the shared ScreenOpenListener behaviour to HistoryActivity: a tap dismisses the main
 * activity's bottom sheet, then starts the history screen.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.HistoryActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Bottom menu row that opens the history screen.
 */
public class HistoryClickListener extends ScreenOpenListener {
    public HistoryClickListener(MainActivity activity) {
        super(activity, HistoryActivity.class);
    }
}
