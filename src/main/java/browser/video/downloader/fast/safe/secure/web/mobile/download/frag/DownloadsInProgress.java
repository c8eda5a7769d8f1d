/*
 * Creates an empty frame with a fixed id, then once the view exists adds the queue list fragment
 * into it as a child and wires that list back to this tab and to the parent's completed fragment.
 * Pausing and resuming flip one flag on the list's adapter and redraw every row. Both do nothing
 * until the list and its adapter exist.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.permission.PermissionCallback;
import browser.video.downloader.fast.safe.secure.web.mobile.R;

/**
 * The Progress tab of the Downloads screen. It hosts the queue list (DownloadsInProgressContent),
 * hands it the Finished tab for completed downloads, and redraws its rows when downloading starts
 * or stops.
 */
public class DownloadsInProgress extends MainFragment implements PermissionCallback, DownloadsInProgressContent.ListRefresher {
    public Activity activity;
    public DownloadsInProgressContent content;
    /**
     * A reusable Runnable that marks the adapter as running and redraws it. The same instance is
     * handed out each time.
     */
    public final Runnable showRunningState = () -> setPaused(false);

    /**
     * The system needs this no-argument constructor to recreate the fragment. The activity field
     * then stays null, and getActivity() is used instead.
     */
    public DownloadsInProgress() {
    }

    public DownloadsInProgress(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The child transaction in onViewCreated adds the list into this id. Without the id, the
        // add has no container to target.
        frame.setId(R.id.progressContainer);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This guard keeps a recreated view from adding a second list fragment, so the content is
        // built once per tab instance.
        if (content == null) {
            content = new DownloadsInProgressContent(activity != null ? activity : getActivity());
            content.progressTab = this;
            content.refresher = this;
            // Casts the parent to DownloadsFragment. Any other parent throws ClassCastException,
            // and having no parent throws NullPointerException.
            content.progressCallback = ((DownloadsFragment) getParentFragment()).completedFragment;
            getChildFragmentManager().beginTransaction().add(R.id.progressContainer, content).commit();
        }
    }

    public void showPausedState() {
        setPaused(true);
    }

    private void setPaused(boolean paused) {
        // The recycler view and adapter only exist after the child fragment has built its view, so
        // an early call is ignored.
        if (content != null && content.recyclerView != null && content.getDownloadsAdapter() != null) {
            content.getDownloadsAdapter().paused = paused;
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (content != null && content.getDownloadsAdapter() != null) {
            // Redraws every row rather than one, because the paused flag affects them all.
            content.getDownloadsAdapter().notifyDataSetChanged();
        }
    }
}
