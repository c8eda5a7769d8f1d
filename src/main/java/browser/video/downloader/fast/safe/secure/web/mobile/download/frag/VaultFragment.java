/*
 * Shows the items stored in a VaultDatabase in a three-column grid and handles selecting, removing
 * and opening them, reporting changes to the parent fragment, which is cast to DownloadsFragment.
 * onCreateView builds the view once and returns the same view on later calls. The shared videos
 * list is handed to the adapter and is refilled in place by reloadVault. Removal and playback run
 * through RxJava behind a progress dialog that cannot be cancelled. AdapterCallback lets the
 * adapter report an item restored to Downloads, which is then inserted into the completed list,
 * and the list becoming empty.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.download.list.VaultAdapter;
import app.browser.model.DownloadRecord;
import browser.storage.VaultDatabase;
import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.model.MediaDetails;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VaultFragment extends MainFragment {

    @Override
    public void onDestroy() {
        try {
            // Removes any fragment tagged "Vault" from this fragment's manager before destruction.
            // Any exception here is printed, and destruction still continues.
            Fragment fragment = getFragmentManager().findFragmentByTag("Vault");
            if (fragment != null) getFragmentManager().beginTransaction().remove(fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public View rootView;
    /**
     * The list object passed to the adapter. reloadVault clears and refills this same object
     * rather than replacing it, so the adapter keeps its reference.
     */
    public List<DownloadRecord> videos = new ArrayList<>();
    public VaultAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public VaultDatabase vaultStore;
    public TextView disclaimerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance keeps its fields across configuration changes, so rootView stays set
        // and the next line returns the built view instead of inflating it again.
        setRetainInstance(true);
        if (rootView != null) return rootView;

        vaultStore = new VaultDatabase(getActivity());
        rootView = inflater.inflate(R.layout.fragment_vault, container, false);
        recyclerView = rootView.findViewById(R.id.rvVault);
        emptyLayout = rootView.findViewById(R.id.layoutEmpty);
        disclaimerView = rootView.findViewById(R.id.lblVaultDisclaimer);
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        disclaimerView.setText(Html.fromHtml(getString(R.string.vault_message)));
        // GridLayoutManager is a LinearLayoutManager, so it fits this variable's type; 3 is the
        // number of columns.
        LinearLayoutManager layoutManager= new GridLayoutManager(getActivity(),3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VaultAdapter(videos, getContext(), new AdapterCallback(this) {
            @Override
            public void onAllRemoved() {
                // When the list becomes empty, the empty layout replaces the disclaimer and the
                // parent's action icons are hidden. The cast assumes that the parent is a
                // DownloadsFragment.
                emptyLayout.setVisibility(View.VISIBLE);
                disclaimerView.setVisibility(View.GONE);
                DownloadsFragment fragment = (DownloadsFragment) getParentFragment();
                fragment.hideActionIcons();
            }

            @Override
            public void onItemRemoved(String pathName) {
                // Builds a MediaDetails from the file at pathName: its name, absolute path,
                // formatted size, video duration and formatted last-modified date. The item is put
                // at the top of the completed-downloads list.
                DownloadsFragment fragment = (DownloadsFragment) getParentFragment();
                try {
                    File file = new File(pathName);
                    MediaDetails mediaDetails = new MediaDetails(file.getName(), file.getAbsolutePath(), AppUtils.formatFileSize(file.length()), AppUtils.getVideoDuration(file), LocaleHelper.formatDate(file.lastModified()));
                    DownloadsCompleted downloadsCompleted = fragment.completedFragment;
                    // If the completed fragment or its content is not set up, the exception is
                    // printed and nothing is added. The vault removal itself is not undone.
                    try {
                        downloadsCompleted.content.mediaList.add(0, mediaDetails);
                        downloadsCompleted.content.adapter.notifyItemInserted(0);
                        downloadsCompleted.content.emptyView.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Deletes the encrypted file and the thumbnail of each selected item. For every item whose
     * files are gone, it also removes the database row, the list entry and the selection.
     */
    public final void removeMissingFiles() {
        try {
            if(adapter.selectedItems.size()>0) {
                final Set<Integer> keys = adapter.selectedItems.keySet();
                ArrayList<Integer> positions = new ArrayList<>(keys);
                // Positions are handled from highest to lowest so that each removal does not shift
                // the indices still to come. With {1, 4} selected, 4 goes first and then 1. Done
                // in ascending order, removing 1 would make 4 point to the item that was at 5.
                Collections.sort(positions, Collections.reverseOrder());
                for (int i =0;i < positions.size();i++) {
                    File file = new File(adapter.items.get(positions.get(i)).encryptedPath);
                    File thumbnailFile = new File(adapter.items.get(positions.get(i)).previewPath);
                    // A file counts as deleted once it is gone, so a missing thumbnail does not
                    // keep the item. Because of the short-circuit, the second file is not
                    // attempted when the first deletion fails; the item then stays listed and
                    // selected.
                    if (((AppUtils.deleteFile(file.getAbsolutePath()) || !file.exists()) && (AppUtils.deleteFile(thumbnailFile.getAbsolutePath()) || !thumbnailFile.exists()))) {
                        vaultStore.deleteVaultItem(adapter.items.get(positions.get(i)).id);
                        int position = positions.get(i);
                        adapter.items.remove(position);
                        adapter.notifyItemRemoved(position);
                        AppUtils.removeSelection(adapter.selectedItems, position);
                        // After the last item is removed, the adapter's callback is cast back to
                        // AdapterCallback to report the empty list.
                        if (adapter.items.isEmpty()) {
                            ((AdapterCallback) adapter.callback).onAllRemoved();
                        }
                    }
                }
                DownloadsFragment downloadsFragment = (DownloadsFragment) getParentFragment();
                // The title shows how many items are still selected after the loop.
                downloadsFragment.updateTitle(adapter.selectedItems.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadVault() {
        try {
            // Clearing before refilling replaces the contents with the database's current rows. If
            // an exception follows, it is printed, and the list may stay cleared.
            videos.clear();
            videos.addAll(vaultStore.getVaultItems());
            // A non-empty result refreshes the grid, shows the disclaimer and refreshes the
            // parent's vault icons. An empty one empties the grid and swaps the disclaimer for the
            // empty layout.
            if (!videos.isEmpty()) {
                emptyLayout.setVisibility(View.INVISIBLE);
                disclaimerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                DownloadsFragment downloadsFragment = (DownloadsFragment) getParentFragment();
                downloadsFragment.refreshVaultIcons();
            } else {
                adapter.notifyDataSetChanged();
                disclaimerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the selected items one at a time, off a snapshot of their positions. The dialog
     * blocks the screen until all of them are done.
     */
    public void removeSelected() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.remove_media_from_vault));
        progressDialog.setTitle("");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            final Set<Integer> keys = adapter.selectedItems.keySet();
            ArrayList<Integer> positions = new ArrayList<>(keys);
            // Descending order for the same reason as in removeMissingFiles: each removal leaves
            // lower positions unchanged.
            Collections.sort(positions, Collections.reverseOrder());
            Integer[] integers = new Integer[positions.size()];
            integers = positions.toArray(integers);
            // The array is emitted on the io scheduler but observed on the main thread, so every
            // adapter.deleteItem call and onComplete run on the main thread.
            Observable.fromArray(integers).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // onSubscribe runs on the thread that subscribes, so the dialog is shown
                    // before any item is handled.
                    progressDialog.show();
                }

                @Override
                public void onNext(Integer integer) {
                    try {
                        // A failure on one position is printed and skipped, so the rest of the
                        // positions are still processed.
                        adapter.deleteItem(adapter.items.get(integer), integer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable error) {
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    try {
                        // Logs the removal, updates the parent's title with the count still
                        // selected, and closes the dialog. It also broadcasts
                        // DOWNLOAD_MEDIA_LIST_CHANGED, limited by setPackage to this app's own
                        // package.
                        AppUtils.logAnalyticsEvent(getActivity(), "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Vault", "Vault -> Remove");
                        DownloadsFragment downloadsFragment = (DownloadsFragment) getParentFragment();
                        downloadsFragment.updateTitle(adapter.selectedItems.size());
                        progressDialog.dismiss();
                        getActivity().sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAllSelected(boolean isAllSelected) {
        try {
            // The selection is always cleared first. With true, every index is then mapped to its
            // item, so false leaves nothing selected.
            adapter.selectedItems.clear();
            if (isAllSelected) {
                for (int i=0; i<adapter.items.size(); i++) {
                    adapter.selectedItems.put(i, adapter.items.get(i));
                }
            }
            // Redraws the whole grid, since any number of items may have changed state.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts the item at position into vaultItemPath and then opens it in VideoViewActivity.
     */
    public void playFromVault(int position, final String vaultItemPath) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // A path ending in ".jpg" shows the view message; any other path shows the play message.
        progressDialog.setMessage(getString(vaultItemPath.endsWith(".jpg") ? R.string.view_from_vault : R.string.play_from_vault));
        progressDialog.setTitle("");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            // Both subscribeOn and observeOn use the io scheduler, so onNext and onComplete run
            // off the main thread.
            Observable.just(position).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    progressDialog.show();
                }

                @Override
                public void onNext(Integer integer) {
                    try {
                        // Decrypts the item's stored file into vaultItemPath. A failure is printed
                        // and its partial file removed, so onComplete() opens no player.
                        AppUtils.decryptFile(vaultItemPath, adapter.items.get(integer).encryptedPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.deleteFileIfExists(vaultItemPath);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    try {
                        progressDialog.dismiss();
                        Intent videoIntent = new Intent(getActivity(), VideoViewActivity.class);
                        // The player receives the decrypted path along with a flag marking it as
                        // opened from the vault.
                        videoIntent.putExtra("url", vaultItemPath);
                        videoIntent.putExtra("isFromVault", true);
                        if (new File(vaultItemPath).exists()) {
                            logAndStartActivity(getActivity(), videoIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * What the vault list tells this fragment: an item restored to Downloads, and the list
     * becoming empty.
     */
    public abstract static class AdapterCallback implements VaultAdapter.VaultCallback {
        /**
         * Holds the fragment given when the callback is created. The anonymous subclass in
         * onCreateView passes the enclosing fragment.
         */
        public final VaultFragment fragment;

        public AdapterCallback(VaultFragment fragment) {
            this.fragment = fragment;
        }

        public abstract void onAllRemoved();

        public abstract void onItemRemoved(String pathName);
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void logAndStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
