/*
 * Updates the header toolbar buttons as the header search text changes, reading the search bar
 * directly; whitespace-only text counts as empty.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (this.activity.headerSearchBar.getText().toString().trim().length() == 0) {
            this.activity.headerCancelButton.setVisibility(View.GONE);
            this.activity.headerSearchButton.setVisibility(View.VISIBLE);
            // With empty text the home button is shown only when the selected tab's title differs
            // from Home Page; on the home page its visibility is left as it was.
            if (!this.activity.tabList.get(this.activity.selectedTabPos).selectedTab.title.equals("Home Page")) {
                this.activity.toolbarHomeButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.activity.headerCancelButton.setVisibility(View.VISIBLE);
        this.activity.headerSearchButton.setVisibility(View.GONE);
        this.activity.toolbarHomeButton.setVisibility(View.GONE);
        // With text present the home button is hidden, and the private browsing button shows only
        // when the PrivateMode preference equals yes; any other value hides it.
        if (!PrefsManager.getInstance().getString("PrivateMode").equals("yes")) {
            this.activity.privateBrowsingButton.setVisibility(View.GONE);
        } else {
            this.activity.privateBrowsingButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
