/*
 * Lists media items by URI in a RecyclerView, loading each preview with Glide and showing a play
 * icon only for ".mp4" URIs. The download directory is read once at construction and shared with
 * every SaveClickListener. The title view of each row uses that listener to copy its item into the
 * directory.
 */
package app.download.list;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.UriRecord;
import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.R;

import java.util.List;

public class WhatsAppAdapter extends RecyclerView.Adapter {
    public List<UriRecord> items;
    public String directoryPath;
    public Context context;

    public WhatsAppAdapter(Context ctx, List<UriRecord> objects) {
        context = ctx;
        items = objects;
        // Fixed for the adapter's life. SaveClickListener appends file names to this string
        // directly and also uses it as the copy destination.
        directoryPath = AppUtils.getDownloadPath();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_whatsapp_view, parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        final UriRecord model = items.get(position);
        if (model.uri.toString().endsWith(".mp4"))
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.playIcon.setVisibility(View.GONE);
        // DiskCacheStrategy.ALL keeps both the source data and the transformed preview on disk, so
        // rebinding a row can skip re-reading the URI.
        Glide.with(context).asDrawable().load(model.uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
        // A fresh listener on each bind ties the title to the record now shown at this position.
        viewHolder.title.setOnClickListener(new SaveClickListener(this, model));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return items == null ? 0 : items.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView playIcon;
        public ImageView thumbnail;

        public MediaViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_download);
            playIcon = view.findViewById(R.id.iv_play);
            thumbnail = view.findViewById(R.id.pcw);
        }
    }
}
