package app.browser;

/**
 * Redraws the found-videos list on the main thread after detection changed it.
 */
public class ListRefreshRunnable implements Runnable {
    public final VideoListAdapter adapter;

    public ListRefreshRunnable(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.recyclerView != null && adapter.recyclerView.getAdapter() != null) {
            adapter.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
