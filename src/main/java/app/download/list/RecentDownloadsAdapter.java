/*
 * Shows downloaded files as thumbnails, with a play icon on every file whose name does not end in
 * ".jpg". Glide decodes each thumbnail from the file itself, taking a frame from non-jpg files. It
 * keys the cached result on the file's formatted modification date, so a changed file is decoded
 * again. A tap goes through the listener, cast to MainActivityCallback, and starts
 * VideoViewActivity with the absolute path of the file at that position in MainActivity's
 * recentDownloadsAdapter.
 */
package app.download.list;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;

import app.common.helpers.LocaleHelper;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class RecentDownloadsAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files;
    public Context context;
    public RecentClickListener listener;

    public RecentDownloadsAdapter(Context context, ArrayList<File> files, RecentClickListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null files list counts as zero rows.
        return (files == null) ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecentViewHolder vm = (RecentViewHolder) holder;
        try {
            // A new options object on each bind keeps one file's frame setting from carrying over
            // to the next.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // The suffix test is case-sensitive, so "a.JPG" is treated as non-jpg. It gets a frame
            // request, which Glide reads as 1000 microseconds into the file.
            if (!files.get(position).getName().endsWith(".jpg"))
                options.frame(1000L);
            ((Glide.with(context).asBitmap().load(files.get(position))
                    .override((int) context.getResources().getDimension(R.dimen.dim_80),
                            (int) context.getResources().getDimension(R.dimen.dim_100)))
                    .signature(new ObjectKey(LocaleHelper.formatDate(files.get(position).lastModified()))))
                    .apply(options).into(vm.thumbnail);
            // The same suffix test as above, so the play icon matches how the thumbnail was
            // decoded.
            vm.playIcon.setVisibility(files.get(position).getName().endsWith(".jpg") ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // Any failure is printed, and the recycled row may keep the previous file's thumbnail
            // or icon state.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_downloads_item, parent, false);
        return new RecentViewHolder(v);
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbnail, playIcon;

        public RecentViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumbnail);
            playIcon = itemView.findViewById(R.id.ivPlay);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            RecentClickListener clickListener = RecentDownloadsAdapter.this.listener;
            // The adapter position names the tapped item even while updates are pending; a row
            // that is being removed has none, and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener must be MainActivity's handler, or this cast throws.
            MainActivityCallback handler = (MainActivityCallback) clickListener;
            Intent intent = new Intent(handler.mainActivity, VideoViewActivity.class);
            // The path is read from MainActivity's recentDownloadsAdapter, so that adapter's files
            // must line up with this one's. It is passed under the key "url".
            intent.putExtra("url", handler.mainActivity.recentDownloadsAdapter.files.get(position).getAbsolutePath());
            safedkStartActivity(handler.mainActivity, intent);
        }

        // Logs the call for SafeDK before starting the activity
        public static void safedkStartActivity(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            // A null intent is logged but not started.
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    }

    /**
     * An empty marker type; onClick casts it to MainActivityCallback.
     */
    public interface RecentClickListener {
    }
}
