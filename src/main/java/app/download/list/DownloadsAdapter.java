/*
 * Shows downloaded media in a RecyclerView, binding each MediaDetails either as a list row (any
 * viewType other than 0) or as a completed item (viewType 0). The selection is a map from adapter
 * position to item, filled by row checkboxes and by DownloadMenuListener, and every click,
 * selection change, empty list and vault move is reported to the listener, which must be a
 * CompletedContentCallback. Each row's menu button opens a PopupMenu whose actions
 * DownloadMenuListener carries out against this adapter's public fields. moveToVault writes an
 * encrypted copy into the Vault folder, records it in VaultDatabase and drops the row only after
 * the original file is deleted.
 */
package app.download.list;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.DownloadRecord;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import browser.storage.VaultDatabase;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.CompletedContentCallback;
import browser.video.downloader.fast.safe.secure.web.mobile.model.MediaDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * One viewType is chosen for the whole adapter at construction, so every row uses the same holder
 * and layout.
 */
public class DownloadsAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MediaDetails> items;
    public AdapterListener listener;
    /**
     * When true, rows show checkboxes instead of menu buttons; setSelectionMode changes it.
     */
    public boolean selectionMode;
    /**
     * Applied to every checkbox on bind; it stays null unless something sets it.
     */
    public ColorStateList checkTint;
    public int viewType;
    /**
     * Keys are the adapter positions rows had when they were checked; the LinkedHashMap keeps the
     * order items were selected.
     */
    public LinkedHashMap<Integer, MediaDetails> selectedItems = new LinkedHashMap<>();

    /**
     * Has no methods; every callback casts the listener to CompletedContentCallback, so any other
     * implementation throws ClassCastException on first use.
     */
    public interface AdapterListener {
    }

    public DownloadsAdapter(ArrayList<MediaDetails> items, Context context, AdapterListener adapterListener, int viewType) {
        this.items = items;
        this.context = context;
        this.listener = adapterListener;
        this.viewType = viewType;
    }

    /**
     * Thumbnail path is in the cache folder and always ends in .jpg: "clip.mp4" gives
     * "<cache>/clip.jpg", while a .jpg keeps its own name.
     */
    public void moveToVault(File file, int position) {
        String newName;

        try {
            if (!file.getName().endsWith(".jpg")) {
                String absolutePath = context.getCacheDir().getAbsolutePath();
                newName = absolutePath + "/" + file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpg";
            } else {
                newName = context.getCacheDir().getAbsolutePath() + "/" + file.getName();
            }
            StringBuilder sb = new StringBuilder();
            // "Vault/" is appended straight to the download path, without adding a separator.
            String folderPath = AppUtils.getDownloadPath() + "Vault/";

            try {
                File folder = new File(folderPath);
                if (!folder.exists()) {
                    // mkdir creates only the last folder level; any failure here is printed and
                    // the move goes on.
                    folder.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(folderPath);
            // The encrypted copy is named by the current time in milliseconds, so two moves in the
            // same millisecond would share a path.
            sb.append(Calendar.getInstance().getTimeInMillis());

            String destPath = sb.toString();
            // Files ending in .jpg are stored as IMAGE and everything else as VIDEO, matching how
            // rows choose thumbnails.
            String type = file.getName().endsWith(".jpg") ? "IMAGE" : "VIDEO";
            AppUtils.saveThumbnailAndEncrypt(context, file.getName(), file.getAbsolutePath(), newName, destPath);

            // The returned row id becomes the DownloadRecord's id and is used to undo the entry if
            // the delete fails.
            long id = new VaultDatabase(context).addVaultItem(file.getName(), file.getAbsolutePath(), newName, destPath, type);

            // Built before the delete because lastModified can only be read while the original
            // file still exists.
            DownloadRecord downloadRecord = new DownloadRecord((int) id, file.getAbsolutePath(), file.getName(), destPath, newName, type, LocaleHelper.formatDate(file.lastModified()));

            if (AppUtils.deleteFile(file.getAbsolutePath())) {
                // The row goes from items, the RecyclerView and the selection together so all
                // three stay at the same positions.
                this.items.remove(position);
                notifyItemRemoved(position);
                AppUtils.removeSelection(selectedItems, position);

                if (this.items.isEmpty()) {
                    ((CompletedContentCallback) listener).onListEmpty();
                }
                ((CompletedContentCallback) listener).onMovedToVault(downloadRecord);
            } else {
                // The original stays listed, so its vault row and encrypted copy go again, and a
                // second try makes no second vault entry.
                new VaultDatabase(context).deleteVaultItem((int) id);
                AppUtils.deleteFile(destPath);
            }
        } catch (Exception e) {
            // Anything thrown along the way is only printed; steps that had already finished are
            // not undone.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, the one given to the constructor.
        return this.viewType;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Passing update false changes the mode without rebinding, for callers that refresh the list
     * themselves.
     */
    public void setSelectionMode(boolean selectionMode, boolean update) {
        this.selectionMode = selectionMode;
        if (update) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MediaDetails mediaDetails = this.items.get(position);
        // Type 0 binds a CompletedItemHolder below; any other type is a ListItemHolder.
        if (viewHolder.getItemViewType() != 0) {
            ListItemHolder listItemHolder = (ListItemHolder) viewHolder;
            listItemHolder.name.setText(mediaDetails.getName());

            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // For anything but a .jpg, Glide is asked for the video frame at 1000 microseconds as
            // the thumbnail.
            if (!mediaDetails.getName().endsWith(".jpg")) {
                options.frame(1000L);
            }
            ((Glide.with(context).asBitmap().load(mediaDetails.getPath())
                    .signature(new ObjectKey(mediaDetails.getCacheKey())))
                    .override((int) context.getResources().getDimension(R.dimen.dim_80),
                            (int) context.getResources().getDimension(R.dimen.dim_80)))
                    .apply(options).into(listItemHolder.thumbnail);

            listItemHolder.size.setText(mediaDetails.getSize());
            listItemHolder.duration.setText(mediaDetails.getDuration());
            // Images have no duration, so the field is hidden for names ending in .jpg.
            listItemHolder.duration.setVisibility(items.get(position).getName().endsWith(".jpg") ? View.GONE : View.VISIBLE);
            listItemHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            listItemHolder.menuButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
            // Clearing the listener before setChecked stops a recycled holder's old listener from
            // firing and changing the previous item's selection.
            listItemHolder.checkBox.setOnCheckedChangeListener(null);
            listItemHolder.checkBox.setButtonTintList(checkTint);
            // The check state comes only from selectedItems, keyed by this bind's position.
            listItemHolder.checkBox.setChecked(selectedItems.containsKey(Integer.valueOf(position)));
            listItemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // Uses the holder's current position: a row moved up by a removal above
                        // it is not bound again.
                        selectedItems.put(Integer.valueOf(viewHolder.getAdapterPosition()), mediaDetails);
                    } else {
                        selectedItems.remove(Integer.valueOf(viewHolder.getAdapterPosition()));
                    }
                    CompletedContentCallback completedContentCallback = (CompletedContentCallback) listener;
                    completedContentCallback.onSelectionChanged();
                }
            });
            return;
        }
        // Completed items show no size or duration, only name, thumbnail and a play icon for
        // videos.
        CompletedItemHolder completedItemHolder = (CompletedItemHolder) viewHolder;
        completedItemHolder.name.setText(mediaDetails.getName());

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        if (!mediaDetails.getName().endsWith(".jpg")) {
            options.frame(1000L);
        }
        ((Glide.with(context).asBitmap().load(mediaDetails.getPath())
                .override((int) context.getResources().getDimension(R.dimen.dim_100),
                        (int) context.getResources().getDimension(R.dimen.dim_100)))
                .apply(options).signature(new ObjectKey(mediaDetails.getCacheKey()))).into(completedItemHolder.thumbnail);

        // The play icon is hidden for .jpg images, the same test used for duration in list rows.
        completedItemHolder.playButton.setVisibility(items.get(position).getName().endsWith(".jpg") ? View.GONE : View.VISIBLE);
        completedItemHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        completedItemHolder.menuButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        completedItemHolder.checkBox.setOnCheckedChangeListener(null);
        completedItemHolder.checkBox.setButtonTintList(checkTint);
        // Same recycling guard as in list rows: listener off, state from selectedItems, then
        // listener back on.
        completedItemHolder.checkBox.setChecked(selectedItems.containsKey(Integer.valueOf(position)));
        completedItemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedItems.put(Integer.valueOf(viewHolder.getAdapterPosition()), mediaDetails);
                } else {
                    selectedItems.remove(Integer.valueOf(viewHolder.getAdapterPosition()));
                }
                CompletedContentCallback completedContentCallback = (CompletedContentCallback) listener;
                completedContentCallback.onSelectionChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout choice mirrors the type test in onBindViewHolder, so each holder is cast to the
        // class it was created as.
        if (viewType != 0) {
            return new ListItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view, parent, false));
        }
        return new CompletedItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloads_completed_item, parent, false));
    }

    /**
     * The menu's listener gets the position captured at the tap, which DownloadMenuListener then
     * uses for every change it makes.
     */
    public static void showMenu(DownloadsAdapter adapter, View view, String path, int position) {
        File file = new File(path);
        PopupMenu menu = new PopupMenu(adapter.context, view);
        menu.getMenuInflater().inflate(R.menu.download_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new DownloadMenuListener(adapter, file, position, menu));
        menu.show();
    }

    /**
     * Holder for list rows, holding name, duration, size, checkbox, thumbnail and menu button from
     * item_list_view.
     */
    public class ListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public ImageView menuButton;
        public TextView name;
        public TextView duration;
        public TextView size;
        public ImageView thumbnail;

        public ListItemHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.tvName);
            this.duration = view.findViewById(R.id.tvDuration);
            this.size = view.findViewById(R.id.tvSize);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.thumbnail = view.findViewById(R.id.ivThumbnail);
            this.menuButton = view.findViewById(R.id.ivMenu);
            this.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder has no adapter position, for example while it is
                    // being removed. The tap is ignored then.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        DownloadsAdapter.showMenu(DownloadsAdapter.this, view, items.get(adapterPosition).getPath(), adapterPosition);
                    }
                }
            });
            // A tap anywhere else on the row goes to this holder's onClick.
            view.setOnClickListener(this);
        }

        /**
         * Reports the layout position, whereas the menu button uses the adapter position.
         */
        @Override
        public void onClick(View view) {
            ((CompletedContentCallback) DownloadsAdapter.this.listener).onItemClick(getLayoutPosition(), view);
        }
    }

    /**
     * Holder for completed items from downloads_completed_item, with a play icon in place of size
     * and duration.
     */
    public class CompletedItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public ImageView menuButton;
        public TextView name;
        public ImageView playButton;
        public ImageView thumbnail;

        public CompletedItemHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.tvName);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.thumbnail = view.findViewById(R.id.ivThumbnail);
            this.menuButton = view.findViewById(R.id.ivMenu);
            this.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = CompletedItemHolder.this.getAdapterPosition();
                    // As in list rows, a holder without an adapter position ignores the menu tap.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        DownloadsAdapter.showMenu(DownloadsAdapter.this, view, items.get(adapterPosition).getPath(), adapterPosition);
                    }
                }
            });
            this.playButton = view.findViewById(R.id.ivPlay);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ((CompletedContentCallback) DownloadsAdapter.this.listener).onItemClick(getLayoutPosition(), view);
        }
    }
}
