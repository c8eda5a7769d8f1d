/*
 * Lists visited pages as LinkPair rows, each showing a site icon chosen from its link and the page
 * name as its title. A tap goes through the listener, cast to MainActivityCallback, to
 * MainActivity. With a network connection it saves the current page to history and loads the
 * tapped link in the current browser. Without one it shows a no-internet toast.
 */
package app.download.list;

import android.app.Activity;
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

import app.browser.model.LinkPair;
import app.common.helpers.AppUtils;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    public ArrayList<LinkPair> items;
    public HistoryClickListener listener;

    /**
     * The context argument is not stored; rows inflate from the parent's context.
     */
    public HistoryAdapter(Context context, ArrayList<LinkPair> items, HistoryClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder vm = (HistoryViewHolder) holder;
        try {
            // A null link or name throws on toString and is caught, so the recycled row keeps its
            // previous icon or title.
            vm.icon.setImageResource(AppUtils.getSiteIconResource(items.get(position).link.toString()));
            vm.title.setText(items.get(position).name.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_history_item, parent, false);
        return new HistoryViewHolder(v);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView icon;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            icon = itemView.findViewById(R.id.ivIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            HistoryClickListener clickListener = HistoryAdapter.this.listener;
            // The adapter position names the tapped item even while updates are pending; a row
            // that is being removed has none, and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener must be MainActivity's handler. The clicked link is read from the
            // activity's visitedPagesAdapter.items, which should be this same adapter's list.
            MainActivityCallback handler = (MainActivityCallback) clickListener;
            // Any failure while saving or loading is printed, so the tap then has no visible
            // effect.
            try {
                if (AppUtils.isNetworkConnected(handler.mainActivity)) {
                    // Saving comes before loadUrl so the page being left is recorded before the
                    // browser moves on.
                    handler.mainActivity.saveCurrentPageToHistory();
                    handler.mainActivity.currentBrowser().loadUrl(handler.mainActivity.visitedPagesAdapter.items.get(position).link);
                } else {
                    // Offline, the current page stays as it is and only the toast appears.
                    Activity activity = handler.mainActivity;
                    AppUtils.showToast(activity, activity.getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty marker type; onClick casts it to MainActivityCallback.
     */
    public interface HistoryClickListener {
    }
}
