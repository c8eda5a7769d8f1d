/*
 * Shows the finished-downloads list as the single page of a ViewPager and runs bulk actions on the
 * rows the user has selected. onCreateView builds the pager and adds a DownloadsCompletedContent
 * fragment into it. Every later action reaches the list through that content's adapter, reading
 * its selectedItems map of position to item and its items list. After a change it updates the
 * parent DownloadsFragment's title with the remaining selection count and sends a
 * DOWNLOAD_MEDIA_LIST_CHANGED broadcast limited to this package. Finished downloads reported from
 * the in-progress side are passed on to the content fragment.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;

import app.download.list.DownloadsAdapter;
import app.common.helpers.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DownloadsCompleted extends MainFragment implements DownloadsInProgressContent.RefreshListener, DownloadsCompletedContent.DataChangeListener, DownloadsInProgressContent.ProgressCallback {

    public ViewPager pager;
    public View rootView;
    public DownloadsCompletedContent content;
        @Override
        public void onDownloadFinished(String title, String extension) {
        // Shows the title as a short toast, then lets the content fragment add the new file to its
        // list.
        Toast.makeText(DownloadsCompleted.this.getContext(), title, Toast.LENGTH_SHORT).show();
        content.onDownloadFinished(title, extension);
    }

        public void addToVault() {



        // The spinner cannot be cancelled. It is shown from onSubscribe and dismissed on
        // completion or error, so input is blocked while the moves run.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.adding_media_to_vault));
        dialog.setTitle("");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        try {
            // keySet is a live view of the selection map. Copying it into a list makes it sortable
            // and keeps the iteration apart from later changes to the map.
            Set<Integer> copy = content.adapter.selectedItems.keySet();
            List<Integer> keys = new ArrayList(copy);
            // Highest positions are handled first. If moveToVault removes a row, the lower
            // positions still queued keep pointing at the same items. For example, a selection of
            // 1, 4 and 2 is handled as 4, 2, 1.
            Collections.sort(keys, Collections.<Integer>reverseOrder());

            // subscribeOn moves the emission to the io scheduler, but observeOn delivers onNext
            // and onComplete on the main thread, so the adapter is only touched there.
            Observable.fromArray(keys.toArray(new Integer[keys.size()]))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onComplete() {

                            try {
                                // Runs once after every position has been emitted, so the title
                                // count and the broadcast reflect the finished batch.
                                AppUtils.logAnalyticsEvent(getActivity(), "FeatureUsabilityItemId", "FeatureUsabilityEvent", "Vault", "Vault -> Add");
                                ((DownloadsFragment)getParentFragment()).updateTitle(content.adapter.selectedItems.size());
                                dialog.dismiss();
                                getActivity().sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNext(Object o) {
                            Integer next = (Integer) o;
                            // Exceptions are caught for each item, so one failed move does not
                            // reach onError and the remaining positions are still processed.
                            try {
                                final File file = new File(content.adapter.items.get(next).getPath());
                                content.adapter.moveToVault(file, next);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            dialog.show();
                        }


        });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

        public final void deleteSelected() {
        try {
            if (content.adapter.selectedItems.size() > 0) {
                Set<Integer> copy = content.adapter.selectedItems.keySet();
                List<Integer> keys = new ArrayList(copy);
                // Descending order keeps the indexes valid. Removing index 4 before index 2 leaves
                // index 2 unchanged, whereas ascending order would shift later rows onto the wrong
                // items.
                Collections.sort(keys, Collections.<Integer>reverseOrder());

                for (int a = 0; a < keys.size(); a++) {
                    // A row is removed only when the file delete succeeds. A failed delete leaves
                    // the row and its selection entry in place.
                    if (AppUtils.deleteFile(new File(content.adapter.items.get(keys.get(a)).getPath()).getAbsolutePath())) {
                        DownloadsAdapter adapter = content.adapter;
                        int position = keys.get(a);
                        // position is an int, so List.remove(int) removes by index rather than by
                        // matching an Integer object.
                        adapter.items.remove(position);
                        adapter.notifyItemRemoved(position);
                        AppUtils.removeSelection(adapter.selectedItems, position);
                        // When the last row goes, the adapter's listener, cast to
                        // CompletedContentCallback, receives onListEmpty so the content fragment
                        // can show its empty state.
                        if (adapter.items.isEmpty()) {
                            ((CompletedContentCallback) adapter.listener).onListEmpty();
                        }
                    }
                }


                ((DownloadsFragment) getParentFragment()).updateTitle(content.adapter.selectedItems.size());


                getActivity().sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Rebuilds the selection from scratch. false leaves it empty, and true maps every index to
         * its item, so three items give the keys 0, 1 and 2. notifyDataSetChanged then redraws
         * every row's checked state.
         */
        public void setAllSelected(boolean selected) {
        try {
            content.adapter.selectedItems.clear();
            if (selected) {

                for (int a = 0; a < content.adapter.items.size(); a++) {
                    content.adapter.selectedItems.put(a, content.adapter.items.get(a));
                }
            }
            content.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        @Override
        public void onSelectionChanged() {


    }




    @Override
    public void onDataChanged() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is retained across configuration changes and rootView is cached. A reused
        // instance therefore returns the same view instead of inflating again and adding a second
        // content fragment.
        setRetainInstance(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.downloads_c, container, false);
            pager = rootView.findViewById(R.id.completed_pager);

            pager.setAdapter(new CompletedPagerAdapter());
            content = new DownloadsCompletedContent();
            content.listener = this;

            // The content fragment goes into the pager's container under the tag that onDestroy
            // looks up to remove it.
            getFragmentManager().beginTransaction().add(pager.getId(), content, "downloadsCompleted").commit();

        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        try {
            // Removes the content fragment that this instance added, so it does not stay in the
            // fragment manager after this fragment is destroyed.
            Fragment fragment = getFragmentManager().findFragmentByTag("downloadsCompleted");
            if (fragment != null) {
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        pager.setCurrentItem(0);
    }

    /**
     * Pager adapter with exactly one page, whose object is the content fragment. It adds no views
     * itself, because the fragment transaction in onCreateView attaches the content's view.
     */
    public class CompletedPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return content;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        /**
         * Does nothing when the pager discards the page, so the content fragment stays attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
