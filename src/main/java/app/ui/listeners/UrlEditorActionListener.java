/*
 * Handles the search key on searchBar, mirroring the header listener. Non-empty text that differs
 * from the selected tab's link is copied to headerSearchBar, the current page is saved to history,
 * and searchFromHeader runs.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class UrlEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public UrlEditorActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                // Unlike the header listener, this one does not hide the keyboard.
                if (!activity.tabList.get(activity.selectedTabPos).selectedTab.link.equals(activity.searchBar.getText().toString().trim()) && activity.searchBar.getText().toString().trim().length() > 0) {
                    // The header bar gets the text before the search runs, so both bars match.
                    activity.headerSearchBar.setText(activity.searchBar.getText().toString().trim());
                    activity.saveCurrentPageToHistory();
                    activity.searchFromHeader();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling also
        // runs.
        return false;
    }
}
