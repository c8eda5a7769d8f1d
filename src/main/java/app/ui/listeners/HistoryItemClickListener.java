/*
 * Item click handler for search suggestions. It copies the chosen entry into both search bars and,
 * if the entry is non-empty and differs from the selected tab's link, hides the keyboard, saves
 * the current page to history and runs the search.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.download.list.SearchSuggestionAdapter;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final SearchSuggestionAdapter adapter;

    public HistoryItemClickListener(MainActivity activity, SearchSuggestionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // position indexes the adapter's suggestions list directly; an out-of-range position
            // throws and is caught below.
            String suggestion = adapter.suggestions.get(position);
            activity.headerSearchBar.setText(suggestion);
            activity.searchBar.setText(suggestion);
            // Comparing the trimmed text with the selected tab's link prevents re-searching the
            // open page: choosing the URL already shown only fills the bars.
            if (!activity.tabList.get(activity.selectedTabPos).selectedTab.link.equals(activity.headerSearchBar.getText().toString().trim()) && activity.headerSearchBar.getText().toString().trim().length() > 0) {
                MainActivity.hideKeyboard(activity);
                // The current page is saved before searchFromHeader runs, so it is recorded before
                // any navigation.
                activity.saveCurrentPageToHistory();
                activity.searchFromHeader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
