/*
 * Ties the shared ScreenOpenListener behaviour to GuideActivity: a tap dismisses the main
 * activity's bottom sheet, then starts the guide screen.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.GuideActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Bottom menu row that opens the how-to-download guide.
 */
public class AssistiveHelpClickListener extends ScreenOpenListener {
    public AssistiveHelpClickListener(MainActivity activity) {
        super(activity, GuideActivity.class);
    }
}
