package app.progress;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Runs a posted show. If a dismiss arrived after posting, the bar stays hidden.
 */
public final class ShowProgressTask implements Runnable {
    public final ContentLoadingProgressBar progressBar;

    @Override
    public final void run() {
        ContentLoadingProgressBar progressBar = this.progressBar;
        progressBar.mPostedShow = false;
        if (!progressBar.mDismissed) {
            // Records when the bar appeared. 0 is View.VISIBLE.
            progressBar.mStartTime = System.currentTimeMillis();
            progressBar.setVisibility(0);
        }
    }

    public ShowProgressTask(ContentLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
