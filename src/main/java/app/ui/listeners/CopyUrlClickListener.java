/*
 * Click handler that closes the activity's bottom sheet and copies the trimmed header search text
 * to the clipboard as plain text, confirming with a toast.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class CopyUrlClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CopyUrlClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes before the text check, so it closes even when nothing is copied.
        activity.bottomSheetDialog.dismiss();

        // Empty or whitespace-only text, such as "  ", trims to length 0, so nothing is copied and
        // no toast appears.
        if (activity.headerSearchBar.getText().toString().trim().length() > 0) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied URL", activity.headerSearchBar.getText().toString().trim());
            cm.setPrimaryClip(clip);
            AppUtils.showToast(activity, activity.getString(R.string.copied));
        }
    }

}
