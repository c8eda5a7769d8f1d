package app.progress;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Runs a posted hide. Clearing the pending flag lets a later hide post again.
 */
public final class HideProgressTask implements Runnable {
    public final ContentLoadingProgressBar progressBar;

    @Override
    public final void run() {
        ContentLoadingProgressBar progressBar = this.progressBar;
        progressBar.mPostedHide = false;
        // -1 means no show is in progress. 8 is View.GONE.
        progressBar.mStartTime = -1L;
        progressBar.setVisibility(8);
    }

    public HideProgressTask(ContentLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
