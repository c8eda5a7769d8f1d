/*
 * Ties the shared ScreenOpenListener behaviour to LanguageSelectionActivity: a tap dismisses the
 * main activity's bottom sheet, then starts the language picker.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.LanguageSelectionActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Bottom menu row that opens the language picker.
 */
public class LanguageClickListener extends ScreenOpenListener {
    public LanguageClickListener(MainActivity activity) {
        super(activity, LanguageSelectionActivity.class);
    }
}
