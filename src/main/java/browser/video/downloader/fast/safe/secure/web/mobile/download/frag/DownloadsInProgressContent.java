/*
 * Shows the queue of pending downloads as a list, and draws each row's progress from the size of
 * its partly written file on disk against the expected total. The list is loaded from
 * DownloadQueues in onCreateView. Deletes and renames change it and then save it through
 * refreshQueue. While its view exists, the fragment is DownloadManager's static state and progress
 * listener, and onDestroyView clears both. startDownload hands only entry 0 to DownloadManager, so
 * removing that entry starts the next one. The start/pause button either stops the running service
 * or, after a storage permission request, starts the head of the queue.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadManager;
import browser.video.downloader.fast.safe.secure.web.mobile.download.DownloadVideo;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.DownloadQueues;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.download.listener.PlayNextDownload;
import app.download.listener.ProgressRefreshTask;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.RenameDialog;
import app.common.helpers.PrefsManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadsInProgressContent extends MainFragment implements DownloadManager.DownloadStateListener, DownloadManager.DownloadProgressListener {
    /**
     * Set only by the Activity constructor; the adapter, holders, dialogs and listeners here all
     * read it.
     */
    public Activity activity;
    public View rootView;
    /**
     * Assigned from downloadQueues.getList() in onCreateView. Position 0 is the entry that
     * startDownload passes to DownloadManager.start.
     */
    public List<DownloadVideo> videos;
    public RecyclerView recyclerView;
    public DownloadQueues downloadQueues;
    public FloatingActionButton startPauseButton;
    public LinearLayout emptyView;
    public ItemChangeListener itemChangeListener;
    /**
     * Set from outside this class; onResume calls it only when it is non-null.
     */
    public ListRefresher refresher;
    public RenameDialog renameDialog;

    public DownloadsInProgressContent() {
    }

    public DownloadsInProgressContent(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Binds rows straight from the videos field. paused decides whether rows with an unknown size
     * show a spinning bar. hiddenPosition, where -1 means no row, marks one row drawn invisible
     * while it keeps its space.
     */
    public class DownloadsAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
        public boolean paused;
        public int hiddenPosition = -1;

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder downloadViewHolder, int position) {
            DownloadVideo downloadItem = videos.get(position);
            downloadViewHolder.nameView.setText(downloadItem.name);

            // The file on disk is named name + "." + type inside the download folder, the same
            // rule the delete and rename paths use.
            String fileExt = "." + downloadItem.type;
            File file = new File(AppUtils.getDownloadPath(), downloadItem.name + fileExt);
            if (file.exists()) {
                if (downloadItem.size != null) {
                    long fileSizeVal = file.length();
                    String fileSize = Formatter.formatFileSize(activity, fileSizeVal);
                    // size must be a decimal byte count, because Long.parseLong throws otherwise.
                    // Example: size "2000000" with 500000 bytes on disk gives 25.0, which shows as
                    // "25.00%" with the bar at 25.
                    double downloadPercentage = ((double) fileSizeVal * 100 / (double) Long.parseLong(downloadItem.size));
                    // A file longer than the stated size, e.g. 2100000 bytes against 2000000,
                    // would give 105; it is capped so the row shows 100.00%.
                    if (downloadPercentage > 100)
                        downloadPercentage = 100;
                    // The "00.00" pattern pads to two integer digits, so 5.5 shows as "05.50".
                    String progress = new DecimalFormat("00.00").format(downloadPercentage);
                    downloadViewHolder.progressBar.setProgress((int) downloadPercentage);
                    String totalSize = Formatter.formatFileSize(activity, Long.parseLong(downloadItem.size));
                    String downloadInfo = fileSize + " / " + totalSize + " " + progress + "%";
                    downloadViewHolder.progressText.setText(downloadInfo);
                } else {
                    // The total is unknown, so only the bytes written so far are shown. The bar
                    // spins while the adapter is not paused and stops when it is.
                    long fileSizeVal = file.length();
                    String fileSize = Formatter.formatShortFileSize(activity, fileSizeVal);
                    downloadViewHolder.progressText.setText(fileSize);
                    if (!getDownloadsAdapter().paused) {
                        // Row 0 is rebound on every progress event, so the bar is switched only
                        // when it is not already spinning.
                        if (!downloadViewHolder.progressBar.isIndeterminate()) {
                            downloadViewHolder.progressBar.setIndeterminate(true);
                        }
                    } else {
                        downloadViewHolder.progressBar.setIndeterminate(false);
                    }
                }
            } else if (downloadItem.size != null) {
                String downloadInfo = "0KB / " + Formatter.formatShortFileSize(activity, Long.parseLong(downloadItem.size)) + " 0%";
                downloadViewHolder.progressText.setText(downloadInfo);
                downloadViewHolder.progressBar.setProgress(0);
            } else {
                downloadViewHolder.progressText.setText("0kB");
                downloadViewHolder.progressBar.setProgress(0);
            }
            // Rows are recycled, so visibility is set in both branches; otherwise a reused row
            // that was once hidden would stay invisible.
            if (getDownloadsAdapter().hiddenPosition == downloadViewHolder.getAdapterPosition()) {
                downloadViewHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                downloadViewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // The parent is passed so the row gets its layout params, but it is not attached,
            // because RecyclerView attaches rows itself.
            return new DownloadViewHolder(inflater.inflate(R.layout.downloads_in_progress_item, viewGroup, false));
        }

    }

    @Override
    public void onDestroyView() {
        // Stops DownloadManager from calling into a fragment whose views are gone; onCreateView
        // sets both listeners again.
        DownloadManager.stateListener = null;
        DownloadManager.progressListener = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so each one rereads its file size, which may have grown while the
        // fragment was in the background.
        if (getDownloadsAdapter() != null) {
            getDownloadsAdapter().notifyDataSetChanged();
        }
        if (refresher != null) {
            refresher.refresh();
        }

    }

    /**
     * Holds one row's views, caps the name's width once the row is first laid out, and opens the
     * delete/rename menu from the row's menu button.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {

        public int textWidth;
        public TextView nameView;
        public ProgressBar progressBar;
        public TextView progressText;
        public boolean layoutMeasured;

        public DownloadViewHolder(final View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.downloadVideoName);
            this.progressBar = itemView.findViewById(R.id.downloadProgressBar);
            this.progressText = itemView.findViewById(R.id.downloadProgressText);
            // The width is only known after layout, so the holder listens for global layout;
            // layoutMeasured makes that work run once per holder.
            this.itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            this.layoutMeasured = false;
            View.OnClickListener listener = (View v) -> {
                PopupMenu popup = new PopupMenu(activity, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.download_progress_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final int itemId = item.getItemId();
                        if (itemId == R.id.download_progress_delete) {

                            try {
                                final AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setMessage(getString(R.string.do_you_want_to_delete_this_item))
                                        .setPositiveButton(getString(R.string.yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        try {
                                                            // The position is read when Yes is pressed, so it
                                                            // reflects earlier removals. If the row is gone,
                                                            // NO_POSITION makes videos.get throw, and the catch
                                                            // below swallows it.
                                                            final int pos = getAdapterPosition();
                                                            // The partial file is deleted before the entry is
                                                            // dropped, using the same name and type rule as
                                                            // binding.
                                                            new File(AppUtils.getDownloadPath(), videos.get(pos).name + "." + videos.get(pos).type).delete();
                                                            // Entry 0 is the one handed to DownloadManager, so
                                                            // removing it also calls startDownload, which starts
                                                            // the new head if one remains. Both branches remove,
                                                            // save and notify in the same order.
                                                            if (pos != 0) {
                                                                videos.remove(pos);
                                                                refreshQueue();
                                                                getDownloadsAdapter().notifyItemRemoved(pos);
                                                            } else {
                                                                videos.remove(pos);
                                                                refreshQueue();
                                                                getDownloadsAdapter().notifyItemRemoved(pos);
                                                                startDownload();
                                                            }
                                                            refresher.refresh();
                                                            // Example: deleting the only entry leaves a count of
                                                            // 0, which shows emptyView and hides the start/pause
                                                            // button.
                                                            emptyView.setVisibility(getDownloadsAdapter().getItemCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                                                            startPauseButton.setVisibility(getDownloadsAdapter().getItemCount() == 0 ? View.INVISIBLE : View.VISIBLE);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                // AlertDialog builds its buttons only when it is shown, so
                                // getButton is used in onShow rather than right after create().
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                                        // The positive button takes the saved theme_color
                                        // preference, or 0 when that preference is unset.
                                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
                                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getActivity().getColor(R.color.dark_gray));
                                    }
                                });
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (itemId == R.id.download_progress_rename) {
                            // Captured when the menu item is tapped and reused later inside
                            // onRename.
                            final int position = getAdapterPosition();

                            // NO_POSITION means the row is no longer bound to an item; the click
                            // is still reported as handled.
                            if (position == RecyclerView.NO_POSITION) return true;
                            // Kept in a field while it is open. Both onRename and onDismiss clear
                            // it.
                            renameDialog = new RenameDialog(activity, nameView.getText().toString()) {
                                @Override
                                public void onRename(String newName) {
                                    // The queue entry at the captured position is renamed before
                                    // the files are compared; nameView still holds the name
                                    // displayed before the rename.
                                    downloadQueues.rename(position, newName);

                                    // Move the file stored under the old displayed name to the new name
                                    File oldFile = new File(AppUtils.getDownloadPath(), videos.get(position).name + "." + videos.get(position).type);
                                    File newFile = new File(AppUtils.getDownloadPath(), nameView.getText().toString() + "." + videos.get(position).type);

                                    // When no file exists under the displayed name, only the saved
                                    // queue and this row are refreshed.
                                    if (newFile.exists()) {
                                        if (newFile.renameTo(oldFile)) {
                                            refreshQueue();
                                            getDownloadsAdapter().notifyItemChanged(position);
                                        } else {
                                            // The move failed, so the list entry takes back the
                                            // displayed name, which is the name the file still has
                                            // on disk, and a toast reports the failure.
                                            videos.get(position).name = nameView.getText().toString();
                                            Toast.makeText(activity, getString(R.string.unable_to_rename_file), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        refreshQueue();
                                        getDownloadsAdapter().notifyItemChanged(position);
                                    }
                                    // Cleared once the rename is handled, matching onDismiss.
                                    renameDialog = null;
                                }

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    renameDialog = null;
                                }
                            };

                        } else {
                            // Other item ids return false, leaving the click unhandled.
                            return false;
                        }
                        return true;
                    }
                });
                popup.show();
            };
            // Only the row's menu button opens the popup, not the whole row.
            itemView.findViewById(R.id.download_progress_menu).setOnClickListener(listener);
        }

        @Override
        public void onGlobalLayout() {
            // Waits for a nonzero width. Once measured, later layouts return here, so the name
            // width is not recomputed if the row is resized.
            if (layoutMeasured || itemView.getWidth() == 0) {
                return;
            }
            // 35dp is converted to pixels with the display density. At density 2.0 it is 70px, so
            // a 720px row leaves 650px for the name.
            int separatorsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, activity.getResources().getDisplayMetrics());
            textWidth = itemView.getMeasuredWidth() - separatorsWidth;
            nameView.setMaxWidth(textWidth);
            layoutMeasured = true;
        }
    }

    /**
     * Saves the queue after each delete and rename; it does not notify the adapter, so callers do
     * that themselves.
     */
    public void refreshQueue() {
        downloadQueues.save(activity);
    }

    public interface ItemChangeListener {
        void onItemChanged(String oldValue, String newValue);
    }

    /**
     * Implemented outside this class; it is called after a delete and on resume.
     */
    public interface ListRefresher {
        void refresh();
    }

    public interface RefreshListener {
        void onSelectionChanged();
    }

    /**
     * Hears of each finished download, by title and extension.
     */
    public interface ProgressCallback {
        void onDownloadFinished(String title, String extension);
    }

    /**
     * Adapter notifications must run on the UI thread. Only row 0 is rebound, since startDownload
     * starts only the head of the queue.
     */
    @Override
    public void onDownloadProgress() {
        activity.runOnUiThread(() -> {
            if (getDownloadsAdapter() != null && !videos.isEmpty()) {
                getDownloadsAdapter().notifyItemChanged(0);
            }
        });
    }

    @Override
    public void onDownloadFinished() {
        // Runs a PlayNextDownload built with this fragment on the UI thread.
        activity.runOnUiThread(new PlayNextDownload(this));
    }

    @Override
    public void onDownloadStopped() {
        // Runs a ProgressRefreshTask built with this fragment on the UI thread.
        activity.runOnUiThread(new ProgressRefreshTask(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps rootView and the other fields across configuration changes,
        // so the null check below skips rebuilding the views.
        setRetainInstance(true);
        videos = new ArrayList<>();
        // The queue is reloaded on every call. The adapter, built only once, reads whatever list
        // the videos field holds at bind time.
        downloadQueues = DownloadQueues.load(activity);
        videos = downloadQueues.getList();
        // Views and the adapter are set up only on the first inflate; the download listeners,
        // which onDestroyView clears, are set on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.downloads_in_progress, container, false);
            recyclerView = rootView.findViewById(R.id.downloadsList);
            emptyView = rootView.findViewById(R.id.empty_progress);
            startPauseButton = rootView.findViewById(R.id.downloadsStartPauseButton);
            // Tints the button with the theme_color preference, or 0 when that preference is
            // unset.
            startPauseButton.setBackgroundTintList(ColorStateList.valueOf(PrefsManager.getInstance().prefs.getInt("theme_color", 0)));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(new DownloadsAdapter());
            // Tells RecyclerView that item changes never change its own size, so it can skip a
            // full relayout when rows change.
            recyclerView.setHasFixedSize(true);
            if (!videos.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
                startPauseButton.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                startPauseButton.setVisibility(View.INVISIBLE);
            }
            startPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The button toggles on whether the DownloadManager service is running, not on
                    // the adapter's paused flag.
                    if (LocaleHelper.isServiceRunning(DownloadManager.class, activity.getApplicationContext())) {
                        DownloadManager.stopDownload();
                        activity.runOnUiThread(new ProgressRefreshTask(DownloadsInProgressContent.this));
                    } else {
                        // startDownload runs only from runWhenPermitted, after the
                        // WRITE_EXTERNAL_STORAGE request, which uses request code 4444.
                        new PermissionRequester(activity) {
                            @Override
                            public void runWhenPermitted() {
                                startDownload();
                            }
                        }.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4444);
                    }
                }
            });
        }
        DownloadManager.stateListener = this;
        DownloadManager.progressListener = this;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each time the view is created, the icon and the paused flag follow the service state;
        // paused decides which rows spin in onBindViewHolder.
        if (LocaleHelper.isServiceRunning(DownloadManager.class, activity.getApplicationContext())) {
            startPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
            if (getDownloadsAdapter() != null) {
                getDownloadsAdapter().paused = false;
            }
            if (progressTab != null) {
                // progressTab is cast to DownloadsInProgress, so any other implementation
                // throws ClassCastException here.
                DownloadsInProgress tab = (DownloadsInProgress) progressTab;
                tab.getActivity().runOnUiThread(tab.showRunningState);
            }
        } else {
            startPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            if (getDownloadsAdapter() != null) {
                getDownloadsAdapter().paused = true;
            }
            if (progressTab != null) {
                DownloadsInProgress tab = (DownloadsInProgress) progressTab;
                // The running state is posted to the tab's activity UI thread, while the paused
                // state is applied directly.
                tab.showPausedState();
            }
        }
    }

    /**
     * Reads the adapter back from the RecyclerView instead of keeping it in a field; callers check
     * the result for null.
     */
    public DownloadsAdapter getDownloadsAdapter() {
        return (DownloadsAdapter) recyclerView.getAdapter();
    }

    /**
     * An empty queue does nothing, which leaves the icon and the tab unchanged. Otherwise only the
     * head entry is started.
     */
    public void startDownload() {

        if (!videos.isEmpty()) {
            DownloadManager.start(videos.get(0));
            // Posted to the UI thread because this method is called from the permission callback
            // and from the delete dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        startPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                        if (getDownloadsAdapter() != null) {
                            getDownloadsAdapter().paused = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (progressTab != null) {
                DownloadsInProgress tab = (DownloadsInProgress) progressTab;
                tab.getActivity().runOnUiThread(tab.showRunningState);
            }
        }
    }

    /**
     * Set from outside this class; when it is null, no tab is updated.
     */
    public PermissionCallback progressTab;
    public ProgressCallback progressCallback;
}
