/*
 * Wraps the main activity as a search-suggestion selection listener; this class stores the
 * activity and overrides no callback itself.
 */
package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import app.download.list.SearchSuggestionAdapter;

public class ActivityCallback implements SearchSuggestionAdapter.SearchSelectListener {
    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
