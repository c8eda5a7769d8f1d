/*
 * Swaps the search bar's clear button and search button as the text changes. Only onTextChanged
 * acts, and it reads the search bar itself rather than the passed text; whitespace-only input
 * counts as empty, so typing two spaces shows the search button and hides the clear button.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class ClearToggleTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public ClearToggleTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.activity.searchBar.getText().toString().trim().length() == 0) {
            this.activity.searchCancelButton.setVisibility(View.GONE);
            this.activity.searchButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.searchCancelButton.setVisibility(View.VISIBLE);
        this.activity.searchButton.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
