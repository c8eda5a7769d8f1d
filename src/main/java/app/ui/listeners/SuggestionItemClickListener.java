package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.download.list.SearchSuggestionAdapter;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final SearchSuggestionAdapter adapter;

	/**
	 * The suggestion goes into searchBar first. headerSearchBar is updated only when a search will
	 * actually run.
	 */
	public SuggestionItemClickListener(MainActivity activity, SearchSuggestionAdapter searchSuggestionAdapter) {
		this.activity = activity;
		this.adapter = searchSuggestionAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			this.activity.searchBar.setText(this.adapter.suggestions.get(position));
			// The text must be non-empty and differ from the selected tab's URL. Otherwise only
			// searchBar changes.
			if (!this.activity.tabList.get(this.activity.selectedTabPos).selectedTab.link.equals(this.activity.searchBar.getText().toString().trim()) && this.activity.searchBar.getText().toString().trim().length() > 0) {
				this.activity.headerSearchBar.setText(this.activity.searchBar.getText().toString().trim());
				MainActivity.hideKeyboard(this.activity);
				this.activity.saveCurrentPageToHistory();
				this.activity.searchFromHeader();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
