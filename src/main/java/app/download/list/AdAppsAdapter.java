/*
 * Shows promoted apps as rows in a RecyclerView, each with a name, an optional label and an icon
 * fetched from a URL. Binding reads from the adapter's own items list. A tap instead goes through
 * the listener, cast to MainActivityCallback, and takes the link from MainActivity's homeData
 * ad-app list at the same position. That list and items have to hold the same entries in the same
 * order, or a tap opens another app's link.
 */
package app.download.list;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.AdAppListItem;

import app.common.helpers.AppUtils;

import java.util.ArrayList;

public class AdAppsAdapter extends RecyclerView.Adapter {

    public Context context;
    public AdAppClickListener listener;
    public ArrayList<AdAppListItem> items;

    public AdAppsAdapter(Context context, ArrayList<AdAppListItem> items, AdAppClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows instead of failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdAppViewHolder vm = (AdAppViewHolder) holder;
        // The lookup sits outside the try, so a position beyond the list throws rather than being
        // logged.
        AdAppListItem item = items.get(position);
        try {
            vm.name.setText(item.getName());
            vm.label.setText(item.getLabel());
            // Visibility is set both ways on every bind, so a recycled row whose label was hidden
            // shows it again when the new item has one.
            vm.label.setVisibility(AppUtils.isBlank(item.getLabel()) ? View.GONE : View.VISIBLE);
            (Glide.with(context).load(item.getIconUrl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .override(context.getResources().getDimensionPixelSize(R.dimen.dim_80),
                            context.getResources().getDimensionPixelSize(R.dimen.dim_80))).into(vm.icon);
        } catch (Exception e) {
            // Any exception from the setters or from the icon request is printed and the row stays
            // partly filled. The icon request skips the disk cache and is decoded at dim_80 pixels
            // on both sides.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_app_list, parent, false);
        return new AdAppViewHolder(v);
    }

    /**
     * Looks up the three views once per holder and makes the whole row the click target.
     */
    public class AdAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name, label;
        public ImageView icon;

        public AdAppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            name = itemView.findViewById(R.id.tvName);
            label = itemView.findViewById(R.id.tvLabel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AdAppClickListener clickListener = AdAppsAdapter.this.listener;
            // The adapter position names the tapped item even while updates are pending; a row
            // that is being removed has none, and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener must be MainActivity's handler. The link is read from the activity's
            // homeData, not from items, so both lists must keep the same order.
            MainActivity activity = ((MainActivityCallback) clickListener).mainActivity;
            AppUtils.openPlayStoreLink(activity, activity.homeData.getAdAppList().get(position).getLink());
        }
    }

    /**
     * An empty marker type. onClick casts the instance to MainActivityCallback, so any other
     * implementation fails with ClassCastException on the first tap.
     */
    public interface AdAppClickListener {
    }
}
