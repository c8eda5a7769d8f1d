/*
 * Backs a RecyclerView of vault entries. It binds each record's name, preview, play icon and
 * selection checkbox, and wires a per-row popup menu, playback on tap and deletion. Selection
 * lives in selectedItems, keyed by position in items. deleteItem passes each removal through
 * AppUtils.removeSelection so the keys stay aligned with rows. The callback is cast to
 * VaultFragment.AdapterCallback wherever the adapter reaches its fragment, and selectionMode
 * switches rows between checkboxes and menu buttons.
 */
package app.download.list;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.DownloadRecord;
import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import app.storage.prefs.core.PrefsStore;
import browser.storage.VaultDatabase;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class VaultAdapter extends RecyclerView.Adapter {
    public List<DownloadRecord> items;
    public Context context;
    public VaultCallback callback;
    public boolean selectionMode;
    public VaultDatabase database;
    /**
     * Selected records keyed by their index in items. onBindViewHolder checks the key to restore
     * each row's checkbox.
     */
    public LinkedHashMap<Integer, DownloadRecord> selectedItems = new LinkedHashMap<>();
    public ColorStateList tintList;

    public VaultAdapter(List<DownloadRecord> items, Context context, VaultCallback callback) {
        // Used only to drop vault rows by record id when an entry is removed.
        database = new VaultDatabase(context);

        this.items = items;
        this.context = context;
        this.callback = callback;
        // Checked boxes take the color stored under "theme_color" (0 when unset); unchecked ones
        // are white.
        tintList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        }, new int[]{
                PrefsManager.getInstance().prefs.getInt("theme_color", 0),
                Color.WHITE
        });
    }

    /**
     * Decrypts the item back to its original path before deleting. The database row,
     * list entry and selection are dropped only if both files are gone; a missing thumbnail counts. The fragment then hears
     * about an empty list first and the removed name second. Exceptions are logged and swallowed.
     */
    public void deleteItem(DownloadRecord item, int position) {
        try {
            AppUtils.decryptFile(item.originalPath, item.encryptedPath);
            File enPath = new File(item.encryptedPath);
            File thumbnailPath = new File(item.previewPath);
            if (AppUtils.deleteFile(enPath.getAbsolutePath())
                    && (AppUtils.deleteFile(thumbnailPath.getAbsolutePath()) || !thumbnailPath.exists())) {
                database.deleteVaultItem(item.id);
                // The entry leaves items before notifyItemRemoved, so getItemCount already matches
                // when RecyclerView reacts to the notification.
                items.remove(position);
                notifyItemRemoved(position);
                // Drops any selection held at the removed index; keys for later rows move up.
                AppUtils.removeSelection(selectedItems, position);
                if (items.isEmpty())
                    ((VaultFragment.AdapterCallback) callback).onAllRemoved();
                ((VaultFragment.AdapterCallback) callback).onItemRemoved(item.originalPath);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * With notify false, only the flag changes, and visible rows keep their old checkbox or menu
     * state until they are rebound.
     */
    public void setSelectionMode(boolean mode, boolean notify) {
        selectionMode = mode;
        if (notify)
            notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloads_completed_item, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VaultViewHolder viewHolder = (VaultViewHolder) holder;
        DownloadRecord model = items.get(position);
        viewHolder.title.setText(model.fileName);
        // The record's date is the cache signature, so a changed date reloads a preview at the
        // same path instead of reusing Glide's cached bitmap.
        Glide.with(context).asBitmap().load(model.previewPath).signature(new ObjectKey(model.date)).into(viewHolder.thumbnail);
        // Only a lowercase ".jpg" name hides the play button; "x.JPG" still shows it.
        viewHolder.playButton.setVisibility(items.get(position).fileName.endsWith(".jpg") ?
                View.GONE : View.VISIBLE);
        viewHolder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        viewHolder.menuButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);

        // The listener is cleared before setChecked. Restoring a recycled row's state then cannot
        // fire the previous row's VaultCheckListener and alter the selection.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setButtonTintList(tintList);
        viewHolder.checkBox.setChecked(selectedItems.containsKey(position));
        // A new listener on each bind ties the checkbox to the record now shown at this position.
        viewHolder.checkBox.setOnCheckedChangeListener(new VaultCheckListener(this, viewHolder, model));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Declares no methods. The adapter casts it to VaultFragment.AdapterCallback before calling
     * back.
     */
    public interface VaultCallback {

    }

    public class VaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView thumbnail;
        public ImageView menuButton;
        public ImageView playButton;
        public CheckBox checkBox;

        public VaultViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvName);
            checkBox = view.findViewById(R.id.checkbox);
            thumbnail = view.findViewById(R.id.ivThumbnail);
            menuButton = view.findViewById(R.id.ivMenu);
            // The position is read at click time, and the popup's listener receives that position
            // and record for its delete and remove actions.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        DownloadRecord item = items.get(position);
                        PopupMenu menu = new PopupMenu(context, view);
                        menu.getMenuInflater().inflate(R.menu.vault_menu, menu.getMenu());
                        menu.setOnMenuItemClickListener(new VaultMenuListener(VaultAdapter.this, item, position, menu));
                        menu.show();
                    }
                }
            });
            playButton = view.findViewById(R.id.ivPlay);
            // Taps anywhere else on the row start playback through onClick below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position names the tapped item even while updates are pending; a row
            // that is being removed has none, and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            VaultFragment.AdapterCallback adapterCallback = (VaultFragment.AdapterCallback) callback;
            try {
                // Temporary playback file in the cache location, keeping the media's extension
                String tempPath = adapterCallback.fragment.getActivity().getCacheDir().getAbsolutePath() + "/temp"
                        + adapterCallback.fragment.adapter.items.get(position).fileName
                        .substring(adapterCallback.fragment.adapter.items.get(position).fileName.lastIndexOf("."));
                // For "clip.mp4" the path ends in "/temp.mp4". A name with no dot makes
                // lastIndexOf return -1 and substring throw, which the catch prints. The path is
                // stored under "VaultLastPlayedFile" before playFromVault runs.
                PrefsStore prefs = PrefsManager.getInstance().prefs;
                PrefsStore.Editor editor = prefs.new Editor();
                editor.putString("VaultLastPlayedFile", tempPath);
                editor.apply();
                adapterCallback.fragment.playFromVault(position, tempPath);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
