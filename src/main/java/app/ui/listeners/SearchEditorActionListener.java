/*
 * Handles the search key on the header search bar. When the trimmed text is non-empty and differs
 * from the selected tab's link, it copies the text to searchBar, hides the keyboard, saves the
 * current page to history and runs searchFromHeader.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public SearchEditorActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any other editor action does nothing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                // For example, pressing search on the URL that is already open does nothing.
                if (!activity.tabList.get(activity.selectedTabPos).selectedTab.link.equals(activity.headerSearchBar.getText().toString().trim()) && activity.headerSearchBar.getText().toString().trim().length() > 0) {
                    activity.searchBar.setText(activity.headerSearchBar.getText().toString().trim());
                    MainActivity.hideKeyboard(activity);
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
