/*
 * Toggles the drawer on the end edge (the right in left-to-right layouts) and first closes the
 * activity's bottom-sheet menu.
 */
package app.ui.listeners;

import android.view.Gravity;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class DrawerToggleClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DrawerToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed on every click, whether the drawer then opens or closes.
        activity.bottomSheetDialog.dismiss();
        // The drawer's current state picks the action, so repeated clicks alternate between
        // opening and closing.
        if (activity.drawerLayout.isDrawerOpen(Gravity.END)) {
            activity.drawerLayout.closeDrawer(Gravity.END);
        } else {
            activity.drawerLayout.openDrawer(Gravity.END);
        }
    }

}
