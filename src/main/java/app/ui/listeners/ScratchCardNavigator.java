/*
 * Permission-gated entry to the status feature. Once PermissionRequester grants access,
 * runWhenPermitted shows the scratch card dialog if the current card has not been shown today, and
 * otherwise opens the status screen. On Android 11 and later, an empty stored status-folder URI
 * routes to the folder-permission screen instead. startActivitySafely logs, then starts the intent
 * unless it is null.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import app.permission.PermissionRequester;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.AllowFolderPermissionActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.WhatsAppActivity;

import com.safedk.android.utils.Logger;

public class ScratchCardNavigator extends PermissionRequester {
    /**
     * This callback gives access to the main activity and its homeData.
     */
    public final MainActivityCallback owner;

    public ScratchCardNavigator(MainActivityCallback owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void runWhenPermitted() {
        // Show the scratch card once per day for the current item, otherwise open the status screen
        if (owner.mainActivity.homeData.getScratchCard() != null && (PrefsManager.getInstance().getString("scratchCardShownDate" + owner.mainActivity.homeData.getScratchCard().getId()).length() == 0 || !PrefsManager.getInstance().getString("scratchCardShownDate" + owner.mainActivity.homeData.getScratchCard().getId()).equals(AppUtils.getCurrentDate()))) {
            // Reached when a card exists and the value stored under scratchCardShownDate plus its
            // id is empty or not today's date. ScratchRevealListener stores today's date there, so
            // the card appears again on a later day. A null card skips this branch.
            MainActivity.showScratchCardDialog(owner.mainActivity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // An empty STATUS_FOLDER_URI_PATH_ANDROID_11 means no folder access has been saved
            // yet.
            if (PrefsManager.getInstance().getString("STATUS_FOLDER_URI_PATH_ANDROID_11").length() == 0) {
                startActivitySafely(owner.mainActivity, new Intent(owner.mainActivity, AllowFolderPermissionActivity.class));
            } else {
                Intent intent = new Intent(owner.mainActivity, WhatsAppActivity.class);
                startActivitySafely(owner.mainActivity, intent);
            }
        } else {
            Intent intent = new Intent(owner.mainActivity, WhatsAppActivity.class);
            startActivitySafely(owner.mainActivity, intent);
        }
    }

    /**
     * Static helper that any screen can use, with no permission check of its own.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The debug line is logged even for a null intent, which is then ignored.
        if (intent == null) return;
        activity.startActivity(intent);
    }


}
