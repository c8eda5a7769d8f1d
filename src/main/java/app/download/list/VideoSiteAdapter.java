/*
 * Shows the speed dial of video sites, each with a name, an icon, optional sponsored labels and an
 * optional delete button. Deleting a row removes it from the sites table through SitesDatabase,
 * then from the in-memory list. A tap goes through the main activity: one named entry requests a
 * storage permission, the last entry opens the add-site dialog, and other entries open their link,
 * show a scratch card, or warn when offline. The tap handler reads the activity's speedDialAdapter
 * list rather than this adapter's sites, so both must hold the same entries.
 */
package app.download.list;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

import app.ui.listeners.ScratchCardNavigator;
import browser.storage.SitesDatabase;
import app.browser.model.MediaEntry;
import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;

import java.util.ArrayList;

public class VideoSiteAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * getItemCount treats null as an empty list.
     */
    public ArrayList<MediaEntry> sites;
    public VideoSiteListener listener;
    /**
     * Opened in the constructor from the given context. The delete button writes through its db
     * field.
     */
    public SitesDatabase dbHelper;

    public interface VideoSiteListener {
    }

    public class VideoSiteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ImageView siteIcon;
        public TextView labelView;
        public TextView adLabel;
        public ImageView deleteButton;

        public VideoSiteViewHolder(View itemView) {
            super(itemView);
            this.adLabel = itemView.findViewById(R.id.lblAd);
            this.labelView = itemView.findViewById(R.id.tvLabel);
            this.nameView = itemView.findViewById(R.id.tvVideoSiteName);
            this.siteIcon = itemView.findViewById(R.id.ivVideoSiteIcon);
            this.deleteButton = itemView.findViewById(R.id.ivDelete);
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked against NO_POSITION so a row that is already being removed is not
                    // deleted again.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Every row whose url column equals this entry's link is deleted. The
                        // database delete comes first because it needs the entry, which the next
                        // line removes.
                        dbHelper.db.delete("sites", "url = ?", new String[]{sites.get(position).link});
                        sites.remove(position);
                        // Animates only this row. Later rows move up one, and getAdapterPosition
                        // reports their new positions.
                        notifyItemRemoved(position);
                    }
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int layoutPosition = getLayoutPosition();
            MainActivityCallback callback = (MainActivityCallback) listener;
            try {
                MainActivity activity = callback.mainActivity;
                // Stored on the activity before any branch is chosen, including the permission
                // request.
                activity.selectedSitePosition = layoutPosition;
                // The name check comes first, so this entry always takes the permission path with
                // request code 4444, with or without a network connection.
                if (activity.speedDialAdapter.sites.get(layoutPosition).name.equalsIgnoreCase("WhatsApp")) {
                    new ScratchCardNavigator(callback, callback.mainActivity).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4444);
                } else if (layoutPosition == callback.mainActivity.speedDialAdapter.sites.size() - 1) {
                    MainActivity.showAddSiteDialog(callback.mainActivity);
                } else if (AppUtils.isNetworkConnected(callback.mainActivity)) {
                    // Sponsored entries open through openInChrome and never show the scratch
                    // card.
                    if (callback.mainActivity.speedDialAdapter.sites.get(layoutPosition).sponsored) {
                        AppUtils.openInChrome(activity, activity.speedDialAdapter.sites.get(layoutPosition).link);
                    } else if (callback.mainActivity.homeData.getScratchCard() != null && (PrefsManager.getInstance()
                            .getString("scratchCardShownDate" + callback.mainActivity.homeData.getScratchCard().getId()).length() == 0
                            || !PrefsManager.getInstance().getString("scratchCardShownDate" + callback.mainActivity.homeData.getScratchCard().getId())
                            .equals(AppUtils.getCurrentDate()))) {
                        // The scratch card is shown at most once a day per card
                        MainActivity.showScratchCardDialog(callback.mainActivity);
                    } else {
                        // Reached when there is no scratch card or it was already shown today.
                        // The site loads in the current tab.
                        callback.mainActivity.saveCurrentPageToHistory();
                        callback.mainActivity.currentBrowser().loadUrl(callback.mainActivity.speedDialAdapter.sites.get(layoutPosition).link);
                    }
                } else {
                    // Reached for entries that are neither the named one nor the last position
                    // when the network check fails.
                    AppUtils.showToast(activity, activity.getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public VideoSiteAdapter(Context context, ArrayList<MediaEntry> sites, VideoSiteListener listener) {
        this.context = context;
        this.sites = sites;
        this.listener = listener;
        this.dbHelper = new SitesDatabase(context);
    }

    @Override
    public int getItemCount() {
        return sites == null ? 0 : sites.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoSiteViewHolder videoSiteViewHolder = (VideoSiteViewHolder) holder;

        try {
            videoSiteViewHolder.nameView.setText(sites.get(position).name);
            // Sponsored icons load from iconUrl with Glide, sized to dim_40 in both directions and
            // with disk caching turned off.
            if (sites.get(position).sponsored) {
                (Glide.with(context).load(sites.get(position).iconUrl)
                        .override((int) context.getResources().getDimension(R.dimen.dim_40),
                        (int) context.getResources().getDimension(R.dimen.dim_40))).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(videoSiteViewHolder.siteIcon);

                videoSiteViewHolder.adLabel.setVisibility(View.VISIBLE);
                videoSiteViewHolder.labelView.setText(sites.get(position).label);
                // The label shows only when it is non-null and non-empty. For example, an empty
                // label leaves the view hidden even though setText ran.
                videoSiteViewHolder.labelView.setVisibility((sites.get(position).label != null && sites.get(position).label.length() > 0) ? View.VISIBLE : View.GONE);
            } else {
                // Uses the bundled icon resource and hides both labels, which also resets rows
                // recycled from sponsored entries.
                videoSiteViewHolder.siteIcon.setImageResource(sites.get(position).iconRes);
                videoSiteViewHolder.labelView.setVisibility(View.GONE);
                videoSiteViewHolder.adLabel.setVisibility(View.GONE);
            }
            // Set for every row, so a recycled row never keeps the previous entry's delete button.
            videoSiteViewHolder.deleteButton.setVisibility(sites.get(position).deletable ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context rather than the stored one, with attachToRoot false
        // because RecyclerView attaches the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_sites_item, parent, false);
        return new VideoSiteViewHolder(v);
    }
}
