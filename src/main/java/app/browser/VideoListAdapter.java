/*
 * Holds the found videos in entries and shows them in the given RecyclerView through the inner
 * EntryAdapter. A row click calls VideoEntry.download, which builds a DownloadVideo and hands it
 * to DownloadManager. The adapter reads entries directly, so code that changes the list must
 * notify the RecyclerView's adapter afterwards, on the main thread, as ListRefreshRunnable does.
 */
package app.browser;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadManager;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;

/**
 * The videos found on a page, listed in the download sheet. Choosing one queues it with the
 * download service.
 */
public class VideoListAdapter {
    public final Activity context;
    public RecyclerView recyclerView;
    public final List<VideoEntry> entries = new ArrayList<>();

    public VideoListAdapter(Activity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // The adapter and layout manager are attached at construction, so the list is live as soon
        // as this object exists.
        recyclerView.setAdapter(new EntryAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public class VideoEntry {
        public String title;
        public String thumbnailUrl;
        public String resourceUrl;
        public String pageUrl;
        public String quality;
        public boolean streaming;
        public String mimeType;

        /** Queues this video: named after the page title, typed by its MIME type. */
        public void download() {
            DownloadVideo video = new DownloadVideo();
            // Keeps only word characters, spaces, parentheses, the apostrophe, '!', square
            // brackets and '-', e.g. "My: clip?/1" becomes "My clip1".
            String name = title == null ? "" : title.replaceAll("[^\\w ()'!\\[\\]\\-]", "").trim();
            // The name is cut to 60 characters and followed by a space and the current
            // milliseconds, so repeated downloads of one title get different names. An empty or
            // null title gives "video" and the milliseconds.
            video.name = (name.isEmpty() ? "video" : name.substring(0, Math.min(name.length(), 60))) + " " + System.currentTimeMillis();
            // Streams get "ts". "video/webm; codecs=vp9" loses "video/" and everything from ';',
            // which gives "webm". Any other type gives "mp4".
            video.type = streaming ? "ts" : mimeType != null && mimeType.startsWith("video/") ? mimeType.substring(6).split(";")[0] : "mp4";
            // quality carries the byte count found by detection, and an empty value is stored as a
            // null size.
            video.size = quality == null || quality.isEmpty() ? null : quality;
            video.link = resourceUrl;
            video.page = pageUrl;
            video.chunked = streaming;
            video.website = Uri.parse(pageUrl).getHost();
            DownloadManager.enqueue(context, video);
            Toast.makeText(context, R.string.added_to_downloads, Toast.LENGTH_SHORT).show();
        }
    }

    public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryHolder> {
        @NonNull
        @Override
        public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_entry_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
            VideoEntry entry = entries.get(position);
            holder.title.setText(entry.title);
            // quality is parsed as a byte count, so a non-numeric value throws
            // NumberFormatException. An entry without a size shows "HLS" for streams and nothing
            // otherwise.
            holder.size.setText(entry.quality == null || entry.quality.isEmpty()
                    ? (entry.streaming ? "HLS" : "") : AppUtils.formatFileSize(Long.parseLong(entry.quality)));
            // The listener is set again on each bind because holders are recycled, so a click
            // always downloads the entry that is bound now.
            holder.itemView.setOnClickListener(v -> entry.download());
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        public class EntryHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView size;

            EntryHolder(View view) {
                super(view);
                title = view.findViewById(R.id.tvTitle);
                size = view.findViewById(R.id.tvSize);
            }
        }
    }
}
