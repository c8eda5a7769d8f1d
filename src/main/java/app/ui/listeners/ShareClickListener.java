/*
 * Handles the share item of the main screen's bottom sheet. The sheet is closed first, then the
 * share goes through MainActivity.shareContent: directly with an empty second argument, or, when
 * homeData has a non-blank share image, only after PermissionRequester reports write-storage
 * access as granted.
 */
package app.ui.listeners;

import android.Manifest;
import android.view.View;

import app.common.helpers.AppUtils;
import app.permission.PermissionRequester;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Shares the home entry: with a non-blank URL it first requests write-storage permission under
 * request code 4444; otherwise it shares the title with an empty link.
 */
public class ShareClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomSheetDialog.dismiss();
        // Only this branch needs the permission. A blank image value shares the message alone,
        // with no permission prompt.
        if (!AppUtils.isBlank(activity.homeData.getShareImage())) {
            new PermissionRequester(activity) {
                @Override
                public void runWhenPermitted() {
                    MainActivity host = ShareClickListener.this.activity;
                    host.shareContent(host, host.homeData.getShareImage(), host.homeData.getShareMessage());
                }
            }.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4444);
        } else {
            activity.shareContent(activity, "", activity.homeData.getShareMessage());
        }

    }

}
