/*
 * Lists the finished video files of the download folder in a RecyclerView, as a three-column grid
 * or a single list depending on a saved preference, and keeps their names in a CompletedVideos
 * store. onCreateView loads the store, builds the adapter over mediaList with a callback into the
 * parent DownloadsFragment, and requests storage permission. Once the permission is granted, the
 * folder is scanned and mediaList is refilled newest first. onDownloadFinished later puts single
 * entries at the top. The host must set listener before the view is created and resumed, because
 * finished downloads, an emptied list and onResume all call it.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.CompletedVideos;
import browser.video.downloader.fast.safe.secure.web.mobile.model.MediaDetails;

import app.download.list.DownloadsAdapter;
import app.permission.PermissionRequester;
import app.browser.model.DownloadRecord;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadsCompletedContent extends MainFragment implements  DownloadsInProgressContent.ProgressCallback {
    public View contentView;
    public RecyclerView list;
    public GridLayoutManager gridLayoutManager;
    public DownloadsAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Data handed to the adapter. After a scan index 0 holds the newest file, and new downloads
     * are also inserted at index 0.
     */
    public ArrayList<MediaDetails> mediaList = new ArrayList<>();
    public LinearLayout emptyView;
    public DataChangeListener listener;
    public List<String> paths;
    public CompletedVideos videoStore;


    @Override
    public void onDownloadFinished(String title, String extension) {
        try {
            // The store is null if this runs before onCreateView, so an empty one is created
            // instead of failing.
            if(videoStore==null) videoStore = new CompletedVideos();
            videoStore.addVideo(getActivity(), title + "." + extension);
            paths = videoStore.getVideos();
            if (adapter!=null) {
                // Builds the file as title.extension inside the download folder. For example,
                // title clip and extension mp4 give clip.mp4 there.
                File file = new File(AppUtils.getDownloadPath(), title + "." + extension);
                mediaList.add(0, new MediaDetails(file.getName(), file.getAbsolutePath(), AppUtils.formatFileSize(file.length()), AppUtils.getVideoDuration(file), LocaleHelper.formatDate(file.lastModified())));
                adapter.notifyItemInserted(0);
                emptyView.setVisibility(View.INVISIBLE);
            }

            // Runs even when no row was added. A null listener throws here, and the catch below
            // swallows it.
            listener.onDataChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Needs the adapter and both layout managers, so it runs only after onCreateView has built
     * them. GridOrList 0, the default, selects the three-column grid and any other value the
     * linear list. The same value is stored as the adapter's viewType.
     */
    public void updateLayoutMode() {
        list.setLayoutManager(PrefsManager.getInstance().preferences.getInt("GridOrList", 0) == 0 ? gridLayoutManager : linearLayoutManager);
        int viewType = adapter.viewType = PrefsManager.getInstance().preferences.getInt("GridOrList", 0);
        // checked items use the theme color, the rest contrast with the layout mode
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        int[] colors = {PrefsManager.getInstance().preferences.getInt("theme_color", 0), viewType == 0 ? Color.WHITE : Color.BLACK};
        adapter.checkTint = new ColorStateList(states, colors);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The store is reloaded each time a view is requested, even when the cached view is
        // reused.
        videoStore = CompletedVideos.load(getActivity());
        paths = videoStore.getVideos();

        // Because the fragment is retained, a cached view is returned as it is. The adapter, the
        // permission request and the folder scan run only for the first view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.downloads_completed, container, false);
            list = contentView.findViewById(R.id.downloadsCompletedList);
            emptyView = contentView.findViewById(R.id.empty_download);
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            linearLayoutManager = new LinearLayoutManager(getActivity());

            list.setHasFixedSize(true);


            adapter = new DownloadsAdapter(mediaList, getContext(), new CompletedContentCallback(this) {
                @Override
                public void onMovedToVault(DownloadRecord downloadRecord) {
                    DownloadsFragment parentFragment = (DownloadsFragment) getParentFragment();
                    try {
                        VaultFragment vaultFragment = parentFragment.vaultFragment;
                        try {
                            // The moved record becomes the first row of the parent's vault list,
                            // and the vault's empty layout and disclaimer are hidden. Any failure,
                            // such as a null vault fragment, is only logged.
                            vaultFragment.adapter.items.add(0, downloadRecord);
                            vaultFragment.adapter.notifyItemInserted(0);
                            vaultFragment.emptyLayout.setVisibility(View.INVISIBLE);
                            vaultFragment.disclaimerView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onListEmpty() {
                    try {
                        emptyView.setVisibility(View.VISIBLE);
                        ((DownloadsFragment) getParentFragment()).hideActionIcons();
                        // The stored name list is cleared and saved so the empty state persists,
                        // and then the host is told the data changed.
                        paths.clear();
                        if(videoStore!=null)videoStore.save(getActivity());
                        listener.onDataChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSelectionChanged() {
                    ((DownloadsFragment) getParentFragment()).updateTitle(adapter.selectedItems.size());
                }

                @Override
                public void onItemClick(int pos, View view) {
                    Intent videoIntent=new Intent(getActivity(), VideoViewActivity.class);
                    // Plays the tapped file by passing its path as the url extra.
                    videoIntent.putExtra("url", adapter.items.get(pos).getPath());

                    getActivity().startActivity(videoIntent);
                }
            }, PrefsManager.getInstance().preferences.getInt("GridOrList", 0));
            // Must follow the adapter's creation, since it assigns the adapter's viewType and
            // checkTint.
            updateLayoutMode();

            list.setAdapter(adapter);

            try {

                // The folder scan lives in this requester's runWhenPermitted. The request call
                // below starts it for WRITE_EXTERNAL_STORAGE with request code 4444.
                PermissionRequester permissionRequester = new PermissionRequester(getActivity()) {
                    @Override
                    public void runWhenPermitted() {
                        try {

                            DownloadsFragment parentFragment = (DownloadsFragment) getParentFragment();
                            try {
                                // The parent's vault is reloaded first. A failure there is logged
                                // and does not stop the scan.
                                parentFragment.vaultFragment.reloadVault();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String path = AppUtils.getDownloadPath();

                            File file = new File(path);


                            // A missing download folder leaves the list and the empty view as they
                            // were.
                            if (file.exists()) {

                                // listFiles returns null on an I/O error or when the path is not a
                                // directory. mediaList is cleared only after a non-null listing,
                                // so earlier rows survive an unreadable folder.
                                File[] allFiles = file.listFiles();
                                if (allFiles != null) {
                                    try {
                                        // Sorts newest first by last-modified time. If the sort
                                        // fails, the directory order is kept.
                                        Arrays.sort(allFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mediaList.clear();
                                    /* searching videos in download folder */

                                    for (File videoFile : allFiles) {
                                        // Only files that AppUtils accepts as video become rows.
                                        // Any other file in the folder is skipped.
                                        if (AppUtils.isVideoFile(videoFile)) {
                                            String videoName = videoFile.getName();
                                            String videoPath = videoFile.getAbsolutePath();
                                            String size = AppUtils.formatFileSize(videoFile.length());
                                            String duration = AppUtils.getVideoDuration(videoFile);
                                            String last_mod = LocaleHelper.formatDate(videoFile.lastModified());

                                            MediaDetails videoItem = new MediaDetails(videoName, videoPath, size, duration, last_mod);
                                            mediaList.add(videoItem);
                                        }
                                    }
                                }

                                // The adapter is refreshed and the parent's action icons are
                                // updated only when at least one video was found. Otherwise the
                                // empty view is shown.
                                if (!mediaList.isEmpty()) {
                                    emptyView.setVisibility(View.INVISIBLE);
                                    adapter.notifyDataSetChanged();
                                    parentFragment.refreshActionIcons();
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                };
                permissionRequester.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4444);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return contentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Saves the store through the application context on every resume. This depends on
        // onCreateView having set videoStore and on a non-null listener, since neither is checked
        // here.
        videoStore.save(AppController.instance.getApplicationContext());
        listener.onDataChanged();
    }

    /**
     * Implemented by the host fragment to hear about an added download, an emptied list and each
     * resume.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }
}
