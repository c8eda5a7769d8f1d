/*
 * Checks the name and URL typed into a dialog, then saves them as a speed-dial entry or as a
 * bookmark, depending on the mode in types[0]. The one-element types array is shared with the
 * radio-group listener, so the mode last chosen in the dialog decides the branch when the button
 * is clicked. Bookmarks are stored in BookmarkDatabase and are also put at the front of the
 * activity's in-memory list and adapter, so the list shows them without reloading. The dialog
 * closes only once both fields are non-empty.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import app.browser.model.NamePair;
import app.common.helpers.AppUtils;
import browser.storage.BookmarkDatabase;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.google.android.material.textfield.TextInputLayout;

public class AddBookmarkClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextInputLayout nameLayout;
    public final TextInputLayout urlLayout;
    /**
     * One-element array shared with the radio-group listener; only the value "speeddial" is
     * tested, and any other value takes the bookmark path.
     */
    public final String[] types;
    public final Dialog dialog;

    public AddBookmarkClickListener(MainActivity activity, TextInputLayout nameLayout, TextInputLayout urlLayout, String[] types, Dialog dialog) {
        this.activity = activity;
        this.nameLayout = nameLayout;
        this.urlLayout = urlLayout;
        this.types = types;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The empty name is checked first. The early return keeps the dialog open with the error
        // shown and focus on the name field.
        if (TextUtils.isEmpty(this.nameLayout.getEditText().getText().toString())) {
            this.nameLayout.setError(this.activity.getString(R.string.please_enter_name));
            this.nameLayout.requestFocus();
            return;
        }

        // Reached only with a non-empty name. The same early return keeps the dialog open so the
        // URL can be entered.
        if (TextUtils.isEmpty(this.urlLayout.getEditText().getText().toString())) {
            this.nameLayout.setError("");
            this.urlLayout.requestFocus();
            this.urlLayout.setError(this.activity.getString(R.string.please_enter_url));
            return;
        }

        // Both errors are cleared once both fields hold text, before anything is saved.
        this.nameLayout.setError("");
        this.urlLayout.setError("");

        // A URL that already has a web scheme, plain or secure, is kept as typed.
        if (this.urlLayout.getEditText().getText().toString().contains("http")) {
            // The mode is read at click time, not at construction, so a later radio change still
            // applies.
            if (this.types[0].equals("speeddial")) {
                MainActivity.addSpeedDial(activity, this.nameLayout.getEditText().getText().toString(), this.urlLayout.getEditText().getText().toString());
            } else {
                try {
                    BookmarkDatabase db = new BookmarkDatabase(this.activity);
                    // The duplicate check looks up the link that would be stored.
                    if (!db.hasBookmark(this.urlLayout.getEditText().getText().toString())) {
                        NamePair namePair = new NamePair();
                        namePair.name = this.nameLayout.getEditText().getText().toString();
                        namePair.link = this.urlLayout.getEditText().getText().toString();

                        db.addBookmark(namePair);
                        // Inserting at index 0 and notifying position 0 keep the adapter in step
                        // with the list, with the newest entry first.
                        this.activity.bookmarkList.add(0, namePair);
                        this.activity.bookmarkAdapter.notifyItemInserted(0);
                        AppUtils.showToast(activity, activity.getString(R.string.bookmark_added_successfully));
                    } else {
                        AppUtils.showToast(activity, activity.getString(R.string.this_page_is_already_added_in_bookmark));
                    }
                } catch (Exception e) {
                }
            }
        } else if (this.types[0].equals("speeddial")) {
            MainActivity.addSpeedDial(activity, this.nameLayout.getEditText().getText().toString(), "https://" + this.urlLayout.getEditText().getText().toString());
        } else {
            try {
                BookmarkDatabase db = new BookmarkDatabase(this.activity);
                // The lookup uses the same prefixed string that is stored below, so entering
                // "example.com" twice is reported as already added.
                if (!db.hasBookmark("https://" + this.urlLayout.getEditText().getText().toString())) {
                    NamePair namePair = new NamePair();
                    namePair.name = this.nameLayout.getEditText().getText().toString();
                    namePair.link = "https://" + this.urlLayout.getEditText().getText().toString();
                    db.addBookmark(namePair);
                    this.activity.bookmarkList.add(0, namePair);
                    this.activity.bookmarkAdapter.notifyItemInserted(0);
                    AppUtils.showToast(activity,activity.getString(R.string.bookmark_added_successfully));
                } else {
                    AppUtils.showToast(activity,activity.getString(R.string.this_page_is_already_added_in_bookmark));
                }
            } catch (Exception e) {
            }
        }
        // Runs after every branch, including when the database work threw and the exception was
        // swallowed.
        this.dialog.dismiss();
    }

}
