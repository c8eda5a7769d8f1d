package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Switches the search bar between its empty and typed states on every change.
 */
public class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
        // Whitespace-only input counts as empty, so "  " shows the hint rather than the clear
        // button.
        if (this.activity.searchInput.getText().toString().trim().length() == 0) {
            this.activity.searchClearButton.setVisibility(View.GONE);
            this.activity.searchHint.setVisibility(View.VISIBLE);
            MainActivity activity = this.activity;
            // On the home screen the home icon is left as it was when the field empties.
            if (!activity.isHome) {
                activity.homeIcon.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.activity.searchClearButton.setVisibility(View.VISIBLE);
        this.activity.searchHint.setVisibility(View.GONE);
        this.activity.homeIcon.setVisibility(View.GONE);
        // The private-mode icon shows only when the stored PrivateMode value is exactly "yes",
        // case-sensitive.
        if (!PrefsManager.getInstance().getString("PrivateMode").equals("yes")) {
            this.activity.privateModeIcon.setVisibility(View.GONE);
        } else {
            this.activity.privateModeIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
