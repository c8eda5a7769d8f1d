/*
 * On a dialog click, deletes one bookmark from both storage and the on-screen list. The link is
 * read from the adapter's bookmarks at the stored index, every row with that link is deleted from
 * the bookmarks table, and then the same index is removed from bookmarkList and the adapter
 * notified.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import browser.storage.BookmarkDatabase;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

public class BookmarkDeleteListener implements DialogInterface.OnClickListener {
    public final MainActivityCallback callback;
    public final int bookmarkIndex;

    public BookmarkDeleteListener(MainActivityCallback callback, int bookmarkIndex) {
        this.callback = callback;
        this.bookmarkIndex = bookmarkIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookmarkDatabase bookmarkDatabase = this.callback.mainActivity.bookmarkDatabase;
        String urlToDelete = this.callback.mainActivity.bookmarkAdapter.bookmarks.get(this.bookmarkIndex).link;
        bookmarkDatabase.db.delete("bookmarks", "link = ?", new String[]{String.valueOf(urlToDelete)});
        this.callback.mainActivity.bookmarkList.remove(this.bookmarkIndex);
        this.callback.mainActivity.bookmarkAdapter.notifyItemRemoved(this.bookmarkIndex);
    }
}
