/*
 * Shows saved bookmarks as RecyclerView rows, each with a title, a site icon and a delete button.
 * Tapping a row loads its link in the current browser tab through the main activity. The delete
 * button first opens a confirmation dialog, whose yes button hands the row position to
 * BookmarkDeleteListener. Both paths cast the listener to MainActivityCallback to reach the
 * activity, so the listener passed in must be one.
 */
package app.download.list;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

import app.ui.listeners.BookmarkDeleteListener;
import app.ui.listeners.DialogColorListener;
import app.ui.listeners.DismissDialogListener;
import app.browser.model.NamePair;
import app.common.helpers.AppUtils;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, and getItemCount and onBindViewHolder read it directly, so
     * any change to it needs a matching notify call.
     */
    public List<NamePair> bookmarks;
    public Context context;
    public BookmarkListener listener;

    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView deleteButton;
        public ImageView iconView;
        public TextView titleView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.deleteButton = itemView.findViewById(R.id.ivDelete);
            this.iconView = itemView.findViewById(R.id.ivIcon);
            itemView.setOnClickListener(this);
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Read once when the button is tapped, so BookmarkDeleteListener gets the
                    // position from tap time even if the dialog stays open while the list changes.
                    int adapterPosition = getAdapterPosition();
                    // The cast sits outside the try, so a listener that is not a
                    // MainActivityCallback throws from the click instead of being printed.
                    MainActivityCallback callback = (MainActivityCallback) listener;
                    try {
                        AlertDialog dialog = new AlertDialog.Builder(callback.mainActivity)
                                .setMessage(callback.mainActivity.getString(R.string.are_you_sure_delete_bookmark))
                                .setPositiveButton(callback.mainActivity.getString(R.string.yes), new BookmarkDeleteListener(callback, adapterPosition))
                                .setNegativeButton(callback.mainActivity.getString(R.string.no), new DismissDialogListener(callback)).create();
                        // The color listener is given the dialog so it can style it once shown,
                        // and it has to be set before show() to run for this display.
                        dialog.setOnShowListener(new DialogColorListener(callback, dialog));
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void onClick(View view) {
            // The adapter position names the tapped item even while updates are pending; a row
            // that is being removed has none, and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MainActivityCallback callback = (MainActivityCallback) listener;
            // The drawer closes before the try, so it closes even when the page load below fails.
            callback.mainActivity.drawerLayout.closeDrawers();
            try {
                callback.mainActivity.saveCurrentPageToHistory();
                callback.mainActivity.syncUrlBar();
                // The link is read by the same position from the activity's bookmarkAdapter list,
                // not from this adapter's own field.
                callback.mainActivity.currentBrowser().loadUrl(callback.mainActivity.bookmarkAdapter.bookmarks.get(position).link);
                callback.mainActivity.bottomHomeButton.callOnClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BookmarkAdapter(List<NamePair> bookmarks, Context context, BookmarkListener listener) {
        this.bookmarks = bookmarks;
        this.context = context;
        this.listener = listener;
    }

    public int getItemCount() {
        return this.bookmarks.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        try {
            viewHolder.titleView.setText(this.bookmarks.get(position).name);
            // AppUtils picks the icon resource from the link. Any exception here leaves the row
            // partly bound and is only printed.
            viewHolder.iconView.setImageResource(AppUtils.getSiteIconResource(this.bookmarks.get(position).link));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        // TabAdapter rows use the same sidemenu_item layout.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.sidemenu_item, parent, false);
        return new BookmarkViewHolder(itemView);
    }

    public interface BookmarkListener {
    }
}
