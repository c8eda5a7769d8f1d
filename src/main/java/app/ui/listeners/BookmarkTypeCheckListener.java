/*
 * Keeps the shared mode slot and the dialog title in step with the bookmark/speed-dial radio
 * choice. The add-bookmark click listener reads the same array when it saves.
 */
package app.ui.listeners;

import android.widget.RadioGroup;
import android.widget.TextView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class BookmarkTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final String[] types;
    public final TextView titleView;

    public BookmarkTypeCheckListener(MainActivity activity, String[] types, TextView titleView) {
        this.types = types;
        this.titleView = titleView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id selects speed dial, including -1 when the group is cleared.
        if (checkedId == R.id.rbBookmark) {
            types[0] = "bookmark";
            titleView.setText(R.string.add_to_bookmark);
        } else {
            titleView.setText(R.string.addSpeedDial);
            types[0] = "speeddial";
        }
    }

}
