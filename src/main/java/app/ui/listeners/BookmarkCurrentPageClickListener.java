/*
 * Bookmarks the page shown in the selected tab from the bottom-sheet menu. It takes the last page
 * of the selected tab's browser manager and uses its WebView title and URL as the bookmark's name
 * and link. The entry is saved in BookmarkDatabase and put at the front of the activity's bookmark
 * list and adapter, unless the header search-bar text is already bookmarked.
 */
package app.ui.listeners;

import android.view.View;

import app.browser.model.NamePair;
import app.common.helpers.AppUtils;
import browser.storage.BookmarkDatabase;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class BookmarkCurrentPageClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BookmarkCurrentPageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before any check, so it closes even when nothing is saved.
        activity.bottomSheetDialog.dismiss();
        try {
            // Requires at least one page and a selected tab whose title isn't "Home Page".
            // Otherwise nothing happens and no toast is shown.
            if (activity.browserManagers.get(activity.selectedTabPos).pages.size() > 0 &&
                    !activity.tabList.get(activity.selectedTabPos).selectedTab.title.equals("Home Page")) {
                BookmarkDatabase db = new BookmarkDatabase(activity);
                // The duplicate check uses the trimmed search-bar text, while the saved link comes
                // from the WebView's getUrl().
                if (!db.hasBookmark(activity.headerSearchBar.getText().toString().trim())) {
                    NamePair namePair = new NamePair();
                    // The newest page is the last entry in pages; with three pages, index 2 is
                    // used for both title and URL.
                    namePair.name = activity.browserManagers.get(activity.selectedTabPos)
                            .pages.get(activity.browserManagers.get(activity.selectedTabPos).pages.size() - 1).webView
                            .getTitle();
                    namePair.link = activity.browserManagers.get(activity.selectedTabPos)
                            .pages.get(activity.browserManagers.get(activity.selectedTabPos).pages.size() - 1).webView
                            .getUrl();

                    db.addBookmark(namePair);
                    activity.bookmarkList.add(0,namePair);
                    activity.bookmarkAdapter.notifyItemInserted(0);
                    AppUtils.showToast(activity,activity.getString(R.string.bookmark_added_successfully));
                } else {
                    AppUtils.showToast(activity,activity.getString(R.string.this_page_is_already_added_in_bookmark));
                }

            }
        } catch (Exception e) {
            // Any exception, such as an index that is out of range for selectedTabPos, is printed
            // and the click has no further effect.
            e.printStackTrace();
        }
    }

}
