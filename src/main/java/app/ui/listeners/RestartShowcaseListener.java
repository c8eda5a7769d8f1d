/*
 * Restarts the guided showcase from the bottom menu: dismisses the sheet, opens the home page and
 * scrolls its scroll view to the top, resets six showcase keys, then shows the left menu showcase.
 * The resets come before showLeftMenuShowcase so that call runs against the cleared keys.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import guide.overlay.showcase.view.ShowcasePrefs;

public class RestartShowcaseListener implements View.OnClickListener {
    public final MainActivity activity;

    public RestartShowcaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.bottomSheetDialog.dismiss();
        this.activity.openHomePage();
        this.activity.findViewById(R.id.scroll).scrollTo(0, 0);
        ShowcasePrefs.reset(this.activity, "OPEN_DOWNLOADS");
        ShowcasePrefs.reset(this.activity, "ADD_NEW_TAB_LEFT_MENU");
        ShowcasePrefs.reset(this.activity, "CLICK_DOWNLOAD_FAB_ICON");
        ShowcasePrefs.reset(this.activity, "OPEN_LEFT_MENU");
        ShowcasePrefs.reset(this.activity, "OPEN_SITE");
        ShowcasePrefs.reset(this.activity, "VAULT_ICON");
        this.activity.showLeftMenuShowcase();
    }
}
