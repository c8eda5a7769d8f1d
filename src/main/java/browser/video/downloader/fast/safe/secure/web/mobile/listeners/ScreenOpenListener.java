/*
 * A click handler that holds the main activity and a target screen class. Subclasses only pass in
 * the class they open.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * A bottom menu row that closes the menu and opens a screen.
 */
public class ScreenOpenListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Class<? extends Activity> screen;

    public ScreenOpenListener(MainActivity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The bottom sheet is dismissed before the screen starts, so it is already closed when the
        // user returns. If bottomSheetDialog is null, this call throws.
        activity.bottomSheetDialog.dismiss();
        activity.startActivity(new Intent(activity, screen));
    }
}
